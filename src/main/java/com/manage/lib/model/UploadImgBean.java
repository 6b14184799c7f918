/*
 * Holds the one string the upload returns, the absolute address of the image.
 */
package com.manage.lib.model;

/**
 * 上传图片 /upload/upload-img（单个）和 /upload/upload-img-batch（数组）的返回项。
 */
public class UploadImgBean {

    private String absolute_path;

    public String getAbsolute_path() {
        return absolute_path;
    }
}
