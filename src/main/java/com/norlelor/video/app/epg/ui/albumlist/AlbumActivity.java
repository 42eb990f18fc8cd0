/*
 * Builds one info model from the launching intent's extras and shares it with the action bar
 * presenter and both parts, which read it back through getInfoModel, so the model must exist
 * before any part is created. A channel page gets the tag column on the left and a right part
 * built for the model's tag; other pages show only the right part the factory gives. Later, a tag
 * gaining focus on the left writes its id and type into the same model and swaps in a new right
 * part. The action bar is shown and detached with the screen's start and stop.
 */
package com.norlelor.video.app.epg.ui.albumlist;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.factory.AlbumFragmentFactory;
import com.norlelor.video.app.epg.ui.albumlist.fragment.AlbumBaseFragment;
import com.norlelor.video.app.epg.ui.albumlist.fragment.left.ChannelLeftFragment;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.AlbumBaseRightFragment;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumInfoFactory;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.app.epg.ui.albumlist.presenter.AlbumActionBarPresenter;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

/**
 * The album list screen that AlbumLauncher opens: the page named in "album_page" with its extras
 * (a channel, a tag or tags of it, a star, the play history or the favourites). The action bar is on top, the channel's tags on the left
 * (AlbumFragmentFactory picks the parts), the albums of the tag in focus on the right.
 */
public class AlbumActivity extends QBaseActivity {
    /**
     * Shared, mutable page state: the parts read it through getInfoModel, and onTagSelected
     * rewrites its tag id and type in place.
     */
    private AlbumInfoModel infoModel;
    /**
     * Null unless the factory's first part is a channel tag column.
     */
    private ChannelLeftFragment leftFragment;
    /**
     * The right part now attached; replaced on every tag change, so an older reference points at a
     * detached part.
     */
    private AlbumBaseRightFragment rightFragment;
    private AlbumActionBarPresenter actionBarPresenter;

    /**
     * Order matters: the model is built first because the presenter takes it and the parts read it
     * back through the activity once attached; down from the action bar goes to the left
     * container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_album);
        infoModel = buildInfoModel(getIntent());
        ((TextView) findViewById(R.id.epg_album_title)).setText(infoModel.getChannelName());
        actionBarPresenter = new AlbumActionBarPresenter(this, getWindow().getDecorView(), infoModel);
        actionBarPresenter.setFocusDownId(R.id.epg_album_left_container);

        // Index 0 is read as the left part and index 1 as the right one; only when index 0 is a
        // channel tag column is a right part built for its tag instead of taking index 1.
        AlbumBaseFragment[] fragments = AlbumFragmentFactory.createFragments(infoModel.getPageType());
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (fragments[0] instanceof ChannelLeftFragment) {
            leftFragment = (ChannelLeftFragment) fragments[0];
            // A tag from the intent becomes the column's current tag before its view exists, so
            // fillTags keeps it instead of defaulting to the whole channel; it carries only id and
            // type, with an empty name and no layout.
            if (!TextUtils.isEmpty(infoModel.getDataTagId())) {
                leftFragment.setCurrentTag(new Tag(infoModel.getDataTagId(), "", infoModel.getDataTagType(), null));
            }
            transaction.replace(R.id.epg_album_left_container, leftFragment);
            // The right part is built from the model and the left column, so it matches the tag
            // just set.
            rightFragment = AlbumFragmentFactory.createFragmentWithTag(infoModel, leftFragment);
        } else {
            rightFragment = (AlbumBaseRightFragment) fragments[1];
        }
        transaction.replace(R.id.epg_album_right_container, rightFragment);
        // Commits even after the state is saved; such a transaction is not restored if the system
        // recreates the screen.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shown on each start and detached on each stop, so the pair runs once per visible period.
     */
    @Override
    protected void onStart() {
        super.onStart();
        actionBarPresenter.show();
    }

    @Override
    protected void onStop() {
        // Detached before super.onStop, while the activity is still started.
        actionBarPresenter.onDetach();
        super.onStop();
    }

