/*
 * Checks that the hand-kept R classes of three packages give each resource the same id as the R
 * that aapt generated for the epg package. For each resource type and field of the generated R, it
 * looks up the same type and name in every given R. It then compares the int ids, or for
 * styleables the int arrays, and skips names that a given R lacks.
 */
package com.norlelor.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.Test;

/**
 * Every resource in res/ keeps the id that each given R class holds for it: aapt's R for
 * com.norlelor.video.app.epg lists every resource of res/ with the id aapt gave it.
 */
public class GivenRTest {

    private static final Class<?>[] GIVEN = {
            com.norlelor.video.R.class, com.norlelor.video.app.player.R.class, com.norlelor.video.lib.share.R.class};

    @Test
    public void givenIdsMatchAapt() throws Exception {
        int compared = 0;
        for (Class<?> aapt : com.norlelor.video.app.epg.R.class.getClasses()) {
            for (Field generated : aapt.getFields()) {
                for (Class<?> r : GIVEN) {
                    Field given = field(r, aapt.getSimpleName(), generated.getName());
                    if (given == null) {
                        continue;
                    }
                    String where = r.getName() + "." + aapt.getSimpleName() + "." + generated.getName();
                    if (generated.getType() == int[].class) {
                        assertArrayEquals(where, (int[]) generated.get(null), (int[]) given.get(null));
                    } else {
                        assertEquals(where, generated.getInt(null), given.getInt(null));
                    }
                    compared++;
                }
            }
        }
        // The count keeps the test from passing when no name matched at all.
        assertTrue("no resource of res/ is named in a given R", compared > 0);
    }

    /**
     * Returns the public field of that name from r's nested class of that simple name, or null
     * when either the class or the field is missing.
     */
    private static Field field(Class<?> r, String type, String name) {
        for (Class<?> nested : r.getClasses()) {
            if (nested.getSimpleName().equals(type)) {
                try {
                    return nested.getField(name);
                } catch (NoSuchFieldException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
