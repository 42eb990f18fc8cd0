/*
 * Holds one entry of a style list: its id, type, z-order and style. toString prints all four
 * fields.
 */
package com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle;

/**
 * <p>Module: ItemData
 */

public class ItemData {
	/**
	 *  样式列表中的id
	 */
	public String id;
	/**
	 *  样式列表中的type
	 */
	public String type;
	/**
	 *  样式列表z轴号
	 */
	public short z_order;
	/**
	 * 样式列表中 style
	 */
	public Style style;


	@Override
	public String toString() {
		return "ItemData [id=" + id + ", type=" + type + ", z_order="
				+ z_order + ", style=" + style + "]";
	}  
	
}
