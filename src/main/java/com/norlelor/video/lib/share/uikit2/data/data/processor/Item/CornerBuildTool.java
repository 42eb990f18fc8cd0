/*
 * Writes corner entries into an item model's cute-show list and formats the last-episode text.
 * Each corner entry is a map keyed by "id". buildCorner reads the label's boss value.
 * updateLiveCorner reads the start and end times stored in the live entry itself and stores the
 * state that LivePlayingStateHelper computes from them.
 */
package com.norlelor.video.lib.share.uikit2.data.data.processor.Item;

import android.text.TextUtils;

import com.norlelor.tvapi.type.LivePlayingType;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.view.widget.livecorner.LivePlayingStateHelper;

import java.util.HashMap;

/**
 * Puts the corner marks of an item into its model: the vip/pay mark of a label and the live state
 * of a live item.
 */
public class CornerBuildTool {

    /**
     * A paid label gets the vip corner at the top left.
     */
    public static void buildCorner(ChannelLabel label, ItemInfoModel itemInfoModel) {
        if (label == null || itemInfoModel == null) {
            return;
        }
        // Removing the top-left entry first means a repeated call does not add a second one, and a
        // label that is no longer paid loses its mark.
        itemInfoModel.removeCuteShow("ID_CORNER_L_T");
        if (label.boss > 1) {
            HashMap<String, String> corner = new HashMap<String, String>();
            corner.put("id", "ID_CORNER_L_T");
            corner.put("value", "share_corner_vip");
            itemInfoModel.addCuteShow(corner);
        }
    }

    /**
     * Writes the live state (from the live's start and end times) into the ID_LIVE entry. With
     * needCheckShowCorner the entry is only updated when it is there.
     */
    public static void updateLiveCorner(ItemInfoModel model, boolean needCheckShowCorner) {
        // model must not be null; it is read without a check.
        HashMap<String, String> live = model.getCuteShowFromID("ID_LIVE");
        if (live == null) {
            if (needCheckShowCorner) {
                return;
            }
            live = new HashMap<String, String>();
            live.put("id", "ID_LIVE");
            model.addCuteShow(live);
        }
        // Missing or non-numeric times count as 0 through parseLong, so a freshly created entry is
        // evaluated with both times at 0.
        long start = parseLong(live.get("live_start_time"));
        long end = parseLong(live.get("live_end_time"));
        LivePlayingType type = LivePlayingStateHelper.getPlayingType(start, end);
        // The enum constant's name is stored as text, so readers of key_live_status must compare
        // it against LivePlayingType names.
        live.put("key_live_status", type.name());
    }

    /**
     * Items that the model marks as disabled when logged out need a login to open.
     */
    public static boolean isLoginRequired(ItemInfoModel item) {
        return item != null && item.isDisableInNoLogin();
    }

    /**
     * The last episode as shown after "更新至": a date "20180514" as "05-14期", a number as
     * "N集"; null for nothing.
     */
    public static String formatLastSet(String lastSet) {
        if (TextUtils.isEmpty(lastSet)) {
            return null;
        }
        // Only an eight-digit value is read as a month and day; a seven-digit value such as
        // "1234567" becomes "1234567集" like any other number.
        if (lastSet.length() == 8 && TextUtils.isDigitsOnly(lastSet)) {
            return lastSet.substring(4, 6) + "-" + lastSet.substring(6, 8) + "期";
        }
        return lastSet + "集";
    }

    /**
     * Never throws: null, empty or unparsable input gives 0.
     */
    private static long parseLong(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
