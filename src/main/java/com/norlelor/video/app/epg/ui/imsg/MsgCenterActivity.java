/*
 * Rebuilds the tag row from the TagLoader on every resume and loads the messages of whichever tag
 * gets focus. tagIndex is the one shared state: it names the tag whose messages belong on screen,
 * stops a refocused tag from reloading, and lets show drop results that arrive after the user
 * moved on. Results are drawn on the UI thread, a failed load shows the empty text, and unread
 * messages show as selected rows.
 */
package com.norlelor.video.app.epg.ui.imsg;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.imsg.action.MessageActionJump;
import com.norlelor.video.app.epg.ui.imsg.tags.MsgCallback;
import com.norlelor.video.app.epg.ui.imsg.tags.TagLoader;
import com.norlelor.video.app.epg.ui.imsg.tags.ThreadedTagLoader;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.ifimpl.imsg.ImsgProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;

import java.util.Collections;
import java.util.List;

/**
 * The message centre: the tags of the stored messages in a row, and the messages of the tag in
 * focus below them, newest first. A message clicked is marked read and opens its target.
 */
public class MsgCenterActivity extends QBaseActivity {
    private final TagLoader tagLoader = new ThreadedTagLoader();
    private ViewGroup tagsView;
    private ViewGroup listView;
    private TextView emptyView;
    /**
     * -1 means no tag yet, so the first resume starts on tag 0.
     */
    private int tagIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_msg_center);
        ((TextView) findViewById(R.id.epg_screen_title)).setText(R.string.epg_msg_center_title);
        tagsView = (ViewGroup) findViewById(R.id.epg_msg_center_tags);
        listView = (ViewGroup) findViewById(R.id.epg_msg_center_list);
        emptyView = (TextView) findViewById(R.id.epg_screen_text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tags are read again on every resume, so labels of messages stored while the screen was
        // away appear.
        showTags(tagLoader.getTags());
    }

    private void showTags(List<Tag> tags) {
        tagsView.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int index = i;
            TextView tagView = (TextView) getLayoutInflater().inflate(R.layout.epg_msg_center_tag, tagsView, false);
            tagView.setText(tags.get(i).getName());
            tagView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        selectTag(index);
                    }
                }
            });
            tagsView.addView(tagView);
        }
        // Keeps the previous tag if it still exists: tagIndex 2 with four tags gives 2, with two
        // tags gives 0. Resetting tagIndex to -1 before selectTag makes it reload that tag instead
        // of returning early.
        int index = tagIndex < 0 || tagIndex >= tags.size() ? 0 : tagIndex;
        tagIndex = -1;
        selectTag(index);
    }

    private void selectTag(final int index) {
        // Refocusing the tag already shown does not reload its messages.
        if (index == tagIndex) {
            return;
        }
        tagIndex = index;
        tagLoader.loadMessages(index, new MsgCallback() {
            @Override
            public void onFailed() {
                // A failed load draws an empty list, which shows the empty text.
                show(index, Collections.<IMsgContent>emptyList());
            }

            @Override
            public void onLoaded(List<IMsgContent> messages) {
                show(index, messages);
            }
        });
    }

    private void show(final int index, final List<IMsgContent> messages) {
        // Posted to the UI thread, so the loader may call back from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Drops a result for a tag that is no longer current, for example tag 1 arriving
                // after focus moved to tag 2, and any result once the activity is finishing.
                if (index != tagIndex || isFinishing()) {
                    return;
                }
                listView.removeAllViews();
                emptyView.setText(messages.isEmpty() ? getString(R.string.epg_msg_center_empty) : "");
                for (final IMsgContent content : messages) {
                    TextView item = (TextView) getLayoutInflater().inflate(R.layout.epg_msg_center_item, listView, false);
                    item.setText(content.msg_title);
                    // Selected marks an unread message.
                    item.setSelected(!content.isRead);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the unread look at once, then updates the stored state of
                            // this one message and jumps to its target.
                            v.setSelected(false);
                            ImsgProvider.getInstance().setMsgState(0, Collections.singletonList(content));
                            MessageActionJump.jump(MsgCenterActivity.this, Collections.singletonList(content));
                        }
                    });
                    listView.addView(item);
                }
            }
        });
    }
}
