/*
 * Robolectric tests drive the shop's in-store service screens the way a user would. They cover
 * browsing services by category, taking a service off the shelf and back on, deleting it, adding
 * and editing a service with its appointment template and per-day rows, editing a category's intro
 * and playing an appraisal video. Each test logs in, opens a screen and acts through taps, typing
 * and picker wheels. It then waits for the stub server's replies and checks toasts, rows and
 * reopened screens. Test services are seeded by posting JSON straight to the server, and
 * state.failNext makes one request fail.
 */
package com.eldeto.manage.serve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.view.activity.order.LookCommentActivity;
import com.eldeto.manage.view.activity.serve.AddStoreServeActivity;
import com.eldeto.manage.view.activity.serve.EditStoreTypeActivity;
import com.eldeto.manage.view.activity.serve.RedactServeActivity;
import com.eldeto.manage.view.activity.serve.StoreSelectTypeActivity;
import com.eldeto.manage.view.activity.serve.StoreServeActivity;
import com.eldeto.manage.view.activity.serve.VideoPlayActivity;
import com.eldeto.manage.view.widget.SelectImageTableView;
import com.manage.lib.model.SelectImageEntity;
import com.necer.calendar.MonthCalendar2;
import com.necer.view.CalendarView2;
import com.tencent.rtmp.TXVodPlayer;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** In-store services, their categories' intros, the appraisal video. */
public class ServeTest extends ScreenTest {

    /**
     * Tomorrow and the day after, fixed when the test instance is made. newService writes day rows
     * on both, and the tests tap them on the calendar. They must lie in the future, because a past
     * day is refused (see pastDayFromDialogKeepsTheDayShown).
     */
    private final LocalDate day1 = new LocalDate().plusDays(1), day2 = new LocalDate().plusDays(2);

    @Test
    public void browseByCategory() {
        login("13800000000");
        StoreServeActivity list = open(StoreServeActivity.class);
        waitFor(() -> row(list, "小型犬洗澡") != null);
        // The original price is shown with two decimals, so a stored 88 reads "88.00".
        assertEquals("88.00", text(row(list, "小型犬洗澡"), R.id.yj_price));
        assertEquals(4, ((ViewGroup) list.findViewById(R.id.left_tag)).getChildCount());
        // The left menu holds four categories. Tapping the second one reloads the right-hand list
        // with that category's services only.
        menuItem(list, "美容造型").performClick();
        waitFor(() -> row(list, "猫咪精致美容") != null);
        assertTrue(row(list, "小型犬洗澡") == null);
        // "0" is off the shelf: only the 上架 button shows
        assertEquals(View.GONE, row(list, "猫咪精致美容").findViewById(R.id.below).getVisibility());
    }

    @Test
    public void shelfOffAndOnThenDelete() throws Exception {
        login("13800000000");
        // The nanoTime suffix makes each name unique on the shared server, so row(), which matches
        // the whole name, finds only this run's services.
        String a = "寄养A" + System.nanoTime(), b = "寄养B" + System.nanoTime();
        newService(a);
        newService(b);
        StoreServeActivity list = openCategory("寄养", b);
        assertNotNull(row(list, a));
        // The below button takes b off the shelf. Its row then swaps to the rack button, which
        // puts it back on.
        click(row(list, b), R.id.below);
        waitToast("下架成功");
        assertEquals(View.VISIBLE, row(list, b).findViewById(R.id.rack).getVisibility());

        // A second, freshly opened list reloads from the server, so the rack button showing here
        // proves the status was stored, not just redrawn.
        StoreServeActivity again = openCategory("寄养", b);
        assertEquals("the server keeps the status", View.VISIBLE, row(again, b).findViewById(R.id.rack).getVisibility());
        click(row(again, b), R.id.rack);
        waitToast("上架成功");
        assertEquals(View.VISIBLE, row(again, b).findViewById(R.id.below).getVisibility());
        // Only b is deleted; a, in the same category, must remain.
        click(row(again, b), R.id.delete);
        waitToast("删除成功");
        assertTrue(row(again, b) == null);
        assertNotNull(row(again, a));
        // the first screen still shows it: the server refuses, and its message is shown
        click(row(list, b), R.id.delete);
        waitToast("服务不存在");
        assertNotNull(row(list, b));
    }

