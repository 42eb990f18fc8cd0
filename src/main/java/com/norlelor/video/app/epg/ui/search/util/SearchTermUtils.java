/*
 * Works on the search service's term queries and graph categories. It serializes term lists,
 * inserts or rewrites terms whose disappear field is "true", pulls out special fields, and builds
 * a two-level tag tree from graph categories. upsertDisappearTerm changes the list it is given and
 * returns that same list, so callers and the list's other holders see the change. joinEntityNames
 * reads only terms whose disappear field is "true", the same marker upsertDisappearTerm writes.
 */
package com.norlelor.video.app.epg.ui.search.util;

import com.norlelor.tvapi.tv2.model.ThreeLevelTag;
import com.norlelor.tvapi.tv2.model.TwoLevelTag;
import com.norlelor.tvapi.tv3.result.model.EPGData.CategoryValue;
import com.norlelor.tvapi.tv3.result.model.EPGData.GraphCategories;
import com.norlelor.tvapi.tv3.result.model.EPGData.TermQuery;
import com.norlelor.video.app.epg.ui.albumlist.constant.AlbumListConstants;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchTermUtils {
    /**
     * Builds "field=term" pairs joined by "&" in list order, then drops the trailing "&". Example:
     * [(a,1),(b,2)] gives "a=1&b=2". A null or empty list gives null.
     */
    public static String joinTermQueries(List<TermQuery> termQueryList) {
        if (ListUtils.isEmpty(termQueryList)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (TermQuery termQuery : termQueryList) {
            builder.append(termQuery.fieldName).append("=").append(termQuery.term).append("&");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Finds the first term whose term equals oldTerm, whose fieldName equals tid and whose
     * disappear is "true". If newTerm is ALL_TAG that entry is removed, otherwise its term is
     * replaced. Returning right after the change stops the for-each from going on over a list that
     * was just modified. With no match, a new disappear term made of tid and newTerm is appended,
     * even when newTerm is ALL_TAG. An empty list or any empty string argument returns the list
     * unchanged.
     */
    public static List<TermQuery> upsertDisappearTerm(List<TermQuery> termQueryList, String oldTerm, String newTerm, String tid) {
        if (ListUtils.isEmpty(termQueryList) || StringUtils.isEmpty(oldTerm) || StringUtils.isEmpty(newTerm) || StringUtils.isEmpty(tid)) {
            return termQueryList;
        }
        for (TermQuery termQuery : termQueryList) {
            if (oldTerm.equals(termQuery.term) && tid.equals(termQuery.fieldName) && "true".equals(termQuery.disappear)) {
                if (AlbumListConstants.ALL_TAG.equals(newTerm)) {
                    termQueryList.remove(termQuery);
                } else {
                    termQuery.term = newTerm;
                }
                return termQueryList;
            }
        }
        TermQuery termQuery2 = new TermQuery();
        termQuery2.term = newTerm;
        termQuery2.fieldName = tid;
        termQuery2.disappear = "true";
        termQueryList.add(termQuery2);
        return termQueryList;
    }

    /**
     * Returns the term of the first entry whose fieldName is "real_query"; later matches are
     * ignored, and a list without one gives null.
     */
    public static String getRealQuery(List<TermQuery> termQueryList) {
        if (ListUtils.isEmpty(termQueryList)) {
            return null;
        }
        for (TermQuery termQuery : termQueryList) {
            if ("real_query".equals(termQuery.fieldName)) {
                return termQuery.term;
            }
        }
        return null;
    }

    public static String getHitWord(GraphCategories graphCategories) {
        if (graphCategories == null || graphCategories.hit == null) {
            return null;
        }
        return graphCategories.hit;
    }

    /**
     * Builds one first-level tag per graph category, named from desc. Its child list starts with
     * an entry whose n and v are both ALL_TAG, followed by one entry per category value, with the
     * value's id in n and its name in v. selectedAlbumInfo, its intent info model and each
     * category's categoryValue list must be non-null; a null category list returns null.
     */
    public static List<TwoLevelTag> buildTagList(AlbumInfoModel selectedAlbumInfo) {
        List<GraphCategories> graphCategories = selectedAlbumInfo.getIntentInfoModel().getGraphCategories();
        if (graphCategories == null) {
            return null;
        }
        List<TwoLevelTag> tagList = new ArrayList();
        for (GraphCategories graphCategory : graphCategories) {
            TwoLevelTag firstLevelTag = new TwoLevelTag();
            firstLevelTag.sn = graphCategory.desc;
            List<ThreeLevelTag> secondLevelTags = new ArrayList();
            ThreeLevelTag secondLevelTag = new ThreeLevelTag();
            secondLevelTag.n = AlbumListConstants.ALL_TAG;
            secondLevelTag.v = AlbumListConstants.ALL_TAG;
            secondLevelTags.add(secondLevelTag);
            for (CategoryValue value : graphCategory.categoryValue) {
                ThreeLevelTag _tag = new ThreeLevelTag();
                _tag.n = value.id;
                _tag.v = value.name;
                secondLevelTags.add(_tag);
            }
            firstLevelTag.tags = secondLevelTags;
            tagList.add(firstLevelTag);
        }
        return tagList;
    }

    /**
     * Collects the terms of "entity_name" entries whose disappear is "true" and joins them with
     * "/". Example: names ["A", "B"] give "A/B". An empty list gives null, while a list with no
     * matching entries gives "".
     */
    public static String joinEntityNames(List<TermQuery> termQueryList) {
        if (ListUtils.isEmpty(termQueryList)) {
            return null;
        }
        List<String> entityNames = new ArrayList();
        for (TermQuery termQuery : termQueryList) {
            if ("entity_name".equals(termQuery.fieldName) && "true".equals(termQuery.disappear)) {
                entityNames.add(termQuery.term);
            }
        }
        StringBuilder builder = new StringBuilder();
        int count = ListUtils.getCount(entityNames);
        for (int i = 0; i < count; i++) {
            if (!StringUtils.isEmpty(entityNames.get(i))) {
                builder.append(entityNames.get(i));
                if (i < count - 1) {
                    builder.append("/");
                }
            }
        }
        return builder.toString();
    }
}
