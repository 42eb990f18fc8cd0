package com.norlelor.sdk.player;

public interface IPlayer2 extends IMediaPlayer {

}
