/*
 * A mutable bag of public fields filled by the caller; unset fields stay null, zero or false, and
 * only some of them appear in toString.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.tvapi.tv2.model.Album;

import java.io.Serializable;
import java.util.List;

/**
 * How a play was asked for: where it comes from, the ids of what to play, the play list to go on
 * with and the position in it, and the page it was started from.
 */
public class PlayParams implements Serializable {
    /**
     * Because the class is Serializable, writing an instance succeeds only if the values in these
     * fields, such as the source type and the albums, are serializable themselves.
     */
    public SourceType sourceType;
    public String from;
    public String qpid;
    public String tvqid;
    public String chnid;
    public String playListId;
    public String playListName;
    public int playIndex;
    public List<Album> continuePlayList;
    public Album clickedAlbum;
    public String h5PlayType;
    public boolean isPicVertical;
    public boolean isHomeAd;
    public boolean isDetailTrailer;
    public boolean isDetailRelated;
    public boolean isDetailEpisode;

    @Override
    public String toString() {
        return "PlayParams{sourceType=" + sourceType + ", from=" + from + ", qpid=" + qpid + ", tvqid=" + tvqid
                + ", playListId=" + playListId + ", playIndex=" + playIndex + "}";
    }
}
