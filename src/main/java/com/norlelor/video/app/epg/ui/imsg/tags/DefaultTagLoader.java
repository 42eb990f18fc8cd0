/*
 * Builds the tag list afresh from the message store on each getTags call and keeps it, so
 * loadMessages resolves an index against the list getTags returned last. Both methods query the
 * store on every call, and the callback runs on the caller's thread.
 */
package com.norlelor.video.app.epg.ui.imsg.tags;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.ifimpl.imsg.DbManager;
import com.norlelor.video.lib.share.ifimpl.imsg.helper.MessageLabels;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre's tags from the message store: the first tag holds every message, then one
 * tag per message label that the stored messages carry, in the order they first appear (newest
 * first). A tag's id is its label.
 */
public class DefaultTagLoader implements TagLoader {
    private static final String ALL = "-1";
    private final List<Tag> tags = new ArrayList<Tag>();

    @Override
    public List<Tag> getTags() {
        // Until getTags has run the list is empty, so loadMessages fails for every index.
        tags.clear();
        tags.add(new Tag(ALL, ResourceUtils.getString(R.string.epg_msg_tag_all), "", QLayoutKind.PORTRAIT));
        List<String> labels = new ArrayList<String>();
        for (IMsgContent content : DbManager.getInstance().query()) {
            int label = MessageLabels.LabelMapper.normalizeType(content.msg_type);
            String id = String.valueOf(label);
            // Labels that normalize to -1 get no tag, which also keeps the id -1 for the all tag
            // alone; types normalizing to 3, 3, 5 and -1 give the tags all, 3 and 5.
            if (label != -1 && !labels.contains(id)) {
                labels.add(id);
                tags.add(new Tag(id, MessageLabels.LabelMapper.getLabelText(label), "", QLayoutKind.PORTRAIT));
            }
        }
        // A copy, so callers cannot change the list loadMessages indexes into.
        return new ArrayList<Tag>(tags);
    }

    @Override
    public void loadMessages(int index, MsgCallback callback) {
        if (index < 0 || index >= tags.size()) {
            callback.onFailed();
            return;
        }
        String id = tags.get(index).getID();
        List<IMsgContent> messages = new ArrayList<IMsgContent>();
        for (IMsgContent content : DbManager.getInstance().query()) {
            if (ALL.equals(id) || id.equals(String.valueOf(MessageLabels.LabelMapper.normalizeType(content.msg_type)))) {
                messages.add(content);
            }
        }
        callback.onLoaded(messages);
    }
}
