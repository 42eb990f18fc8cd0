/*
 * Builds the pingback label for a channel's tag selection: the channel name followed by the names
 * of the matching tags, joined by the caller's separator. Both methods walk every two-level tag
 * group and each of its three-level tags. They add the name of any tag whose value equals a
 * selected value, then apply the same finishing steps. They differ only in where the selected
 * values come from: a comma-separated string, or the tags inside a TVTags.
 */
package com.norlelor.video.app.epg.home.data.pingback;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.ThreeLevelTag;
import com.norlelor.tvapi.tv2.model.TwoLevelTag;
import com.norlelor.tvapi.vrs.model.TVTag;
import com.norlelor.tvapi.vrs.model.TVTags;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumInfoFactory;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.List;

public class PingbackTagUtils {
    /**
     * Example with split "/": selectTag "a,b" matches tags named A and B and gives "A/B/". That is
     * trimmed to "A/B", then extended to "A/B/最近热播" because neither is a hot tag, and finally
     * becomes the channel name + "/A/B/最近热播". No match leaves just the channel name.
     */
    public static String buildTagLabel(int channelId, String selectTag, List<TwoLevelTag> twoLevelTags, String split) {
        String label = "";
        boolean isHot = false;
        if (!ListUtils.isEmpty(twoLevelTags) && !TextUtils.isEmpty(selectTag)) {
            String[] groupTagValues = selectTag.split(",");
            for (TwoLevelTag twoLevelTag : twoLevelTags) {
                if (twoLevelTag != null) {
                    for (ThreeLevelTag threeTag : twoLevelTag.tags) {
                        if (threeTag != null) {
                            String name = threeTag.n;
                            String value = threeTag.v;

                            // A name is appended once per matching selected value, so a value
                            // repeated in selectTag repeats the name. Tags named 全部 are never
                            // added.
                            for (String groupValue : groupTagValues) {
                                if (groupValue != null
                                        && groupValue.equals(value)
                                        && name != null && !"全部".equals(name)) {
                                    if ("最近热播".equals(name) || "最近更新".equals(name)) {
                                        isHot = true;
                                    }
                                    label += name + split;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!StringUtils.isEmpty(label)) {
            // Removes the last character, which is the whole trailing separator when split is a
            // single character.
            label = label.substring(0, label.length() - 1);
        }
        // 最近热播 is appended unless a matched tag was named 最近热播 or 最近更新, either of which sets
        // isHot.
        if (!StringUtils.isEmpty(label) && !isHot) {
            label += split + "最近热播";
        }
        if (StringUtils.isEmpty(label)) {
            label = AlbumInfoFactory.getChannelName(channelId);
        } else {
            label = AlbumInfoFactory.getChannelName(channelId) + split + label;
        }
        return label;
    }

    public static String buildChannelTagLabel(TVTags tag, List<TwoLevelTag> tvTags, String split) {
        String label = "";
        boolean isHot = false;
        // A null TVTags returns an empty string rather than a channel name, because the channel id
        // is read from it.
        if (tag == null) {
            return label;
        }
        List<TVTag> tags = tag.tags;

        if (!ListUtils.isEmpty(tvTags)) {
            for (TwoLevelTag twoLevelTag : tvTags) {
                if (twoLevelTag != null) {
                    for (ThreeLevelTag threeTag : twoLevelTag.tags) {
                        if (threeTag != null) {
                            String name = threeTag.n;
                            String value = threeTag.v;

                            // The selected values are the values in tag.tags. A null tvTag.value
                            // is skipped like a non-matching one.
                            for (TVTag tvTag : tags) {
                                String tagValue = tvTag.value;

                                if (tagValue != null
                                        && tagValue.equals(value)
                                        && name != null && !"全部".equals(name)) {
                                    if ("最近热播".equals(name) || "最近更新".equals(name)) {
                                        isHot = true;
                                    }
                                    label += name + split;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!StringUtils.isEmpty(label)) {
            label = label.substring(0, label.length() - 1);
        }
        if (!StringUtils.isEmpty(label) && !isHot) {
            label += split + "最近热播";
        }
        if (StringUtils.isEmpty(label)) {
            label = AlbumInfoFactory.getChannelName(tag.channelId);
        } else {
            label = AlbumInfoFactory.getChannelName(tag.channelId) + split + label;
        }
        return label;
    }
}
