/*
 * Tag list adapter that sorts tags into two item types by level. A level-1 tag gets type 1 and
 * every other level gets type 0; all other behaviour comes from BaseTagListAdapter.
 */
package com.norlelor.video.app.epg.ui.albumlist.widget.tag;

import android.content.Context;

import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.app.epg.ui.albumlist.widget.adapter.BaseTagListAdapter;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

import java.util.List;

public class TagListAdapter extends BaseTagListAdapter {

    public TagListAdapter(Context context, List<Tag> list, AlbumInfoModel albumInfoModel) {
        super(context, list, albumInfoModel);
    }

    @Override
    public int getItemType(int index) {
        // index must be valid for tagList, otherwise get throws.
        return tagList.get(index).getLevel() == 1 ? 1 : 0;
    }

}
