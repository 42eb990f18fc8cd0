package com.norlelor.video.lib.share.sdk.player;

/** Profile overrides the player sets for the play it runs. */
public class StrategyOverrides extends PlayerAction {
}
