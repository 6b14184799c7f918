package com.manage.lib.retrofit.download;

public class FileDownCallback {
    /**
     * 开始下载
     */
    public void onStart() {
    }

    /**
     * 下载进度回调
     *
     * @param progress   进度
     * @param speedBytes 下载速度 byte/s
     */
    public void onProgress(int progress, long speedBytes) {
    }

    /**
     * 下载结束
     */
    public void onDone() {
    }

    /**
     * 下载失败
     */
    public void onFailure() {
    }
}
