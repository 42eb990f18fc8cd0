package com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * <p>
 * Module: ItemTemplet
 */

public class ItemTemplet {
    /**
     * 样式类型
     */
    @JSONField(name = "style_type")
    public String styleType;
    /**
     * 样式数据列表
     */
    @JSONField(name = "style_list")
    public ItemData[] itemList;
}
