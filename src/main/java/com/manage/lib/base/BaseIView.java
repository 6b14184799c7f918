/*
 * Contract for views that can show and hide a loading indicator.
 */
package com.manage.lib.base;

public interface BaseIView {

    /**
     * 打开进度条
     */
    void showLoading();

    /**
     * 关闭进度条
     */
    void hideLoading();

}
