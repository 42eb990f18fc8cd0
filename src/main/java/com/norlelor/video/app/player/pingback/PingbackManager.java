/*
 * Holds one static map, shared by all PingbackManager objects, from a filter's exact class to its
 * single instance. init builds every known filter and replaces the map's content under its lock.
 * get reads under the same lock, so a lookup never sees a half-filled map. Senders call get with a
 * filter class and send through the returned object, so each kind's filter is shared by all
 * callers.
 */
package com.norlelor.video.app.player.pingback;

import com.norlelor.video.app.player.pingback.basic.DefaultPingbackKeys;
import com.norlelor.video.app.player.pingback.report.AreaBucketPingbackKeys;
import com.norlelor.video.app.player.pingback.report.BstpNowC1PingbackKeys;
import com.norlelor.video.app.player.pingback.report.BstpQpidPingbackKeys;
import com.norlelor.video.app.player.pingback.report.BstpQtcurlBlockAltPingbackKeys;
import com.norlelor.video.app.player.pingback.report.BstpQtcurlBlockPingbackKeys;
import com.norlelor.video.app.player.pingback.report.BstpQtcurlBlockRPingbackKeys;
import com.norlelor.video.app.player.pingback.report.FullPlayPingbackKeys;
import com.norlelor.video.app.player.pingback.report.LdtPingback;
import com.norlelor.video.app.player.pingback.report.NowC1PingbackKeys;
import com.norlelor.video.app.player.pingback.report.PageRtSeatPingbackKeys;
import com.norlelor.video.app.player.pingback.report.PageShowPingback;
import com.norlelor.video.app.player.pingback.report.QpidPingbackKeys;
import com.norlelor.video.app.player.pingback.report.QtcurlBlockExtPingbackKeys;
import com.norlelor.video.app.player.pingback.report.QtcurlBlockPingbackKeys;
import com.norlelor.video.app.player.pingback.report.QtcurlBlockSimplePingbackKeys;
import com.norlelor.video.app.player.pingback.report.RtSeatViptypeAltPingbackKeys;
import com.norlelor.video.app.player.pingback.report.RtSeatViptypeFullPingbackKeys;
import com.norlelor.video.app.player.pingback.report.RtSeatViptypePingbackKeys;
import com.norlelor.video.app.player.pingback.report.SeatPagePingbackKeys;
import com.norlelor.video.app.player.pingback.report.SeatSpeedPingbackKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the player's pingbacks, one filter per kind, looked up by the filter's class.
 * init() (re)fills it; it runs as a start-up task of the player.
 */
public class PingbackManager {
    /**
     * Keyed by getClass, so a subclass's instance is found only under its own class, never under
     * its parent's.
     */
    private static final Map<Class<?>, PingbackKeyFilter> FILTERS = new HashMap<Class<?>, PingbackKeyFilter>();

    public void init() {
        PingbackKeyFilter[] all = {new DefaultPingbackKeys(), new AreaBucketPingbackKeys(), new BstpNowC1PingbackKeys(),
                new BstpQpidPingbackKeys(), new BstpQtcurlBlockAltPingbackKeys(), new BstpQtcurlBlockPingbackKeys(),
                new BstpQtcurlBlockRPingbackKeys(), new FullPlayPingbackKeys(), new LdtPingback(), new NowC1PingbackKeys(),
                new PageRtSeatPingbackKeys(), new PageShowPingback(), new QpidPingbackKeys(), new QtcurlBlockExtPingbackKeys(),
                new QtcurlBlockPingbackKeys(), new QtcurlBlockSimplePingbackKeys(), new RtSeatViptypeAltPingbackKeys(),
                new RtSeatViptypeFullPingbackKeys(), new RtSeatViptypePingbackKeys(), new SeatPagePingbackKeys(),
                new SeatSpeedPingbackKeys()};
        synchronized (FILTERS) {
            // Clearing first drops filters that get created on demand, so after a re-init callers
            // get the new objects; references taken earlier still point at the old ones.
            FILTERS.clear();
            for (PingbackKeyFilter filter : all) {
                FILTERS.put(filter.getClass(), filter);
            }
        }
    }

    /**
     * The registered filter of that class; one is made and registered when init has not run.
     */
    public static <T extends PingbackKeyFilter> T get(Class<T> cls) {
        synchronized (FILTERS) {
            PingbackKeyFilter filter = FILTERS.get(cls);
            if (filter == null) {
                try {
                    // Reflection needs a public no-argument constructor; a class without one, such
                    // as PingbackKeyFilter itself, ends in the IllegalArgumentException below.
                    filter = cls.newInstance();
                } catch (Exception e) {
                    throw new IllegalArgumentException("no pingback " + cls, e);
                }
                FILTERS.put(cls, filter);
            }
            // The cast cannot fail here: the entry under cls was either built from cls or put
            // there by init under that same class.
            return cls.cast(filter);
        }
    }
}
