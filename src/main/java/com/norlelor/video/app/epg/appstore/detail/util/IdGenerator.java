/*
 * Hands out ints counting down from 0x7fffffff, and the first call returns 2147483414.
 */
package com.norlelor.video.app.epg.appstore.detail.util;

public class IdGenerator {
	private static int counter = 0xe8;
	public static int nextId() {
		return 0x7fffffff - (++counter);
	}
}
