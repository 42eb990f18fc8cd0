package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import java.util.Map;

public interface IClickPingbackUtils extends BaseBusinessInterface {
    void sendPingback(Map<String, String> pingBackMap);

    abstract class Wrapper implements IClickPingbackUtils {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IClickPingbackUtils asInterface(Object object) {
            if (object instanceof IClickPingbackUtils) {
                return (IClickPingbackUtils) object;
            }
            return null;
        }
    }
}
