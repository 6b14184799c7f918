/*
 * Drives the goods screen and its category picker against the test server, the way a shop user
 * would, and checks what each screen shows. Every test appends the string that login() returns to
 * each category and goods name, so its rows can be found among those of other tests. Rows are
 * created on the server through category() and goods() before a screen opens. goodsScreen waits
 * until the first category's goods have arrived before another category is tapped. picker,
 * pickCategory, names and categoryRow find picker rows by their shown name, and big fills a
 * category with one row more than a page.
 */
package com.eldeto.manage.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.view.activity.commodity.CommodityActivity;
import com.eldeto.manage.view.activity.commodity.CommodityDetailsActivity;
import com.eldeto.manage.view.activity.commodity.CommoditySelectTypeActivity;
import com.eldeto.manage.view.activity.commodity.EditCommodityTypeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Goods by category, delete, details, add, edit; the category picker, delete, add, rename. */
public class GoodsTest extends ScreenTest {

    @Test
    public void browseByCategoryWithPagingAndRefresh() {
        // The returned tag makes every category and goods name below unique to this test.
        String tag = login();
        // 乙 is created before 甲, and big creates 甲's category first and then its goods, so 甲 is
        // the very next category.
        String other = category("乙" + tag);
        goods(other, "乙货" + tag, "5.50", "3");
        big("甲" + tag);

        CommodityActivity list = goodsScreen("甲" + tag);
        List<String> menu = menu(list);
        // The menu keeps creation order for these two categories, so 甲 must sit exactly one place
        // after 乙.
        assertEquals(menu.indexOf("乙" + tag) + 1, menu.indexOf("甲" + tag));
        // 甲 holds 21 goods, so the first page shows 20 of them.
        assertEquals(20, count(list, R.id.item_list));
        View first = row(list, R.id.item_list, 0);
        // The newest goods come first: the 21st made by big is row 0, and the first made is left
        // for the next page.
        assertEquals("甲" + tag + "-21", text(first, R.id.content));
        assertEquals("9.90", text(first, R.id.price));
        assertEquals("库存:7件", text(first, R.id.number));

        // a load-more that fails: pulling up again asks for the same page
        state.failNext("/goods/get-goods-list");
        // The failed request must leave the 20 rows already shown untouched.
        loadMore(list, R.id.item_list, 20);
        waitToast("网络连接失败");
        ((RecyclerView) list.findViewById(R.id.item_list)).scrollBy(0, -50);
        // The same page is asked for again and brings the one missing row.
        loadMore(list, R.id.item_list, 21);
        // Row 20 is the oldest of the 21, which confirms that the retried page was page 2 and not
        // page 1 again.
        assertEquals("甲" + tag + "-1", text(row(list, R.id.item_list, 20), R.id.content));
        ((SmartRefreshLayout) list.findViewById(R.id.smartRefres)).autoRefresh();
        // A refresh reloads page 1 only, so the count drops from 21 back to 20.
        waitFor(() -> count(list, R.id.item_list) == 20);

        menuItem(list, "乙" + tag).performClick();
        settle();
        // index_view marks the category that is now selected.
        assertEquals(View.VISIBLE, menuItem(list, "乙" + tag).findViewById(R.id.index_view).getVisibility());
        assertEquals(1, count(list, R.id.item_list));
        assertEquals("乙货" + tag, text(row(list, R.id.item_list, 0), R.id.content));
        assertEquals("5.50", text(row(list, R.id.item_list, 0), R.id.price));
    }

    @Test
    public void deleteGoodsRemovesRowOrShowsRefusal() {
        String tag = login();
        String cat = category("删" + tag);
        goods(cat, "留" + tag, "1", "1");
        String gone = goods(cat, "去" + tag, "2", "2");
        CommodityActivity list = goodsScreen("删" + tag);

        // With the server rows listed newest first, row 0 is 去, the goods just deleted here behind
        // the screen's back.
        api("/goods/del-goods", "id", gone); // deleted elsewhere meanwhile
        row(list, R.id.item_list, 0).findViewById(R.id.delete).performClick();
        waitToast("商品不存在");
        // The refusal keeps both rows shown.
        assertEquals(2, count(list, R.id.item_list));

        // Row 1 is 留, which still exists on the server, so this delete succeeds.
        row(list, R.id.item_list, 1).findViewById(R.id.delete).performClick();
        waitToast("删除成功");
        assertEquals(1, count(list, R.id.item_list));
        // Only the deleted row is removed and the list is not reloaded, so 去 is still shown even
        // though the server no longer has it.
        assertEquals("去" + tag, text(row(list, R.id.item_list, 0), R.id.content));
        // A newly opened screen asks the server and finds nothing left in this category.
        assertEquals(0, count(goodsScreen("删" + tag), R.id.item_list));
    }

