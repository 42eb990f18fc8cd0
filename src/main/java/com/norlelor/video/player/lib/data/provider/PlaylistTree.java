/*
 * Maps tree-type numbers to Playlists, with type 0 holding the normal list passed to the
 * constructor. putPlaylist replaces any list already stored for that type. getPlaylist returns
 * null for an unknown type. A plain HashMap with no locking backs it.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.HashMap;

public class PlaylistTree {
    private HashMap<Integer, Playlist> playlists;
    private final String tag;

    public PlaylistTree(Playlist firstList) {
        this.playlists = new HashMap<>();
        this.tag = "Player/Lib/Data/PlaylistTree@" + this.hashCode();
        LogUtils.d(this.tag, "PlaylistTree init " + firstList);
        this.playlists.put(Integer.valueOf(0), firstList);
    }

    public void putPlaylist(int treeType, Playlist playlist) {
        LogUtils.d(this.tag, "putPlaylistMap treetype:" + treeType + ", list:" + playlist);
        this.playlists.put(Integer.valueOf(treeType), playlist);
    }

    public Playlist getPlaylist(int treeType) {
        Playlist result = this.playlists.get(Integer.valueOf(treeType));
        LogUtils.d(this.tag, "getPlaylist treetype:" + treeType + ", list:" + result);
        return result;
    }

    public void removePlaylist(int treeType) {
        LogUtils.d(this.tag, "removePlaylist-->treetype=" + treeType);
        this.playlists.remove(Integer.valueOf(treeType));
    }

    /**
     * Returns null when type 0 has been removed with removePlaylist or replaced by a null entry.
     */
    public Playlist getNormalPlaylist() {
        Playlist normalList = this.playlists.get(Integer.valueOf(0));
        if (LogUtils.mIsDebug) {
            String str = this.tag;
            StringBuilder builder = new StringBuilder().append("getNormalPlayList: ");
            builder.append(normalList != null ? normalList : "NULL");
            LogUtils.d(str, builder.toString());
        }
        return normalList;
    }
}
