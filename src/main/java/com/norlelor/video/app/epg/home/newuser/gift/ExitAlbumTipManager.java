/*
 * Shows a short toast, and posts an exit-detail pingback, when a new user who has a gift waiting
 * tomorrow and is not logged in leaves an album detail page. getInstance lazily builds one shared
 * instance with double-checked locking, and onExitAlbumDetail keeps its tip counter and last tip
 * time in that instance.
 */
package com.norlelor.video.app.epg.home.newuser.gift;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.newuser.gift.prefs.GiftPrefs;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.exittip.ExitTipRegistry;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class ExitAlbumTipManager extends ExitTipRegistry.ExitAlbumTipCallback {

    private static ExitAlbumTipManager instance = null;

    /**
     * Starts at -1 so the first qualifying exit clears the 30-second gap: with a server time of
     * 100000 ms the difference is 100001.
     */
    private long lastTipTime = -1;

    private int tipCount = 0;

    private ExitAlbumTipManager() {
        init();
    }

    public static ExitAlbumTipManager getInstance() {
        if (instance == null) {
            synchronized (ExitAlbumTipManager.class) {
                if (instance == null) {
                    instance = new ExitAlbumTipManager();
                }
            }
        }
        return instance;
    }

    private void init() {

    }

    @Override
    public void onExitAlbumDetail(Context context, Album album) {
        if (!AppCapabilityManager.getInstance().getUserInfo().isNewUser()
                || !GiftPrefs.isTomorrowHasGift()
                || ServiceManager.getAccountManager().isLogin()) {
            return;
        }

        // A tip at 100000 ms blocks an exit at 120000 (gap 20000) but allows one at 131000 (gap
        // 31000).
        long currentTime = DeviceUtils.getServerTimeMillis();
        // at most three tips, at least 30 seconds apart
        if (tipCount < 3
                && currentTime - lastTipTime > 30 * 1000) {
            ToastUtils.showToast(context, ResourceUtils.getString2(R.string.epg_new_user_first_exit_album_detail), 3000);
            lastTipTime = currentTime;
            ++tipCount;
            GiftPingbackUtils.sendExitDetailPingback(album);
        }

    }
}
