/*
 * Checks the static play-data rules of DataUtils, VideoChecker and NumberUtils with plain calls,
 * with no server or looper involved. The albums come from album, which sets only type, isSeries
 * and chnId and leaves every other field at the default of a new Album.
 */
package com.norlelor.video.player.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.player.lib.data.VideoChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The play data rules: where a click on an album goes, which channels play as dated sources, how
 * pushed and live plays are told apart, and the id checks built on the number parsing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataUtilsTest {
    private static Album album(int type, int isSeries, int chnId) {
        Album album = new Album();
        album.type = type;
        album.isSeries = isSeries;
        album.chnId = chnId;
        return album;
    }

    @Test
    public void jumpKindFollowsTypeSeriesAndChannel() {
        // A single film of the film channel opens its details, a single music video plays.
        assertEquals(DataUtils.JumpKind.DETAILS, DataUtils.getJumpKind(album(0, 0, 1)));
        assertEquals(DataUtils.JumpKind.PLAY, DataUtils.getJumpKind(album(0, 0, 10)));
        // A music series plays at once; source albums open details; type 2 is a play list.
        assertEquals(DataUtils.JumpKind.PLAY, DataUtils.getJumpKind(album(0, 1, 10)));
        // Channel 6, a source channel, sends a type 1 series album to details rather than straight
        // to play.
        assertEquals(DataUtils.JumpKind.DETAILS, DataUtils.getJumpKind(album(1, 1, 6)));
        assertEquals(DataUtils.JumpKind.PLAY_LIST, DataUtils.getJumpKind(album(2, 0, 1)));
        // A null album falls back to PLAY rather than throwing.
        assertEquals(DataUtils.JumpKind.PLAY, DataUtils.getJumpKind(null));
    }

    @Test
    public void varietyAndTalkShowAreDatedSources() {
        // Channel 6 is both a source and an episode channel and channel 31 plays in reverse order,
        // while channel 2 is neither a source nor an episode channel.
        assertTrue(DataUtils.isSourceChannel(6));
        assertTrue(DataUtils.isReverseOrderChannel(31));
        assertFalse(DataUtils.isSourceChannel(2));
        assertFalse(DataUtils.isEpisodeChannel(2));
        assertTrue(DataUtils.isEpisodeChannel(6));
    }

    @Test
    public void pushAndLiveSourcesAreToldApart() {
        // Push VOD counts as push and push live as live, while plain live is not push. Startup ads
        // are kept out of history but push VOD is not, and carousel is an excluded source type
        // while common is not.
        assertTrue(DataUtils.isPushSource(SourceType.PUSH_VOD));
        assertTrue(DataUtils.isLiveSource(SourceType.PUSH_LIVE));
        assertFalse(DataUtils.isPushSource(SourceType.LIVE));
        assertTrue(DataUtils.isHistoryExcluded(SourceType.STARTUP_AD));
        assertFalse(DataUtils.isHistoryExcluded(SourceType.PUSH_VOD));
        assertTrue(DataUtils.isExcludedSourceType(SourceType.CAROUSEL));
        assertFalse(DataUtils.isExcludedSourceType(SourceType.COMMON));
    }

    @Test
    public void idsMustParseToPositiveNumbers() {
        // An id must parse to a number above zero, so 0, letters and null all fail.
        assertTrue(VideoChecker.isValidAlbumId("2001"));
        assertFalse(VideoChecker.isValidAlbumId("0"));
        assertFalse(VideoChecker.isValidTvId("abc"));
        assertFalse(VideoChecker.isValidTvId(null));
        // parseLong returns the given default when characters such as the x remain after the
        // digits, while parseInt trims surrounding spaces, so " 12 " gives 12.
        assertEquals(-1L, NumberUtils.parseLong(" 12x", -1L));
        assertEquals(12, NumberUtils.parseInt(" 12 "));
    }

    @Test
    public void parameterStringsAreReadByKey() {
        // Keys must match in full, so net does not find network. A key present with no value and a
        // key that is missing both give the empty string.
        String params = "pu=1&network=wifi&abtest=";
        assertEquals("wifi", NumberUtils.getParam(params, "network"));
        assertEquals("", NumberUtils.getParam(params, "abtest"));
        assertEquals("", NumberUtils.getParam(params, "net"));
    }
}