    @Test
    public void detailsShowTheGoods() {
        String tag = login();
        goods(category("详" + tag), "狗粮" + tag, "88.8", "6");
        CommodityActivity list = goodsScreen("详" + tag);
        row(list, R.id.item_list, 0).performClick();
        Activity details = follow(list);
        assertEquals(CommodityDetailsActivity.class, details.getClass());
        settle();
        assertEquals("狗粮" + tag, text(details, R.id.content));
        // The details page shows the price with ¥ and two decimals, so 88.8 is shown as ¥88.80.
        assertEquals("¥88.80", text(details, R.id.price));
        assertEquals("库存:6件", text(details, R.id.number));
        assertEquals("详" + tag, text(details, R.id.type_tv));
        assertEquals("备注狗粮" + tag, text(details, R.id.remark_tv));
    }

    @Test
    public void addGoodsThroughItsChecks() throws Exception {
        String tag = login();
        category("增" + tag);
        CommodityActivity list = goodsScreen("增" + tag);
        list.findViewById(R.id.add).performClick();
        Activity editor = follow(list);
        assertEquals("添加商品", text(editor, R.id.toolbar_title2));

        // Each submit expects the toast for the first field still missing, in the order picture,
        // name, category, price, stock, remark.
        submit(editor, "请选择商品图片");
        pickImages(editor, editor.findViewById(R.id.imageList).findViewById(R.id.seek_image), photo("goods.png"));
        settle();
        // Removing the only picture brings back the picture check.
        click(editor.findViewById(R.id.imageList), R.id.delete_button); // the picture's ✕
        submit(editor, "请选择商品图片");
        pickImages(editor, editor.findViewById(R.id.imageList).findViewById(R.id.seek_image), photo("goods.png"));
        settle();
        submit(editor, "请输入商品名称");
        type(editor, R.id.comm_name, "猫砂" + tag);
        submit(editor, "请选择分类");
        pickCategory(editor, "增" + tag);
        assertEquals("增" + tag, text(editor, R.id.comm_type));
        submit(editor, "请输入商品价格");
        // A lone "." gets past the client's emptiness check for price, and the server refuses it
        // at the later submit.
        type(editor, R.id.comm_price, ".");
        submit(editor, "请输入商品库存");
        type(editor, R.id.comm_number, "30");
        submit(editor, "请输入商品备注");
        type(editor, R.id.comm_note, "十公斤装");
        // The remark counter shows the length of the four-character remark against its 500 limit.
        assertEquals("4/500", text(editor, R.id.number));
        submit(editor, "请输入正确的商品价格"); // the server's refusal
        type(editor, R.id.comm_price, "45.5");
        submit(editor, "添加商品成功");

        // The new goods are the newest, so they appear as row 0 once the list shows again.
        returnTo(list, editor);
        settle();
        View row = row(list, R.id.item_list, 0);
        assertEquals("猫砂" + tag, text(row, R.id.content));
        assertEquals("45.50", text(row, R.id.price));
        assertEquals("库存:30件", text(row, R.id.number));
        row.performClick();
        Activity details = follow(list);
        settle();
        assertEquals("十公斤装", text(details, R.id.remark_tv));
    }

