/*
 * Marker interface with no members; it only names a type.
 */
package com.norlelor.video.lib.share.sdk.player.ad;

public interface OnAdEventListener {

}
