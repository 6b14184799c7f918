/*
 * Holds a flag marking the formal environment and a preference name.
 */
package com.manage.lib.config;

public interface Constants {

    /**
     * 是否正式环境
     */
   boolean IS_FORMAL = true;

    String SP_NAME = "WDAppConfig";

}
