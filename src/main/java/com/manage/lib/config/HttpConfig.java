/*
 * Holds the server address and a path prefix for HTTP calls.
 */
package com.manage.lib.config;

public interface HttpConfig {

    /**
     * 正式环境URL
     */
    String SERVER_URL = "https://api.example";

    String BasUri="/crm/";

}
