/*
 * Static null-tolerant string checks: the blank checks trim whitespace before testing, while the
 * empty checks test the raw length, so " " is blank but not empty.
 */
package com.callabex.callabex.ui;

import java.util.regex.Pattern;

public abstract class StringUtils {

    private static Pattern USERNAME_PATTERN = Pattern.compile("^[a-zA-Z0-9_-]{3,15}$");

    /**
     * @param txt
     * @return true if text is null, whitespaces only or the word "null"
     */
    public static boolean isBlank(final String txt) {
        return txt == null || txt.trim().length() == 0 || txt.trim().equalsIgnoreCase("null");
    }

    /**
     * Not the inverse of isBlank: the text "null" counts as blank there and also as not blank
     * here.
     */
    public static boolean isNotBlank(final String text) {
        return text != null && !text.trim().equals("");
    }

    public static boolean isEmpty(final String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(final String text) {
        return !isEmpty(text);
    }

}