    /**
     * Reads the page and its extras into a new model. Example: album_page "star" with star_name
     * "A" gives page type "StarPage", channel id -1 and name "A"; no album_page with channel_id
     * "3" and no channel_name gives a null page type, channel 3 and the factory's name for channel
     * 3.
     */
    private static AlbumInfoModel buildInfoModel(Intent intent) {
        AlbumInfoModel model = new AlbumInfoModel();
        String pageType = pageType(intent.getStringExtra("album_page"));
        // Star pages have no channel (-1); otherwise channel_id is read, falling back to id, then
        // to 0, each given as a number or text.
        int channelId = AlbumInfoFactory.isStarPage(pageType) ? -1 : intExtra(intent, "channel_id", intExtra(intent, "id", 0));
        model.setChannelId(channelId);
        String name = intent.getStringExtra(AlbumInfoFactory.isStarPage(pageType) ? "star_name" : "channel_name");
        // A foot page without a name takes its fixed title; whatever is still empty falls back to
        // the factory's name for the channel id.
        if (TextUtils.isEmpty(name) && AlbumInfoFactory.isFootFragment(pageType)) {
            name = AlbumInfoFactory.getFootFragmentTitle(pageType);
        }
        model.setChannelName(TextUtils.isEmpty(name) ? AlbumInfoFactory.getChannelName(channelId) : name);
        model.setPageType(pageType);
        model.setStarId(intent.getStringExtra("star_id"));
        model.setFirstMultiLocationTagId(intent.getStringArrayExtra("tags"));
        model.setFrom(intent.getStringExtra("from"));
        model.setBuySource(intent.getStringExtra("buy_source"));
        // The one tag extra seeds both the data tag the right part loads and the first label tag.
        model.setDataTagId(intent.getStringExtra("tag"));
        model.setFirstLabelLocationTagId(intent.getStringExtra("tag"));
        // A search model is always set, with a null keyword when the intent has none.
        AlbumInfoModel.SearchModel search = new AlbumInfoModel.SearchModel();
        search.setKeyWord(intent.getStringExtra("keyword"));
        model.setSearchModel(search);
        return model;
    }

    /**
     * The page kind the album list code knows for the page AlbumLauncher names: the play history and
     * the favourites are foot pages, a star's albums the star page; any other page is a channel's.
     */
    private static String pageType(String page) {
        // Both history pages map to the same type, e.g. "kids_record" gives
        // "FootPlayhistoryFragment"; the literal-first equals lets a null page fall through to
        // null without a NullPointerException.
        if ("record".equals(page) || "kids_record".equals(page)) {
            return "FootPlayhistoryFragment";
        }
        if ("collection".equals(page)) {
            return "FootFavouriteFragment";
        }
        return "star".equals(page) ? "StarPage" : null;
    }

    /** The starters give a channel id as a number or as text (a channel's id field). */
    private static int intExtra(Intent intent, String key, int defaultValue) {
        // Reads the raw extra so both kinds can be handled: an Integer is returned as is, a String
        // is parsed ("12" gives 12, "abc" the default), and anything else, such as a Long, a
        // missing key or a missing bundle, gives the default.
        Object value = intent.getExtras() != null ? intent.getExtras().get(key) : null;
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Read by the parts through AlbumBaseFragment; null before onCreate sets it.
     */
    public AlbumInfoModel getInfoModel() {
        return infoModel;
    }

    /** The tag in focus on the left: its albums replace the right part. */
    public void onTagSelected(Tag tag) {
        // The model is updated first because the new right part reads the tag from it, both when
        // created and when its view loads the first page.
        infoModel.setDataTagId(tag.getID());
        infoModel.setDataTagType(tag.getType());
        rightFragment = AlbumFragmentFactory.createRightFragment(infoModel);
        // Replacing drops the old part with its loaded pages; the new one starts again from page
        // one.
        getFragmentManager().beginTransaction().replace(R.id.epg_album_right_container, rightFragment).commitAllowingStateLoss();
    }

    /** The select button of a page: focus goes to the tags to choose another. */
    public void onSelectButtonClicked() {
        findViewById(R.id.epg_album_left_container).requestFocus();
    }
}
