/*
 * Holds one card-layout row as a list of items, which toString prints.
 */
package com.norlelor.video.lib.share.flatbuffer.javaModel.cardlayout;

import java.util.List;

/**
 *  行model
 */

public class Row {

	/*
	 *  行中item的列表
	 */
	public List<Item> items;

	@Override
	public String toString() {
		return "Row [items=" + items + "]";
	}
	
}
