/*
 * Describes an action tied to a playback scene, such as switching video, skipping the tail or
 * changing bitstream. Its parameters are bundled in the nested SceneParams.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface ISceneActionData {

    public static class SceneParams {
        public Object[] args;
        public SceneType sceneType;

        /**
         * Calling with no extra arguments gives args an empty array, not null, because of how
         * varargs work.
         */
        public SceneParams(SceneType type, Object... arguments) {
            this.sceneType = type;
            this.args = arguments;
        }
    }

    public enum SceneType {
        PRE_VIDEO,
        NEXT_VIDEO,
        LAST_VIDEO,
        ON_SKIP_TAIL,
        OFF_SKIP_TAIL,
        SELECT_EPISODE,
        RECOMMEND_LIST,
        CHANGE_BITSTREAM
    }

    Runnable getRunnable();

    SceneParams getSceneParams();

    SceneType getSceneType();
}
