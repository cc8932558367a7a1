package com.norvatro.util;

public class ComparatorHelper {

    /**
     * Negative when a is less than b, zero when they are equal, positive otherwise.
     */
    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }
}
