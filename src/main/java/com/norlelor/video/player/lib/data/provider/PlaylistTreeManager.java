/*
 * Static helpers that pick and perform the move to the next video across the slots of a
 * PlaylistTree. getNext only looks ahead. It tries the current list's own next video, then falls
 * back through the episode, trailer, related, super and finally recommend lists, depending on the
 * current list's source and the detail album. When the current list has no next, moveToNext calls
 * getNext and then rearranges the tree. It promotes a list into slot 0, often clears the other
 * slots, and returns an integer code for the path taken. switchVideo, switchToRelated and the put
 * methods fill or reshuffle slots when a video is chosen or a list arrives. Two static fields hold
 * the last trailer key and next episode for every tree handled here, and clearNormalCache resets
 * them.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.sdk.util.ListUtils;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.PlaylistSettings;
import com.norlelor.video.player.lib.utils.DataUtils;
import com.norlelor.video.player.lib.utils.StringUtils2;

import java.util.List;

// Playlist tree slots: 0 current, 1 super, 2 recommend, 3 trailer, 4 episode, 5 related.
public class PlaylistTreeManager {
    /**
     * Trailer key last seen by getNext: the trailer's album id, or its tv id when the trailer list
     * holds one album. Reset by clearNormalCache, and static, so it is shared by every tree this
     * class handles.
     */
    private static String cachedTrailerQpId = "";
    /**
     * Episode found by the latest getNextEpisodeVideo call, or null when that call found none;
     * reset together with cachedTrailerQpId.
     */
    private static IVideo cacheNextEpisodeVideo = null;

    /**
     * Drops both static caches; resetPlaylistTree and switchVideo call it so a key or episode from
     * the old layout does not carry into the new one.
     */
    public static void clearNormalCache() {
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "clearNormalCache ");
        cachedTrailerQpId = "";
        cacheNextEpisodeVideo = null;
    }

    /**
     * Removes slots 1 to 5 and the caches but keeps slot 0, so callers put the new current list
     * into slot 0 first and reset afterwards. For example, moveToNext copies the super list from
     * slot 1 into slot 0, and this reset then leaves only slot 0 filled.
     */
    public static void resetPlaylistTree(PlaylistTree treePlayList) {
        treePlayList.removePlaylist(1);
        treePlayList.removePlaylist(2);
        treePlayList.removePlaylist(3);
        treePlayList.removePlaylist(4);
        treePlayList.removePlaylist(5);
        clearNormalCache();
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "resetPlaylistTree ");
    }

    /**
     * Linear scan returning the index of the first album whose tvQid matches tvId under a
     * null-safe comparison, or -1 when none match or the list is empty. The list itself must not
     * be null, since size() is called on it.
     */
    private static int findEpisodeIndex(List<Album> episodelist, String tvId) {
        int episodelistSize = episodelist.size();
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "findEpisodeIndex tvId=" + tvId);
        }
        for (int i = 0; i < episodelistSize; i++) {
            Album album = episodelist.get(i);
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "findEpisodeIndex,album.tvQid=" + album.tvQid + ",album=" + album.toString());
            }
            if (StringUtils2.equalsNullSafe(album.tvQid, tvId)) {
                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "findEpisode normal " + i + "- >" + album.tvQid);
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds the episode after tvId in slot 4 and, as a side effect, moves that list's current
     * album onto it and stores it in cacheNextEpisodeVideo. Every path that finds nothing sets the
     * cache to null and returns null.
     */
    private static IVideo getNextEpisodeVideo(PlaylistTree treePlayList, String tvId) {
        IVideo nextEpisodeVideo = null;
        Playlist episodeList = treePlayList.getPlaylist(4);
        if (episodeList == null || ListUtils.isEmpty(episodeList.getAlbums())) {
            cacheNextEpisodeVideo = null;
            LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext trailer to Episode, no Episode");
        } else {
            List<Album> albumlist = episodeList.getAlbums();
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext episodeList.getAlbums()size:" + albumlist.size());
            }
            int findIndex = findEpisodeIndex(episodeList.getAlbums(), tvId);
            if (findIndex >= 0) {
                int channelId = albumlist.get(findIndex).chnId;
                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext trailer to Episode mEpisodeIndex-->" + findIndex + "--" + channelId);
                // Variety and talk-show channels step backwards: a match at index 3 gives index 2,
                // and a match at index 0 gives no next. Other channels step forward, so with 10
                // albums index 3 gives index 4 and index 9 gives none.
                if (DataUtils.isVarietyOrTalkShowChannel(channelId)) {
                    if (findIndex - 1 >= 0) {
                        episodeList.setCurrentAlbum(albumlist.get(findIndex - 1));
                        cacheNextEpisodeVideo = episodeList.getCurrentVideo();
                        nextEpisodeVideo = cacheNextEpisodeVideo;
                        if (LogUtils.mIsDebug) {
                            LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext isVarietyAndTalkShowChannel findIndex=" + findIndex + ",cacheNextEpisodeVideo=" + cacheNextEpisodeVideo.toStringBrief());
                        }
                    } else {
                        cacheNextEpisodeVideo = null;
                        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext trailer to Episode, last one, no Episode");
                    }
                } else {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext is not VarietyAndTalkShowChannel find!");
                    }
                    if (findIndex + 1 < episodeList.getAlbumCount()) {
                        episodeList.setCurrentAlbum(albumlist.get(findIndex + 1));
                        cacheNextEpisodeVideo = episodeList.getCurrentVideo();
                        nextEpisodeVideo = cacheNextEpisodeVideo;
                        if (LogUtils.mIsDebug) {
                            LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext not isVarietyAndTalkShowChannel findIndex=" + (findIndex + 1) + ",cacheNextEpisodeVideo=" + cacheNextEpisodeVideo.toStringBrief());
                        }
                    } else {
                        cacheNextEpisodeVideo = null;
                        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext trailer to Episode, last one, no Episode");
                    }
                }
            } else {
                cacheNextEpisodeVideo = null;
                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext trailer to Episode, no find tvId ");
            }
        }
        return nextEpisodeVideo;
    }

    /**
     * Looks up the next video without advancing the current list, though the episode lookup can
     * move the current album of the list in slot 4. Returns null when every fallback is empty.
     */
    public static IVideo getNext(PlaylistTree treePlayList, Album detailOriAlbum) {
        Playlist nextList;
        String trailerQpId;
        IVideo nextVideo = null;
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext begin>>");
        Playlist normalList = treePlayList.getNormalPlaylist();
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext:" + normalList);
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext SUPER:" + treePlayList.getPlaylist(1));
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext RECOMMEND:" + treePlayList.getPlaylist(2));
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext TRAILER:" + treePlayList.getPlaylist(3));
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext EPISODE:" + treePlayList.getPlaylist(4));
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext RELATED:" + treePlayList.getPlaylist(5));
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext:getSource=" + normalList.getSource());
        // The current list's own next video wins; all fallbacks below run only when it has none.
        if (normalList.getNextVideo() != null) {
            nextVideo = normalList.getNextVideo();
            LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext normal,nextVideo=" + nextVideo.toStringBrief());
        } else {
            // Source 4 is handled as a trailer list: the next video is sought in the episode list
            // using the trailer's key, which is the tv id instead of the album id when the list
            // holds a single album.
            if (normalList.getSource() == 4) {
                IVideo trailerVideo = normalList.getCurrentVideo();
                trailerQpId = trailerVideo.getAlbumId();
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext,trailerQpId albumId=" + normalList.getCurrentVideo().getAlbumId() + ",getTvId=" + normalList.getCurrentVideo().getTvId());
                }
                if (normalList.getAlbumCount() == 1) {
                    trailerQpId = trailerVideo.getTvId();
                    LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext normalList.size() == 1,trailerQpId=" + trailerQpId);
                }
                // The cached key is compared and, on a mismatch, replaced by the new key; the
                // episode lookup below runs in both cases and sets the returned video.
                if (StringUtils2.equalsNullSafe(trailerQpId, cachedTrailerQpId) && cacheNextEpisodeVideo != null) {
                    nextVideo = cacheNextEpisodeVideo;
                    LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext equals cacheTrailerQpId,cacheNextEpisodeVideo=" + cacheNextEpisodeVideo.toStringBrief());
                } else {
                    cachedTrailerQpId = trailerQpId;
                    LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext trailer not equals cacheTrailerQpId to Episode tvId->" + trailerQpId);
                }
                nextVideo = getNextEpisodeVideo(treePlayList, trailerQpId);
            } else if (normalList.getCurrentVideo().isSourceType() && detailOriAlbum != null && detailOriAlbum.isSourceType()) {
                nextVideo = getNextEpisodeVideo(treePlayList, normalList.getCurrentVideo().getTvId());
                if (nextVideo == null) {
                    nextList = treePlayList.getPlaylist(3);
                    if (nextList != null) {
                        nextVideo = nextList.getCurrentVideo();
                        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext has TRAILER,nextVideo=" + nextVideo.toStringBrief());
                    } else {
                        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext Episode to TRAILER, no TRAILER");
                    }
                }
            } else if (detailOriAlbum != null && !detailOriAlbum.isSourceType() || detailOriAlbum != null && normalList.getSource() == 5) {
                // A series not already playing from source 5 tries the related list and then the
                // super list; every other case tries only the super list.
                if (detailOriAlbum.isSeries() && normalList.getSource() != 5) {
                    nextList = treePlayList.getPlaylist(5);
                    if (nextList != null) {
                        nextVideo = nextList.getCurrentVideo();
                        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext has RELATED,nextVideo=" + nextVideo.toStringBrief());
                    } else {
                        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext no RELATED");
                        nextList = treePlayList.getPlaylist(1);
                        if (nextList != null) {
                            nextVideo = nextList.getCurrentVideo();
                            LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext Series has Super,nextVideo=" + nextVideo.toStringBrief());
                        } else {
                            LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext Series no Super");
                        }
                    }
                } else {
                    nextList = treePlayList.getPlaylist(1);
                    if (nextList != null) {
                        nextVideo = nextList.getCurrentVideo();
                        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext has Super,nextVideo=" + nextVideo.toStringBrief());
                    } else {
                        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext no Super");
                    }
                }
            } else {
                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext single-video");
            }
            // Every branch, the single-video one included, falls back to the current video of the
            // recommend list in slot 2 when nothing was found.
            if (nextVideo == null) {
                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext find in RecommendNext");
                nextList = treePlayList.getPlaylist(2);
                if (nextList != null) {
                    nextVideo = nextList.getCurrentVideo();
                    if (LogUtils.mIsDebug) {
                        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext recommend: nextVideo=" + nextVideo.toStringBrief());
                    }
                } else {
                    LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext no Recommend");
                }
            }
            if (nextVideo != null) {
                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext end<<<nextVideo=" + nextVideo.toStringBrief());
            } else {
                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "getNext end<<<");
            }
        }
        return nextVideo;
    }

    /**
     * Maps the current list's source to a code: -1 with no current list, 10 for source 5, and 0
     * for any other source except 4. For source 4 it returns 0 only when trailerCheckSeries is set
     * and the current video is source type, a series, and in a variety or talk-show channel;
     * otherwise it returns 4.
     */
    private static int getNextStatus(PlaylistTree treePlayList, boolean trailerCheckSeries) {
        Playlist normalList = treePlayList.getNormalPlaylist();
        if (normalList == null) {
            return -1;
        }
        if (normalList.getSource() == 4) {
            IVideo currentVideo = normalList.getCurrentVideo();
            boolean flag = false;
            if (trailerCheckSeries && currentVideo.isSourceType() && DataUtils.isVarietyOrTalkShowChannel(currentVideo.getChannelId()) && currentVideo.isSeries()) {
                flag = true;
            }
            if (currentVideo == null || !flag) {
                return 4;
            }
            return 0;
        } else if (normalList.getSource() == 5) {
            return 10;
        } else {
            return 0;
        }
    }

    /**
     * Advances playback and returns a code for the path taken, or -1 when nothing moved. The code
     * comes from getNextStatus when the current list advances on its own, and from the branches
     * below when another list is promoted into slot 0.
     */
    static int moveToNext(PlaylistTree treePlayList, Album detailOriAlbum) {
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "moveToNext");
        int isToNext = -1;
        Playlist normalList = treePlayList.getNormalPlaylist();
        // In single-video loop mode nothing advances: the current video is flagged as looping with
        // start position -1, and the status is computed with the series check on.
        if (PlaylistSettings.getInstance().isSingleVideoLoop()) {
            IVideo currentVideo = normalList.getCurrentVideo();
            currentVideo.setFromSingleVideoLoop(true);
            currentVideo.setStartPosition(-1);
            isToNext = getNextStatus(treePlayList, true);
        } else {
            if (normalList.getNextVideo() != null) {
                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "moveToNext normal has next" + normalList.getSource());
                // If the list refuses to move, the error is logged and -1 is returned, because
                // isToNext is never changed on that path.
                if (normalList.moveToNext()) {
                    return getNextStatus(treePlayList, false);
                }
                LogUtils.e("Player/Lib/Data/PlaylistTreeManager", "moveToNext next normal fail");
            } else {
                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "moveToNext normal has no next" + normalList.getSource());
                // getNext runs first to check that some next video exists and, on the episode
                // paths, to move the episode list's current album onto it.
                IVideo nextVideo = getNext(treePlayList, detailOriAlbum);
                if (nextVideo != null) {
                    Playlist nextList;
                    // From a trailer, if the next video is in slot 4, that list becomes current
                    // and slot 3 is dropped (code 3). Otherwise the recommend list becomes current
                    // and the tree is reset (code 5), or the code stays -1 when there is no
                    // recommend list.
                    if (normalList.getSource() == 4) {
                        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "moveToNext next , current is trailer");
                        nextList = treePlayList.getPlaylist(4);
                        if (nextList == null || findEpisodeIndex(nextList.getAlbums(), nextVideo.getTvId()) < 0) {
                            nextList = treePlayList.getPlaylist(2);
                            if (nextList != null) {
                                treePlayList.putPlaylist(0, nextList);
                                resetPlaylistTree(treePlayList);
                                isToNext = 5;
                            } else {
                                isToNext = -1;
                                LogUtils.e("Player/Lib/Data/PlaylistTreeManager", "moveToNext next fail ,trailer no recommend");
                            }
                        } else {
                            LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "moveToNext next is trailer to Episode" + nextList);
                            treePlayList.putPlaylist(0, nextList);
                            treePlayList.removePlaylist(3);
                            isToNext = 3;
                        }
                    } else if (detailOriAlbum != null && detailOriAlbum.isSourceType()) {
                        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "moveToNext next , current is SoueceEpisode");
                        nextList = treePlayList.getPlaylist(3);
                        if (nextList != null) {
                            treePlayList.putPlaylist(4, normalList);
                            treePlayList.putPlaylist(0, nextList);
                            isToNext = 2;
                        } else {
                            // Without a trailer, a next video already in slot 4 gives code 0 and
                            // leaves slot 0 untouched. Otherwise the recommend list is promoted
                            // with a reset (code 6), or the code stays -1 when there is none.
                            nextList = treePlayList.getPlaylist(4);
                            boolean find = false;
                            if (nextList == null || nextList.getAlbumCount() <= 0) {
                                find = false;
                                isToNext = -1;
                            } else {
                                int findEpCurIndex = findEpisodeIndex(nextList.getAlbums(), nextVideo.getTvId());
                                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "moveToNext findEpisodeIndex,pos=" + findEpCurIndex + ",realNext=" + nextVideo.toStringBrief());
                                find = findEpCurIndex >= 0;
                                if (find) {
                                    isToNext = 0;
                                } else {
                                    isToNext = -1;
                                }
                            }
                            if (!find) {
                                nextList = treePlayList.getPlaylist(2);
                                if (nextList != null) {
                                    treePlayList.putPlaylist(0, nextList);
                                    resetPlaylistTree(treePlayList);
                                    isToNext = 6;
                                } else {
                                    LogUtils.e("Player/Lib/Data/PlaylistTreeManager", "moveToNext next fail , normal no recommend");
                                }
                            }
                        }
                    } else if (detailOriAlbum != null && !detailOriAlbum.isSourceType()) {
                        if (normalList.getSource() == 5) {
                            if (treePlayList.getPlaylist(1) != null) {
                                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "moveToNext RELATED next is Super, change");
                                treePlayList.putPlaylist(0, treePlayList.getPlaylist(1));
                                resetPlaylistTree(treePlayList);
                                isToNext = 11;
                            } else {
                                nextList = treePlayList.getPlaylist(2);
                                if (nextList != null) {
                                    LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "moveToNext RELATED next is Recommend, change");
                                    treePlayList.putPlaylist(0, nextList);
                                    resetPlaylistTree(treePlayList);
                                    isToNext = 12;
                                } else {
                                    LogUtils.e("Player/Lib/Data/PlaylistTreeManager", "moveToNext RELATED next fail  no super,recommend");
                                }
                            }
                        } else if (treePlayList.getPlaylist(5) != null) {
                            LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "moveToNext next is RELATED, change");
                            treePlayList.putPlaylist(0, treePlayList.getPlaylist(5));
                            isToNext = 9;
                        } else if (treePlayList.getPlaylist(1) != null) {
                            LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "moveToNext ori next is Super, change");
                            treePlayList.putPlaylist(0, treePlayList.getPlaylist(1));
                            resetPlaylistTree(treePlayList);
                            isToNext = 1;
                        } else {
                            nextList = treePlayList.getPlaylist(2);
                            if (nextList != null) {
                                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "moveToNext ori next is Recommend, change");
                                // Both branches change the tree the same way; only the code
                                // differs: 7 when the current video is super-filled, 6 otherwise.
                                if (normalList.getCurrentVideo().isSuperFilled()) {
                                    treePlayList.putPlaylist(0, nextList);
                                    resetPlaylistTree(treePlayList);
                                    isToNext = 7;
                                } else {
                                    treePlayList.putPlaylist(0, nextList);
                                    resetPlaylistTree(treePlayList);
                                    isToNext = 6;
                                }
                            } else {
                                LogUtils.e("Player/Lib/Data/PlaylistTreeManager", "moveToNext next fail , noRelated, no super,recommend");
                            }
                        }
                    } else {
                        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "moveToNext detailOriAlbum is null, so single-video" + detailOriAlbum);
                        // With no detail album, only source 1 has a path: the recommend list is
                        // promoted with a reset (8). Every other case leaves -1.
                        if (detailOriAlbum == null && normalList.getSource() == 1) {
                            nextList = treePlayList.getPlaylist(2);
                            if (nextList != null) {
                                treePlayList.putPlaylist(0, nextList);
                                resetPlaylistTree(treePlayList);
                                isToNext = 8;
                            } else {
                                LogUtils.e("Player/Lib/Data/PlaylistTreeManager", "moveToNext next fail , single-video, no recommend");
                            }
                        } else {
                            LogUtils.e("Player/Lib/Data/PlaylistTreeManager", "what is this");
                        }
                    }
                } else {
                    LogUtils.e("Player/Lib/Data/PlaylistTreeManager", "no next why move?");
                }
            }
            LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "moveToNext next end" + isToNext);
        }
        return isToNext;
    }

    /**
     * Puts relatedList into slot 0 after dropping the trailer slot, without storing it in slot 5.
     * A current list that is already related (source 5) is just replaced (10). Any other current
     * list is first parked in slot 4, where switchVideo's related branch looks for it (9).
     */
    static int switchToRelated(PlaylistTree treePlayList, Playlist relatedList) {
        int switchRelateResult = -1;
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "switchRealated " + relatedList);
        treePlayList.removePlaylist(3);
        Playlist normalList = treePlayList.getNormalPlaylist();
        if (normalList.getSource() == 5) {
            LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "normalPlaylist is related");
            treePlayList.putPlaylist(0, relatedList);
            switchRelateResult = 10;
        } else {
            LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "normalPlaylist is normal" + normalList);
            treePlayList.putPlaylist(4, normalList);
            treePlayList.putPlaylist(0, relatedList);
            switchRelateResult = 9;
        }
        return switchRelateResult;
    }

    /**
     * Switches to a chosen video and returns a code; -1 means no list accepted the video or there
     * is no current list. The trailer slot and both caches are cleared first, whatever the
     * outcome.
     */
    public static int switchVideo(PlaylistTree treePlayList, IVideo video, SourceType sourceType) {
        int switchSeriesResult = -1;
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "switchVideo:video=" + video + ",sourcetype=" + sourceType);
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "switchVideo SUPER:" + treePlayList.getPlaylist(1));
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "switchVideo RECOMMEND:" + treePlayList.getPlaylist(2));
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "switchVideo TRAILER:" + treePlayList.getPlaylist(3));
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "switchVideo EPISODE:" + treePlayList.getPlaylist(4));
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "switchVideo RELATED:" + treePlayList.getPlaylist(5));
        treePlayList.removePlaylist(3);
        clearNormalCache();
        int currentChannelId = video.getChannelId();
        Playlist normalList = treePlayList.getNormalPlaylist();
        if (normalList != null) {
            // The source is logged only once the normal list is known to be present.
            LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "switchVideo normal list playlistsource=" + normalList.getSource());
            // A BO_DAN source type on a source 2 list gets the same switch as the default branch
            // below, giving 0 or -1.
            if (sourceType == SourceType.BO_DAN && normalList.getSource() == 2) {
                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "switchVideo normalPlaylist is original " + normalList);
                switchSeriesResult = normalList.switchVideo(video) ? 0 : -1;
            } else if (normalList.getSource() == 4) {
                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "switchVideo normalPlaylist is trailer");
                // On success the code depends on the current video after the switch: 3 when it is
                // not source type or is a series, 4 otherwise. If the trailer list lacks the
                // video, a variety or talk-show video is tried in slot 4, giving 3 for a series
                // and 4 otherwise; any other video leaves -1.
                if (normalList.switchVideo(video)) {
                    IVideo ivideo = normalList.getCurrentVideo();
                    int index = 4;
                    if (!ivideo.isSourceType() || ivideo.isSeries()) {
                        index = 3;
                    }
                    switchSeriesResult = index;
                    LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "switchVideo normalPlaylist is trailer，success!ret=" + switchSeriesResult + ",video=" + video.toStringBrief());
                } else if (DataUtils.isVarietyOrTalkShowChannel(currentChannelId)) {
                    LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "switchVideo normalPlaylist is trailer，video is sourcetype");
                    Playlist episodeList = treePlayList.getPlaylist(4);
                    if (episodeList != null) {
                        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "switchVideo normalPlaylist is trailer,is sourcetype. episodeList ok!");
                        if (episodeList.switchVideo(video)) {
                            switchSeriesResult = video.isSeries() ? 3 : 4;
                        }
                    } else {
                        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "switchVideo episodeList is null,is sourcetype.");
                    }
                } else {
                    LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "switchVideo normalPlaylist is trailer，video is not sourcetype");
                }
            } else if (normalList.getSource() == 5) {
                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "normalPlaylist is RELATED");
                // The list in slot 4 is switched to the video and then replaces the related list.
                Playlist episodeList = treePlayList.getPlaylist(4);
                // Code 13 on success; -1 when slot 4 is empty or does not accept the video.
                if (episodeList != null && episodeList.switchVideo(video)) {
                    treePlayList.putPlaylist(0, episodeList);
                    switchSeriesResult = 13;
                }
            } else {
                LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "normalPlaylist is normal " + normalList);
                switchSeriesResult = normalList.switchVideo(video) ? 0 : -1;
            }
        }
        return switchSeriesResult;
    }

    /**
     * Stores the trailer list in slot 3 and copies the current list into slot 4. The current list
     * then serves as the episode list that getNext and moveToNext search after the trailer.
     */
    public static void putTrailerList(PlaylistTree treePlayList, Playlist trailerList) {
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "putTrailerList" + trailerList);
        treePlayList.putPlaylist(3, trailerList);
        treePlayList.putPlaylist(4, treePlayList.getNormalPlaylist());
    }

    /**
     * Stores the related list in slot 5 and, like putTrailerList, copies the current list into
     * slot 4.
     */
    public static void putRelatedList(PlaylistTree treePlayList, Playlist relatedList) {
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "putRelatedList" + relatedList);
        treePlayList.putPlaylist(5, relatedList);
        treePlayList.putPlaylist(4, treePlayList.getNormalPlaylist());
    }

    /**
     * Replaces only slot 4; slot 0 and the caches are left as they are.
     */
    public static void putEpisodeList(PlaylistTree treePlayList, Playlist episodeList) {
        LogUtils.d("Player/Lib/Data/PlaylistTreeManager", "putEpisodeList" + episodeList);
        treePlayList.putPlaylist(4, episodeList);
    }
}
