package com.manage.lib.model;

/**
 * 空数据：只关心请求成功与否的接口返回（data 为 null 或 {}）。
 */
public class NullEntity {
}
