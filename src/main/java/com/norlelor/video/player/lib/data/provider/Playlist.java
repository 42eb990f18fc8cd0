/*
 * Keeps an ordered album list and tracks the playing video and the one to play after it, each as a
 * video plus list index in a VideoHolder. setAlbums fills the list and marks it ready.
 * onPlaylistReady or setCurrentAlbum then place the current video in the list with locateCurrent
 * and compute the next one with locateNext. moveToNext promotes next to current, switchVideo jumps
 * to a listed video, and hasNext computes next on demand. The choice of next depends on
 * live-trailer mode, provider source type, reverse-order channels, the list source and the
 * single-repeat setting, and most state changes hold lock.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.sdk.util.ListUtils;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.data.PlaylistSettings;
import com.norlelor.video.player.lib.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Playlist {

    /**
     * Copy-on-write list, so dumpDebugInfo can iterate it without lock while another thread
     * replaces the contents.
     */
    private final List<Album> albums;
    private final String logPrefix = "Player/Lib/Data/Playlist@";
    private String logTag;
    /**
     * Set only by setAlbums with a non-empty list and cleared by clear; findVideo, switchVideo,
     * moveToNext and locateNext do nothing useful while it is false.
     */
    private boolean isListReady;
    /**
     * Set by onPlaylistReady when a trailer video arrives; from then on locateNext wraps around
     * the list instead of stopping at its end.
     */
    private boolean isLiveTrailer;
    private IVideoProvider provider;
    /**
     * List source stamped on each video created from the list; the values 1, 2 and 4 turn off
     * reverse-order walking in locateNext.
     */
    private int source;
    private int treeType;
    private final VideoHolder current;
    private final VideoHolder next;
    private final Object lock;
    private String trailerTvId;

    /**
     * current.video is assigned before the null checks, and a null video or provider throws
     * RuntimeException. current keeps position -2, so the first locateCurrent searches the list
     * for it.
     */
    public Playlist(IVideoProvider provider, IVideo video, int treeType) {
        this.current = new VideoHolder();
        this.next = new VideoHolder();
        this.isLiveTrailer = false;
        this.source = 0;
        this.isListReady = false;
        this.lock = new Object();
        this.albums = new CopyOnWriteArrayList<>();
        this.trailerTvId = "";
        this.logTag = "Player/Lib/Data/Playlist@" + this.hashCode();
        this.current.video = video;
        this.treeType = treeType;
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "new Playlist,treetype=" + treeType + ",video=" + video);
        }

        this.assertCondition(video != null, "should keep mCurrent is not NULL!");
        this.assertCondition(provider != null, "should keep provider is not NULL!");
        this.provider = provider;
    }

    /**
     * Throws on failure and only logs on success, so it is used for hard preconditions rather than
     * recoverable checks.
     */
    private void assertCondition(boolean condition, String message) {
        if (!condition) {
            throw new RuntimeException("assertTrue(" + condition + ") fail! " + message);
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "assertTrue() pass! msg=" + message);
        }
    }

    public void setTrailerTvId(String trailerTvId) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "setTrailerEpisodeTvId" + trailerTvId);
        }

        this.trailerTvId = trailerTvId;
    }

    public int getSource() {
        return this.source;
    }

    /**
     * Returns null once current has been emptied, for example after moveToNext past the last
     * album. lock is reentrant, so calls from methods already holding it do not block.
     */
    public IVideo getCurrentVideo() {
        synchronized(this.lock) {
            if(this.isHolderValid(this.current)) {

                return this.current.video;

            }

            return null;
        }
    }

    public IVideo getNextVideo() {
        synchronized(this.lock) {
            if(this.isHolderValid(this.next)) {

                return this.next.video;

            }

            return null;
        }
    }

    /**
     * These getters lock on the Playlist object rather than lock, so they do not wait for
     * locateNext or switchVideo; each single call reads the copy-on-write list consistently.
     */
    public synchronized int getAlbumCount() {

        return this.albums.size();

    }

    public synchronized boolean isAlbumListEmpty() {

        return this.albums.isEmpty();

    }

    /**
     * Returns a snapshot copy, so changes made by the caller do not reach the playlist.
     */
    public synchronized List<Album> getAlbums() {

        return new ArrayList<>(this.albums);

    }

    /**
     * source is updated even when the list is null or empty. In that case the old albums and the
     * ready flag stay unchanged, so an empty list never clears the playlist; use clear for that.
     */
    public void setAlbums(List<Album> albumList, int source) {
        this.source = source;
        if(!ListUtils.isEmpty(albumList)) {
            synchronized(this.lock) {

                this.isListReady = true;
                this.albums.clear();
                if(!ListUtils.isEmpty(albumList)) {

                    this.albums.addAll(albumList);

                }
            }
        }

    }

    /**
     * Empties the albums and next but keeps current, including its position, so a later setAlbums
     * and onPlaylistReady can work from the same current video.
     */
    public void clear() {
        if(LogUtils.mIsDebug) {

            LogUtils.d(this.logTag, "clear()");

        }

        synchronized(this.lock) {

            this.albums.clear();
            this.next.clear();
            this.isListReady = false;
        }
    }

    /**
     * Uses an already computed next when present, otherwise runs locateNext. The next.video test
     * is needed because locateNext reports true even when it found nothing. result 0 means a next
     * exists.
     */
    public synchronized boolean hasNext() {
        synchronized(this.lock) {
            int result = this.isHolderValid(this.next) || this.locateNext() && this.next.video != null ? 0 : 1;
            if(LogUtils.mIsDebug) {

                LogUtils.d(this.logTag, "hasNext() return " + result);

            }

            return result == 0;
        }
    }

    /**
     * Linear scan in list order using equalVrsTv; with duplicate albums the first match wins.
     * holder.position changes only on a match, and holder.video must be non-null.
     */
    private boolean findAlbumPosition(VideoHolder holder) {
        int size = this.albums.size();
        int index = 0;
        while(index < size) {
            Album album = this.albums.get(index);
            if(holder.video.equalVrsTv(album)) {

                    holder.position = index;
                    if(LogUtils.mIsDebug) {

                        LogUtils.d(this.logTag, "findAlbumPosition(" + holder);

                    }

                    return true;

            }

            ++index;
        }

        if(LogUtils.mIsDebug) {

            LogUtils.d(this.logTag, "findAlbumPosition not found(" + holder);

        }

        return false;
    }

    /**
     * Only checks membership: it returns false while the list is not ready and never changes
     * current or next.
     */
    public boolean findVideo(IVideo video) {
        boolean found = false;
        if(this.isListReady) {
            VideoHolder holder = new VideoHolder();
            holder.video = video;
            found = this.findAlbumPosition(holder);
        }

        if(LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "findVideo:isFind=" + found + ",video=" + video.toStringBrief());
        }

        return found;
    }

    /**
     * Reuses the existing next video when it matches the album, so repeated locateNext calls keep
     * one instance. Only newly created videos get the playlist source stamped here.
     */
    private IVideo createVideo(Album album) {
        if(album == null) {

            if(LogUtils.mIsDebug) {

                LogUtils.d(this.logTag, "return null()");

            }

            return null;

        }

        if(this.isHolderValid(this.next) && this.next.video.equalVrsTv(album)) {

            return this.next.video;

        }

        if(LogUtils.mIsDebug) {

            LogUtils.d(this.logTag, "create next()");

        }

        IVideo video = this.provider.createVideo(album);
        video.setPlaylistSource(this.source);
        return video;
    }

    private boolean isHolderValid(VideoHolder holder) {

        return holder != null && holder.video != null;

    }

    /**
     * Callers hold lock. The method returns true whenever the list is ready and current holds a
     * video, even if next ended up cleared, so callers must check next.video themselves.
     */
    private boolean locateNext() {
        boolean located = false;
        if(LogUtils.mIsDebug) {

            LogUtils.d(this.logTag, "locateNext() mListReady --->" + this.isListReady + this.isHolderValid(this.current) + this.isHolderValid(this.next));

        }

        if(this.isListReady && this.isHolderValid(this.current)) {
            if(LogUtils.mIsDebug) {

                LogUtils.d(this.logTag, "locateNext() mIsLiveTrailer=" + this.isLiveTrailer + ",Albums.size=" + this.albums.size() + ",postion=" + this.current.position);

            }

            // Position -2 means current was never placed in the list, so there is no base to count
            // from.
            if(this.current == null || !this.current.isPositionValid()) {
                if(LogUtils.mIsDebug) {

                    LogUtils.e(this.logTag, "locateNext() mCurrent = null?" + this.current);

                }

                this.next.clear();
            }
            else {
                if(this.isLiveTrailer) {

                    // live trailers loop over the whole list
                    int nextPosition = (this.current.position + 1) % this.albums.size();
                    // Example: with 5 albums and current at 4, (4+1)%5 gives 0, back to the first
                    // album; a push video at -1 gives 0.
                    this.next.position = nextPosition;
                    if(LogUtils.mIsDebug) {

                        LogUtils.d(this.logTag, "locateNext() mIsLiveTrailer" + nextPosition);

                    }

                    // Each next video in this mode is flagged as a trailer so playback treats it
                    // the same way as the current one.
                    this.next.video = this.createVideo(this.albums.get(this.next.position));
                    if(this.next.video != null) {

                        this.next.video.setIsTrailer(true);

                    }

                }
                else if(this.isHolderValid(this.current)) {
                    if(LogUtils.mIsDebug) {

                        LogUtils.d(this.logTag, "locateNext() isVideoHolderNotNull,mProvider.getSourceType()=" + this.provider.getSourceType() + ",mSource=" + this.source + ",current=" + this.current.video.toStringBrief());

                    }

                    // A: the list is walked backwards, B: forwards
                    if((this.provider.getSourceType() == SourceType.COMMON || this.provider.getSourceType() == SourceType.OUTSIDE || this.provider.getSourceType() == SourceType.DETAIL_TRAILERS) && (DataUtils.isReverseOrderChannel(this.current.video.getChannelId())) && this.source != 1 && this.source != 2 && this.source != 4) {
                        // Example for the reversed walk: current at 3 gives next 2, while current
                        // at 0 or -1 leaves no next.
                        if(this.current.position - 1 >= 0) {

                            this.next.position = this.current.position - 1;
                            this.next.video = this.createVideo(this.albums.get(this.next.position));
                            if(LogUtils.mIsDebug) {

                                LogUtils.d(this.logTag, "locateNext() into A,mNext.position=" + this.next.position);

                            }

                        }
                        else {
                            if(LogUtils.mIsDebug) {

                                LogUtils.d(this.logTag, "locateNext() into A, mNext.clear");

                            }

                            this.next.clear();
                        }
                    }
                    else if(this.current.position + 1 + 1 <= this.albums.size()) {
                        // The branch is taken only when current is not the last album: with 5
                        // albums, position 3 passes (5 <= 5) and gives next 4, while position 4
                        // falls to the clear below. Single repeat points next at the current
                        // album, but at the last album next is still cleared.
                        if(PlaylistSettings.getInstance().isSingleRepeat()) {

                            this.next.position = this.current.position;

                        }
                        else {

                            this.next.position = this.current.position + 1;

                        }

                        if(LogUtils.mIsDebug) {

                            LogUtils.d(this.logTag, "locateNext() into B,mNext.position=" + this.next.position);

                        }

                        this.next.video = this.createVideo(this.albums.get(this.next.position));

                    }
                    else {
                        if(LogUtils.mIsDebug) {

                            LogUtils.d(this.logTag, "locateNext() into B, mNext.clear");

                        }

                        this.next.clear();
                    }
                }
                else {
                    if(LogUtils.mIsDebug) {

                        LogUtils.e(this.logTag, "locateNext() mCurrent = null?" + this.isHolderValid(this.current));

                    }

                    this.next.clear();
                }
            }

            // Only when both holders have videos does next inherit the current video's video list
            // through copyVideoListFrom.
            if(!this.isHolderValid(this.next) || !this.isHolderValid(this.current)) {
                if(LogUtils.mIsDebug) {
                    LogUtils.d(this.logTag, "locateNext() none to next " + this.provider.getSourceType());
                }
                if(this.current != null && this.albums != null) {
                    if(LogUtils.mIsDebug) {
                        LogUtils.d(this.logTag, "locateNext() none to next mCurrent.position =" + this.current.position + "mAlbums.size() " + this.albums.size());
                    }
                } else if(LogUtils.mIsDebug) {
                    LogUtils.d(this.logTag, "locateNext() why?" + this.albums + this.current);
                }
            }
            else {

                if(LogUtils.mIsDebug) {

                    LogUtils.e(this.logTag, "locateNext() copyVideoListFrom");

                }

                this.next.video.copyVideoListFrom(this.getCurrentVideo());

            }

            if(LogUtils.mIsDebug) {

                LogUtils.d(this.logTag, "locateNext() end " + this.next);

            }

            located = true;
        }
        else if(LogUtils.mIsDebug) {

            LogUtils.d(this.logTag, "locateNext() return false");

        }

        return located;
    }

    /**
     * A position of -1 or more counts as already placed and is left alone. Otherwise the list is
     * searched. If the video is not found, a PUSH_VOD video stays at -1 outside the list; any
     * other source replaces current with the first album's video at 0, or stays at -2 when the
     * list is empty. Returns true whenever current has a video.
     */
    private boolean locateCurrent() {
        boolean located = false;
        if(LogUtils.mIsDebug) {

            LogUtils.d(this.logTag, "locateCurrent in");

        }

        if(this.isHolderValid(this.current)) {
            if(this.current.isPositionValid()) {
                if(LogUtils.mIsDebug) {
                    LogUtils.d(this.logTag, "locateCurrent isFindInPlayList");
                }
            } else {
                if(LogUtils.mIsDebug) {
                    LogUtils.d(this.logTag, "locateCurrent not isFindInPlayList");
                }

                if(!this.findAlbumPosition(this.current)) {
                    if(this.provider.getSourceType() == SourceType.PUSH_VOD) {
                        this.current.position = -1;
                        if(LogUtils.mIsDebug) {
                            LogUtils.d(this.logTag, "locateCurrent push video" + this.current);
                        }
                    } else {
                        int size = this.albums.size();
                        if(size > 0) {
                            this.current.position = 0;
                            // Unlike createVideo, this replacement gets neither the playlist
                            // source nor the previous video list.
                            this.current.video = this.provider.createVideo(this.albums.get(0));
                        }
                        if(LogUtils.mIsDebug) {
                            LogUtils.d(this.logTag, "locateCurrent findAlbum not in Position,size=" + size);
                        }
                    }
                }
                else {
                    if(LogUtils.mIsDebug) {
                        LogUtils.d(this.logTag, "locateCurrent findAlbum in Position");
                    }
                }
            }

            located = true;
        } else if(LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "maybe playlistInfoReady() while provider release");
        }

        return located;
    }

    /**
     * Works only while the list is ready and the video is in it. It plays a fresh video built from
     * the matching album rather than the passed one, copies the current video list into it, stamps
     * the source on both, and recomputes next. On any other outcome nothing changes and false is
     * returned.
     */
    public boolean switchVideo(IVideo video) {
        if(LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "switchVideo(),video=" + video);
        }

        boolean switched = false;
        synchronized(this.lock) {
        if(this.isListReady) {
            if(LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "switchVideo(),mListReady!");
            }

            VideoHolder holder = new VideoHolder();
            holder.video = video;
            if(this.findAlbumPosition(holder)) {
                IVideo newVideo = this.provider.createVideo(this.albums.get(holder.position));
                video.setPlaylistSource(this.source);
                newVideo.copyVideoListFrom(this.getCurrentVideo());
                newVideo.setPlaylistSource(this.source);
                if(LogUtils.mIsDebug) {
                    LogUtils.d(this.logTag, "switchVideo()  findAlbumPosition,position=" + holder.position + ",videoprovider=" + video.getProvider());
                }

                this.current.video = newVideo;
                this.current.position = holder.position;
                this.next.clear();
                this.locateNext();
                switched = true;
            } else if(LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "switchVideo()  not find in Playlist??");
            }
        } else if(LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "switchVideo()  list not ready??");
        }
        }

        if(LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "switchVideo(" + video + ") mCurrent=" + this.current + ", return " + switched);
        }

        return switched;
    }

    /**
     * Read without lock, so the answer can change right after it is returned.
     */
    public boolean isListReady() {
        if(LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "isListReady" + this.isListReady);
        }

        return this.isListReady;
    }

    /**
     * Returns true whenever the list is ready, even with nothing to move to. In that case current
     * ends up empty (video null, position -2), the closing locateNext returns false, and
     * getCurrentVideo then gives null.
     */
    public boolean moveToNext() {
        synchronized(this.lock) {
            if(LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "moveToNext() mListReady=" + this.isListReady);
            }

            boolean moved = false;
            if(this.isListReady) {
                moved = true;
                if(!this.isHolderValid(this.next)) {
                    if(LogUtils.mIsDebug) {
                        LogUtils.d(this.logTag, "moveToNext() next = null why ?");
                    }

                    this.locateNext();
                }

                this.current.clear();
                this.current.copyFrom(this.next);
                this.next.clear();
                this.locateNext();
            }

            if(LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "moveToNext() return " + moved);
            }

            return moved;
        }
    }

    /**
     * Ignored once current has been emptied. A trailer video replaces current but keeps current's
     * old position, and it switches locateNext to wrapping mode before current and next are
     * recomputed.
     */
    public void onPlaylistReady(IVideo video) {
        synchronized(this.lock) {
            if(LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "onPlaylistReady for current: video=" + video + ",mCurrent=" + this.current);
            }

            if(this.isHolderValid(this.current)) {
                if(LogUtils.mIsDebug) {
                    LogUtils.d(this.logTag, "onPlaylistReady locate");
                }

                if(video != null && video.isTrailer()) {
                    if(LogUtils.mIsDebug) {
                        LogUtils.d(this.logTag, "live trailer");
                    }

                    this.isLiveTrailer = true;
                    this.current.video = video;
                }

                this.locateCurrent();
                this.locateNext();
            } else if(LogUtils.mIsDebug) {
                LogUtils.w(this.logTag, "last callback or errorCallback!" + this.current);
            }
        }
    }

    /**
     * Position -2 forces locateCurrent to search the list for the new album. The new video carries
     * over the previous video list and the source. Nothing happens when current is already empty.
     */
    public void setCurrentAlbum(Album album) {
        synchronized(this.lock) {
            if(LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "setCurrent: album=  " + this.source + " * " + DataUtils.albumToString(album));
            }

            if(this.isHolderValid(this.current)) {
                IVideo video = this.provider.createVideo(album);
                video.copyVideoListFrom(this.getCurrentVideo());
                video.setPlaylistSource(this.source);
                this.current.video = video;
                this.current.position = -2;
                this.locateCurrent();
                this.locateNext();
            }
        }
    }

    @Override
    public String toString() {

        return "Playlist@" + Integer.toHexString(this.hashCode()) + ", albums count=" + ListUtils.getCount(this.albums) + ", Source is " + this.source + ", Treetype is " + this.treeType + " }";

    }

    /**
     * Builds a debug-only description; an empty string stands for a null video.
     */
    private String describeVideo(IVideo video) {
        return video == null ? "" : "currentVideo,name=" + video.getTvName() + ",tvName=" + video.getTvName() + ",sourceType=" + video.getSourceType() + ",tvID=" + video.getTvId() + ",albumID=" + video.getAlbumId() + ",isSourceType=" + video.isSourceType();
    }

    private String describeAlbum(Album album) {
        if(album == null) {

            return "";

        }

        StringBuilder builder = new StringBuilder();
        builder.append("album,");
        builder.append("name=");
        builder.append(album.name);
        builder.append(",tvName=");
        builder.append(album.tvName);
        builder.append("qpId=").append(album.qpId);
        builder.append(", tvQid=").append(album.tvQid);
        builder.append(",isSourceType=").append(album.isSourceType());
        return builder.toString();
    }

    /**
     * Iterates the copy-on-write list without lock, so it prints a snapshot taken when the loop
     * starts.
     */
    public void dumpDebugInfo() {
        if(LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "debug current=  " + this.describeVideo(this.getCurrentVideo()));
        }

        int index = 0;
        for(Album album : this.albums) {
            if(LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "debug album=  index=" + index + " album:" + this.describeAlbum(album));
            }
            ++index;
        }
    }

    /**
     * Pairs a video with its index in albums. current and next are final instances that are
     * cleared and refilled rather than replaced.
     */
    private class VideoHolder {

        IVideo video;
        // -2: not located yet, -1: outside the list
        int position = -2;

        /**
         * -1 counts as valid so a push video outside the list is treated as placed; only -2
         * triggers a search.
         */
        public boolean isPositionValid() {
            return this.position >= -1;
        }

        /**
         * Copies the reference, so both holders share one video object until the source holder is
         * cleared.
         */
        public void copyFrom(VideoHolder other) {
            this.video = other.video;
            this.position = other.position;
        }

        public void clear() {
            if(LogUtils.mIsDebug) {
                LogUtils.d(Playlist.this.logTag, "clear!");
            }

            this.video = null;
            this.position = -2;
        }

        @Override
        public String toString() {
            return "VideoHolder@" + Integer.toHexString(this.hashCode()) + ", position=" + this.position + ", video=" + this.video + "}";
        }
    }

}
