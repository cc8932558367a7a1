package com.norvatro.util;

public class EqualsHelper {

    /**
     * Two nulls are equal; a null and a non-null value are not.
     */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
