/*
 * Holds only the access token string returned after registration.
 */
package com.manage.lib.model;

/**
 * 注册 /login/register 的返回。
 */
public class RegisterBean {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
