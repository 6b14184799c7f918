/*
 * Provides a string emptiness check and an array-to-list conversion.
 */
package com.manage.lib.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null 或空串为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 数组转为可修改的 List
     */
    public static List<String> arrayToList(String[] array) {
        // Copying into an ArrayList lets callers add or remove items, which the fixed-size
        // Arrays.asList view does not.
        return new ArrayList<>(Arrays.asList(array));
    }
}
