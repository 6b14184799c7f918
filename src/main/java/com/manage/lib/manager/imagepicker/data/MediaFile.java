/*
 * Plain holder for one media item: its path, MIME type, video length in milliseconds, a date used
 * for ordering, and a selection number that SmallImageAdapter turns into a badge. Nothing here
 * ties selectIndex to the paths stored in SelectionManager.
 */
package com.manage.lib.manager.imagepicker.data;

/**
 * 一个媒体文件（图片或视频）
 */
public class MediaFile {

    private String path;
    /**
     * The MIME string is stored as given; this class never derives it from the path.
     */
    private String mime;
    /**
     * 视频时长，毫秒；图片为 0
     */
    private long duration;
    /**
     * 拍摄/添加时间，用于图片与视频混排时排序
     */
    private long dateToken;
    /**
     * 选中序号，从 1 开始；0 表示未选中
     */
    private int selectIndex;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDateToken() {
        return dateToken;
    }

    public void setDateToken(long dateToken) {
        this.dateToken = dateToken;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
