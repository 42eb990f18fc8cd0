/*
 * EPG search card holding two records. The one passed to the parent drives titles, fields and
 * clicks; the other is only stored and returned by getCollectionEpgData. Its image lookup skips
 * the parent's search-card-model case for code 2 and always uses AlbumTextHelper.
 */
package com.norlelor.video.app.epg.ui.search.data;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.ui.albumlist.data.builder.AlbumTextHelper;

public class EpgSearchCard extends BaseSearchCard {

    private EPGData epgData;

    public EpgSearchCard(EPGData epgData, EPGData data, int index, int fromId, boolean enabled) {
        // fromId becomes the parent's tabIndex.
        super(data, index, fromId, enabled);
        this.epgData = epgData;
    }

    public EPGData getCollectionEpgData() {
        return epgData;
    }

    @Override
    public String getImageUrl(int i) {
        if (getEpgData() == null) {
            return null;
        }
        return AlbumTextHelper.getText(getAlbumWrapper(), i, getLayoutKind(), isEnabled());
    }
}
