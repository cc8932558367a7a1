/*
 * Predicate that CollectionsUtil uses to keep, select or delete collection elements.
 */
package com.norvatro.util;

public interface ItemSelector<ItemType> {
	boolean match(ItemType item);
}
