/*
 * Turns player, playlist, seek, screen-mode and AI-program events into pingback parameter maps.
 * These go to the QoS callback channel or to the PingBack poster. sendInitPingback reads the play
 * bundle and seeds the session fields: source, playlist id, news type, recommendation fields and
 * play mode. Until it runs, from, s3 and the playlist id are null. Later events pass partial maps
 * to sendPlayerCreate, which adds the common fields. Most video switches call resetState first,
 * which restores vvFrom, clears fromC1 and the recommendation fields and draws a new continueId;
 * onPlayNext does not. currentVideo is the shared state that the callbacks swap, and onPlayStart
 * reports channel, cycle mode and source-specific fields for it.
 */
package com.norlelor.video.player.lib.app.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.cache.CacheStore;
import com.norlelor.cache.CacheValue;
import com.norlelor.cache.ValueLookup;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.Player;
import com.norlelor.sdk.player.QosCallbacks;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.util.monitor.PerfTracker;
import com.norlelor.sdk.util.monitor.PerformanceStepInfo;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.sdk.player.ChannelChangeListener;
import com.norlelor.video.lib.share.sdk.player.OnAIProgramChangeListener;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.OnUserSeekListener;
import com.norlelor.video.lib.share.sdk.player.OnUserReplayListener;
import com.norlelor.video.lib.share.sdk.player.ReplayListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.ViewListener;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.listener.ProgressListener;
import com.norlelor.video.player.lib.ScreenModeListener;
import com.norlelor.video.player.lib.app.aiwatch.UserTrackCache;
import com.norlelor.video.player.lib.data.provider.AIWatch.AIWatchDataManager;
import com.norlelor.video.player.lib.utils.ListUtils;
import com.norlelor.video.player.lib.utils.NumberUtils;
import com.norlelor.video.player.lib.utils.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements many listener interfaces so one instance can be registered with the player, the
 * playlist, the view and the AI-program source; several of the callbacks below have empty bodies
 * and send nothing.
 */
