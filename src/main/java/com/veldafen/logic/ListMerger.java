/*
 * Declares one generic operation that merges a source list into a target list, guided by a key
 * string.
 */
package com.veldafen.logic;

import java.util.List;

public interface ListMerger<E> {
	List<E> merge(List<E> source, List<E> target, String key);
}
