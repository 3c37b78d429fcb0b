/*
 * Null-safe emptiness check: null or zero length counts as empty.
 */
package com.lorlazo.custom.utils;

public class TextUtil {

	public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }
}
