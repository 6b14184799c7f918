package com.eldeto.manage.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.view.activity.commodity.CommodityActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** G1-G5: goods by category, delete, details, add, edit. */
public class GoodsTest extends ScreenTest {

    private final List<Activity> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // screens left open would still receive the category event of later tests
        for (Activity a : opened) EventBus.getDefault().unregister(a);
    }

    @Test
    public void browseByCategoryWithPagingAndRefresh() {
        login("13800000000");
        String tag = tag();
        String other = category("乙" + tag);
        goods(other, "乙货" + tag, "5.50", "3");
        String cat = category("甲" + tag);
        for (int i = 1; i <= 21; i++) goods(cat, "甲货" + tag + "-" + i, "9.90", "7");

        CommodityActivity list = commodity();
        List<String> menu = menu(list);
        assertEquals(menu.indexOf("乙" + tag) + 1, menu.indexOf("甲" + tag));
        menuItem(list, "甲" + tag).performClick();
        settle();
        assertEquals(20, count(list));
        View first = row(list, 0);
        assertEquals("甲货" + tag + "-21", rowText(first, R.id.content));
        assertEquals("9.90", rowText(first, R.id.price));
        assertEquals("库存:7件", rowText(first, R.id.number));

        scrollToEnd(list);
        waitFor(() -> count(list) == 21);
        assertEquals("甲货" + tag + "-1", rowText(row(list, 20), R.id.content));

        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) list.findViewById(R.id.smartRefres)).autoRefresh();
        waitFor(() -> count(list) == 20);

        menuItem(list, "乙" + tag).performClick();
        settle();
        waitFor(() -> count(list) == 1);
        assertEquals("乙货" + tag, rowText(row(list, 0), R.id.content));
        assertEquals("5.50", rowText(row(list, 0), R.id.price));
    }

    // ---- helpers ----

    private CommodityActivity commodity() {
        CommodityActivity a = open(CommodityActivity.class);
        opened.add(a);
        settle();
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.left_tag)).getChildCount() > 0);
        return a;
    }

    private List<String> menu(Activity a) {
        ViewGroup menu = a.findViewById(R.id.left_tag);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) out.add(rowText(menu.getChildAt(i), R.id.text));
        return out;
    }

    private View menuItem(Activity a, String name) {
        int i = menu(a).indexOf(name);
        assertTrue("no category " + name, i >= 0);
        return ((ViewGroup) a.findViewById(R.id.left_tag)).getChildAt(i);
    }

    private int count(Activity a) {
        RecyclerView rv = a.findViewById(R.id.item_list);
        RecyclerView.Adapter<?> ad = rv.getAdapter();
        // the empty view takes one row of its own
        return ad.getItemCount() == 1 && ad.getItemViewType(0) != 0 ? 0 : ad.getItemCount();
    }

    private View row(Activity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.item_list);
        rv.scrollToPosition(pos);
        layout(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertTrue("no row " + pos, h != null);
        return h.itemView;
    }

    private void scrollToEnd(Activity a) {
        RecyclerView rv = a.findViewById(R.id.item_list);
        layout(rv);
        rv.scrollBy(0, 100000);
        idle();
    }

    private void layout(View v) {
        idle();
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String tag() {
        return Long.toString(System.nanoTime() % 46656L, 36);
    }

    /** Sets up the store's data straight on the server, with the token the app stored at login. */
    private JsonElement api(String path, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("token", AppUserUtils.getToken(RuntimeEnvironment.getApplication()));
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                for (int n; (n = in.read()) >= 0; ) b.write(n);
            }
            JsonElement env = JsonParser.parseString(b.toString("UTF-8"));
            assertEquals(env.toString(), 200, env.getAsJsonObject().get("code").getAsInt());
            return env.getAsJsonObject().get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A new category; its id. */
    private String category(String name) {
        api("/goods/add-goods-category", "name", name);
        for (JsonElement c : api("/goods/get-goods-category").getAsJsonArray()) {
            if (c.getAsJsonObject().get("name").getAsString().equals(name)) return c.getAsJsonObject().get("id").getAsString();
        }
        throw new AssertionError(name);
    }

    private void goods(String category, String name, String money, String num) {
        api("/goods/add-goods", "category_id", category, "name", name, "img", server.url() + "/uploads/goods.png",
                "money", money, "store_num", num, "remark", "备注" + name);
    }
}
