/*
 * Feeds ItemMapParser FlatBuffers bytes in two forms: the bundled itemstyle_v1 raw resource, and a
 * small map built here with FlatBufferBuilder. The built buffer nests root, then a vector of
 * templets, each holding a style type name and a vector of items. Each item holds an id, a type, a
 * z-order and a style table whose slots are placed by index in ItemMapParser.STYLE_FIELDS. Both
 * inputs pass through loaded, so the parser always gets a buffer whose position sits at its end.
 */
package com.norlelor.video.lib.share.flatbuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.flatbuffers.FlatBufferBuilder;
import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle.ItemData;
import com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle.ItemMap;
import com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle.ItemTemplet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The item style map is read from its FlatBuffers form: the bundled default and a map with a
 * styled element.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemMapParserTest {

    private static ByteBuffer loaded(byte[] bytes) {
        // ItemStyleLoader hands the parser a buffer positioned after the bytes it put in.
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
        buffer.put(bytes);
        // Returned without flip, so position equals limit.
        return buffer;
    }

    @Test
    public void bundledDefaultMapIsReadable() throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.itemstyle_v1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[256];
        // Copies the resource in 256-byte chunks until read reports no more bytes.
        for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        ItemMap map = new ItemMapParser().parse(loaded(out.toByteArray()));
        assertTrue(map.templeMap.containsKey("standard"));
    }

    @Test
    public void styledElementKeepsItsFields() {
        FlatBufferBuilder b = new FlatBufferBuilder(256);
        int value = b.createString("share_item_bg");
        int text = b.createString("title");
        // The style table's slot count and each field's slot come from STYLE_FIELDS, so reordering
        // that array moves the slots with it. A name missing from the array would give index -1.
        int fields = ItemMapParser.STYLE_FIELDS.length;
        int w = Arrays.asList(ItemMapParser.STYLE_FIELDS).indexOf("w");
        int valueField = Arrays.asList(ItemMapParser.STYLE_FIELDS).indexOf("value");
        int textField = Arrays.asList(ItemMapParser.STYLE_FIELDS).indexOf("text");
        int skew = Arrays.asList(ItemMapParser.STYLE_FIELDS).indexOf("skew_x");
        b.startTable(fields);
        // FlatBufferBuilder skips a value equal to the given default of 0. Fields left unset, such
        // as h and font, therefore read back as 0 or null, as the asserts expect.
        b.addShort(w, (short) 260, 0);
        b.addOffset(valueField, value, 0);
        b.addOffset(textField, text, 0);
        b.addFloat(skew, 1.5f, 0);
        int style = b.endTable();
        int id = b.createString("ID_IMAGE");
        int type = b.createString("image");
        // Item slots: 0 id, 1 type, 2 z-order, 3 style table.
        b.startTable(4);
        b.addOffset(0, id, 0);
        b.addOffset(1, type, 0);
        b.addShort(2, (short) 3, 0);
        b.addOffset(3, style, 0);
        int item = b.endTable();
        int items = b.createVectorOfTables(new int[]{item});
        int styleType = b.createString("standard_vertical");
        // Templet slots: 0 style type name, 1 item vector. The root table below has one slot,
        // holding the templet vector.
        b.startTable(2);
        b.addOffset(0, styleType, 0);
        b.addOffset(1, items, 0);
        int templet = b.endTable();
        int templets = b.createVectorOfTables(new int[]{templet});
        b.startTable(1);
        b.addOffset(0, templets, 0);
        // finish records the root offset at the buffer's start; sizedByteArray then copies only
        // the used bytes.
        b.finish(b.endTable());

        ItemMap map = new ItemMapParser().parse(loaded(b.sizedByteArray()));
        ItemTemplet parsed = map.templeMap.get("standard_vertical");
        assertEquals(1, parsed.itemList.length);
        ItemData data = parsed.itemList[0];
        assertEquals("ID_IMAGE", data.id);
        assertEquals("image", data.type);
        assertEquals(3, data.z_order);
        assertEquals(260, data.style.w);
        assertEquals(0, data.style.h);
        assertEquals("share_item_bg", data.style.value);
        assertEquals("title", data.style.text);
        assertNull(data.style.font);
        assertEquals(1.5f, data.style.skew_x, 0f);
    }
}
