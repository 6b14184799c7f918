/*
 * Runs the image picker end to end and checks the screens that use its result. A content provider
 * registered under the MediaStore authority keeps picture rows in an in-memory SQLite table. photo
 * writes a real PNG and inserts its row, and images keeps the same paths newest first so that
 * results can be compared with them. Most tests open the picker from the main screen, tick cells,
 * go into the preview and back, and read the badge numbers, the commit label, toasts and the
 * result intent's selectItems list. The last tests feed a file that is no picture through the
 * picking flow, and build both image grid widgets in code.
 */
package com.eldeto.manage.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldeto.manage.R;
import com.eldeto.manage.ScreenTest;
import com.eldeto.manage.view.activity.MainActivity;
import com.eldeto.manage.view.activity.image.ImagePickerActivity;
import com.eldeto.manage.view.activity.image.ImagePreActivity;
import com.eldeto.manage.view.widget.SelectImageTableView;
import com.eldeto.manage.view.widget.SelectImageTableView2;
import com.manage.lib.config.FileConfig;
import com.manage.lib.model.SelectImageEntity;
import com.manage.lib.view.image.ImageShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The image picker opened from the guide screen, over the device's images in MediaStore. */
public class ImagePickerTest extends ScreenTest {
    /**
     * Absolute paths of the saved pictures, newest first: photo inserts at index 0, so with rising
     * dates index 0 is the picture in grid cell 1 and index i the one in cell i+1.
     */
    private final List<String> images = new ArrayList<>();

    /** The device's media store: a table behind the "media" authority that the picker queries. */
    public static class Media extends ContentProvider {
        /**
         * Opened in onCreate; every query and insert goes to its files table, whatever the uri.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens a database held only in memory, so a newly created provider
            // starts with no rows.
            db = SQLiteDatabase.create(null);
            // The columns match the keys photo puts; _id is the row id that insert appends to the
            // returned uri.
            db.execSQL("create table files (_id integer primary key, " + MediaStore.MediaColumns.DATA + " text, "
                    + MediaStore.MediaColumns.MIME_TYPE + " text, " + MediaStore.MediaColumns.DATE_ADDED + " integer, "
                    + MediaStore.MediaColumns.SIZE + " integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored, so every MediaStore uri reads the same table; projection,
            // selection, arguments and sort order go to SQLite as given, so the caller's order on
            // DATE_ADDED decides which picture comes first.
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id becomes the last path segment, e.g. the third insert into
            // EXTERNAL_CONTENT_URI returns that uri ending in /3.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Deletes and updates change nothing and report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mediaStore() {
        // Runs before every test, so the provider is registered before any photo call or picker
        // query; Robolectric creates it and calls its onCreate.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** Saves a real picture and adds it to MediaStore, as the camera app does; the newest comes first. */
    private void photo(String name, long date) throws Exception {
        // Pictures go under external storage in DCIM/Camera; mkdirs makes the folders on first
        // use.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        // A 16x16 red bitmap compressed to PNG gives a file of nonzero length that decodes as an
        // image, unlike the text file in pickedFileThatIsNoPicture.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues v = new ContentValues();
        // Only DATE_ADDED orders the grid, so callers pass rising dates to keep the grid in step
        // with images.
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        v.put(MediaStore.MediaColumns.DATE_ADDED, date);
        v.put(MediaStore.MediaColumns.SIZE, file.length());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        // Adding at the front matches a newest-first grid only while each call passes a larger
        // date than the call before.
        images.add(0, file.getAbsolutePath());
    }

    private ImagePickerActivity picker(MainActivity main, int count) {
        // Every touchable in the tag layout is cast to TextView; only the tag whose text is
        // exactly this label gets clicked.
        for (View v : main.findViewById(R.id.tagFlowLayout3).getTouchables()) {
            if ("选择图片#拍照".contentEquals(((TextView) v).getText())) v.performClick();
        }
        // The grid fills asynchronously, so the wait is for count images plus the camera cell at
        // position 0, e.g. 3 photos give 4 items.
        ImagePickerActivity picker = (ImagePickerActivity) follow(main);
        RecyclerView grid = picker.findViewById(R.id.rv_main_images);
        waitFor(() -> grid.getAdapter().getItemCount() == count + 1);
        return picker;
    }

