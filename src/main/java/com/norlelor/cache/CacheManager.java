/*
 * Holds one process-wide EditorProvider: init wraps the first delegate it is given and ignores
 * later calls, getInstance returns null before init, and getEditor hands each level to the
 * delegate.
 */
package com.norlelor.cache;

public class CacheManager implements EditorProvider {
	private static EditorProvider instance;
	private EditorProvider delegate;
	public static synchronized void init(EditorProvider delegate) {
		if(instance == null) {
			instance = new CacheManager(delegate);
		}
	}
	public static EditorProvider getInstance() {
		return instance;
	}
	/**
	 * Cannot be instantiated
	 */
	private CacheManager(EditorProvider delegate) {
		this.delegate = delegate;
	}
	@Override
	public CacheEditor getEditor(int level) {
		return this.delegate.getEditor(level);
	}
}
