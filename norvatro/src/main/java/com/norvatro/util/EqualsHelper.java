package com.norvatro.util;

import java.util.Objects;

public class EqualsHelper {

    /**
     * Two nulls are equal; a null and a non-null value are not.
     */
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
