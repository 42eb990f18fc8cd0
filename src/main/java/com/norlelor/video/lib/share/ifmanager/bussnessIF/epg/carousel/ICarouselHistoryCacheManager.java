/*
 * Declares a cache of CarouselHistoryInfo entries that is read with getCarouselHistoryList and
 * refreshed with reload. Wrapper returns itself from getInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import java.util.List;

public interface ICarouselHistoryCacheManager extends BaseBusinessInterface {
    List<CarouselHistoryInfo> getCarouselHistoryList();
    void reload();

    abstract class Wrapper implements ICarouselHistoryCacheManager {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null for null, or for any object of another type.
         */
        public static ICarouselHistoryCacheManager asInterface(Object object) {
            if (object instanceof ICarouselHistoryCacheManager) {
                return (ICarouselHistoryCacheManager) object;
            }
            return null;
        }
    }
}
