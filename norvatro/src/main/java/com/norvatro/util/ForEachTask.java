/*
 * A Break thrown from execute ends CollectionsUtil.forEach early, without an error.
 */
package com.norvatro.util;

public interface ForEachTask<T> {
    public static class Break extends RuntimeException { }

    void execute(T element) throws Break;

}
