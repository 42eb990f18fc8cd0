/*
 * Adds two callback sets on top of IMediaPlayer, typed with Player rather than IMediaPlayer; every
 * method in them has an empty default.
 */
package com.norlelor.sdk.player;

/** A media player as the play reporting (pingback) follows it: what it plays and how that goes. */
public interface Player extends IMediaPlayer {

    /** Moves from one media to the next. */
    interface PlayerCallbacks {
        default void onPlayNext(Player player, IMedia media) {
        }

        default void onPlayChanged(Player player, IMedia media, boolean userChange) {
        }
    }

    /** The play of one media: loading, start, progress, pause, end, errors. */
    interface PlayerEventListener {
        /**
         * This nested PlayerEventListener hides the one Player inherits from IMediaPlayer, so
         * inside Player the name means this interface.
         */
        default void onPlayLoading(Player player, IMedia media) {
        }

        default void onPlayPrepared(Player player, IMedia media) {
        }

        default void onPlayStart(Player player, IMedia media) {
        }

        default void onPlayProgress(Player player, IMedia media, int progress) {
        }

        default void onSeekChanged(Player player, IMedia media, int progress, boolean userSeek) {
        }

        default void onPlayPaused(Player player, IMedia media) {
        }

        default void onPlayResumed(Player player, IMedia media) {
        }

        default void onPlayCompleted(Player player, IMedia media) {
        }

        default void onPlayStopped(Player player, IMedia media) {
        }

        default void onPlayDrop(Player player, IMedia media) {
        }

        /**
         * Returning true marks the error as handled; the default false reports it as not handled.
         */
        default boolean onPlayError(Player player, IMedia media, ISdkError error) {
            return false;
        }
    }
}
