/*
 * Wraps a ForEachTask so it runs only on elements the selector matches. A Break from the wrapped
 * task still propagates and stops forEach.
 */
package com.norvatro.util;

public class FilteredForEachTask<T> implements ForEachTask<T> {
    private final ItemSelector<T> selector;
    private final ForEachTask<T> task;

    public FilteredForEachTask(ItemSelector<T> selector, ForEachTask<T> task) {
        this.selector = selector;
        this.task = task;
    }

    public void execute(T element) throws ForEachTask.Break {
        if (selector.match(element)) {
            task.execute(element);
        }
    }
}
