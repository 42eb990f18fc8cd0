/*
 * Search card that keeps all of AlbumSearchCard's behaviour. Its click override only forwards to
 * the parent, so it serves as the common type for text and EPG search cards.
 */
package com.norlelor.video.app.epg.ui.search.data;

import android.content.Context;

import com.norlelor.tvapi.tv3.result.model.EPGData;

public class BaseSearchCard extends AlbumSearchCard {

    public BaseSearchCard(EPGData data, int index, int tabIndex, boolean enabled) {
        super(data, index, tabIndex, enabled);
    }

    @Override
    public void click(Context context, Object data) {
        super.click(context, data);
    }
}
