/*
 * Decodes a FlatBuffers buffer into an ItemMap by hand, without generated accessor classes. Node
 * reads fields by their index in the schema. parse walks the templet vector, toItemData reads each
 * item, and toStyle fills a Style by reflection, taking field k of the Style table from
 * STYLE_FIELDS[k]. A field missing from the buffer reads as 0, 0f or null, so a buffer with fewer
 * style fields still parses.
 */
package com.norlelor.video.lib.share.flatbuffer;

import com.google.flatbuffers.Table;
import com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle.ItemData;
import com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle.ItemMap;
import com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle.ItemTemplet;
import com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle.Style;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the item style map from its FlatBuffers form. The schema:
 * <pre>
 * table ItemMap  { templets:[Templet]; }                                  // root
 * table Templet  { style_type:string; items:[ItemData]; }
 * table ItemData { id:string; type:string; z_order:short; style:Style; }
 * table Style    { one field per entry of STYLE_FIELDS, in that order; short, string or float
 *                  as the field of the Style class }
 * </pre>
 */
public class ItemMapParser {

    /**
     * Order matters as well as names: index k is the schema field number, so inserting or
     * reordering an entry shifts every later field. Each name must be a public field of Style, or
     * toStyle throws.
     */
    public static final String[] STYLE_FIELDS = {
            "w", "h", "mg_l", "mg_t", "mg_r", "mg_b", "pd_l", "pd_t", "pd_r", "pd_b",
            "visible", "clip_padding", "clip_type", "gravity", "scale_type",
            "value", "focus_value", "default_value",
            "bg_w", "bg_h", "bg_pd_l", "bg_pd_t", "bg_pd_r", "bg_pd_b", "bg_mg_l", "bg_mg_t", "bg_mg_r", "bg_mg_b",
            "font_size", "line_space", "marq_text_space", "shadow_dx", "shadow_dy",
            "bg_value", "bg_focus_value", "font_color", "focus_font_color", "shadow_color",
            "bg_visible", "bg_scale_type", "bg_clip_padding", "bg_gravity",
            "text", "default_text", "title_type", "font", "lines", "ellipsize",
            "skew_x", "shadow_radius", "marq_delay", "marq_speed"};

    /**
     * The buffer's content from its start, whatever its position.
     */
    public ItemMap parse(ByteBuffer buffer) {
        // duplicate shares the bytes but has its own position and byte order, so the caller's
        // buffer is left unchanged.
        ByteBuffer bb = buffer.duplicate();
        bb.position(0);
        // FlatBuffers data is little-endian; without this line every offset and number would be
        // read byte-swapped.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        Node root = new Node(bb.getInt(0), bb);
        ItemMap map = new ItemMap();
        int count = root.vectorLength(0);
        for (int i = 0; i < count; i++) {
            Node node = root.vectorTable(0, i);
            ItemTemplet templet = new ItemTemplet();
            templet.styleType = node.string(0);
            // Field 0 of a templet is style_type and field 1 is its items vector; a templet with
            // no items gets an empty array.
            templet.itemList = new ItemData[node.vectorLength(1)];
            for (int j = 0; j < templet.itemList.length; j++) {
                templet.itemList[j] = toItemData(node.vectorTable(1, j));
            }
            // Templets are keyed by style type, so a later templet with the same type replaces the
            // earlier one in the map.
            map.templeMap.put(templet.styleType, templet);
        }
        return map;
    }

    private static ItemData toItemData(Node node) {
        ItemData data = new ItemData();
        data.id = node.string(0);
        data.type = node.string(1);
        data.z_order = node.getShort(2);
        Node style = node.table(3);
        data.style = style != null ? toStyle(style) : null;
        return data;
    }

    private static Style toStyle(Node node) {
        Style style = new Style();
        try {
            for (int k = 0; k < STYLE_FIELDS.length; k++) {
                Field field = Style.class.getField(STYLE_FIELDS[k]);
                if (field.getType() == short.class) {
                    // The reader is chosen by the type of the Java field, so each Style field must
                    // match the schema type of its slot. Any field that is neither short nor float
                    // is read as a string.
                    field.setShort(style, node.getShort(k));
                } else if (field.getType() == float.class) {
                    field.setFloat(style, node.getFloat(k));
                } else {
                    field.set(style, node.string(k));
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing field name or an access failure becomes an unchecked exception and stops
            // the whole parse.
            throw new IllegalStateException(e);
        }
        return style;
    }

    /**
     * A table of the buffer; field k is at vtable slot 4 + 2k.
     */
    static class Node extends Table {
        Node(int position, ByteBuffer bb) {
            __reset(position, bb);
        }

        private int slot(int field) {
            // The first two vtable entries hold the vtable size and the table size, so field 0
            // starts at byte 4. __offset returns 0 when the field is absent.
            return __offset(4 + 2 * field);
        }

        short getShort(int field) {
            int o = slot(field);
            return o != 0 ? bb.getShort(bb_pos + o) : 0;
        }

        float getFloat(int field) {
            int o = slot(field);
            return o != 0 ? bb.getFloat(bb_pos + o) : 0f;
        }

        String string(int field) {
            int o = slot(field);
            return o != 0 ? __string(bb_pos + o) : null;
        }

        Node table(int field) {
            int o = slot(field);
            return o != 0 ? new Node(__indirect(bb_pos + o), bb) : null;
        }

        int vectorLength(int field) {
            int o = slot(field);
            // __vector_len and __vector take the vtable offset and add bb_pos themselves, unlike
            // the other readers here, which pass bb_pos + o.
            return o != 0 ? __vector_len(o) : 0;
        }

        Node vectorTable(int field, int index) {
            int o = slot(field);
            // There is no absent-field check here: callers only use indexes below vectorLength,
            // which is 0 for an absent vector. Each element is a 4-byte offset to a table.
            return new Node(__indirect(__vector(o) + index * 4), bb);
        }
    }
}
