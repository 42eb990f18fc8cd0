package com.norlelor.video.lib.share.sdk.player;

public class PlayParams {
    public Object tvqid;
    public Object sourceType;
    public Object qpid;
    public Object playListName;
    public Object playListId;
    public Object playIndex;
    public Object isPicVertical;
    public Object isHomeAd;
    public Object isDetailTrailer;
    public Object isDetailRelated;
    public Object isDetailEpisode;
    public Object h5PlayType;
    public Object from;
    public Object continuePlayList;
    public Object clickedAlbum;
    public Object chnid;

}
