package com.norlelor.cache;

/**
 * attach returns an editor so calls can be chained before apply.
 */
public abstract interface CacheEditor {
	public abstract CacheEditor attach(CacheValue v);
	public abstract void apply();
}
