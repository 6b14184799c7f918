package com.manage.lib.model;

/**
 * 更新商家Logo /user/update-shop-logo 的返回，页面不读取其内容。
 */
public class UpdateShopLogoBean {
}
