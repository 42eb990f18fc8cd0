/*
 * Builds a column of focusable tag views from the info model and the channel's tag groups, keeping
 * the list and the chosen tag in a TagModel. The activity may set the chosen tag before the view
 * is created, and fillTags then keeps it. When another tag gains focus it becomes current and the
 * activity is told, which rewrites the model and replaces the right part.
 */
package com.norlelor.video.app.epg.ui.albumlist.fragment.left;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.tvapi.tv2.model.ThreeLevelTag;
import com.norlelor.tvapi.tv2.model.TwoLevelTag;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.AlbumActivity;
import com.norlelor.video.app.epg.ui.albumlist.fragment.AlbumBaseFragment;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumInfoFactory;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.data.albumprovider.recommend.AlbumHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The left column of the album list screen: the channel's tags, the whole channel first. The tag
 * in focus becomes the current tag, whose albums the right part shows.
 */
public class ChannelLeftFragment extends AlbumBaseFragment {
    /**
     * One per fragment and refilled on every onCreateView, so a recreated view lists the tags
     * again.
     */
    private final TagModel tagModel = new TagModel();

    /** The tags of the column and the one chosen. */
    public static class TagModel {
        private final List<Tag> tags = new ArrayList<Tag>();
        private Tag currentTag;

        public List<Tag> getTags() {
            return tags;
        }

        public Tag getCurrentTag() {
            return currentTag;
        }
    }

    public TagModel getTagModel() {
        return tagModel;
    }

    public void setCurrentTag(Tag tag) {
        // Called by the activity before the view exists; fillTags keeps it.
        tagModel.currentTag = tag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.epg_fragment_album_left, container, false);
        ViewGroup list = (ViewGroup) root.findViewById(R.id.epg_album_tag_list);
        // Tags are filled before views are made, one text view per tag in list order.
        fillTags(getInfoModel());
        for (final Tag tag : tagModel.tags) {
            TextView item = (TextView) inflater.inflate(R.layout.epg_album_tag_item, list, false);
            item.setText(tag.getName());
            item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Compared by identity: a tag set by the activity is a new object, not one of
                    // the list's, so the first tag to gain focus reports even when its id matches.
                    if (hasFocus && tag != tagModel.currentTag) {
                        tagModel.currentTag = tag;
                        // Skipped when detached or not hosted by an album screen.
                        AlbumActivity activity = getAlbumActivity();
                        if (activity != null) {
                            activity.onTagSelected(tag);
                        }
                    }
                }
            });
            list.addView(item);
        }
        return root;
    }

    /** The whole channel, then each tag value of the channel's tag groups. */
    private void fillTags(AlbumInfoModel model) {
        tagModel.tags.clear();
        // Without a model the channel is 0 and its name comes from the factory.
        int channelId = model != null ? model.getChannelId() : 0;
        QLayoutKind layout = AlbumHelper.getLayoutKind(String.valueOf(channelId));
        String name = model != null && model.getChannelName() != null ? model.getChannelName() : AlbumInfoFactory.getChannelName(channelId);
        // The whole-channel entry has no id and no type, and uses the channel's layout.
        Tag all = new Tag("", name, "", layout);
        tagModel.tags.add(all);
        Channel channel = AlbumInfoFactory.getChannelById(channelId);
        // Groups and values are flattened in order; e.g. groups of 3 and 4 values give 8 tags
        // after the whole channel. A missing channel or a null group list leaves only the whole
        // channel.
        if (channel != null && channel.tags != null) {
            for (TwoLevelTag group : channel.tags) {
                if (group.tags == null) {
                    continue;
                }
                for (ThreeLevelTag value : group.tags) {
                    tagModel.tags.add(new Tag(value.v, value.n, "", layout));
                }
            }
        }
        // Defaults to the whole channel only when no tag was set before.
        if (tagModel.currentTag == null) {
            tagModel.currentTag = all;
        }
    }
}
