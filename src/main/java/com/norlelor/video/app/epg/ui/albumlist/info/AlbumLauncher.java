/*
 * Starts the album list activity for one kind of page. Each public method picks a page key, builds
 * the intent through intent(), adds its arguments as extras and hands it to start(). start() drops
 * a null context and logs, rather than throws, when the activity cannot be found. Several methods
 * lead to the same key with different extras, such as the record page with index, offset or mode.
 */
package com.norlelor.video.app.epg.ui.albumlist.info;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the album list screen (AlbumActivity) on a page: a channel, a tag, the records (history,
 * subscriptions, favourites, children's history), a search intent. Each start names its page in
 * the extra "album_page" and hands on its parameters as extras.
 */
public class AlbumLauncher {
    private static final String TAG = "AlbumLauncher";
    /**
     * The target is named by a class name string via setClassName, so it is resolved only when the
     * intent is started.
     */
    public static final String ACTIVITY = "com.norlelor.video.app.epg.ui.albumlist.AlbumActivity";

    private static Intent intent(Context context, String page) {
        Intent intent = new Intent().setClassName(context, ACTIVITY);
        intent.putExtra("album_page", page);
        // Starting an activity from a non-activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.w(TAG, "no album list screen for " + intent.getStringExtra("album_page") + ": " + e);
        }
    }

    public void start(Context context) {
        start(context, intent(context, "home"));
    }

    public void startChannel(Context context, Channel channel, String prevPage) {
        Intent i = intent(context, "channel");
        // A null channel still opens the channel page, just without channel id and name extras.
        if (channel != null) {
            i.putExtra("channel_id", channel.id).putExtra("channel_name", channel.name);
        }
        start(context, i.putExtra("from", prevPage));
    }

    public void startWithFlag(Context context, int videoFlag, String videoId, String albumId, boolean flag) {
        // putExtra returns the intent itself, so each chain fills a single intent before it is
        // started.
        start(context, intent(context, "video").putExtra("video_flag", videoFlag).putExtra("video_id", videoId)
                .putExtra("album_id", albumId).putExtra("flag", flag));
    }

    /** A tag of a channel: the routes pass the tag id, the channel id and where the user came from. */
    public void startByType(Context context, String tagId, int channelId, String from, Object extra) {
        // The tag id goes under the tag extra and the channel id as an int.
        start(context, intent(context, "tag").putExtra("tag", tagId).putExtra("channel_id", channelId).putExtra("from", from));
    }

    /** Several tags of a channel (the third-level categories of a card). */
    public void startWithIds(Context context, String[] tags, int channelId, String from, String referId) {
        // The tags go in as a String array extra under tags, with the refer id beside them.
        start(context, intent(context, "tags").putExtra("tags", tags).putExtra("channel_id", channelId)
                .putExtra("from", from).putExtra("refer_id", referId));
    }

    public void startWithPosition(Context context, int id, String term, int seq, int deviceEvent) {
        start(context, intent(context, "position").putExtra("id", id).putExtra("term", term).putExtra("seq", seq)
                .putExtra("device_event", deviceEvent));
    }

    public void startWithSource(Context context, int channelId, String tag, String sourceId) {
        // sourceId goes under the source extra, beside the channel id and tag.
        start(context, intent(context, "source").putExtra("channel_id", channelId).putExtra("tag", tag).putExtra("source", sourceId));
    }

    public void startPage(Context context, int id) {
        start(context, intent(context, "page").putExtra("id", id));
    }

    public void startWithDetails(Context context, int id, String term, int audio, String audioTrack, int quality,
                                 String buyType, String keyword, String from) {
        // An id of -1 selects the star page instead of the details page; any other id, including
        // other negatives, goes to details.
        if (id == -1) {
            // the star route (AlbumPlayerLauncher.launchWithDetails) names no channel: the star's
            // name and id come as term and audio track
            start(context, intent(context, "star").putExtra("star_name", term).putExtra("star_id", audioTrack)
                    .putExtra("from", from));
            return;
        }
        start(context, intent(context, "details").putExtra("id", id).putExtra("term", term).putExtra("audio", audio)
                .putExtra("audio_track", audioTrack).putExtra("quality", quality).putExtra("buy_type", buyType)
                .putExtra("keyword", keyword).putExtra("from", from));
    }

    public void startWithTagAndId(Context context, int id, String term, int audio, String audioTrack, int quality,
                                  String switchEvent, String from) {
        // Same fields as the details page, but a switch event takes the place of buy type and
        // keyword.
        start(context, intent(context, "tag_id").putExtra("id", id).putExtra("term", term).putExtra("audio", audio)
                .putExtra("audio_track", audioTrack).putExtra("quality", quality).putExtra("switch_event", switchEvent)
                .putExtra("from", from));
    }

    public void startWithTagAndCategory(Context context, int id, String term, int audio, String audioTrack, int quality,
                                        String buyType, String keyword, String from) {
        // Same extras as the details page, under the tag_category key.
        start(context, intent(context, "tag_category").putExtra("id", id).putExtra("term", term).putExtra("audio", audio)
                .putExtra("audio_track", audioTrack).putExtra("quality", quality).putExtra("buy_type", buyType)
                .putExtra("keyword", keyword).putExtra("from", from));
    }

    public void startWithTermQuery(Context context, String tvQid, List<EPGData.TermQuery> termQueries,
                                   List<EPGData.GraphCategories> hotCategories, Object extra) {
        // The lists are copied into ArrayList so they can be put as Serializable extras; a null
        // list leaves its extra out.
        Intent i = intent(context, "term_query").putExtra("tv_qid", tvQid);
        if (termQueries != null) {
            i.putExtra("term_queries", (Serializable) new ArrayList<>(termQueries));
        }
        if (hotCategories != null) {
            i.putExtra("hot_categories", (Serializable) new ArrayList<>(hotCategories));
        }
        start(context, i);
    }

    /** The play history. */
    public void startDefault(Context context, int index) {
        // startDefault, startWithIndex and startWithExtra build the same record intent with an
        // index extra.
        start(context, intent(context, "record").putExtra("index", index));
    }

    /** The children's play history. */
    public void startFromStart(Context context, int index) {
        // Uses the kids_record key, with the index extra as for the adult history.
        start(context, intent(context, "kids_record").putExtra("index", index));
    }

    /** The favourites. */
    public void startSimple(Context context) {
        start(context, intent(context, "collection"));
    }

    /** The subscriptions. */
    public void startAlternate(Context context) {
        start(context, intent(context, "subscribe"));
    }

    public void startWithIndex(Context context, int index) {
        start(context, intent(context, "record").putExtra("index", index));
    }

    public void startWithOffset(Context context, int offset) {
        // Same record page, but the number goes under offset rather than index.
        start(context, intent(context, "record").putExtra("offset", offset));
    }

    public void startWithExtra(Context context, int index, Object extra) {
        start(context, intent(context, "record").putExtra("index", index));
    }

    public void startWithMode(Context context, int mode) {
        // Same record page with a mode extra in place of index or offset.
        start(context, intent(context, "record").putExtra("mode", mode));
    }
}
