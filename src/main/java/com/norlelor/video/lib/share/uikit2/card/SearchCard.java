package com.norlelor.video.lib.share.uikit2.card;

/**
 * The search card of the home page: its entries in grid rows.
 */
public class SearchCard extends GridCard {
}
