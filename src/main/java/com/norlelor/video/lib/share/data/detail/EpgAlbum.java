/*
 * Pairs a converted Album with its hot value and hot switch, which EpgDataResult sets after
 * construction.
 */
package com.norlelor.video.lib.share.data.detail;

import com.norlelor.tvapi.tv2.model.Album;

public class EpgAlbum {
    private Album album;
    public String hot;
    public int hotSwitch;
    public EpgAlbum(final Album album){
        this.album = album;
    }

    public Album getAlbum(){
        return album;
    }
}
