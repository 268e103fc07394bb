package com.example.yunfangcar.util;

/**
 * Index-bar matching of a section letter against an item's letter.
 */
public class StringMatcher {

    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null || value.length() == 0 || keyword.length() == 0) {
            return false;
        }
        return value.equals(keyword);
    }
}
