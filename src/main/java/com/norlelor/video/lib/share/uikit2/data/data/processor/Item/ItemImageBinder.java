/*
 * Turns an album's picture URLs into an ID_IMAGE display entry on an ItemInfoModel. It picks both
 * the source URL and a size suffix from the item's shape and the album type.
 */
package com.norlelor.video.lib.share.uikit2.data.data.processor.Item;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.utils.NullCheckUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.HashMap;

public class ItemImageBinder {
    /**
     * Area of a 600 by 600 square after ResourceUtils.scalePx scaling, computed once when the
     * class loads.
     */
    public static final int IMAGE_AREA = ResourceUtils.scalePx(600) * ResourceUtils.scalePx(600);

    public static void addImage(String str, ItemInfoModel itemInfoModel) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", "ID_IMAGE");
        hashMap.put("value", str);
        itemInfoModel.addCuteShow(hashMap);
    }

    /**
     * Requires a non-null album. A wider-than-tall item uses pic with "_320_180", and equal sides
     * count as not wide. Otherwise a VIDEO album with a source code uses pic, or tvPic when pic is
     * empty, with "_195_260". Any other album prefers tvPic over pic, with "_260_360".
     */
    public static void bindImage(Album album, ItemInfoModel itemInfoModel) {
        String picUrl;
        String sizeSuffix;
        if (itemInfoModel.getW() > itemInfoModel.getH()) {
            picUrl = album.pic;
            sizeSuffix = "_320_180";
        } else if (album.getType() == AlbumType.VIDEO && !NullCheckUtils.isEmpty(album.sourceCode)) {
            if (!NullCheckUtils.isEmpty(album.pic)) {
                picUrl = album.pic;
                sizeSuffix = "_195_260";
            } else {
                picUrl = album.tvPic;
                sizeSuffix = "_195_260";
            }
        } else if (!NullCheckUtils.isEmpty(album.tvPic)) {
            picUrl = album.tvPic;
            sizeSuffix = "_260_360";
        } else {
            picUrl = album.pic;
            sizeSuffix = "_260_360";
        }
        addImage(appendSizeSuffix(picUrl, sizeSuffix), itemInfoModel);
    }

    // Inserts the size suffix right before the file extension.
    private static String appendSizeSuffix(String str, String sizeSuffix) {
        // For example, "img/a.jpg" with "_320_180" becomes "img/a_320_180.jpg". The last dot
        // anywhere in the string is used. A null or empty URL, or one without any dot, yields an
        // empty string.
        if (!NullCheckUtils.isEmpty(str)) {
            int lastIndexOf = str.lastIndexOf(".");
            if (lastIndexOf >= 0) {
                StringBuilder sb = new StringBuilder(str);
                sb.insert(lastIndexOf, sizeSuffix);
                return sb.toString();
            }
            return "";
        }
        return "";
    }
}
