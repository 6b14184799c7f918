/*
 * Holds the four texts of a confirm or remind dialog. The shorter constructors fill in a default
 * title, default cancel and confirm labels, or both, so callers pass only what differs.
 */
package com.manage.lib.dialog.config;

public class DialogConfirmConfig {

    public String title;
    public String content;
    public String cancelStr;
    public String confirmStr;


    /**
     * The fields are public and can be changed after construction, as long as that happens before
     * the config reaches setDialogInfo.
     */
    public DialogConfirmConfig(String title, String content, String cancelStr, String confirmStr) {
        this.title = title;
        this.content = content;
        this.cancelStr = cancelStr;
        this.confirmStr = confirmStr;
    }

    public DialogConfirmConfig(String content, String cancelStr, String confirmStr) {
        this.title = "温馨提示";
        this.content = content;
        this.cancelStr = cancelStr;
        this.confirmStr = confirmStr;
    }

    public DialogConfirmConfig(String title, String content) {
        this.title = title;
        this.content = content;
        this.cancelStr = "取消";
        this.confirmStr = "确认";
    }

    public DialogConfirmConfig(String content) {
        this.title = "温馨提示";
        this.content = content;
        this.cancelStr = "取消";
        this.confirmStr = "确认";
    }
}
