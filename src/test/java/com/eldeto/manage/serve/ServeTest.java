package com.eldeto.manage.serve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.view.activity.order.LookCommentActivity;
import com.eldeto.manage.view.activity.serve.AddStoreServeActivity;
import com.eldeto.manage.view.activity.serve.EditStoreTypeActivity;
import com.eldeto.manage.view.activity.serve.RedactServeActivity;
import com.eldeto.manage.view.activity.serve.StoreSelectTypeActivity;
import com.eldeto.manage.view.activity.serve.StoreServeActivity;
import com.eldeto.manage.view.activity.serve.VideoPlayActivity;
import com.necer.calendar.MonthCalendar2;
import com.necer.view.CalendarView2;
import com.tencent.rtmp.TXVodPlayer;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** S1-S8: in-store services, their categories' intros, the appraisal video. */
public class ServeTest extends ScreenTest {

    private final LocalDate day1 = new LocalDate().plusDays(1), day2 = new LocalDate().plusDays(2);

    @Test
    public void browseByCategory() {
        login("13800000000");
        StoreServeActivity list = open(StoreServeActivity.class);
        waitFor(() -> row(list, R.id.item_list, "小型犬洗澡") != null);
        assertEquals("68.00", text(row(list, R.id.item_list, "小型犬洗澡"), R.id.price));
        assertEquals("88.00", text(row(list, R.id.item_list, "小型犬洗澡"), R.id.yj_price));
        assertEquals(4, ((ViewGroup) list.findViewById(R.id.left_tag)).getChildCount());
        menu(list, "美容造型").performClick();
        waitFor(() -> row(list, R.id.item_list, "猫咪精致美容") != null);
        assertTrue(row(list, R.id.item_list, "小型犬洗澡") == null);
        // "0" is off the shelf: only the 上架 button shows
        assertEquals(View.VISIBLE, row(list, R.id.item_list, "猫咪精致美容").findViewById(R.id.rack).getVisibility());
        assertEquals(View.GONE, row(list, R.id.item_list, "猫咪精致美容").findViewById(R.id.below).getVisibility());
    }

    @Test
    public void shelfOffAndOnThenDelete() throws Exception {
        login("13800000000");
        String a = "寄养A" + System.nanoTime(), b = "寄养B" + System.nanoTime();
        newService(a);
        newService(b);
        StoreServeActivity list = openCategory("寄养", b);
        assertNotNull(row(list, R.id.item_list, a));
        row(list, R.id.item_list, b).findViewById(R.id.below).performClick();
        waitToast("下架成功");
        assertEquals(View.VISIBLE, row(list, R.id.item_list, b).findViewById(R.id.rack).getVisibility());
        row(list, R.id.item_list, b).findViewById(R.id.rack).performClick();
        waitToast("上架成功");
        row(list, R.id.item_list, b).findViewById(R.id.below).performClick();
        waitToast("下架成功");

        StoreServeActivity again = openCategory("寄养", b);
        assertEquals("the server keeps the status", View.VISIBLE,
                row(again, R.id.item_list, b).findViewById(R.id.rack).getVisibility());
        row(again, R.id.item_list, b).findViewById(R.id.delete).performClick();
        waitToast("删除成功");
        assertTrue(row(again, R.id.item_list, b) == null);
        assertNotNull(row(again, R.id.item_list, a));
        StoreServeActivity third = openCategory("寄养", a);
        assertTrue("gone on the server", row(third, R.id.item_list, b) == null);
    }

