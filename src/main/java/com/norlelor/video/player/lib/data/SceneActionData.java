/*
 * Bundles scene parameters with the Runnable to invoke for that scene and exposes them through
 * ISceneActionData. The getters return exactly what the constructor stored.
 */
package com.norlelor.video.player.lib.data;

import com.norlelor.video.lib.share.sdk.player.ISceneActionData;

public class SceneActionData implements ISceneActionData {
    private SceneParams actionInfo;
    private Runnable callback;
    private SceneType sceneType;

    public SceneActionData(SceneParams info, Runnable callback) {
        this.actionInfo = info;
        // The scene type is read out of info once, here. A later reassignment of info.sceneType
        // does not change getSceneType(). info must be non-null or this line throws.
        this.sceneType = info.sceneType;
        this.callback = callback;
    }

    @Override
    public Runnable getRunnable() {
        return this.callback;
    }

    @Override
    public SceneType getSceneType() {
        return this.sceneType;
    }

    @Override
    public SceneParams getSceneParams() {
        return this.actionInfo;
    }
}
