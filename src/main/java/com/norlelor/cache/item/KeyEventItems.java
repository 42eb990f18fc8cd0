/*
 * Static factories that turn one value into a CacheValue under a fixed key. Each nested class
 * stands for one key, and its of() turns any object into the key's string value. Action has no
 * factory, only a constant holding the value "default". The results are meant to be attached to an
 * editor one by one.
 */
package com.norlelor.cache.item;

import com.norlelor.cache.CacheValue;

/**
 * The values of a key event pingback, each made from its value by of().
 */
public class KeyEventItems {
	/**
	 * Null becomes the empty string and anything else goes through String.valueOf. So of(42) gives
	 * "42", of(null) gives "", and a Boolean true gives "true".
	 */
	private static CacheValue v(String key, Object value) {
		return new CacheValue(key, value == null ? "" : String.valueOf(value));
	}

	public static class TvId {
		public static CacheValue of(Object v) { return v("tvid", v); }
	}

	public static class PageType {
		public static CacheValue of(Object v) { return v("pagetype", v); }
	}

	public static class Action {
		/**
		 * A shared constant: every caller gets the same immutable pair, with no factory for other
		 * actions.
		 */
		public static final CacheValue DEFAULT = new CacheValue("action", "default");
	}

	public static class Key {
		public static CacheValue of(Object v) { return v("key", v); }
	}

	public static class Block {
		public static CacheValue of(Object v) { return v("block", v); }
	}

	public static class PrimaryId {
		public static CacheValue of(Object v) { return v("primaryid", v); }
	}

	public static class SecondaryId {
		public static CacheValue of(Object v) { return v("secondaryid", v); }
	}

	public static class CurrentPrimaryId {
		public static CacheValue of(Object v) { return v("curprimaryid", v); }
	}

	public static class CurrentTvId {
		public static CacheValue of(Object v) { return v("curtvid", v); }
	}

	public static class CurrentSecondaryId {
		public static CacheValue of(Object v) { return v("cursecondaryid", v); }
	}

	public static class Extra {
		public static CacheValue of(Object v) { return v("extra", v); }
	}

	public static class SessionId {
		public static CacheValue of(Object v) { return v("sessionid", v); }
	}

	public static class GuideState {
		public static CacheValue of(Object v) { return v("guidestate", v); }
	}
}
