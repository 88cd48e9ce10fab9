/*
 * Treats null, the empty string and the literal text "null" alike as empty.
 */
package com.fentera.maxrian.utils;

public class StringUtils {

    public static boolean isEmptyOrNull(String str) {
        return (str == null || str.isEmpty() || str.equals("null"));
    }

}
