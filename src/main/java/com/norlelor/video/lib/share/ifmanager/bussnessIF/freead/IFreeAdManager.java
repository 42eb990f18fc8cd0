/*
 * Business interface reporting whether the new user's ad-free days are active and how many remain;
 * its nested ExitAlbumInfoPresenter implements only getInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.freead;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * The new user's days without ads.
 */
public interface IFreeAdManager extends BaseBusinessInterface {
    boolean isFreeAdActive();

    int getRemainingDays();

    abstract class ExitAlbumInfoPresenter implements IFreeAdManager {
        @Override
        public Object getInterface() {
            return this;
        }
    }
}