    @Test
    public void addServiceWithTemplateAndDays() throws Exception {
        login("13800000000");
        StoreServeActivity list = open(StoreServeActivity.class);
        // The category menu comes from the server, so the test waits for it before tapping.
        waitFor(() -> menu(list).contains("驱虫疫苗"));
        menuItem(list, "驱虫疫苗").performClick();
        settle();
        click(list, R.id.add);
        // follow returns the screen that the last click started.
        AddStoreServeActivity add = (AddStoreServeActivity) follow(list);
        String name = "美容新" + System.nanoTime();
        type(add, R.id.comm_name, name);
        type(add, R.id.comm_price, "150");
        type(add, R.id.store_price, "180");
        type(add, R.id.store_note, "体内外驱虫");
        type(add, R.id.store_append, "疫苗本");
        type(add, R.id.store_append_price_edt, "10");
        type(add, R.id.time_edt, "1");
        pickCategory(add, "驱虫疫苗");

        // template: two rows; an empty field blocks the copy
        RecyclerView one = add.findViewById(R.id.make_appointment_one);
        // Fills template row 0. Clicking add_img on the first row appends a row, while on a later
        // row it removes that row, as the row counts checked below show.
        slot(one, 0, 9, 30, "80", "70", "3");
        click(rowView(one, 0), R.id.add_img);
        // save copies the template into the day list. Row 1 is still blank, so the copy is refused
        // with the unfilled-content toast.
        click(add, R.id.save);
        assertEquals("有内容未填写", toast());
        slot(one, 1, 14, 0, "90", "75", "2");
        // out submits the whole form. Checks come in order: images first, then saved appointment
        // days.
        click(add, R.id.out);
        assertEquals("请选择商品图片", toast());

        pickImages(add, 2);
        click(add, R.id.out);
        assertEquals("请保存预约时间", toast());

        // day 1 starts from the template; an empty field blocks saving it
        MonthCalendar2 calendar = add.findViewById(R.id.monthCalendar);
        RecyclerView two = add.findViewById(R.id.make_appointment_two);
        // An unsaved day starts from the template: two rows, the first at 09:30.
        tapDay(calendar, day1);
        assertEquals(2, two.getAdapter().getItemCount());
        assertEquals("09:30", text(rowView(two, 0), R.id.time_edt));
        // Blanking the stock of row 1 makes save_time refuse the day until it is filled again.
        type(rowView(two, 1), R.id.inventory_edt, "");
        click(add, R.id.save_time);
        assertEquals("有内容未填写", toast());
        type(rowView(two, 1), R.id.inventory_edt, "5");
        click(add, R.id.save_time);
        assertEquals("保存成功", toast());
        // day 2: "save" puts the template back, then one row is dropped
        tapDay(calendar, day2);
        // Changing day 2's price to 1 is undone by save, which copies the template's 80 back in.
        type(rowView(two, 0), R.id.serve_edt, "1");
        click(add, R.id.save);
        assertEquals("80", text(rowView(two, 0), R.id.serve_edt));
        click(rowView(two, 1), R.id.add_img);
        assertEquals(1, two.getAdapter().getItemCount());
        // Day 2 is saved with one row, and day 1 keeps its own saved rows, including the stock 5.
        click(add, R.id.save_time);
        tapDay(calendar, day1);
        assertEquals("the saved day comes back", "5", text(rowView(two, 1), R.id.inventory_edt));

        // The form is now complete, so out sends it, and the add screen closes on success.
        click(add, R.id.out);
        waitToast("添加成功");
        assertTrue(add.isFinishing());
        // the list reloads: the service shows in its category, and its editor shows what was saved
        returnTo(list, add);
        waitFor(() -> row(list, name) != null);
        // The list shows the entered price of 150 as "150.00".
        assertEquals("150.00", text(row(list, name), R.id.price));
        RedactServeActivity edit = edit(list, name);
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.make_appointment_one)).getAdapter().getItemCount());
        assertEquals(2, images(edit).size());
        // The picked temp files were uploaded, so the stored paths point at the server's uploads
        // folder.
        assertTrue(images(edit).get(1).startsWith(server.url() + "/uploads/u"));
        tapDay(edit.findViewById(R.id.monthCalendar), day1);
        RecyclerView editDay = edit.findViewById(R.id.make_appointment_two);
        // The editor fetches day rows after the tap, so the test waits for day 1's saved stock of
        // 5.
        waitFor(() -> "5".equals(text(rowView(editDay, 1), R.id.inventory_edt)));
        assertEquals("14:00", text(rowView(editDay, 1), R.id.time_edt));
        tapDay(edit.findViewById(R.id.monthCalendar), day2);
        // Day 2 was saved with one row taken from template row 0, whose discount was 70.
        waitFor(() -> editDay.getAdapter().getItemCount() == 1 && "70.00".equals(text(rowView(editDay, 0), R.id.discounts_ect)));
    }

    @Test
    public void editServiceDaysAndTemplate() throws Exception {
        login("13800000000");
        String name = "寄养改" + System.nanoTime();
        // newService puts the service in category 寄养. It has a 10:00 and a 14:00 template row,
        // rows at 10:00 and 14:00 on day 1, and one 12:00 row on day 2.
        newService(name);
        StoreServeActivity list = openCategory("寄养", name);
        RedactServeActivity edit = edit(list, name);
        assertEquals("寄养", text(edit, R.id.comm_type));
        RecyclerView one = edit.findViewById(R.id.make_appointment_one), two = edit.findViewById(R.id.make_appointment_two);
        MonthCalendar2 calendar = edit.findViewById(R.id.monthCalendar);
        assertEquals(2, one.getAdapter().getItemCount());

        // day 1: drop the 14:00 row (sent in subs_del), change the other's stock, save
        tapDay(calendar, day1);
        // Day rows come from the server after the tap, so the test waits until both stored rows
        // are bound.
        waitFor(() -> two.getAdapter().getItemCount() == 2 && "14:00".equals(text(rowView(two, 1), R.id.time_edt)));
        click(rowView(two, 1), R.id.add_img);
        type(rowView(two, 0), R.id.inventory_edt, "7");
        click(edit, R.id.save_time);
        assertEquals("保存成功", toast());
        // switching to another day must not change the saved one
        tapDay(calendar, day2);
        // Day 2 shows its single stored 12:00 row, loaded independently of day 1's edits.
        waitFor(() -> two.getAdapter().getItemCount() == 1 && "12:00".equals(text(rowView(two, 0), R.id.time_edt)));
        // today can be picked again: it has no rows yet, so the template's show
        tapDay(calendar, new LocalDate());
        assertEquals(2, two.getAdapter().getItemCount());
        tapDay(calendar, day1);
        assertEquals(1, two.getAdapter().getItemCount());
        // Day 1 keeps the locally saved state: one row, stock 7.
        assertEquals("7", text(rowView(two, 0), R.id.inventory_edt));
        tapDay(calendar, day2);
        settle();
        // the template loses a row and the price changes
        click(rowView(one, 1), R.id.add_img);
        type(edit, R.id.comm_price, "55");
        // An empty extra-service field blocks submitting with its own toast, before images or days
        // are checked.
        type(edit, R.id.store_append, "");
        click(edit, R.id.out);
        assertEquals("请输入附加服务", toast());
        type(edit, R.id.store_append, "梳毛");
        // the old picture is removed, then a new one is picked
        List<View> del = new ArrayList<>();
        // Collects every delete button among the image tiles, in view-tree order.
        views(edit.findViewById(R.id.selectImageTableView), R.id.delete_button, del);
        del.get(0).performClick();
        idle();
        click(edit, R.id.out);
        assertEquals("请选择商品图片", toast());
        pickImages(edit, 1);
        // A blank price in the shown day row blocks submitting with the appointment-content toast.
        type(rowView(two, 0), R.id.serve_edt, "");
        click(edit, R.id.out);
        assertEquals("有预约时间内容未填写", toast());
        type(rowView(two, 0), R.id.serve_edt, "66");
        click(edit, R.id.out);
        waitToast("修改成功");
        returnTo(list, edit);
        // Back on the list, the reload shows the new price of 55 as "55.00".
        waitFor(() -> "55.00".equals(text(row(list, name), R.id.price)));
        RedactServeActivity reopened = edit(list, name);
        // The dropped template row stays dropped after reloading, leaving one.
        assertEquals(1, ((RecyclerView) reopened.findViewById(R.id.make_appointment_one)).getAdapter().getItemCount());
        assertEquals(1, images(reopened).size());
        assertTrue("the new upload", images(reopened).get(0).startsWith(server.url() + "/uploads/u"));
        RecyclerView day = reopened.findViewById(R.id.make_appointment_two);
        tapDay(reopened.findViewById(R.id.monthCalendar), day1);
        waitFor(() -> day.getAdapter().getItemCount() == 1 && "7".equals(text(rowView(day, 0), R.id.inventory_edt)));
        // Only the 10:00 row is left on day 1, with the stock 7 set before saving.
        assertEquals("10:00", text(rowView(day, 0), R.id.time_edt));
        tapDay(reopened.findViewById(R.id.monthCalendar), day2);
        waitFor(() -> day.getAdapter().getItemCount() == 1 && "12:00".equals(text(rowView(day, 0), R.id.time_edt)));
        assertEquals("day 2 was not saved, so it keeps its price", "50.00", text(rowView(day, 0), R.id.serve_edt));
    }

    @Test
    public void editWhenServiceFailedToLoad() throws Exception {
        login("13800000000");
        String name = "寄养败" + System.nanoTime();
        newService(name);
        StoreServeActivity list = openCategory("寄养", name);
        // failNext swaps the handler for one request with one that restores the old handler and
        // throws error 500 with the network-failure message. So only the editor's first info fetch
        // fails.
        state.failNext("/service/get-service-info");
        click(row(list, name), R.id.edit);
        RedactServeActivity edit = (RedactServeActivity) follow(list);
        // The failed fetch's message is shown as a toast, and the form stays empty.
        waitToast("网络连接失败");
        // the user fills the form again and saves it
        for (int id : new int[]{R.id.comm_price, R.id.store_price, R.id.store_note, R.id.store_append,
                R.id.store_append_price_edt, R.id.time_edt}) type(edit, id, "2");
        type(edit, R.id.comm_name, name + "新");
        pickCategory(edit, "寄养");
        pickImages(edit, 1);
        // Nothing came from the server, so the first day row is filled directly and then saved
        // with save_time.
        slot(edit.findViewById(R.id.make_appointment_two), 0, 11, 0, "50", "45", "1");
        click(edit, R.id.save_time);
        click(edit, R.id.out);
        waitToast("修改成功");
        returnTo(list, edit);
        // The renamed service shows in the reloaded list, proving the edit went through despite
        // the failed load.
        waitFor(() -> row(list, name + "新") != null);
    }

    @Test
    public void pastDayFromDialogKeepsTheDayShown() {
        login("13800000000");
        AddStoreServeActivity add = open(AddStoreServeActivity.class);
        RecyclerView two = add.findViewById(R.id.make_appointment_two);
        slot(add.findViewById(R.id.make_appointment_one), 0, 9, 30, "80", "70", "3");
        // dialogDay picks the day through the year/month/day wheels instead of the calendar grid.
        dialogDay(add, day1);
        type(rowView(two, 0), R.id.inventory_edt, "9");
        // yesterday is refused, so the rows shown are saved under day 1
        dialogDay(add, new LocalDate().minusDays(1));
        click(add, R.id.save_time);
        assertEquals("保存成功", toast());
        dialogDay(add, day1);
        // The stock typed before the refused pick was saved under day 1 and comes back.
        assertEquals("9", text(rowView(two, 0), R.id.inventory_edt));
    }

    @Test
    public void pickCategoryAndEditItsIntro() {
        login("13800000000");
        StoreSelectTypeActivity types = open(StoreSelectTypeActivity.class);
        waitFor(() -> row(types, "美容造型") != null);
        // The edit button on a category row opens that category's intro editor.
        click(row(types, "美容造型"), R.id.edit);
        EditStoreTypeActivity intro = (EditStoreTypeActivity) follow(types);
        settle();
        assertEquals("美容造型", text(intro, R.id.type_name));
        assertFalse("all four fields are needed", intro.findViewById(R.id.submit).isEnabled());
        type(intro, R.id.type_pet, "猫、犬");
        type(intro, R.id.type_weight, "10kg以下");
        type(intro, R.id.type_length, "短毛");
        assertFalse(intro.findViewById(R.id.submit).isEnabled());
        type(intro, R.id.type_note, "造型修剪");
        // The note "造型修剪" has four characters, so the counter reads "4/120".
        assertEquals("4/120", text(intro, R.id.number));
        click(intro, R.id.submit);
        waitToast("提交成功");
        assertTrue(intro.isFinishing());

        click(row(types, "美容造型"), R.id.edit);
        EditStoreTypeActivity reopened = (EditStoreTypeActivity) follow(types);
        // The reopened editor loads the saved intro from the server, so the test waits for it.
        waitFor(() -> "短毛".equals(text(reopened, R.id.type_length)));
        assertEquals("猫、犬", text(reopened, R.id.type_pet));
        assertEquals("造型修剪", text(reopened, R.id.type_note));
        assertTrue(reopened.findViewById(R.id.submit).isEnabled());

        // Tapping the row itself, not its edit button, picks the category. The picker finishes
        // with the category's id as a result; 寄养 carries id 3, the same id newService uses.
        row(types, "寄养").performClick();
        idle();
        assertTrue(types.isFinishing());
        assertEquals("3", shadowOf(types).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void playAppraisalVideo() throws Exception {
        login("13800000000");
        // The comment screen loads the record for id 5 from the server. Its video row appears only
        // once that record is loaded.
        Intent order = new Intent(RuntimeEnvironment.getApplication(), LookCommentActivity.class).putExtra("id", "5");
        LookCommentActivity comment = open(LookCommentActivity.class, order);
        waitFor(() -> comment.findViewById(R.id.video_rl).getVisibility() == View.VISIBLE);
        click(comment, R.id.video_rl);
        VideoPlayActivity video = (VideoPlayActivity) follow(comment);
        assertEquals(server.url() + "/uploads/appraise.mp4", video.getIntent().getStringExtra("url"));
        // Reads the player from the activity's private field, because the screen offers no getter.
        TXVodPlayer player = player(video);
        assertTrue(player.isPlaying());
        assertEquals("the cover goes when playing begins", View.GONE, video.findViewById(R.id.post_video_img).getVisibility());
        // A tap on the whole area pauses a playing video and shows the play icon. A second tap
        // resumes and hides it.
        click(video, R.id.all_ll);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, video.findViewById(R.id.post_video_play).getVisibility());
        click(video, R.id.all_ll);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, video.findViewById(R.id.post_video_play).getVisibility());
    }

    // ---- a user's hands on these screens ----

    private StoreServeActivity openCategory(String category, String name) {
        // Opens the service list, then switches to the given category and waits until the given
        // service's row shows.
        StoreServeActivity list = open(StoreServeActivity.class);
        // the first category's services must have come before another is tapped, or they overwrite its rows
        RecyclerView rows = list.findViewById(R.id.item_list);
        // The first row must show a content view, meaning the first category's service rows have
        // been bound.
        waitFor(() -> menu(list).contains(category) && rows.getChildCount() > 0
                && rows.getChildAt(0).findViewById(R.id.content) != null);
        menuItem(list, category).performClick();
        waitFor(() -> row(list, name) != null);
        return list;
    }

    /**
     * Opens the editor from the row's edit button. The name field matching proves the service info
     * arrived, and settle lets the remaining loads finish.
     */
    private RedactServeActivity edit(StoreServeActivity list, String name) {
        click(row(list, name), R.id.edit);
        RedactServeActivity edit = (RedactServeActivity) follow(list);
        waitFor(() -> name.equals(text(edit, R.id.comm_name)));
        settle();
        return edit;
    }

    /**
     * Opens the category picker from comm_type and taps the named row. returnTo hands the picker's
     * result back to the calling screen, whose comm_type must then show the category.
     */
    private void pickCategory(Activity a, String category) {
        click(a, R.id.comm_type);
        StoreSelectTypeActivity types = (StoreSelectTypeActivity) follow(a);
        waitFor(() -> row(types, category) != null);
        row(types, category).performClick();
        // Lets the tap finish the picker before its result is delivered.
        idle();
        returnTo(a, types);
        assertEquals(category, text(a, R.id.comm_type));
    }

    /** Taps the add tile, and the picker comes back with n new pictures. */
    private void pickImages(Activity a, int n) throws Exception {
        // The tiles with seek_image are found in tree order; the last one is used as the add tile.
        List<View> tiles = new ArrayList<>();
        views(a.findViewById(R.id.selectImageTableView), R.id.seek_image, tiles);
        File[] photos = new File[n];
        for (int i = 0; i < n; i++) {
            photos[i] = File.createTempFile("pet", ".png");
            // Each temp file gets i as its last byte, so the n pictures have different contents.
            Files.write(photos[i].toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
        }
        pickImages(a, tiles.get(tiles.size() - 1), photos);
    }

    /** Fills one template/day row: the start time through its picker, then the three amounts. */
    private void slot(RecyclerView rv, int i, int hour, int minute, String money, String discount, String stock) {
        // rowView idles first, so the row for position i is bound before its fields are used.
        View row = rowView(rv, i);
        click(row, R.id.time_edt);
        // Clicking the time field opens a wheel picker, which turnWheels sets to hour and minute.
        turnWheels(hour, minute);
        type(row, R.id.serve_edt, money);
        type(row, R.id.discounts_ect, discount);
        type(row, R.id.inventory_edt, stock);
    }

    /** Picks a day in the dialog of the calendar's day button. */
    private void dialogDay(Activity a, LocalDate day) {
        click(a, R.id.select_time);
        // Joda's getMonthOfYear is 1-based, so the month wheel gets 1 to 12.
        turnWheels(day.getYear(), day.getMonthOfYear(), day.getDayOfMonth());
    }

    /** Taps a day cell of the calendar page on screen. */
    private void tapDay(MonthCalendar2 calendar, LocalDate day) {
        // a user's taps on two days are more than a double tap apart
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        // The page on screen is the child whose tag equals the pager's current position.
        CalendarView2 page = (CalendarView2) calendar.findViewWithTag(calendar.getCurrentItem());
        // The day must be on the page shown, since its index in the page's date list gives its
        // cell.
        int i = page.getDateList().indexOf(day);
        // The grid has seven columns. Index 9 is column 2, so x = 2.5 × width / 7, the middle of
        // that cell.
        float x = (i % 7 + 0.5f) * page.getWidth() / 7f;
        // Rows are the date count rounded up to sevens, e.g. 42 dates make 6 rows. Index 9 is row
        // 1, so y = 1.5 × height / 6.
        float y = (i / 7 + 0.5f) * page.getHeight() / (float) ((page.getDateList().size() + 6) / 7);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a single tap.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private List<String> images(Activity a) {
        List<String> out = new ArrayList<>();
        // Entries with a null path are skipped, so only stored or picked pictures are counted.
        for (SelectImageEntity e : ((SelectImageTableView) a.findViewById(R.id.selectImageTableView)).getSelectImage()) {
            if (e.getPath() != null) out.add(e.getPath());
        }
        return out;
    }

    /** The row of the screen's list (services or categories) showing this name, or null. */
    private View row(Activity a, String name) {
        // The service list uses item_list with a content text per row, and the category picker
        // uses type_list with a name text. Only laid-out children are searched, so a row not
        // attached to the list gives null.
        RecyclerView rv = a.findViewById(a instanceof StoreServeActivity ? R.id.item_list : R.id.type_list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            TextView t = r.findViewById(a instanceof StoreServeActivity ? R.id.content : R.id.name);
            if (t != null && name.equals(t.getText().toString())) return r;
        }
        return null;
    }

    private View rowView(RecyclerView rv, int i) {
        idle();
        // The position must be laid out after idling; findViewHolderForAdapterPosition gives null
        // for an unbound position.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Depth-first search that adds v itself and every descendant with this id, in tree order.
     */
    private static void views(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static TXVodPlayer player(VideoPlayActivity video) throws Exception {
        Field f = VideoPlayActivity.class.getDeclaredField("mVodPlayer");
        f.setAccessible(true);
        return (TXVodPlayer) f.get(video);
    }

    /** Test data: a service of the stored shop in 寄养 (id 3), two template rows, rows on day1 and day2. */
    private void newService(String name) {
        // The JSON is written with single quotes, which send turns into double quotes, so a name
        // must not contain a quote. The service is posted straight to the add endpoint, not
        // through the screens.
        String json = "{'service_category_id':'3','name':'" + name + "','imgs':['" + server.url() + "/uploads/service.png'],"
                + "'money':'50','price':'60','desc':'按天寄养','add_service':'洗澡','add_service_price':'20','ahead_day':'1',"
                + "'sub_tmpls':[" + json("10:00", "4", null) + "," + json("14:00", "4", null) + "],'subs':["
                + json("10:00", "4", day1) + "," + json("14:00", "4", day1) + "," + json("12:00", "2", day2) + "]}";
        send("/service/add-service", "application/json; charset=utf-8", json.replace('\'', '"'));
    }

    private static String json(String time, String stock, LocalDate day) {
        // Without a day the row is a template row. With a day it gets start_day from Joda's
        // LocalDate.toString, which gives yyyy-MM-dd.
        return "{'start_time':'" + time + "','money':'50','discount_money':'45','store_num':'" + stock + "'"
                + (day == null ? "}" : ",'start_day':'" + day + "'}");
    }
}
