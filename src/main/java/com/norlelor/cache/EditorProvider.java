/*
 * Supplies a CacheEditor for a given int level.
 */
package com.norlelor.cache;

public abstract interface EditorProvider {
	public abstract CacheEditor getEditor(int level);
}
