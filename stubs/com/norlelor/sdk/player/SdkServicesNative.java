// Stand-in for the player sdk's native library (libgalauniplayersdk_jni): the JNI functions of its managers (account, ad cache, data, preloader, hcdn, media profile).
package com.norlelor.sdk.player;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Keeps what the managers hand to the sdk. No rights are granted (no skip-ad or dolby rights,
 * whoever logs in), nothing is downloaded (an ad url is cached only once its task ran), the
 * device reports no 4K/HDR/dolby decoding, and a carousel program list comes back empty.
 */
public final class SdkServicesNative {
    private static Account sAccount;
    private static final Set<String> sCacheTasks = new LinkedHashSet<>();
    private static final List<IAdCacheStrategy> sStrategies = new ArrayList<>();
    private static int sRunningState;
    private static final LinkedList<VideoInfo> sPreloads = new LinkedList<>();
    private static int sPreloadMax = 1;
    private static boolean sUsePreload;
    private static boolean sHcdnStarted;
    private static boolean sHcdnIdle;

    private SdkServicesNative() {
    }

    // ---- AccountManagerImpl

    static void account_init() {
    }

    static synchronized ISdkError account_login(Account account) {
        if (account == null || account.getOpenId() == null || account.getOpenId().isEmpty()) {
            SdkError e = new SdkError();
            e.setModule(SdkMediaPlayerNative.MODULE_NATIVE_PLAYER);
            e.setCode(2001);
            e.setMessage("no account");
            e.setString("no account");
            return e;
        }
        sAccount = account;
        return null;
    }

    static synchronized void account_logout() {
        sAccount = null;
    }

    static synchronized boolean account_isLogin() {
        return sAccount != null;
    }

    static boolean account_hasSkipAdRights() {
        return false;
    }

    static boolean account_hasDolbyRights() {
        return false;
    }

    static int account_getVipInvalidReason() {
        return 0;
    }

    // ---- AdCacheManagerImpl

    static synchronized void adCache_addAdCacheStrategy(IAdCacheStrategy strategy) {
        sStrategies.add(strategy);
    }

    static synchronized boolean adCache_hasCached(String url, int adType) {
        return sCacheTasks.contains(adType + ":" + url);
    }

    static synchronized void adCache_addCacheTask(String url, int adType) {
        sCacheTasks.add(adType + ":" + url);
    }

    static synchronized void adCache_setCurrentRunningState(int state) {
        sRunningState = state;
    }

    // ---- DataManagerImpl

    static void data_fetchProgramList(String channelId, DataManager.OnCarouselProgramListFetchedListener listener) {
        if (listener != null) {
            listener.onDataReady(channelId, new ArrayList<CarouselProgram>());
        }
    }

    // ---- VideoPreloaderImpl

    static synchronized boolean preload_pushPreloadVideoBack(VideoInfo video) {
        if (!sUsePreload || video == null) {
            return false;
        }
        sPreloads.addLast(video);
        while (sPreloads.size() > sPreloadMax) {
            sPreloads.removeFirst();
        }
        return true;
    }

    static synchronized boolean preload_pushPreloadVideoFront(VideoInfo video) {
        if (!sUsePreload || video == null) {
            return false;
        }
        sPreloads.addFirst(video);
        while (sPreloads.size() > sPreloadMax) {
            sPreloads.removeLast();
        }
        return true;
    }

    static synchronized void preload_deletePreloadVideo(VideoInfo video) {
        sPreloads.remove(video);
    }

    static synchronized void preload_deleteAllPreloadVideo() {
        sPreloads.clear();
    }

    static synchronized void preload_setPreloadVideoMax(int number) {
        sPreloadMax = Math.max(0, number);
    }

    static synchronized void preload_setUsePreload(boolean enable) {
        sUsePreload = enable;
    }

    // ---- HcdnManager

    static String hcdn_getCubeVersion() {
        return sHcdnStarted ? "stand-in" : "";
    }

    static void hcdn_setHcdnIdleState(boolean idle) {
        sHcdnIdle = idle;
    }

    static void hcdn_startHcdn(int a, int b, int c) {
        sHcdnStarted = true;
    }

    static void hcdn_stopHcdn() {
        sHcdnStarted = false;
    }

    // ---- MediaProfile

    static BitStream profile_GetBitstream(int definition) {
        return new BitStream(definition);
    }

    static boolean profile_IsSupport4K() {
        return false;
    }

    static boolean profile_IsSupport4KH211() {
        return false;
    }

    static boolean profile_IsSupport4KH264() {
        return false;
    }

    static boolean profile_IsSupportDolby() {
        return false;
    }

    static boolean profile_IsSupportDolbyVision() {
        return false;
    }

    static boolean profile_IsSupportH211() {
        return false;
    }

    static boolean profile_IsSupportHDR10() {
        return false;
    }
}
