/*
 * Response envelope with a status code, a message and a typed payload; it has getters only, no
 * setters.
 */
package com.manage.lib.base;

/**
 * 接口返回的统一外层：{"code":200,"msg":"...","data":...}。code 200 为成功，其余为错误，msg 为提示。
 */
public class BaseEntity<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
