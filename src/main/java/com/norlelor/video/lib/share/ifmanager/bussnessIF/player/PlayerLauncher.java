/*
 * Business interface that starts playback from a Context and a play-parameter builder. It has one
 * play overload for each builder kind: album detail, base, carousel, live, news detail and push.
 * init and release each also take a Context. The Stub supplies getInterface and an asInterface
 * that returns null for anything else.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.content.Context;

import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.CarouselPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.LivePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.NewsDetailPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.PushPlayParamBuilder;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface PlayerLauncher extends BaseBusinessInterface {

    public static abstract class Stub implements PlayerLauncher {
        @Override
        public Object getInterface() {
            return this;
        }

        public static PlayerLauncher asInterface(Object iObj) {
            if (iObj == null || !(iObj instanceof PlayerLauncher)) {
                return null;
            }
            return (PlayerLauncher) iObj;
        }
    }

    void init(Context context);

    /**
     * Java picks the overload from the argument's declared type at compile time, so a builder held
     * in a BasePlayParamBuilder variable reaches the base overload whatever its runtime class.
     */
    void play(Context context, AlbumDetailPlayParamBuilder albumDetailPlayParamBuilder);

    void play(Context context, BasePlayParamBuilder basePlayParamBuilder);

    void play(Context context, CarouselPlayParamBuilder carouselPlayParamBuilder);

    void play(Context context, LivePlayParamBuilder livePlayParamBuilder);

    void play(Context context, NewsDetailPlayParamBuilder newsDetailPlayParamBuilder);

    void play(Context context, PushPlayParamBuilder pushPlayParamBuilder);

    void release(Context context);
}
