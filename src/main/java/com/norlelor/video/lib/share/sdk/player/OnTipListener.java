/*
 * Adds nothing to VideoCallback; it only gives that type another name.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface OnTipListener extends VideoCallback {

}
