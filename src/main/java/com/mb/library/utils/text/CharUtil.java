package com.mb.library.utils.text;

/**
 * Counting text as the app's limits and badges do: a Chinese (or other wide) character counts as
 * one, a Latin letter, digit or sign as half of one.
 */
public class CharUtil {

    public static boolean hasChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                return true;
            }
            i += Character.charCount(c);
        }
        return false;
    }

    public static double CountChar(String text) {
        double count = 0;
        if (text == null) {
            return count;
        }
        for (int i = 0; i < text.length(); i++) {
            count += text.charAt(i) < 128 ? 0.5 : 1;
        }
        return count;
    }
}
