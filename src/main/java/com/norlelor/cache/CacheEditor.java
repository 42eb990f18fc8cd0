package com.norlelor.cache;

/**
 * attach returns an editor so calls can be chained before apply.
 */
public abstract interface CacheEditor {
	public abstract CacheEditor attach(CacheValue v);
	public abstract void apply();

	/** The same as attach. */
	public default CacheEditor put(CacheValue v) {
		return attach(v);
	}

	/** The same as attach. */
	public default CacheEditor add(CacheValue v) {
		return attach(v);
	}

	/** The same as apply. */
	public default void commit() {
		apply();
	}
}
