package com.manage.lib.base;

/**
 * The envelope of the business interfaces. Same fields as BaseEntity, so ObservableExt unwraps both
 * the same way.
 */
public class BaseHttpEntity<T> extends BaseEntity<T> {
}
