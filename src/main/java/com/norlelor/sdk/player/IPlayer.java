/*
 * Only renames IMediaPlayer; it adds no members.
 */
package com.norlelor.sdk.player;

public interface IPlayer extends IMediaPlayer {

}
