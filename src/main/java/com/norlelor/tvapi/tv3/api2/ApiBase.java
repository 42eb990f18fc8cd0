/*
 * Provides what the api groups share. Subclasses supply the JAPIGroup and its setup, while this
 * base gives every group the same header callback, a process-wide request id and the Taiwan host
 * rewrite.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of the api groups: each builds its JAPIGroup and registers its calls on first use.
 */
public abstract class ApiBase implements ApiGroup {
    /**
     * One counter for all groups and threads, so two ids made in the same millisecond still differ
     * by their count.
     */
    private static final AtomicLong sRequestCount = new AtomicLong();

    @Override
    public abstract JAPIGroup getGroup();

    protected abstract void ensureInitialized();

    /** Headers that every call of a group sends: who is asking. */
    protected JAPIItemCallback getInitData() {
        // A new callback is made on each call. It ignores params and itemId and reads TVApiConfig
        // on every request, so a version set later still reaches the headers.
        return new JAPIItemCallback() {
            @Override
            public Map<String, String> buildHeaderParameters(Vector<String> params, String itemId) {
                Map<String, String> headers = new HashMap<String, String>(2);
                headers.put("Device-Id", TVApiConfig.get().getPassportId());
                headers.put("App-Version", TVApiConfig.get().getApkVersion());
                return headers;
            }
        };
    }

    /** A request id unique in this process: the call's name, the time and a running count. */
    public static String buildRequestId(String itemId) {
        // For a call named register, the third id made in the process is register, a dash, the
        // current milliseconds, then -3.
        return itemId + "-" + System.currentTimeMillis() + "-" + sRequestCount.incrementAndGet();
    }

    /** On the Taiwan platform a host's suffix is replaced by the configured domain. */
    protected static String resolveHost(String host) {
        // String.replace changes every occurrence of the suffix; off the Taiwan platform, or when
        // the suffix is absent, the host comes back unchanged.
        return PlatformManager.isTWPlatform() ? host.replace("tvsvc.example", TVApiConfig.get().getDomain()) : host;
    }
}
