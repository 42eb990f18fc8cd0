/*
 * Two enums of pingback keys, one set for events and one for detail values; each constant holds a
 * fixed key string. value() pairs that key with a caller's value to make a CacheValue. Some key
 * strings appear in both enums: PAGE is "rpage" in both, and CATEGORY and CATEGORY_ID are both
 * "c1".
 */
package com.norlelor.cache;

/**
 * The keys of the values pingbacks carry, each making a CacheValue from its value.
 */
public class CacheKeys {
	public enum EventKeys {
		PAGE("rpage"), BLOCK("block"), ITEM("rseat"), TARGET("target"), CATEGORY("c1");

		private final String key;

		EventKeys(String key) {
			this.key = key;
		}

		/**
		 * Returns a new pair each call; the value is stored as given, null included.
		 */
		public CacheValue value(String value) {
			return new CacheValue(key, value);
		}
	}

	public enum DetailKeys {
		TV_ID("tvid"), ALBUM_ID("aid"), SOURCE_TYPE("sourcetype"), ALBUM_NAME("albumname"), PAGE("rpage"),
		EPISODE_INDEX("episodeindex"), PLAYER_TYPE("playertype"), CONTENT_TYPE("contenttype"),
		CATEGORY_ID("c1"), VIDEO_NAME("videoname"), PLAY_SOURCE("playsource");

		private final String key;

		DetailKeys(String key) {
			this.key = key;
		}

		public CacheValue value(String value) {
			return new CacheValue(key, value);
		}
	}
}