    /** A grid cell; cell 0 is the camera, cell i the i-th newest image. */
    private static View cell(Activity a, int list, int i) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so a
        // caller scrolls first when the cell may be off screen, as with the strip at position 9.
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(i).itemView;
    }

    /** The numbers on cells from..to of a list; "-" where none is shown. */
    private static String badges(Activity a, int list, int id, int from, int to) {
        List<String> out = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            TextView t = cell(a, list, i).findViewById(id);
            // A visible badge with no text adds an empty entry, so an unticked grid cell reads as
            // a blank, e.g. [2, 1, ], while a hidden badge reads as -.
            out.add(t.getVisibility() == View.VISIBLE ? t.getText().toString() : "-");
        }
        return out.toString();
    }

    private static String grid(Activity a, int from, int to) {
        return badges(a, R.id.rv_main_images, R.id.tv_item_check, from, to);
    }

    private static String strip(Activity a, int from, int to) {
        return badges(a, R.id.smallImageList, R.id.tv_small_index, from, to);
    }

    private void tick(Activity picker, int i) {
        cell(picker, R.id.rv_main_images, i).findViewById(R.id.tv_item_check).performClick();
        // idle lets the click's updates to the badges and the commit label finish before the
        // caller reads them.
        idle();
    }

    @Test
    public void pickedImageIsShownOnTheGuide() throws Exception {
        // Dates 100, 200 and 300 put C in cell 1, B in cell 2 and A in cell 3.
        photo("IMG_A.png", 100);
        photo("IMG_B.png", 200);
        photo("IMG_C.png", 300);
        MainActivity main = open(MainActivity.class);
        ImagePickerActivity picker = picker(main, 3);
        assertEquals("选择图片", text(picker, R.id.tv_actionBar_title));
        assertEquals(View.VISIBLE, cell(picker, R.id.rv_main_images, 0).findViewById(R.id.tv_item_camera).getVisibility());
        // B is ticked first, then C, and badges number the picks in the order they were made: C
        // shows 2, B shows 1, and A's badge stays empty.
        tick(picker, 2);
        tick(picker, 1);
        assertEquals("[2, 1, ]", grid(picker, 1, 3));
        assertEquals("确定(2)", text(picker, R.id.tv_actionBar_commit));

        // Tapping A's cell, not its badge, opens the preview on A, page 3 of 3; A is not picked,
        // so its check is empty.
        cell(picker, R.id.rv_main_images, 3).performClick();
        ImagePreActivity pre = (ImagePreActivity) follow(picker);
        assertEquals("3/3", text(pre, R.id.tv_actionBar_title));
        assertEquals("", text(pre, R.id.iv_item_check));
        ViewPager pages = pre.findViewById(R.id.vp_main_preImage);
        // Page 1 is B, picked first, so its check reads 1 and the title reads 2/3.
        pages.setCurrentItem(1);
        idle();
        assertEquals("2/3", text(pre, R.id.tv_actionBar_title));
        assertEquals("1", text(pre, R.id.iv_item_check));
        assertEquals("确定(2)", text(pre, R.id.tv_actionBar_commit));
        assertEquals("[2, 1, -]", strip(pre, 0, 2));
        // Taking B out renumbers C to 1 and clears B's number on the strip.
        click(pre, R.id.iv_item_check);
        assertEquals("", text(pre, R.id.iv_item_check));
        assertEquals("确定(1)", text(pre, R.id.tv_actionBar_commit));
        assertEquals("[1, -]", strip(pre, 0, 1));

        click(pre, R.id.tv_actionBar_commit);
        returnTo(picker, pre);
        // Only C is still picked, and images.get(0) is C's path because C was saved last.
        assertEquals(Arrays.asList(images.get(0)), shadowOf(picker).getResultIntent().getStringArrayListExtra("selectItems"));
        returnTo(main, picker);
        // The picked PNG reaches the guide as a JPG with the same base name in the temp folder.
        File shown = new File(FileConfig.IMAGE_TEMP_PATH, "IMG_C.jpg");
        assertTrue(shown.length() > 0);
        ImageView image = main.findViewById(R.id.my_image_view);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void nothingSelectedAndTheMaximum() throws Exception {
        // Dates 1 to 10 put IMG_10 in cell 1 and IMG_1 in cell 10.
        for (int i = 1; i <= 10; i++) photo("IMG_" + i + ".png", i);
        MainActivity main = open(MainActivity.class);
        ImagePickerActivity picker = picker(main, 10);
        // With nothing ticked, commit is refused with a toast and the picker stays open; the
        // preview below does the same.
        click(picker, R.id.tv_actionBar_commit);
        assertEquals("请勾选图片", toast());
        assertFalse(picker.isFinishing());

        cell(picker, R.id.rv_main_images, 1).performClick();
        ImagePreActivity pre = (ImagePreActivity) follow(picker);
        click(pre, R.id.tv_actionBar_commit);
        assertEquals("请勾选图片", toast());
        assertFalse(pre.isFinishing());
        click(pre, R.id.iv_actionBar_back);
        returnTo(picker, pre);
        assertFalse(picker.isFinishing());

        // Ticking cells 1 to 9 reaches the cap of nine; the tenth tick is refused, and cell 10's
        // badge stays visible but empty.
        for (int i = 1; i <= 9; i++) tick(picker, i);
        assertEquals("确定(9)", text(picker, R.id.tv_actionBar_commit));
        tick(picker, 10);
        assertEquals("最多只能选择9个文件", toast());
        assertEquals("[]", grid(picker, 10, 10));

        cell(picker, R.id.rv_main_images, 10).performClick();
        pre = (ImagePreActivity) follow(picker);
        assertEquals("10/10", text(pre, R.id.tv_actionBar_title));
        click(pre, R.id.iv_item_check);
        assertEquals("最多只能选择9个文件", toast());
        assertEquals("", text(pre, R.id.iv_item_check));
        RecyclerView strip = pre.findViewById(R.id.smallImageList);
        // Strip positions 8 and 9 may not be laid out until scrolled to; position 8 holds the
        // ninth pick, numbered 9, and position 9 shows no number.
        strip.scrollToPosition(9);
        idle();
        assertEquals("[9, -]", strip(pre, 8, 9));

        click(pre, R.id.tv_actionBar_commit);
        returnTo(picker, pre);
        // Cells 1 to 9 were ticked in order, so the result is the nine newest paths in the same
        // order as images.
        assertEquals(images.subList(0, 9), shadowOf(picker).getResultIntent().getStringArrayListExtra("selectItems"));
    }

    /** A picked file that is no picture is shown as it is: the guide gets no copy of it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does
    public void pickedFileThatIsNoPicture() throws Exception {
        // The file has a .png name but text content, so decoding it as an image fails.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.png");
        Files.write(file.toPath(), "no picture".getBytes("UTF-8"));
        MainActivity main = open(MainActivity.class);
        pickImages(main, withText(main.getWindow().getDecorView(), "选择图片#拍照"), file);
        // The absence of notes.jpg shows that no copy was made for the guide.
        assertFalse(new File(FileConfig.IMAGE_TEMP_PATH, "notes.jpg").exists());
    }

    /** Image grids made in code take the defaults (9 images, 3 a row); images given by url open the viewer on them. */
    @Test
    public void imageGridsMadeInCodeViewTheirUrls() {
        MainActivity main = open(MainActivity.class);
        // entities wraps each of these two server urls in a SelectImageEntity that carries only
        // its url.
        List<String> urls = Arrays.asList(server.url() + "/uploads/shop.png", server.url() + "/uploads/goods.png");
        SelectImageTableView grid = new SelectImageTableView(main);
        grid.setInit(entities(urls));
        SelectImageTableView2 shown = new SelectImageTableView2(main);
        shown.setInit(entities(urls));
        ViewGroup tiles = grid.findViewById(R.id.imageList);
        assertEquals("two images and the add tile", 3, tiles.getChildCount());
        for (View g : new View[]{grid, shown}) {
            ((ViewGroup) g.findViewById(R.id.imageList)).getChildAt(1).findViewById(R.id.seek_image).performClick();
            // getNextStartedActivity takes each started intent off the queue, so each pass reads
            // the intent from its own click; tapping the second image still hands over the whole
            // url list.
            assertEquals(urls, shadowOf(main).getNextStartedActivity().getStringArrayListExtra(ImageShowActivity.URL_LIST));
        }
    }

    private static ArrayList<SelectImageEntity> entities(List<String> urls) {
        ArrayList<SelectImageEntity> out = new ArrayList<>();
        for (String url : urls) {
            SelectImageEntity e = new SelectImageEntity();
            e.setUrl(url);
            out.add(e);
        }
        return out;
    }
}
