/*
 * Static registry of the tv2 requests, each a VrsServer built from a path template with %s slots,
 * the ApiResult subclass its answer is read into, and a string equal to the field's name.
 * Alongside them it gives static access to the device properties, one shared image tool, the api
 * layer's debug switch and an overseas flag. Register data flows through TVApiProperty, so its
 * setters have to run before createRegisterKey is called here.
 */
package com.norlelor.tvapi.tv2;

import com.norlelor.tvapi.log.TvApiLog;
import com.norlelor.tvapi.tools.TVApiImageTool;
import com.norlelor.tvapi.tv2.property.TVApiProperty;
import com.norlelor.tvapi.tv2.result.ApiResultAlbum;
import com.norlelor.tvapi.tv2.result.ApiResultAlbumList;
import com.norlelor.tvapi.tv2.result.ApiResultDeviceCheck;
import com.norlelor.tvapi.tv2.result.ApiResultStars;
import com.norlelor.tvapi.tv2.result.ApiResultSysTime;
import com.norlelor.tvapi.tv2.result.ApiResultTVChannelListCarousel;
import com.norlelor.tvapi.tv2.result.ApiResultTVNextProgramListCarousel;
import com.norlelor.tvapi.tv2.result.ApiResultTabInfo;
import com.norlelor.tvapi.tv2.result.ApiResultTheme;
import com.norlelor.tvapi.vrs.VrsServer;

/**
 * The tv2 (VRS) requests of the app and the device's api properties.
 */
public final class TVApi {
    /**
     * Each template lists its query parameters in order with one %s slot apiece; albumList, for
     * example, has six slots: chnId, tags, sort, pn, ps and uid.
     */
    public static final VrsServer<ApiResultAlbum> albumInfo = new VrsServer<ApiResultAlbum>(
            "vrs/albumInfo?aid=%s", ApiResultAlbum.class, "albumInfo");
    public static final VrsServer<ApiResultAlbumList> albumList = new VrsServer<ApiResultAlbumList>(
            "vrs/albumList?chnId=%s&tags=%s&sort=%s&pn=%s&ps=%s&uid=%s", ApiResultAlbumList.class, "albumList");
    public static final VrsServer<ApiResultAlbumList> albumSearch = new VrsServer<ApiResultAlbumList>(
            "vrs/albumSearch?key=%s&chnId=%s&pn=%s&ps=%s", ApiResultAlbumList.class, "albumSearch");
    public static final VrsServer<ApiResultAlbumList> searchPersonAlbums = new VrsServer<ApiResultAlbumList>(
            "vrs/personAlbums?personId=%s&chnIds=%s&pn=%s&ps=%s", ApiResultAlbumList.class, "searchPersonAlbums");
    public static final VrsServer<ApiResultStars> stars = new VrsServer<ApiResultStars>(
            "vrs/stars?ids=%s", ApiResultStars.class, "stars");
    public static final VrsServer<ApiResultTVChannelListCarousel> channelCarousel = new VrsServer<ApiResultTVChannelListCarousel>(
            "vrs/carouselChannels?type=%s&tags=%s&isFree=%s&version=%s", ApiResultTVChannelListCarousel.class, "channelCarousel");
    public static final VrsServer<ApiResultTVNextProgramListCarousel> nextProgramCarousel = new VrsServer<ApiResultTVNextProgramListCarousel>(
            "vrs/carouselPrograms?channelIds=%s&isFree=%s", ApiResultTVNextProgramListCarousel.class, "nextProgramCarousel");
    /**
     * deviceCheckP and dynamicQ both read into ApiResultDeviceCheck, so one answer type serves
     * both device checks.
     */
    public static final VrsServer<ApiResultDeviceCheck> deviceCheckP = new VrsServer<ApiResultDeviceCheck>(
            "vrs/deviceCheck?device=%s", ApiResultDeviceCheck.class, "deviceCheckP");
    public static final VrsServer<ApiResultDeviceCheck> dynamicQ = new VrsServer<ApiResultDeviceCheck>(
            "vrs/dynamicQ?uuid=%s&model=%s&f1=%s&f2=%s&f3=%s&f4=%s&f5=%s&f6=%s&f7=%s", ApiResultDeviceCheck.class, "dynamicQ");
    /**
     * sysTime, tabInfo and theme have no %s slot in their templates.
     */
    public static final VrsServer<ApiResultSysTime> sysTime = new VrsServer<ApiResultSysTime>(
            "vrs/sysTime", ApiResultSysTime.class, "sysTime");
    public static final VrsServer<ApiResultTabInfo> tabInfo = new VrsServer<ApiResultTabInfo>(
            "vrs/tabInfo", ApiResultTabInfo.class, "tabInfo");
    public static final VrsServer<ApiResultTheme> theme = new VrsServer<ApiResultTheme>(
            "vrs/theme", ApiResultTheme.class, "theme");

    /**
     * One image tool for all callers; TVApiImageTool has no fields, so nothing is kept between
     * downloads.
     */
    private static final TVApiImageTool sImageTool = new TVApiImageTool();
    /**
     * Volatile so a value set on one thread is read by others; false until setOverseaFlag is
     * called.
     */
    private static volatile boolean sOversea;

    private TVApi() {
    }

    public static TVApiProperty getTVApiProperty() {
        return TVApiProperty.get();
    }

    public static TVApiImageTool getTVApiImageTool() {
        return sImageTool;
    }

    /**
     * Goes through TvApiLog, so it switches debug lines for the whole api layer.
     */
    public static void setDebugEnable(boolean debug) {
        TvApiLog.setDebug(debug);
    }

    /**
     * Delegates to TVApiProperty; the OS version, hardware, memory size and IP must be set on it
     * first, because the auth id is built from them at this call.
     */
    public static void createRegisterKey(String mac, String uuid, String version) {
        TVApiProperty.get().createRegisterKey(mac, uuid, version);
    }

    /** "1" or "true" turns the overseas mode on, any other value off. */
    public static void setOverseaFlag(String flag) {
        // For example "1", "TRUE" and "True" give true; "0", "yes" and null give false.
        sOversea = "1".equals(flag) || "true".equalsIgnoreCase(flag);
    }

    public static boolean getOverseaFlag() {
        return sOversea;
    }
}
