package com.norlelor.video.lib.share.uikit2.card;

/**
 * A ranking card: its items in grid rows, in rank order.
 */
public class RankCard extends GridCard {
}
