package com.example.yunfangcar.util;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * 取汉字拼音首字母
 */
public class ChineseToEnglishUtil {

    // GB2312 level-1 characters are ordered by pinyin: the first code of each initial, then the end.
    private static final int[] GB_CODES = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062,
            49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * The upper-case pinyin initial of the first character ("宝马" gives "B"); a Latin letter is
     * upper-cased; anything else comes back as it is.
     */
    public static String getPinYinHeadChar(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        String first = str.substring(0, 1);
        if (first.charAt(0) < 128) {
            return first.toUpperCase();
        }
        try {
            byte[] bytes = first.getBytes("GB2312");
            if (bytes.length == 2) {
                int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
                for (int i = 0; i < GB_LETTERS.length(); i++) {
                    if (code >= GB_CODES[i] && code < GB_CODES[i + 1]) {
                        return String.valueOf(GB_LETTERS.charAt(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rarer characters are not in pinyin order in GB2312; ICU knows them from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String latin = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(first);
            if (latin.length() > 0) {
                return latin.substring(0, 1).toUpperCase();
            }
        }
        return first;
    }
}
