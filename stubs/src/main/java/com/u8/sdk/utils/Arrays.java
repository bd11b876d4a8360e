// Stand-in for the U8 host framework's utils.Arrays (the U8 host is not available here).
package com.u8.sdk.utils;

public class Arrays {

    /** 数组中是否有与 value 相等的元素 */
    public static <T> boolean contain(T[] array, T value) {
        for (T item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
