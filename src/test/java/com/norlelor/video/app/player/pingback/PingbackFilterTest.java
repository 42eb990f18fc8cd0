/*
 * Feeds small key-value maps to three pingback key filters and checks which keys survive and with
 * what values. values builds the input map from alternating key and value arguments. Each filter
 * returns a map that the test reads by its key set, its content or its size.
 */
package com.norlelor.video.app.player.pingback;

import static org.junit.Assert.assertEquals;

import com.norlelor.video.app.player.pingback.basic.DefaultPingbackKeys;
import com.norlelor.video.app.player.pingback.report.PageShowPingback;
import com.norlelor.video.app.player.pingback.report.SeatPagePingbackKeys;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/**
 * Which values a player pingback carries: a show pingback carries every key of its kind, empty
 * when not given; a click pingback leaves out the keys without a value; the page pingback falls
 * back to its other key list when none of its keys is given.
 */
public class PingbackFilterTest {
    private static Map<String, String> values(String... kv) {
        Map<String, String> map = new HashMap<String, String>();
        // Arguments are read two at a time, so an odd count makes kv[i + 1] throw.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void showPingbackCarriesEveryKeyOfItsKind() {
        Map<String, String> out = new DefaultPingbackKeys().filter(values("block", "ad_tip", "other", "x"));
        // The asserted order is the filter's own key order; "other" is not one of its keys and is
        // dropped.
        assertEquals("[bstp, qtcurl, rfr, e, block]", out.keySet().toString());
        assertEquals("ad_tip", out.get("block"));
        assertEquals("", out.get("bstp"));
    }

    @Test
    public void clickPingbackLeavesOutMissingValues() {
        Map<String, String> out = new SeatPagePingbackKeys().filter(values("rseat", "ok", "rpage", ""));
        // rpage is given but empty, so it counts as missing and is left out.
        assertEquals("{rseat=ok}", out.toString());
    }

    @Test
    public void pageShowFallsBackWhenNoShowKeyIsGiven() {
        Map<String, String> out = new PageShowPingback().filter(values("td", "5"));
        assertEquals("5", out.get("td"));
        // With no known key given, the fallback list supplies 4 keys.
        assertEquals(4, new PageShowPingback().filter(values("x", "1")).size());
    }
}
