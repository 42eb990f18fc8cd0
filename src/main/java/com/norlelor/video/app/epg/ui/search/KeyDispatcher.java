/*
 * Exposes two R.id resource ids as constants, since View.setTag(int, Object) needs app resource
 * ids as tag keys.
 */
package com.norlelor.video.app.epg.ui.search;

import com.norlelor.video.app.epg.R;

/**
 * The view tags that a search row carries for the keys pressed on it: what the down key and the
 * OK key act on (the row's play id and its category).
 */
public class KeyDispatcher {
    public static final int keyDown = R.id.epg_search_key_down;
    public static final int keyOk = R.id.epg_search_key_ok;
}
