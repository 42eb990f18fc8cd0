/*
 * Declares the contract for an AI-watch UI module that is set up from a Bundle, attached to a
 * container view, fed player state changes and key events, and ended through quit or stop. The
 * nested abstract adapter supplies getInterface returning the object itself and a static cast
 * helper, so implementations only add the controller methods.
 */
package com.norlelor.video.lib.share.ai;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.sdk.player.PlayerInterfaces;

public interface IAIWatchController extends BaseBusinessInterface {
    public enum QuitType {
        PAUSE,
        TERMINATE
    }

    public static enum FatherPage {
        DETAIL_PAGE,
    }

    void initialize(Bundle param);

    /**
     * Attach ai watch UI module to container.
     *
     * @param container container
     */
    void attachToContainer(final ViewGroup container);

    void setFatherPage(FatherPage page);

    void quit(QuitType quitType);
    public void stop();

    void onPlayerStateChanged(PlayerInterfaces.PreloadCallback argvInt, boolean isAIWatch);
    boolean handleKeyEvent(KeyEvent event);

    public abstract static class AIWatchControllerAdapter implements IAIWatchController {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * @param inf
         * @return null if inf is null or is not an instance of IAIWatchController
         */
        public static IAIWatchController cast(Object inf) {
            if (inf != null && inf instanceof IAIWatchController) {
                return (IAIWatchController) inf;
            }
            return null;
        }
    }
}
