/*
 * Holds version, url and content with no getters, so toString is the only way the fields are read.
 */
package com.manage.lib.model;

/**
 * 检查更新 /crm/ws 的返回，整个 toString 显示在提示框中。
 */
public class VersionEntity {

    private String version;
    private String url;
    private String content;

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes, so a missing version appears as
        // version='null'.
        return "VersionEntity{" +
                "version='" + version + '\'' +
                ", url='" + url + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
