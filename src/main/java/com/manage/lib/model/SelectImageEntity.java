/*
 * Mutable state of one image cell. Every field has a setter, so the cell is updated in place as it
 * moves from picked to uploaded or failed.
 */
package com.manage.lib.model;

/**
 * 选图控件中的一格：本地路径、上传后的地址、标题（添加按钮用），
 * uploadComplete：0 已选、1 已上传、2 上传失败（只在本地使用）。
 */
public class SelectImageEntity {

    private String path;
    private String url;
    private String title;
    /**
     * Defaults to 0 on a new object, which is the picked state; values outside 0 to 2 are not
     * rejected.
     */
    private int uploadComplete;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUploadComplete() {
        return uploadComplete;
    }

    public void setUploadComplete(int uploadComplete) {
        this.uploadComplete = uploadComplete;
    }
}
