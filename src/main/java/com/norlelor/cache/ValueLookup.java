package com.norlelor.cache;

/**
 * Interface for looking up a value in cache by providing a key.
 */
public abstract interface ValueLookup {
	/**
	 * Resolves a key to a cached value.
	 */
	public abstract CacheValue find(String key);
}
