package com.manage.lib.model;

/**
 * IM所需参数 /user/get-im-sign 的返回，目前没有页面读取。
 */
public class UserImEntity {
}