public class PingbackSender implements Player.PlayerCallbacks, Player.PlayerEventListener, OnAIProgramChangeListener, ChannelChangeListener,
        ReplayListener, ViewListener, ProgressListener, ScreenModeListener, OnUserSeekListener,
        IMediaPlayer.OnStateChangedListener, OnUserReplayListener {
    /**
     * The hex identity hash in the tag tells log lines of separate sender instances apart.
     */
    private final String logTag = "Player/Lib/Pingback/PingbackSender@" + Integer.toHexString(this.hashCode());
    /**
     * Position passed to onSeekBegin and read by onSeekEnd; onSeekCancel leaves it untouched, so
     * an onSeekEnd without a new begin reports the previous start.
     */
    private int seekStartProgress;
    private PlayerConfig2 playerConfig;

    /**
     * Sent as "plid"; null until buildInitParams, onPlayListSwitched or setPlayParams computes it,
     * and set to "" when a common-source video from another album starts.
     */
    private String playListId;

    /**
     * Only buildInitParams changes it, to "carousel" or "live"; getChannelId reads it to choose
     * the channel value.
     */
    private String playMode = "vod";
    private String newsType;
    /**
     * The "from" string of the play bundle, sent as "s2"; the values "aiplay", "aiplayfather" and
     * "phone" switch extra behaviour in several callbacks.
     */
    private String from;
    private String fromC1 = "";//reset on video change and replay.
    /**
     * Restored to "click" by resetState and overwritten by a non-empty bundle "vvfrom". onPlayNext
     * sets "continue", and AI program changes set "continue", "aiup" or "aidown".
     */
    private String vvFrom = "click";
    /**
     * Null until the first sendPlayerCreate, which sets "1"; every later call sets "0".
     */
    private String isFirstPlay;
    private String s3;
    /**
     * Only a non-empty bundle "playlocation" replaces this default, and resetState does not touch
     * it.
     */
    private String playLocation = "normal";
    /**
     * Regenerated by each resetState; plays between two resets, such as those continued by
     * onPlayNext, share the same id.
     */
    private String continueId;

    /**
     * "1" for windowed screen mode, "0" otherwise; set at init and on each setScreenMode.
     */
    private String windowFlag;

    private Context context;
    /**
     * Video the following pingbacks describe; swapped by the play, change, switch and start
     * callbacks.
     */
    private IVideo currentVideo;

    /**
     * Recommendation fields from the bundle; resetBiRecParams sets them to "", and they are only
     * refilled when the bundle is read with a from other than "aiplay".
     */
    private String area = "";
    private String eventId = "";
    private String bucket = "";
    private String cardPosList = "";
    private String itemList = "";
    private String resourceList = "";
    private String c1List = "";
    private String cardRank = "";
    private String cardId = "";
    private String cardName = "";
    private String cardResource = "";

    /**
     * Bundle given at construction and re-read by each sendInitPingback; its keys drive
     * buildInitParams and getAlbumFromBundle.
     */
    private Bundle playBundle;

    public PingbackSender(Context context, PlayerConfig2 playerConfig, Bundle playBundle) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "initialize: context=" + context);
        }
        this.playerConfig = playerConfig;

        this.playBundle = playBundle;

        this.context = context;

        ((CacheStore) this.context).register(new ValueLookup() {
            @Override
            public CacheValue find(String key) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "getValue: key=" + key);
                }
                return "e".equals(key) ? new CacheValue("e", UniPlayerSdk.getInstance().getCurrentEventId()) : null;
            }
        });
    }

    private void resetVvFrom() {
        this.vvFrom = "click";  //default
    }

    /**
     * Empties all eleven recommendation fields; map entries already built are not touched.
     */
    private void resetBiRecParams() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "resetBIRecParams");
        }
        area = "";
        eventId = "";
        bucket = "";
        cardPosList = "";
        itemList = "";
        resourceList = "";
        c1List = "";
        cardRank = "";
        cardId = "";
        cardName = "";
        cardResource = "";
    }

    /**
     * Copies the eleven recommendation keys into both the fields and the map. A missing key makes
     * Bundle.getString return null, which is then stored in both instead of the "" that
     * resetBiRecParams leaves.
     */
    private void fillParamsFromBundle(Bundle playBundle, HashMap<String, String> maps) {
        area = playBundle.getString("area");
        eventId = playBundle.getString("event_id");
        bucket = playBundle.getString("bucket");
        cardPosList = playBundle.getString("cardposlist");
        c1List = playBundle.getString("c1list");
        cardRank = playBundle.getString("cardrank");
        cardId = playBundle.getString("cardid");
        resourceList = playBundle.getString("resourcelist");
        itemList = playBundle.getString("itemlist");
        cardName = playBundle.getString("cardname");
        cardResource = playBundle.getString("cardresource");
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getInitParamsFromBundle" + " , area=" + area + ", event_id=" + eventId + ", bucket=" + bucket + ", cardposlist=" + cardPosList + ", c1list=" + c1List + ", cardrank=" + cardRank + ", cardid=" + cardId + ", resourcelist=" + resourceList + ", itemlist=" + itemList + ", cardname=" + cardName + ", cardresource=" + cardResource);
        }
        maps.put("area", area);
        maps.put("event_id", eventId);
        maps.put("bucket", bucket);
        maps.put("cardposlist", cardPosList);
        maps.put("c1list", c1List);
        maps.put("cardrank", cardRank);
        maps.put("cardid", cardId);
        maps.put("resourcelist", resourceList);
        maps.put("itemlist", itemList);
        maps.put("cardname", cardName);
        maps.put("cardresource", cardResource);
    }

    /**
     * Builds the init pingback map. As side effects it sets playListId, newsType, from, s3,
     * playMode and windowFlag, and it overrides vvFrom, fromC1, continueId and playLocation when
     * the bundle holds non-empty values.
     */
    private HashMap<String, String> buildInitParams() {
        HashMap<String, String> maps = new HashMap();

        SourceType sourceType = NumberUtils.getSourceType(playBundle);
        // A null "play_list_info" is allowed and gives an empty plid and news type.
        PlayParams playParams = (PlayParams) playBundle.getSerializable("play_list_info");

        playListId = getPlayListId(sourceType, playParams);
        newsType = getNewsType(sourceType, playParams);
        from = playBundle.getString("from");
        s3 = playBundle.getString("s3");

        // For AI play the recommendation keys are not read, so the map lacks them and the fields
        // stay as resetState left them.
        if (!StringUtils2.equalsNullSafe(from, "aiplay")) {
            fillParamsFromBundle(playBundle, maps);
        }

        String tabSrc = playBundle.getString("tab_source");
        String rpage = playBundle.getString("page_name");
        // These locals shadow the fields of the same name. Only the checks below copy non-empty
        // values into the fields, so an empty or absent key keeps the current value, such as the
        // "click" that resetState restored.
        String vvFrom = playBundle.getString("vvfrom");
        String fromC1 = playBundle.getString("fromc1");
        String continueId = playBundle.getString("continueid");
        String playLocation = playBundle.getString("playlocation");

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getInitParamsFromBundle" + " , s2=" + from + ", mS3=" + s3 + ", tabSrc=" + tabSrc + ", vvfrom=" + vvFrom + ", fromc1=" + fromC1 + ", continueid=" + continueId + ", playlocation=" + playLocation);
        }
        if (!StringUtils2.isAllEmpty(vvFrom)) {
            this.vvFrom = vvFrom;
        }
        if (!StringUtils2.isAllEmpty(fromC1)) {
            this.fromC1 = fromC1;
        }
        if (!StringUtils2.isAllEmpty(continueId)) {
            this.continueId = continueId;
        }
        if (!StringUtils2.isAllEmpty(playLocation)) {
            this.playLocation = playLocation;
        }
        maps.put("s2", from);
        maps.put("tabsrc", tabSrc);
        maps.put("rpage", rpage);
        maps.put("plid", playListId);
        maps.put("news_type", newsType);

        Album album = getAlbumFromBundle();
        maps.put("r", album.tvQid);
        // "1" when the album is single-pay, VIP for the account or coupon, else "0".
        maps.put("ht", (album.isSinglePay() || album.isVipForAccount() || album.isCoupon()) ? "1" : "0");

        // Both stay "" unless the source is a carousel; a live source only changes playMode.
        String channelId = "";
        String ischlst = "";
        if (SourceType.CAROUSEL == sourceType) {
            playMode = "carousel";
            ischlst = "1";
            channelId = album.live_channelId;
        } else if (SourceType.LIVE == sourceType) {
            playMode = "live";
        }

        // A missing "init_screenmode" yields null, which is not WINDOWED, so the flag is "0".
        windowFlag = (ScreenMode) playBundle.getSerializable("init_screenmode") == ScreenMode.WINDOWED ? "1" : "0";
        maps.put("is_window", windowFlag);
        maps.put("playmode", this.playMode);
        maps.put("c2", channelId);
        maps.put("ischlst", ischlst);
        maps.put("launcher", NumberUtils.getLauncher(context));
        // getBoolean defaults to false, so an absent key sends "0".
        maps.put("is_skip_front_ad", playBundle.getBoolean("is_skip_front_ad") ? "1" : "0");

        return maps;
    }

    /**
     * Picks the album in priority order. First comes the "albumInfo" object, then the
     * continue-play list entry at playIndex when that index is in bounds. Otherwise a new Album is
     * filled from the "vrs" id keys and the album name, so the result is never null. Example: with
     * no albumInfo, a list of 3 and playIndex 3, the bounds check fails and the album is built
     * from the id keys.
     */
    private Album getAlbumFromBundle() {
        Serializable serializable = playBundle.getSerializable("albumInfo");
        PlayParams playListInfo = (PlayParams) playBundle.getSerializable("play_list_info");
        Album album = null;
        if (serializable != null) {
            album = (Album) serializable;
        } else if (playListInfo != null) {
            List<Album> continuePlayList = playListInfo.continuePlayList;
            int playIndex = playListInfo.playIndex;
            if (!ListUtils.isEmpty(continuePlayList) && playIndex >= 0 && playIndex < continuePlayList.size()) {
                album = continuePlayList.get(playIndex);
            }
        }

        if (album == null) {
            album = new Album();
            album.qpId = playBundle.getString("vrsAlbumId");
            album.tvQid = playBundle.getString("vrsTvId");
            album.vid = playBundle.getString("vrsVid");
            album.name = playBundle.getString("album_name");
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "<<getAlbumFromBundle :" + album);
        }

        return album;
    }

    /**
     * The reset must come first so the defaults are in place before buildInitParams overrides them
     * with non-empty bundle values; sendPlayerCreate then adds the common fields and sends.
     */
    public void sendInitPingback() {
        resetState();
        sendPlayerCreate(this.buildInitParams());
    }

    /**
     * Goes out as a single-key map through the same path as the other incremental updates.
     */
    public void sendUserQuit() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "userQuit");
        }
        this.sendParam("cause", "quit");
    }

    /**
     * Wraps one key/value pair as the "m_pingback_map" group and sends it, so each call reports
     * exactly one field.
     */
    private void sendParam(String key, String value) {
        Parameter parameter = Parameter.createInstance();
        Map<String, String> params = new HashMap();
        params.put(key, value);
        parameter.setGroupParams("m_pingback_map", params);
        sendParameter(parameter);
    }

    /**
     * Incremental updates use code 17; creates use 16 and seek reports 18.
     */
    private void sendParameter(Parameter parameter) {
        QosCallbacks.getInstance().send(17, parameter);
    }

    /**
     * Derives "push_hu" from the VIP JSON and copies the user id into "push_pu". Each of four
     * blocks appends its code to a comma-separated list when its status is "1", in the order tv,
     * tv tennis, main, main tennis. A status of "0" or "2" only marks that VIP info was seen. With
     * a non-empty user id and nothing appended, the result is "0" if such a mark was set, else
     * "-1"; with no user id and nothing appended it is "". Example: tv vipType "5" status "1" plus
     * main vipType "3" status "1" gives "5,2".
     */
    private void setPushAccountField(Map<String, String> maps) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setPushAccountField");
        }
        String pu = this.playerConfig.getUserId();
        String vip_info = this.playerConfig.getVipInfoJson();
        StringBuilder puBuilder = new StringBuilder();

        boolean hasVipInfoField = false;

        if (!StringUtils2.isAllEmpty(vip_info)) {
            // Reads the four VIP objects under "data"; each may be absent, and an absent one adds
            // nothing.
            JSONObject jsonObject = (JSONObject) JSON.parseObject(vip_info).get("data");
            JSONObject mainVipInfo = (JSONObject) jsonObject.get("main_vip_info");
            JSONObject tvVipInfo = (JSONObject) jsonObject.get("tv_vip_info");
            JSONObject mainTennisVipInfo = (JSONObject) jsonObject.get("main_tennis_vip");
            JSONObject tvTennisVipInfo = (JSONObject) jsonObject.get("tv_tennis_vip");

            // 处理tv vip
            if (tvVipInfo != null) {
                String vipType = (String) tvVipInfo.get("vipType");
                String status = (String) tvVipInfo.get("status");
                if (StringUtils2.equalsNullSafe(vipType, "5")) {
                    if (StringUtils2.equalsNullSafe(status, "1")) {
                        puBuilder.append("5");
                    } else if (StringUtils2.equalsNullSafe(status, "0") || StringUtils2.equalsNullSafe(status, "2")) {
                        hasVipInfoField = true;
                    }
                }
            }

            // 处理tv 网球 vip
            if (tvTennisVipInfo != null) {
                String vipType = (String) tvTennisVipInfo.get("vipType");
                String status = (String) tvTennisVipInfo.get("status");
                if (StringUtils2.equalsNullSafe(vipType, "8")) {
                    if (StringUtils2.equalsNullSafe(status, "1")) {
                        if (puBuilder.length() > 0) {
                            puBuilder.append(",");
                        }
                        puBuilder.append("8");
                    } else if (StringUtils2.equalsNullSafe(status, "0") || StringUtils2.equalsNullSafe(status, "2")) {
                        hasVipInfoField = true;
                    }
                }
            }

            //处理main vip
            if (mainVipInfo != null) {
                String vipType = (String) mainVipInfo.get("vipType");
                String status = (String) mainVipInfo.get("status");
                // Unlike the other blocks, this one checks status before vipType. So status "0" or
                // "2" marks VIP info for any vipType, while status "1" with a vipType outside 1,
                // 3, 4 and 6 appends nothing.
                if (StringUtils2.equalsNullSafe(status, "1")) {
                    String value = "";
                    if (StringUtils2.equalsNullSafe(vipType, "1")) {
                        value = "3";
                    } else if (StringUtils2.equalsNullSafe(vipType, "3")) {
                        value = "2";
                    } else if (StringUtils2.equalsNullSafe(vipType, "4")) {
                        value = "4";
                    } else if (StringUtils2.equalsNullSafe(vipType, "6")) {
                        value = "6";
                    }
                    if (!StringUtils2.isAllEmpty(value)) {
                        if (puBuilder.length() > 0) {
                            puBuilder.append(",");
                        }
                        puBuilder.append(value);
                    }
                } else if (StringUtils2.equalsNullSafe(status, "0") || StringUtils2.equalsNullSafe(status, "2")) {
                    hasVipInfoField = true;
                }
            }

            //处理main 网球 vip
            if (mainTennisVipInfo != null) {
                String vipType = (String) mainTennisVipInfo.get("vipType");
                String status = (String) mainTennisVipInfo.get("status");
                if (StringUtils2.equalsNullSafe(vipType, "7")) {
                    if (StringUtils2.equalsNullSafe(status, "1")) {
                        if (puBuilder.length() > 0) {
                            puBuilder.append(",");
                        }
                        puBuilder.append("7");
                    } else if (StringUtils2.equalsNullSafe(status, "0") || StringUtils2.equalsNullSafe(status, "2")) {
                        hasVipInfoField = true;
                    }
                }
            }
        }

        // Example: pu "123" with only a tennis entry of status "2" yields push_hu "0"; the same
        // entry with an empty pu yields "".
        if (!StringUtils2.isAllEmpty(pu) && puBuilder.length() == 0) {
            puBuilder.append(hasVipInfoField ? "0" : "-1");
        }
        String hu = puBuilder.toString();

        maps.put("push_hu", hu);
        maps.put("push_pu", pu);
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setPushAccountField pushHu=" + hu + ",pushPu=" + pu);
        }
    }

    /**
     * Completes a caller's partial map and sends it with command 1 under code 16. Callers pass
     * only the fields that changed, and this method adds the same common set every time: fields
     * parsed from the PingBack common-param string plus the session state.
     */
    private void sendPlayerCreate(HashMap<String, String> maps) {
        String commonParams = PingBack.getInstance().getCommonParams();
        maps.put("pu", NumberUtils.getParam(commonParams, "pu"));
        maps.put("hu", NumberUtils.getParam(commonParams, "hu"));
        maps.put("vvfrom", this.vvFrom);
        maps.put("playlocation", this.playLocation);
        maps.put("continueid", continueId);
        maps.put("network", NumberUtils.getParam(commonParams, "network"));
        maps.put("ap_mac", NumberUtils.getParam(commonParams, "ap_mac"));
        maps.put("abtest", NumberUtils.getParam(commonParams, "abtest"));
        maps.put("de", NumberUtils.getParam(commonParams, "de"));
        maps.put("iskidmode", NumberUtils.getParam(commonParams, "iskidmode"));
        // Example: the first call sees null and sends "1"; the field then holds "1", so every
        // later call takes the else branch and sends "0".
        if (StringUtils2.isAllEmpty(isFirstPlay)) {
            isFirstPlay = "1";
        } else {
            isFirstPlay = "0";
        }
        maps.put("isfirstplay", isFirstPlay);
        String ainew = "0";
        String sessionId = "";
        // For AI play, an empty cached user track sets ainew to "1", and the session id comes from
        // the AI-watch data manager. Other sources send "0" and "".
        if (StringUtils2.equalsNullSafe(from, "aiplay")) {
            String usertrcst = UserTrackCache.getUserTrack(context);
            if (StringUtils2.isAllEmpty(usertrcst)) {
                ainew = "1";
            }
            sessionId = AIWatchDataManager.getInstance().getSessionId();
        }
        maps.put("ainew", ainew);
        maps.put("session_id", sessionId);
        maps.put("s3", s3);

        Parameter parameter = Parameter.createInstance();
        parameter.setInt32("i_pingback_cmd", 1);
        parameter.setGroupParams("m_pingback_map", maps);
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "sendPlayerCreate maps:{" + maps + "}");
        }
        QosCallbacks.getInstance().send(16, parameter);
    }

    /**
     * Handles automatic advance to the next media. It does not reset state, so continueId, fromC1
     * and the recommendation fields carry over while vvFrom becomes "continue". Null media is
     * ignored.
     */
    @Override
    public void onPlayNext(Player player, IMedia media) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">> onPlayNext(player:" + player);
        }
        if (media == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "<< onPlayNext invalid video!");
            }
            return;
        }
        final IVideo oldVideo = this.currentVideo;
        final IVideo newVideo = (IVideo) media;
        this.currentVideo = newVideo;

        // For "aiplayfather" the new video takes area, event id and bucket from the previous one,
        // so the create below reports the previous video's values.
        if (StringUtils2.equalsNullSafe(from, "aiplayfather")) {
            if (oldVideo != null && currentVideo != null) {
                currentVideo.setAttrsArea(oldVideo.getAttrsArea());
                currentVideo.setAttrsEventId(oldVideo.getAttrsEventId());
                currentVideo.setAttrsBucket(oldVideo.getAttrsBucket());
            }
        }
        vvFrom = "continue";
        // Must run before the create so that a common-source video from another album goes out
        // with an empty plid.
        resetPlayListIdOnSourceChange(oldVideo, newVideo);
        // Double-brace map: an anonymous HashMap subclass whose initializer reads newVideo and
        // currentVideo, both already updated above.
        sendPlayerCreate(new HashMap<String, String>() {
            {
                this.put("plid", playListId);
                this.put("r", newVideo.getTvId());
                this.put("ht", newVideo.isVip() ? "1" : "0");
                this.put("area", currentVideo.getAttrsArea());
                this.put("event_id", currentVideo.getAttrsEventId());
                this.put("bucket", currentVideo.getAttrsBucket());
            }
        });

        // A null provider leaves the source at 0, which skips the recommendation report.
        int playlistSource = 0;
        if (newVideo.getProvider() != null) {
            playlistSource = newVideo.getProvider().getPlaylistSource();
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "onPlayNext: playlist source=" + playlistSource);
        }

        // Only for playlist source 1 when the album changed. Albums whose event id is empty or "0"
        // are dropped, and the rest feed the guess-you-like report, with the provider's source
        // video album as origin. That report sends nothing if no album remains.
        if (playlistSource == 1 && !isFromSameAlbum(oldVideo, newVideo)) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "onPlayNext: playlist (recommend) size=" + newVideo.getProvider().getPlaylistSize());
            }
            List<Album> recommends = new ArrayList();
            List<Album> playlist = newVideo.getProvider().getPlaylist();
            for (Album album : playlist) {
                String eventId = album.eventId;
                if(LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "onPlayNext: mCurrentVideo{" + album.getAlbumSubName() + ", " + album.qpId + ", " + album.tvQid + "}: event id=" + eventId);
                }

                if (StringUtils2.isAllEmpty(eventId) || "0".equals(eventId)) {
                    continue;
                }
                recommends.add(album);
            }
            sendGuessYouLikeContinuousPlay(newVideo.getProvider().getSourceVideo().getAlbum(), newVideo.getAlbum(), recommends);
        }
        // For daily news the rank is the position of the new tv id in the provider playlist, or -1
        // if it is absent.
        if (newVideo.getProvider() != null && newVideo.getProvider().getSourceType() == SourceType.DAILY_NEWS) {
            int index = findIndexByTvId(newVideo.getTvId(), newVideo.getProvider().getPlaylist());
            String newsType = newVideo.getProvider().getNewsLabelId();
            sendNewsContinuousPlay(newVideo.getAlbum(), index, newsType);
        }
    }

    /**
     * Replays the current video after a reset, sending only r and ht, so plid keeps its value.
     * Without a current video nothing is sent.
     */
    @Override
    public void onReplay() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">> onReplay");
        }
        if (this.currentVideo == null) {
            return;
        }
        resetState();
        final Album album = this.currentVideo.getAlbum();
        sendPlayerCreate(new HashMap<String, String>() {
            {
                this.put("r", album.tvQid);
                this.put("ht", currentVideo.isVip() ? "1" : "0");
            }
        });
    }

    @Override
    public void onProgressChanged(View view, int position) {
    }

    /**
     * Carousel videos send nothing here. The video must be non-null, since its source type is read
     * first.
     */
    @Override
    public void onVideoChange(View view, IVideo video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">> onVideoChange");
        }
        if (video.getSourceType() == SourceType.CAROUSEL) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "<< onVideoChange not need!");
            }
            return;
        }
        // Reset, then the videoChange cause goes out before currentVideo is swapped and the create
        // for the new video is sent.
        resetState();
        sendParam("cause", "videoChange");
        final IVideo oldVideo = this.currentVideo;
        this.currentVideo = video;
        if (StringUtils2.equalsNullSafe(from, "aiplayfather")) {
            if (oldVideo != null && currentVideo != null) {
                currentVideo.setAttrsArea(oldVideo.getAttrsArea());
                currentVideo.setAttrsEventId(oldVideo.getAttrsEventId());
                currentVideo.setAttrsBucket(oldVideo.getAttrsBucket());
            }
        }
        HashMap<String, String> maps = new HashMap();
        resetPlayListIdOnSourceChange(oldVideo, currentVideo);
        maps.put("plid", playListId);
        maps.put("r", this.currentVideo.getTvId());
        maps.put("ht", this.currentVideo.isVip() ? "1" : "0");
        maps.put("area", currentVideo.getAttrsArea());
        maps.put("event_id", currentVideo.getAttrsEventId());
        maps.put("bucket", currentVideo.getAttrsBucket());
        sendPlayerCreate(maps);
    }

    /**
     * Clears plid only for a common-source video from another album. isFromSameAlbum is false when
     * either video or album id is null, so a common video with no previous video also clears it.
     * Example: old album "A", new album "B", source COMMON gives plid "".
     */
    private void resetPlayListIdOnSourceChange(IVideo oldVideo, IVideo newVideo) {
        if (SourceType.COMMON == newVideo.getSourceType() && !isFromSameAlbum(oldVideo, newVideo)) {
            playListId = "";
        }
    }

    @Override
    public void setScreenMode(ScreenMode screenMode) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">> onScreenModeChanged(" + screenMode + ")");
        }
        windowFlag = screenMode == ScreenMode.WINDOWED ? "1" : "0";
        sendParam("is_window", windowFlag);
    }

    /**
     * On a new playlist: reset, recompute plid and news type from the new params with the video's
     * source type, swap currentVideo, send the cause, then send a create carrying the new values.
     */
    void onPlayListSwitched(IVideo video, PlayParams playParams) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">>onPlayListSwitched from=" + playParams.from + ", video=" + video);
        }
        resetState();
        SourceType sourceType = video.getSourceType();
        playListId = getPlayListId(sourceType, playParams);
        newsType = getNewsType(sourceType, playParams);
        final IVideo oldVideo = currentVideo;
        currentVideo = video;
        if (StringUtils2.equalsNullSafe(from, "aiplayfather")) {
            if (oldVideo != null && currentVideo != null) {
                currentVideo.setAttrsArea(oldVideo.getAttrsArea());
                currentVideo.setAttrsEventId(oldVideo.getAttrsEventId());
                currentVideo.setAttrsBucket(oldVideo.getAttrsBucket());
            }
        }
        sendParam("cause", "videoChange");
        HashMap<String, String> maps = new HashMap();
        maps.put("r", video.getTvId());
        maps.put("plid", playListId);
        maps.put("news_type", newsType);
        maps.put("ht", video.isVip() ? "1" : "0");
        maps.put("area", currentVideo.getAttrsArea());
        maps.put("event_id", currentVideo.getAttrsEventId());
        maps.put("bucket", currentVideo.getAttrsBucket());
        sendPlayerCreate(maps);
    }

    /**
     * Linear search returning the first index whose tvQid equals tvId. It returns -1 for an empty
     * id, an empty list or no match. Example: "b" in [a, b, b] gives 1.
     */
    private int findIndexByTvId(String tvId, List<Album> playlist) {
        LogUtils.d(logTag, "findIndexByTvId tvId" + tvId);
        if (StringUtils2.isAllEmpty(tvId) || ListUtils.isEmpty(playlist)) {
            return -1;
        }
        int size = playlist.size();
        for (int i = 0; i < size; i++) {
            Album album = playlist.get(i);
            if (tvId.equals(album.tvQid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Carousel channel switch: reset, cause, then a create with the channel id as c2 and ischlst
     * "1"; r and ht are not sent.
     */
    @Override
    public void onChannelChange(final TVChannelCarousel channel) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">>onChannelChange channel=" + channel);
        }
        resetState();
        sendParam("cause", "videoChange");
        sendPlayerCreate(new HashMap<String, String>() {
            {
                this.put("c2", String.valueOf(channel.id));
                this.put("ischlst", "1");
            }
        });
    }

    /**
     * playmode "live" goes only into this map and the playMode field is unchanged, so getChannelId
     * in a later onPlayStart still uses the play mode set at init.
     */
    void switchToLiveVideo(IVideo video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">>switchToLiveVideo video=" + video);
        }
        resetState();
        currentVideo = video;
        sendPlayerCreate(new HashMap<String, String>() {
            {
                this.put("c2", video.getLiveChannelId());
                this.put("playmode", "live");
                this.put("r", video.getTvId());
                this.put("ht", video.isVip() ? "1" : "0");
            }
        });
    }

    /**
     * Replaces the current video without sending anything; later callbacks report it.
     */
    public void switchVideo(IVideo video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "switchVideo video=" + video);
        }
        this.currentVideo = video;
    }

    /**
     * The playlist id and news type of the next pingbacks come from these play params.
     */
    public void setPlayParams(PlayParams playParams) {
        // Without a current video the source type is null, so the daily-news rules do not apply
        // and plid comes from playParams unless it is a detail trailer or related list.
        SourceType sourceType = currentVideo != null ? currentVideo.getSourceType() : null;
        playListId = getPlayListId(sourceType, playParams);
        newsType = getNewsType(sourceType, playParams);
    }

    /**
     * Closes the "tm_data.load" step and, if step info exists, reports the sum of all step values
     * and a query-style string of them. Example: steps a=10 and b=25 with entrance E give total
     * "35" and "&a=10&b=25&player_entrance=E". The step order is that of the returned map.
     */
    public void sendLoadTiming(String tmDataEvent) {
        PerfTracker.getInstance().endStep(tmDataEvent, "tm_data.load");
        PerformanceStepInfo stepInfo = PerfTracker.getInstance().getStepInfo(tmDataEvent);
        LogUtils.d(logTag, "prepareAsync, stepInfo=" + stepInfo);
        if (stepInfo != null) {
            StringBuilder tm_fields = new StringBuilder();
            long total = 0;
            for (Map.Entry<String, Long> entry : stepInfo.getSteps().entrySet()) {
                long timestamp = entry.getValue();
                tm_fields.append("&").append(entry.getKey()).append("=").append(String.valueOf(timestamp));
                total += timestamp;
            }
            tm_fields.append("&").append("player_entrance").append("=").append(stepInfo.getPlayEntrance());
            Parameter parameter = Parameter.createInstance();
            HashMap<String, String> maps = new HashMap();
            maps.put("playerload_td_app", String.valueOf(total));
            maps.put("playerload_tm_fields", tm_fields.toString());
            parameter.setGroupParams("m_pingback_map", maps);
            sendParameter(parameter);
        }
    }

    /**
     * Shared by every callback that starts a new play session; onPlayNext is the exception.
     */
    private void resetState() {
        resetVvFrom();
        resetFromC1();
        resetContinueId();
        resetBiRecParams();
    }

    /**
     * Draws a new event id on each reset; plays between two resets share it.
     */
    private void resetContinueId() {
        continueId = PingBackUtils.createEventId();
    }

    /**
     * True only when both media and both album ids are non-null and the ids are equal. Any null
     * gives false, which callers treat as an album change.
     */
    private boolean isFromSameAlbum(IMedia oldVideo, IMedia newVideo) {
        boolean ret = oldVideo != null && newVideo != null;
        if (ret) {
            ret = oldVideo.getAlbumId() != null && newVideo.getAlbumId() != null;
        }
        if (ret) {
            ret = oldVideo.getAlbumId().equals(newVideo.getAlbumId());
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "<<isFromSameAlbum ret=" + ret);
        }
        return ret;
    }

    private void resetFromC1() {
        fromC1 = "";
    }


    /**
     * Keeps the start position for the from/to pair that onSeekEnd sends.
     */
    @Override
    public void onSeekBegin(View view, int newPosition) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "onSeekBegin progress=" + newPosition);
        }
        seekStartProgress = newPosition;
    }

    /**
     * Sends both positions divided by 1000 with integer division, as command 3 under code 18.
     * Example: 65432 and 125900 become "65" and "125".
     */
    @Override
    public void onSeekEnd(View view, int position) {
        HashMap<String, String> maps = new HashMap();
        maps.put("from", String.valueOf(seekStartProgress / 1000));
        maps.put("to", String.valueOf(position / 1000));

        Parameter parameter = Parameter.createInstance();
        parameter.setInt32("i_pingback_cmd", 3);
        parameter.setGroupParams("m_pingback_map", maps);
        QosCallbacks.getInstance().send(18, parameter);
    }

    @Override
    public void onSeekCancel(View view, int position) {

    }

    /**
     * Posts a continuous-play record for a news item with an empty aid and the news label id as
     * cid. The rank is the given index, so it is -1 when the tv id was not in the playlist.
     */
    private void sendNewsContinuousPlay(Album album, int index, String newsLabelId) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "newsContinuousPlay position=" + index + ", newsLabelId=" + newsLabelId + ", album=" + album);
        }
        PingBackParams params = new PingBackParams();
        params.add("type", "recctplay20121226");
        params.add("aid", "");
        params.add("platform", "5201");
        params.add("usract", "ctplay");
        params.add("ppuid", getUid(context));
        params.add("event_id", album.eventId);
        params.add("cid", newsLabelId);
        params.add("bkt", album.bkt);
        params.add("area", album.area);
        params.add("rank", String.valueOf(index));
        params.add("taid", album.tvQid);
        params.add("tcid", String.valueOf(album.chnId));

        PingBack.getInstance().postPingBackToAM71(params.build());

    }

    /**
     * Forwards only source types 5, 6 and 7; other types send nothing. The target album becomes
     * the origin ("aid", "cid") and the origin album the played one ("taid", "tcid").
     */
    public void sendCrossCardGuessYouLike(int sourceType, Album targetAlbum, Album originAlbum, List<Album> associateResult){
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">> sendCrossCardGuessYouLike type " + sourceType);
        }
        if(sourceType == 5 || sourceType == 6 || sourceType == 7) {
            sendGuessYouLikeContinuousPlay(targetAlbum, originAlbum, associateResult);
        }
    }

    /**
     * Finds the played album in the list by matching both qpId and tvQid. Event id, bucket, area
     * and source come from the first list entry, not the matched one. Nothing is posted for a null
     * album, an empty list or no match. Example: a match at index 2 gives rank "2" with the event
     * id of entry 0.
     */
    private void sendGuessYouLikeContinuousPlay(Album album, Album playAlbum, List<Album> playlist) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">> guessYouLikeContinuousPlay(sourceAlbum:"  + ", currentAlbum:" + NumberUtils.albumToString(playAlbum) + ", albumList size:" + (playlist != null? playlist.size():"NULL") + ")");
        }

        if (album == null || playAlbum == null || ListUtils.isEmpty(playlist)) {
            return;
        }

        int size = playlist.size();
        int position = -1;
        for (int i = 0; i < size; i++) {
            Album temp = playlist.get(i);
            if (temp.qpId.equals(playAlbum.qpId) && temp.tvQid.equals(playAlbum.tvQid)) {
                position = i;
                break;
            }
        }
        Album firstAlbum = playlist.get(0);
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "guessYouLikeContinuousPlay: result index=" + position);
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">> guessYouLikeContinuousPlay(index:" + position + ", aid=" + album.qpId + ", cid=" + album.chnId + ", eventid=" + firstAlbum.eventId + ", bkt=" + firstAlbum.bkt + ", area=" + firstAlbum.area + ", taid=" + playAlbum.qpId + ", tcid=" + playAlbum.chnId + ", source=" + firstAlbum.getSource());
        }
        if (position >= 0) {
            PingBackParams params = new PingBackParams();
            params.add("type", "recctplay20121226");
            params.add("platform", "5201");
            params.add("t", "");
            params.add("tag", "");
            params.add("url", "");
            params.add("usract", "ctplay");
            params.add("ppuid", getUid(context));
            params.add("rank", String.valueOf(position));
            params.add("aid", album.qpId);
            params.add("event_id", firstAlbum.eventId);
            params.add("cid", String.valueOf(album.chnId));
            params.add("bkt", firstAlbum.bkt);
            params.add("area", firstAlbum.area);
            params.add("taid", playAlbum.qpId);
            params.add("tcid", String.valueOf(playAlbum.chnId));
            params.add("source", firstAlbum.getSource());

            PingBack.getInstance().postPingBackToAM71(params.build());
        }
    }

    /**
     * Returns "NA" unless a config exists and reports the user logged in, in which case it returns
     * the config's user id.
     */
    private String getUid(Context context) {
        String uid = "NA";
        if (playerConfig != null && playerConfig.isLoggedIn(context)) {
            uid = playerConfig.getUserId();
        }
        if(LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getUid" + uid);
        }
        return uid;
    }

    @Override
    public void onPlayProgress(Player player, IMedia media, int newProgress) {
    }

    @Override
    public void onSeekChanged(Player player, IMedia media, int newProgress, boolean userSeek) {
    }

    @Override
    public void onPlayPaused(Player player, IMedia media) {
    }

    @Override
    public void onPlayResumed(Player player, IMedia media) {
    }

    @Override
    public void onPlayCompleted(Player player, IMedia media) {
    }

    @Override
    public void onPlayPrepared(Player player, IMedia media) {
    }

    @Override
    public void onPlayStopped(Player player, IMedia media) {
    }

    /**
     * Reports per-play fields for the started media. fromC1 is filled only when empty, so it keeps
     * the channel of the first video started after a reset. Example: after a reset, a start on
     * channel 2 sets fromc1 "2"; an onPlayNext to channel 6 then sends c1 "6" and fromc1 "2".
     */
    @Override
    public void onPlayStart(Player player, IMedia media) {
        final IVideo oldVideo = this.currentVideo;
        // media must be an IVideo for this cast. Null gives channel "" and cycle mode "normal",
        // but the AI branches below dereference the current video.
        this.currentVideo = (IVideo) media;
        if (StringUtils2.equalsNullSafe(from, "aiplayfather")) {
            if (oldVideo != null && currentVideo != null) {
                currentVideo.setAttrsArea(oldVideo.getAttrsArea());
                currentVideo.setAttrsEventId(oldVideo.getAttrsEventId());
                currentVideo.setAttrsBucket(oldVideo.getAttrsBucket());
            }
        }

        final String channelId = getChannelId(currentVideo);
        if (StringUtils2.isAllEmpty(this.fromC1)) {
            this.fromC1 = channelId;
        }
        Parameter parameter = Parameter.createInstance();
        Map<String, String> params = new HashMap();
        params.put("c1", channelId);
        params.put("fromc1", fromC1);
        params.put("cycle_mode", getCycleMode(currentVideo));
        // phone adds the push account fields. AI play adds the recommendation attributes,
        // resourcelist "1" and the AI tag, and the AI parent source adds the same without the tag.
        // Other sources send only c1, fromc1 and cycle_mode.
        if (StringUtils2.equalsNullSafe(from, "phone")) {
            setPushAccountField(params);
        } else if (StringUtils2.equalsNullSafe(from, "aiplay")) {
            params.put("area", this.currentVideo.getAttrsArea());
            params.put("event_id", this.currentVideo.getAttrsEventId());
            params.put("bucket", this.currentVideo.getAttrsBucket());
            params.put("resourcelist", "1");
            params.put("aitag", (String) this.currentVideo.getValue("aiwatch_tag_names"));
        } else if (StringUtils2.equalsNullSafe(from, "aiplayfather")) {
            params.put("area", this.currentVideo.getAttrsArea());
            params.put("event_id", this.currentVideo.getAttrsEventId());
            params.put("bucket", this.currentVideo.getAttrsBucket());
            params.put("resourcelist", "1");
        }
        parameter.setGroupParams("m_pingback_map", params);
        sendParameter(parameter);
    }

    /**
     * Registered as the player's state listener: the first start of a media is its play start.
     */
    @Override
    public void onStarted(IMediaPlayer player, IMedia media, boolean isFirstStart) {
        // Only the first start of a media reports. A player that is not a Player is passed as
        // null, and onPlayStart does not read that argument.
        if (isFirstStart) {
            onPlayStart(player instanceof Player ? (Player) player : null, media);
        }
    }

    @Override
    public void onPlayChanged(Player player, IMedia media, boolean userChange) {
    }

    @Override
    public void onPlayLoading(Player player, IMedia media) {
    }

    @Override
    public void onPlayDrop(Player player, IMedia media) {
    }

    @Override
    public boolean onPlayError(Player player, IMedia media, ISdkError error) {
        return false;
    }

    /**
     * plid is empty for null params, daily news, detail trailers and detail related lists;
     * otherwise it is the params' own id, which may be null.
     */
    private String getPlayListId(SourceType sourceType, PlayParams playParams) {
        String ret = "";
        if (playParams == null) {
            ret = "";
        } else if (sourceType == SourceType.DAILY_NEWS
                || playParams.isDetailTrailer
                || playParams.isDetailRelated) {
            ret = "";
        } else {
            ret = playParams.playListId;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "<< getPlayListId, plid = " + ret);
        }
        return ret;
    }

    /**
     * Only daily news carries a type, the playlist name; every other case gives "".
     */
    private String getNewsType(SourceType sourceType, PlayParams playParams) {
        String ret = "";
        if (playParams == null) {
            ret = "";
        } else if (sourceType == SourceType.DAILY_NEWS) {
            ret = playParams.playListName;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "<< getNewsType, newsType = " + ret);
        }
        return ret;
    }

    /**
     * True in live mode for non-trailers; a trailer in live mode uses its own channel id.
     */
    private boolean isLiveNotTrailer(IVideo video) {
        return StringUtils2.equalsNullSafe(playMode, "live") && !video.isTrailer();
    }

    /**
     * Live non-trailers and carousel mode report the fixed channel "101221". Other videos report
     * their channel id as text, and no video gives "".
     */
    private String getChannelId(IVideo video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">> getChannelId, mPlayMode= " + playMode);
        }
        String cid = "";
        if (video == null) {
            cid = "";
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "video is null ");
            }
        } else {
            if (isLiveNotTrailer(video) || StringUtils2.equalsNullSafe(playMode, "carousel")) {
                cid = "101221";
            } else {
                cid = String.valueOf(video.getChannelId());
            }

            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "<< getChannelId, return " + cid);
            }
        }

        return cid;
    }

    /**
     * "single" only for a video from single-video loop; null or any other video gives "normal".
     */
    private String getCycleMode(IVideo video) {
        String mode = "normal";
        if (video == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "video is null ");
            }
        } else {
            if (video.isFromSingleVideoLoop()) {
                mode = "single";
            } else {
                mode = "normal";
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getCycleMode, cycleMode=" + mode);
        }
        return mode;
    }

    @Override
    public void onProgramSwitched(Direction direction, Type type) {
    }

    /**
     * The cause goes out before the reset, then vvFrom is set: auto play-next gives "continue",
     * direction UP gives "aiup" and any other direction "aidown". Without a current video the
     * cause and reset still happen but no create is sent.
     */
    @Override
    public void onProgramChanged(Direction direction, Type type) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "OnAIProgramChangeEnd direction=" + direction + "; type=" + type);
        }

        sendParam("cause", "videoChange");
        resetState();

        if (type == Type.AUTO_PLAY_NEXT) {
            vvFrom = "continue";
        } else if (direction == Direction.UP) {
            vvFrom = "aiup";
        } else {
            vvFrom = "aidown";
        }

        if (this.currentVideo == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.e(logTag, "OnAIProgramChangeEnd mCurrentVideo==null");
            }
            return;
        }
        // Only r and ht are put here; sendPlayerCreate adds the common fields, including the
        // vvfrom chosen above.
        sendPlayerCreate(new HashMap<String, String>() {
            {
                this.put("r", PingbackSender.this.currentVideo.getTvId());
                this.put("ht", PingbackSender.this.currentVideo.isVip() ? "1" : "0");
            }
        });
    }

}