    @Test
    public void editGoodsAfterLoadMoreReloadsFirstPage() {
        String tag = login();
        big("改" + tag);
        CommodityActivity list = goodsScreen("改" + tag);
        // Both pages are shown, 21 rows, before the edit.
        loadMore(list, R.id.item_list, 21);

        row(list, R.id.item_list, 0).findViewById(R.id.edit).performClick();
        Activity editor = follow(list);
        settle();
        assertEquals("编辑商品", text(editor, R.id.toolbar_title2));
        assertEquals("改" + tag + "-21", text(editor, R.id.comm_name));
        assertEquals("改" + tag, text(editor, R.id.comm_type));
        assertEquals("9.90", text(editor, R.id.comm_price));
        assertEquals("7", text(editor, R.id.comm_number));
        assertEquals("备注改" + tag + "-21", text(editor, R.id.comm_note));
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.imageList)).getChildCount()); // its image, no add tile
        // The editor is already filled from the server, so only the name and price change here.
        type(editor, R.id.comm_name, "新名" + tag);
        type(editor, R.id.comm_price, "10");
        submit(editor, "修改成功");

        returnTo(list, editor);
        settle();
        // After the edit the list holds 20 rows again, so it reloaded from page 1 instead of
        // keeping the 21 rows.
        assertEquals(20, count(list, R.id.item_list));
        assertEquals("新名" + tag, text(row(list, R.id.item_list, 0), R.id.content));
        // A price typed as "10" comes back formatted as 10.00.
        assertEquals("10.00", text(row(list, R.id.item_list, 0), R.id.price));
    }

    @Test
    public void editWhenGoodsFailedToLoad() throws Exception {
        String tag = login();
        String cat = category("败" + tag);
        goods(cat, "原" + tag, "1", "1");
        CommodityActivity list = goodsScreen("败" + tag);
        // Only the editor's request for the goods fails, so the editor opens with none of the
        // goods' fields loaded.
        state.failNext("/goods/get-goods-info");
        row(list, R.id.item_list, 0).findViewById(R.id.edit).performClick();
        Activity editor = follow(list);
        waitToast("网络连接失败");
        // Every field, the picture included, is filled by hand, and the edit is still accepted
        // after the failed load.
        pickImages(editor, editor.findViewById(R.id.imageList).findViewById(R.id.seek_image), photo("goods.png"));
        settle();
        type(editor, R.id.comm_name, "新" + tag);
        pickCategory(editor, "败" + tag);
        type(editor, R.id.comm_price, "3");
        type(editor, R.id.comm_number, "4");
        type(editor, R.id.comm_note, "重填");
        submit(editor, "修改成功");
        returnTo(list, editor);
        settle();
        assertEquals(1, count(list, R.id.item_list));
        assertEquals("新" + tag, text(row(list, R.id.item_list, 0), R.id.content));
    }

    @Test
    public void pickedCategoryIsClearedAfterAddingOne() {
        String tag = login();
        category("选" + tag);
        // null keeps the first category, so the editor is reached without tapping the menu.
        CommodityActivity list = goodsScreen(null);
        list.findViewById(R.id.add).performClick();
        Activity editor = follow(list);
        pickCategory(editor, "选" + tag);
        assertEquals("选" + tag, text(editor, R.id.comm_type));

        editor.findViewById(R.id.comm_type).performClick();
        Activity picker = follow(editor);
        settle();
        // A category is added from inside the picker while a category is already picked in the
        // editor.
        picker.findViewById(R.id.add).performClick();
        Activity add = follow(picker);
        type(add, R.id.type_name, "又" + tag);
        click(add, R.id.submit);
        waitToast("提交成功");
        returnTo(picker, add);
        settle();
        // Leaves the picker without picking anything.
        picker.onBackPressed();
        returnTo(editor, picker);
        // After a category is added, the earlier pick is dropped and the field shows its
        // placeholder again.
        assertEquals("点击选择商品分类", text(editor, R.id.comm_type));
    }

    @Test
    public void deleteCategoryOnlyWhenEmpty() {
        String tag = login();
        category("空" + tag);
        goods(category("满" + tag), "货" + tag, "1", "1");
        CommodityActivity list = goodsScreen(null);
        Activity picker = picker();

        categoryRow(picker, "满" + tag).findViewById(R.id.delete).performClick();
        // The server refuses to delete a category that still holds goods, and its row stays.
        waitToast("该分类下还有商品，不能删除");
        categoryRow(picker, "空" + tag).findViewById(R.id.delete).performClick();
        waitToast("删除成功");
        assertFalse(names(picker).contains("空" + tag));
        assertTrue(names(picker).contains("满" + tag));
        // The goods screen opened earlier learns of the delete without being touched, but later,
        // hence the wait.
        waitFor(() -> !menu(list).contains("空" + tag));
        assertTrue(menu(list).contains("满" + tag));
    }

    @Test
    public void addCategoryReloadsGoodsScreenFromFirstPage() {
        String tag = login();
        big("大" + tag);
        CommodityActivity list = goodsScreen("大" + tag);
        // Both pages are loaded first, so a reload can be seen as a drop back to at most 20 rows.
        loadMore(list, R.id.item_list, 21);
        Activity picker = picker();

        picker.findViewById(R.id.add).performClick();
        Activity add = follow(picker);
        // The name counter starts at zero out of 10, and submit stays disabled until a name is
        // typed.
        assertEquals("0/10", text(add, R.id.number));
        assertFalse(add.findViewById(R.id.submit).isEnabled());
        type(add, R.id.type_name, "大" + tag);
        // The counter counts characters, for example the tag "ab12" would give 大ab12 and show
        // 5/10.
        assertEquals(1 + tag.length() + "/10", text(add, R.id.number));
        click(add, R.id.submit);
        // Reusing an existing name, here the big category's own, is refused by the server.
        waitToast("分类名称已存在");
        type(add, R.id.type_name, "新" + tag);
        click(add, R.id.submit);
        waitToast("提交成功");

        returnTo(picker, add);
        // Both the picker and the goods screen opened earlier list the new category.
        waitFor(() -> names(picker).contains("新" + tag) && menu(list).contains("新" + tag));
        // the goods screen starts again at page 1 of the first category
        waitFor(() -> count(list, R.id.item_list) <= 20);
        // No row may belong to the 大 category, which shows the screen has left the category it was
        // on.
        for (int i = 0; i < count(list, R.id.item_list); i++) {
            assertFalse(text(row(list, R.id.item_list, i), R.id.content).startsWith("大" + tag));
        }
    }

    @Test
    public void renameCategory() {
        String tag = login();
        category("旧" + tag);
        CommodityActivity list = goodsScreen(null);
        Activity picker = picker();
        categoryRow(picker, "旧" + tag).findViewById(R.id.edit).performClick();
        Activity edit = follow(picker);
        assertEquals(EditCommodityTypeActivity.class, edit.getClass());
        assertEquals("旧" + tag, text(edit, R.id.type_name));
        type(edit, R.id.type_name, "名" + tag);
        click(edit, R.id.submit);
        waitToast("编辑成功");
        returnTo(picker, edit);
        waitFor(() -> names(picker).contains("名" + tag) && menu(list).contains("名" + tag));
        assertFalse(names(picker).contains("旧" + tag));
        assertFalse(menu(list).contains("旧" + tag));
    }

    // ---- helpers ----

    /** The goods screen, showing the named category (null: the first). */
    private CommodityActivity goodsScreen(String category) {
        // the first category's goods must have come before another is tapped, or they overwrite its rows
        AtomicInteger busy = new AtomicInteger();
        // Wraps every task RxJava schedules: the counter rises when a task is scheduled and falls
        // when it has run, even if it throws.
        RxJavaPlugins.setScheduleHandler(r -> {
            busy.incrementAndGet();
            return () -> {
                try {
                    r.run();
                } finally {
                    busy.decrementAndGet();
                }
            };
        });
        CommodityActivity a;
        try {
            a = open(CommodityActivity.class);
            // Zero means every task scheduled while the activity started, such as the loads of the
            // menu and of the first category's goods, has finished.
            waitFor(() -> busy.get() == 0);
        } finally {
            // Removes the wrapper so that later scheduling, in this test or others, is not
            // counted.
            RxJavaPlugins.setScheduleHandler(null);
        }
        if (category != null) {
            menuItem(a, category).performClick();
            settle();
        }
        return a;
    }

    private Activity picker() {
        // Opened straight away, with no goods editor behind it.
        Activity a = open(CommoditySelectTypeActivity.class);
        settle();
        return a;
    }

    /** Taps the category field of the goods editor and picks the named category. */
    private void pickCategory(Activity editor, String name) {
        editor.findViewById(R.id.comm_type).performClick();
        Activity picker = follow(editor);
        settle();
        categoryRow(picker, name).performClick();
        // Picking a row finishes the picker and hands the category back to the editor.
        returnTo(editor, picker);
    }

    private List<String> names(Activity picker) {
        List<String> out = new ArrayList<>();
        // Reads the name of each row the list holds, in shown order.
        for (int i = 0; i < count(picker, R.id.type_list); i++) out.add(text(row(picker, R.id.type_list, i), R.id.name));
        return out;
    }

    private View categoryRow(Activity picker, String name) {
        int i = names(picker).indexOf(name);
        // Fails with the missing name rather than returning an unrelated row at index -1.
        assertTrue("no category " + name, i >= 0);
        return row(picker, R.id.type_list, i);
    }

    /** A category with 21 goods, one more than a page: name-1 … name-21. */
    private void big(String name) {
        String cat = category(name);
        // Each goods has price 9.90 and stock 7, and the one made last, name-21, is listed first.
        for (int i = 1; i <= 21; i++) goods(cat, name + "-" + i, "9.90", "7");
    }
}
