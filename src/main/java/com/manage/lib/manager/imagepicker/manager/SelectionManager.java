/*
 * Keeps the ordered list of chosen paths and the cap on how many may be chosen, as a lazily
 * created singleton. addImageToSelectList toggles a path in or out, and isImageIndex gives its
 * 0-based place in pick order. isCanAddSelectionPaths is static and ignores the stored list; it
 * compares two paths only by the MIME type their extensions map to.
 */
package com.manage.lib.manager.imagepicker.manager;

import android.webkit.MimeTypeMap;

import java.util.ArrayList;

/**
 * 已选媒体路径（按选中先后排列）与最大可选数量
 */
public class SelectionManager {

    private static SelectionManager mSelectionManager;

    /**
     * getSelectPaths returns this same list, so changes callers make to it show up here directly.
     */
    private ArrayList<String> mSelectPaths = new ArrayList<>();
    private int mMaxCount = 1;

    public static SelectionManager getInstance() {
        if (mSelectionManager == null) {
            synchronized (SelectionManager.class) {
                if (mSelectionManager == null) {
                    mSelectionManager = new SelectionManager();
                }
            }
        }
        return mSelectionManager;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public ArrayList<String> getSelectPaths() {
        return mSelectPaths;
    }

    /**
     * 已选中的路径取消选中；未选中的在未满时加入。返回 false 表示已达最大数量、未加入
     */
    public boolean addImageToSelectList(String path) {
        // A path that is already chosen is removed, and remove returns true. For example, with
        // ["a","b"] and a cap of 2, passing "a" leaves ["b"] and returns true, while passing "c"
        // returns false.
        if (mSelectPaths.contains(path)) {
            return mSelectPaths.remove(path);
        }
        // Lowering mMaxCount below the current size keeps the existing entries but blocks new ones
        // until enough are removed.
        if (mSelectPaths.size() < mMaxCount) {
            return mSelectPaths.add(path);
        }
        return false;
    }

    /**
     * 路径在已选列表中的下标（从 0 开始），未选中为 -1
     */
    public int isImageIndex(String path) {
        return mSelectPaths.indexOf(path);
    }

    public void removeAll() {
        mSelectPaths.clear();
    }

    /**
     * 两个路径同为视频或同为图片时才能一起选
     */
    public static boolean isCanAddSelectionPaths(String currentPath, String filePath) {
        // A path whose type cannot be resolved counts as not a video, so it pairs with images.
        return isVideo(currentPath) == isVideo(filePath);
    }

    private static boolean isVideo(String path) {
        // getFileExtensionFromUrl returns an empty string for names with characters it does not
        // accept, such as spaces. The fallback then takes everything after the last dot, so "my
        // photo.JPG" gives "JPG", which is lowercased below.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension == null || extension.isEmpty()) {
            int dot = path.lastIndexOf('.');
            extension = dot >= 0 ? path.substring(dot + 1) : "";
        }
        // The extension is lowercased because the MimeTypeMap lookup is keyed by lowercase
        // extensions.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return mime != null && mime.startsWith("video");
    }
}
