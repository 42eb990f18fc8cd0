/*
 * Picks an album's title text by album type and appends it to an ItemInfoModel as an ID_TITLE
 * display entry.
 */
package com.norlelor.video.lib.share.uikit2.data.data.processor.Item;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;

import java.util.HashMap;

public class ItemTitleBinder {
    public static void addTitle(String str, ItemInfoModel itemInfoModel) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", "ID_TITLE");
        hashMap.put("text", str);
        itemInfoModel.addCuteShow(hashMap);
    }

    /**
     * PLAYLIST uses name. ALBUM uses the sub name, falling back to the sub TV name when it is null
     * or empty. A series VIDEO uses tvName unless sourceCode is null, empty or "0", in which case
     * it uses name, or tvName if name is empty. Other videos with chnId 1, 2, 4 or 15 prefer the
     * sub TV name over the sub name. The rest use the sub name, with shortName as the fallback.
     * Any other type still adds a title entry, with null text.
     */
    public static void bindTitle(Album album, ItemInfoModel itemInfoModel) {
        String str = null;
        if (album.getType() == AlbumType.PLAYLIST) {
            str = album.name;
        } else if (album.getType() == AlbumType.ALBUM) {
            str = (album.getAlbumSubName() == null || album.getAlbumSubName().equals("")) ? album.getAlbumSubTvName() : album.getAlbumSubName();
        } else if (album.getType() == AlbumType.VIDEO) {
            if (album.isSeries()) {
                str = (album.sourceCode == null || album.sourceCode.equals("") || album.sourceCode.equals("0")) ? StringUtils.isEmpty(album.name) ? album.tvName : album.name : album.tvName;
            } else if (album.chnId == 1 || album.chnId == 2 || album.chnId == 4 || album.chnId == 15) {
                str = (album.getAlbumSubTvName() == null || album.getAlbumSubTvName().equals("")) ? album.getAlbumSubName() : album.getAlbumSubTvName();
            } else {
                str = (album.getAlbumSubName() == null || album.getAlbumSubName().equals("")) ? album.shortName : album.getAlbumSubName();
            }
        }
        addTitle(str, itemInfoModel);
    }
}
