package com.example.kj_frameforandroid.utils;

/**
 * String checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isEmpty(CharSequence input) {
        if (input == null) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            if (!Character.isWhitespace(input.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