    @Test
    public void addServiceWithTemplateAndDays() throws Exception {
        login("13800000000");
        StoreServeActivity list = open(StoreServeActivity.class);
        click(list, R.id.add);
        AddStoreServeActivity add = (AddStoreServeActivity) follow(list);
        String name = "美容新" + System.nanoTime();
        fillForm(add, name);
        pickCategory(add, "驱虫疫苗");

        // template: two rows; an empty field blocks the copy
        RecyclerView one = add.findViewById(R.id.make_appointment_one);
        slot(one, 0, 9, 30, "80", "70", "3");
        rowView(one, 0).findViewById(R.id.add_img).performClick();
        idle();
        click(add, R.id.save);
        assertEquals("有内容未填写", toast());
        slot(one, 1, 14, 0, "90", "75", "2");
        click(add, R.id.out);
        assertEquals("请选择商品图片", toast());

        pickImages(add, 2);
        click(add, R.id.out);
        assertEquals("请保存预约时间", toast());

        // day 1 starts from the template; an empty field blocks saving it
        MonthCalendar2 calendar = add.findViewById(R.id.monthCalendar);
        RecyclerView two = add.findViewById(R.id.make_appointment_two);
        tapDay(calendar, day1);
        assertEquals(2, two.getAdapter().getItemCount());
        assertEquals("09:30", text(rowView(two, 0), R.id.time_edt));
        type(rowView(two, 1), R.id.inventory_edt, "");
        click(add, R.id.save_time);
        assertEquals("有内容未填写", toast());
        type(rowView(two, 1), R.id.inventory_edt, "5");
        click(add, R.id.save_time);
        assertEquals("保存成功", toast());
        // day 2: "save" puts the template back, then one row is dropped
        tapDay(calendar, day2);
        type(rowView(two, 0), R.id.serve_edt, "1");
        click(add, R.id.save);
        assertEquals("80", text(rowView(two, 0), R.id.serve_edt));
        rowView(two, 1).findViewById(R.id.add_img).performClick();
        idle();
        assertEquals(1, two.getAdapter().getItemCount());
        click(add, R.id.save_time);
        tapDay(calendar, day1);
        assertEquals("the saved day comes back", "5", text(rowView(two, 1), R.id.inventory_edt));

        click(add, R.id.out);
        waitToast("添加成功");
        assertTrue(add.isFinishing());
        assertEquals(99, shadowOf(add).getResultCode());

        // the service shows in its category, and its editor shows what was saved
        StoreServeActivity again = openCategory("驱虫疫苗", name);
        assertEquals("150.00", text(row(again, R.id.item_list, name), R.id.price));
        RedactServeActivity edit = edit(again, name);
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.make_appointment_one)).getAdapter().getItemCount());
        tapDay(edit.findViewById(R.id.monthCalendar), day1);
        RecyclerView editDay = edit.findViewById(R.id.make_appointment_two);
        waitFor(() -> "5".equals(text(rowView(editDay, 1), R.id.inventory_edt)));
        assertEquals("14:00", text(rowView(editDay, 1), R.id.time_edt));
        tapDay(edit.findViewById(R.id.monthCalendar), day2);
        waitFor(() -> editDay.getAdapter().getItemCount() == 1 && "70.00".equals(text(rowView(editDay, 0), R.id.discounts_ect)));
    }

    @Test
    public void editServiceDaysAndTemplate() throws Exception {
        login("13800000000");
        String name = "寄养改" + System.nanoTime();
        newService(name);
        StoreServeActivity list = openCategory("寄养", name);
        RedactServeActivity edit = edit(list, name);
        assertEquals(name, text(edit, R.id.comm_name));
        assertEquals("寄养", text(edit, R.id.comm_type));
        RecyclerView one = edit.findViewById(R.id.make_appointment_one), two = edit.findViewById(R.id.make_appointment_two);
        MonthCalendar2 calendar = edit.findViewById(R.id.monthCalendar);
        assertEquals(2, one.getAdapter().getItemCount());

        // day 1: drop the 14:00 row (sent in subs_del), change the other's stock, save
        tapDay(calendar, day1);
        waitFor(() -> two.getAdapter().getItemCount() == 2 && "14:00".equals(text(rowView(two, 1), R.id.time_edt)));
        rowView(two, 1).findViewById(R.id.add_img).performClick();
        idle();
        type(rowView(two, 0), R.id.inventory_edt, "7");
        click(edit, R.id.save_time);
        assertEquals("保存成功", toast());
        // switching to another day must not change the saved one
        tapDay(calendar, day2);
        waitFor(() -> two.getAdapter().getItemCount() == 1 && "12:00".equals(text(rowView(two, 0), R.id.time_edt)));
        tapDay(calendar, day1);
        assertEquals(1, two.getAdapter().getItemCount());
        assertEquals("7", text(rowView(two, 0), R.id.inventory_edt));
        tapDay(calendar, day2);
        settle();
        // the template loses a row and the price changes
        rowView(one, 1).findViewById(R.id.add_img).performClick();
        idle();
        type(edit, R.id.comm_price, "55");
        type(edit, R.id.store_append, "");
        click(edit, R.id.out);
        assertEquals("请输入附加服务", toast());
        type(edit, R.id.store_append, "梳毛");
        type(rowView(two, 0), R.id.serve_edt, "");
        click(edit, R.id.out);
        assertEquals("有预约时间内容未填写", toast());
        type(rowView(two, 0), R.id.serve_edt, "66");
        click(edit, R.id.out);
        waitToast("修改成功");
        assertEquals(99, shadowOf(edit).getResultCode());

        StoreServeActivity again = openCategory("寄养", name);
        assertEquals("55.00", text(row(again, R.id.item_list, name), R.id.price));
        RedactServeActivity reopened = edit(again, name);
        assertEquals(1, ((RecyclerView) reopened.findViewById(R.id.make_appointment_one)).getAdapter().getItemCount());
        RecyclerView day = reopened.findViewById(R.id.make_appointment_two);
        tapDay(reopened.findViewById(R.id.monthCalendar), day1);
        waitFor(() -> day.getAdapter().getItemCount() == 1 && "7".equals(text(rowView(day, 0), R.id.inventory_edt)));
        assertEquals("10:00", text(rowView(day, 0), R.id.time_edt));
        tapDay(reopened.findViewById(R.id.monthCalendar), day2);
        waitFor(() -> day.getAdapter().getItemCount() == 1 && "12:00".equals(text(rowView(day, 0), R.id.time_edt)));
        assertEquals("day 2 was not saved, so it keeps its price", "50.00", text(rowView(day, 0), R.id.serve_edt));
    }

    @Test
    public void pickCategoryAndEditItsIntro() {
        login("13800000000");
        StoreSelectTypeActivity types = open(StoreSelectTypeActivity.class);
        waitFor(() -> row(types, R.id.type_list, "美容造型") != null);
        row(types, R.id.type_list, "美容造型").findViewById(R.id.edit).performClick();
        EditStoreTypeActivity intro = (EditStoreTypeActivity) follow(types);
        settle();
        assertEquals("美容造型", text(intro, R.id.type_name));
        assertFalse("all four fields are needed", intro.findViewById(R.id.submit).isEnabled());
        type(intro, R.id.type_pet, "猫、犬");
        type(intro, R.id.type_weight, "10kg以下");
        type(intro, R.id.type_length, "短毛");
        assertFalse(intro.findViewById(R.id.submit).isEnabled());
        type(intro, R.id.type_note, "造型修剪");
        assertEquals("4/120", text(intro, R.id.number));
        click(intro, R.id.submit);
        waitToast("提交成功");
        assertTrue(intro.isFinishing());

        row(types, R.id.type_list, "美容造型").findViewById(R.id.edit).performClick();
        EditStoreTypeActivity reopened = (EditStoreTypeActivity) follow(types);
        waitFor(() -> "短毛".equals(text(reopened, R.id.type_length)));
        assertEquals("猫、犬", text(reopened, R.id.type_pet));
        assertEquals("造型修剪", text(reopened, R.id.type_note));
        assertTrue(reopened.findViewById(R.id.submit).isEnabled());

        row(types, R.id.type_list, "寄养").performClick();
        idle();
        assertTrue(types.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        assertEquals("寄养", shadowOf(types).getResultIntent().getStringExtra("selectType"));
        assertEquals("3", shadowOf(types).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void playAppraisalVideo() throws Exception {
        login("13800000000");
        Intent order = new Intent(RuntimeEnvironment.getApplication(), LookCommentActivity.class).putExtra("id", "5");
        LookCommentActivity comment = open(LookCommentActivity.class, order);
        waitFor(() -> comment.findViewById(R.id.video_rl).getVisibility() == View.VISIBLE);
        click(comment, R.id.video_rl);
        VideoPlayActivity video = (VideoPlayActivity) follow(comment);
        assertEquals(server.url() + "/uploads/appraise.mp4", video.getIntent().getStringExtra("url"));
        TXVodPlayer player = player(video);
        assertTrue(player.isPlaying());
        assertEquals("the cover goes when playing begins", View.GONE, video.findViewById(R.id.post_video_img).getVisibility());
        click(video, R.id.all_ll);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, video.findViewById(R.id.post_video_play).getVisibility());
        click(video, R.id.all_ll);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, video.findViewById(R.id.post_video_play).getVisibility());
        click(video, R.id.back_img_);
        assertTrue(video.isFinishing());
    }

    // ---- a user's hands on these screens ----

    private StoreServeActivity openCategory(String category, String name) {
        StoreServeActivity list = open(StoreServeActivity.class);
        waitFor(() -> menu(list, category) != null);
        menu(list, category).performClick();
        waitFor(() -> row(list, R.id.item_list, name) != null);
        return list;
    }

    private RedactServeActivity edit(StoreServeActivity list, String name) {
        row(list, R.id.item_list, name).findViewById(R.id.edit).performClick();
        RedactServeActivity edit = (RedactServeActivity) follow(list);
        waitFor(() -> name.equals(text(edit, R.id.comm_name)));
        settle();
        return edit;
    }

    private void fillForm(Activity a, String name) {
        type(a, R.id.comm_name, name);
        type(a, R.id.comm_price, "150");
        type(a, R.id.store_price, "180");
        type(a, R.id.store_note, "体内外驱虫");
        type(a, R.id.store_append, "疫苗本");
        type(a, R.id.store_append_price_edt, "10");
        type(a, R.id.time_edt, "1");
    }

    private void pickCategory(Activity a, String category) {
        click(a, R.id.comm_type);
        StoreSelectTypeActivity types = (StoreSelectTypeActivity) follow(a);
        waitFor(() -> row(types, R.id.type_list, category) != null);
        row(types, R.id.type_list, category).performClick();
        idle();
        shadowOf(a).receiveResult(types.getIntent(), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        idle();
        assertEquals(category, text(a, R.id.comm_type));
    }

    /** Taps the add tile, and the picker comes back with n new pictures. */
    private void pickImages(Activity a, int n) throws Exception {
        List<View> tiles = new ArrayList<>();
        views(a.findViewById(R.id.selectImageTableView), R.id.seek_image, tiles);
        tiles.get(tiles.size() - 1).performClick();
        idle();
        Intent picker = shadowOf(a).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("pet", ".png");
            try (OutputStream o = new FileOutputStream(f)) {
                o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
            paths.add(f.getAbsolutePath());
        }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", paths));
        idle();
    }

    /** Fills one template/day row: the start time through its picker, then the three amounts. */
    private void slot(RecyclerView rv, int i, int hour, int minute, String money, String discount, String stock) {
        View row = rowView(rv, i);
        row.findViewById(R.id.time_edt).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> wheels = new ArrayList<>();
        views(picker.getWindow().getDecorView(), -1, wheels);
        ((NumberPicker) wheels.get(0)).setValue(hour);
        ((NumberPicker) wheels.get(1)).setValue(minute);
        List<View> confirm = new ArrayList<>();
        views(picker.getWindow().getDecorView(), -2, confirm);
        confirm.get(0).performClick();
        idle();
        type(row, R.id.serve_edt, money);
        type(row, R.id.discounts_ect, discount);
        type(row, R.id.inventory_edt, stock);
    }

    /** Taps a day cell of the calendar page on screen. */
    private void tapDay(MonthCalendar2 calendar, LocalDate day) {
        CalendarView2 page = (CalendarView2) calendar.findViewWithTag(calendar.getCurrentItem());
        int i = page.getDateList().indexOf(day);
        float x = (i % 7 + 0.5f) * page.getWidth() / 7f;
        float y = (i / 7 + 0.5f) * page.getHeight() / (float) ((page.getDateList().size() + 6) / 7);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private View menu(Activity a, String name) {
        ViewGroup tags = a.findViewById(R.id.left_tag);
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView t = tags.getChildAt(i).findViewById(R.id.text);
            if (t != null && name.equals(t.getText().toString())) return tags.getChildAt(i);
        }
        return null;
    }

    /** The list row showing this name (R.id.content or R.id.name), or null. */
    private View row(Activity a, int listId, String name) {
        RecyclerView rv = a.findViewById(listId);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            TextView t = r.findViewById(listId == R.id.item_list ? R.id.content : R.id.name);
            if (t != null && name.equals(t.getText().toString())) return r;
        }
        return null;
    }

    private View rowView(RecyclerView rv, int i) {
        idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private void type(View row, int id, String s) {
        ((TextView) row.findViewById(id)).setText(s);
        idle();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** id -1: number wheels; -2: the "确定" button; else views with that id. */
    private static void views(View v, int id, List<View> out) {
        if (id == -1 ? v instanceof NumberPicker : id == -2 ? v instanceof TextView && "确定".contentEquals(((TextView) v).getText()) : v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static TXVodPlayer player(VideoPlayActivity video) throws Exception {
        Field f = VideoPlayActivity.class.getDeclaredField("mVodPlayer");
        f.setAccessible(true);
        return (TXVodPlayer) f.get(video);
    }

    /** Test data: a service of the stored shop in 寄养 (id 3), two template rows, rows on day1 and day2. */
    private void newService(String name) throws Exception {
        String d1 = day1.toString(), d2 = day2.toString();
        String json = "{\"service_category_id\":\"3\",\"name\":\"" + name + "\",\"imgs\":[\"" + server.url()
                + "/uploads/service.png\"],\"money\":\"50\",\"price\":\"60\",\"desc\":\"按天寄养\",\"add_service\":\"洗澡\","
                + "\"add_service_price\":\"20\",\"ahead_day\":\"1\",\"use_rule\":\"\",\"sub_tmpls\":["
                + "{\"start_time\":\"10:00\",\"money\":\"50\",\"discount_money\":\"45\",\"store_num\":\"4\"},"
                + "{\"start_time\":\"14:00\",\"money\":\"50\",\"discount_money\":\"45\",\"store_num\":\"4\"}],\"subs\":["
                + "{\"start_time\":\"10:00\",\"money\":\"50\",\"discount_money\":\"45\",\"store_num\":\"4\",\"start_day\":\"" + d1 + "\"},"
                + "{\"start_time\":\"14:00\",\"money\":\"50\",\"discount_money\":\"45\",\"store_num\":\"4\",\"start_day\":\"" + d1 + "\"},"
                + "{\"start_time\":\"12:00\",\"money\":\"50\",\"discount_money\":\"45\",\"store_num\":\"2\",\"start_day\":\"" + d2 + "\"}]}";
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/service/add-service").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.setRequestProperty("token", AppUserUtils.getToken(RuntimeEnvironment.getApplication()));
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        String answer = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(answer, answer.contains("\"code\":200"));
    }
}
