/*
 * Copies album fields one to one onto a new ChannelLabel, turning the album's purchase flag into
 * the label's boss value, and reads a display title from a label with fallbacks. parseSize reads a
 * size string into two numbers, and getResizedImageUrl leaves the URL work to UrlUtils. The get
 * and build variants only delegate to createLabel and getTitle, so both names give the same
 * result.
 */
package com.norlelor.video.lib.share.uikit2.data.data.processor;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.lib.share.uikit2.tclp.UrlUtils;

/**
 * Builds channel labels from albums and reads what items show from a label: its title, its image
 * size, and image URLs of a given size.
 */
public class ChannelLabelFactory {

    /**
     * Returns a fresh label on every call, and null for a null album.
     */
    public static ChannelLabel createLabel(Album album) {
        if (album == null) {
            return null;
        }
        ChannelLabel label = new ChannelLabel();
        label.name = album.name;
        label.albumName = album.name;
        label.albumQipuId = album.qpId;
        label.tvQipuId = album.tvQid;
        label.channelId = album.chnId;
        label.imageUrl = album.pic;
        label.postImage = album.tvPic;
        // boss is 2 for a purchasable album and 0 otherwise; CornerBuildTool.buildCorner adds the
        // vip corner only when boss is above 1, so exactly these labels get it.
        label.boss = album.isPurchase() ? 2 : 0;
        return label;
    }

    public static ChannelLabel getChannelLabel(Album album) {
        return createLabel(album);
    }

    /** The label's own name, else its album's name. */
    public static String getTitle(ChannelLabel label) {
        if (label == null) {
            return "";
        }
        // An empty name falls through to albumName, and a null albumName gives an empty string, so
        // the result is never null.
        return !TextUtils.isEmpty(label.name) ? label.name : (label.albumName != null ? label.albumName : "");
    }

    public static String buildTitle(ChannelLabel label) {
        return getTitle(label);
    }

    /**
     * "260_360" (or "260x360") as {260, 360}; null when it is not two numbers.
     */
    public static int[] parseSize(String size) {
        if (TextUtils.isEmpty(size)) {
            return null;
        }
        // Splits on _, x, X or *. Java's split drops trailing empty parts, so "260x" yields one
        // part and returns null. "x360" yields two parts, but parsing the empty first part fails,
        // so it also returns null.
        String[] parts = size.split("[_xX*]");
        if (parts.length != 2) {
            return null;
        }
        try {
            // The parts are trimmed first, so "260 x 360" reads as {260, 360}.
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The URL of the picture in the given size.
     */
    public static String getResizedImageUrl(String url, String size) {
        return UrlUtils.insertSuffixBeforeExtension(url, size);
    }
}
