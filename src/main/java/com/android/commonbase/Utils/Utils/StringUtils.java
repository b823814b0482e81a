/*
 * Checks user input text with whole-string regular expressions. Every validator returns false for
 * null, while isEmpty returns true for it.
 */
package com.android.commonbase.Utils.Utils;

/**
 * String checks.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        // Whitespace counts as content, so " " is not empty.
        return text == null || text.length() == 0;
    }

    /**
     * The same check as isValidEmail.
     */
    public static boolean isEmail(String text) {
        return isValidEmail(text);
    }

    /**
     * A plain address such as "name@example.com".
     */
    public static boolean isValidEmail(String text) {
        return text != null && text.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    /**
     * 6 to 15 digits, optionally after a "+", with single spaces or dashes between them.
     */
    public static boolean isValidPhone(String text) {
        // Example: "+1 555-123-4567" passes with 11 digits, while two separators in a row, as in
        // "1--2", fail.
        return text != null && text.matches("\\+?\\d([ -]?\\d){5,14}");
    }

    /**
     * An Amazon order number: 3, 7 and 7 digits joined by dashes, e.g. "112-1234567-1234567".
     */
    public static boolean isValidOrderNo(String text) {
        return text != null && text.matches("\\d{3}-\\d{7}-\\d{7}");
    }
}
