/*
 * Static entry points that forward each launch request to one AlbumLauncher shared by all callers.
 * Where a call takes fewer inputs than the launcher method, fixed argument values are added. No
 * checks or other logic run here, so arguments reach the launcher as given apart from those fixed
 * values.
 */
package com.norlelor.video.app.epg.ui.albumlist;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumLauncher;
import com.norlelor.video.lib.share.uikit2.data.data.processor.ChannelIdConfig;

import java.util.List;

public class AlbumPlayerLauncher {
    /**
     * Created once when the class loads and used by every method, so any state AlbumLauncher keeps
     * is shared across all launches.
     */
    private static AlbumLauncher launcher = new AlbumLauncher();

    public static void launchChannel(Context context, Channel channel, String prevPageName) {
        launcher.startChannel(context, channel, prevPageName);
    }

    public static void launchWithFlag(Context context, int videoFlag, String videoId, String albumId, boolean f) {
        launcher.startWithFlag(context, videoFlag, videoId, albumId, f);
    }

    public static void launchByType(Context context, String prevPage, int qipuId, String videoId) {
        // Passes null as the launcher's last argument.
        launcher.startByType(context, prevPage, qipuId, videoId, null);
    }

    public static void launchWithIds(Context context, String[] tags, int category, String videoId, String referId) {
        launcher.startWithIds(context, tags, category, videoId, referId);
    }

    public static void launchWithPosition(Context context, int id, String term, int seq, int deviceEvent) {
        launcher.startWithPosition(context, id, term, seq, deviceEvent);
    }

    public static void launch(Context context) {
        launcher.start(context);
    }

    public static void launchWithSource(Context context, String tag, String sourceId) {
        // Every source launch goes to the channel fixed by ChannelIdConfig.CHANNEL_ID; callers
        // cannot choose another.
        launcher.startWithSource(context, ChannelIdConfig.CHANNEL_ID, tag, sourceId);
    }

    public static void openPage(Context context, int id) {
        launcher.startPage(context, id);
    }

    public static void launchWithDetails(Context context, String tvQid, String albumPrompt, String title) {
        // Fills the other startWithDetails arguments with fixed values: -1 first and fifth, 1
        // third, and null sixth and seventh, around the caller's tvQid, prompt and title.
        launcher.startWithDetails(context, -1, tvQid, 1, albumPrompt, -1, null, null, title);
    }

    public static void launchWithTag(Context context, int term, String buyType, int curAudio, String curAudioTrack, String switchEvent) {
        // Shares startWithDetails with launchWithDetails but passes the caller's values
        // positionally. It puts -1 and null in the fifth and sixth slots and "3" as the last
        // argument.
        launcher.startWithDetails(context, term, buyType, curAudio, curAudioTrack, -1, null, switchEvent, "3");
    }

    public static void launchWithTagAndId(Context context, int id, String term, int prefAudio, String curAudioTrack, int prefQuality, String switchEvent) {
        // Appends "3" as the final argument, like launchWithTag and launchWithTagAndCategory.
        launcher.startWithTagAndId(context, id, term, prefAudio, curAudioTrack, prefQuality, switchEvent, "3");
    }

    public static void launchForVoice(Context context, int id, String term, int prefAudio, String curAudioTrack, int prefQuality, String keyword, String title) {
        // Passes the fixed strings "project_name_open_api" and "voice" on either side of the
        // caller's keyword.
        launcher.startWithDetails(context, id, term, prefAudio, curAudioTrack, prefQuality, "project_name_open_api", keyword, "voice");
    }

    public static void launchWithTagAndCategory(Context context, int id, String term, int prefAudio, String curAudioTrack, int prefQuality, String keyword) {
        // Inserts null before the keyword and "3" after it.
        launcher.startWithTagAndCategory(context, id, term, prefAudio, curAudioTrack, prefQuality, null, keyword, "3");
    }

    public static void launchWithTermQuery(Context context, String tvQid, List<EPGData.TermQuery> termQueries, List<EPGData.GraphCategories> hotCategoriesList) {
        launcher.startWithTermQuery(context, tvQid, termQueries, hotCategoriesList, null);
    }

    public static void launchDefault(Context intent) {
        // Passes -1 as the launcher's int argument. launchFromStart, launchWithDefault and
        // launchWithNull do the same, and launchWithNull also adds a null extra.
        launcher.startDefault(intent, -1);
    }

    public static void launchFromStart(Context intent) {
        launcher.startFromStart(intent, -1);
    }

    public static void launchSimple(Context intent) {
        launcher.startSimple(intent);
    }

    public static void launchAlternate(Context intent) {
        launcher.startAlternate(intent);
    }

    public static void launchWithDefault(Context intent) {
        launcher.startWithIndex(intent, -1);
    }

    public static void launchWithIndex(Context intent, int index) {
        // launchWithDefault is this call with index -1.
        launcher.startWithIndex(intent, index);
    }

    public static void launchWithOffset(Context intent, int offset) {
        launcher.startWithOffset(intent, offset);
    }

    public static void launchWithNull(Context intent) {
        launcher.startWithExtra(intent, -1, null);
    }

    public static void launchWithMode(Context intent, int mode) {
        launcher.startWithMode(intent, mode);
    }
}
