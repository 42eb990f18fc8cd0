/*
 * Templets by style type; the LinkedHashMap keeps the order in which each key was first put.
 */
package com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * All item layouts of the app, by style type.
 */
public class ItemMap {
    public Map<String, ItemTemplet> templeMap = new LinkedHashMap<String, ItemTemplet>();
}
