/*
 * Recycles CuteText instances through one synchronized singleton list. release passes an instance
 * through suck with BLANK and adds it only once. obtain reuses the list's first instance, or
 * builds a new one, before filling it from the given block.
 */
package com.norlelor.cloudui.pool;

import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteText;

import java.util.ArrayList;
import java.util.List;

/**
 * CuteText 对象池，复用实例
 */

public class CuteTextPool {

	private static final CuteTextPool INSTANCE = new CuteTextPool();
	private static final CuteText BLANK = new CuteText();

	public static CuteTextPool getInstance() {
		return INSTANCE;
	}

	private final List<CuteText> pool = new ArrayList<CuteText>();

	synchronized public CuteText obtain(Cute cute) {
		CuteText result;

		final int size = pool.size();
		if (size == 0) {
			result = new CuteText();
		} else {
			result = pool.get(0);
			if (result == null) {
				result = new CuteText();
			} else {
				pool.remove(result);
			}
		}

		result.suck(cute);
		return result;
	}

	synchronized public void release(CuteText text) {
		if (text != null) {
			text.suck(BLANK);
			if (!pool.contains(text)) {
				pool.add(text);
			}
		}
	}

}
