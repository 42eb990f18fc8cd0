/*
 * Rescales the pixel sizes of card models in place through ResourceUtils.scalePx. scaleCards walks
 * every card of a page and scaleCard handles one card; both use scaleCardTree, which scales the
 * card's width and spacing, its header and body, recurses into subcards, then scales every item of
 * every row. When a page is given, it also supplies a skin ending that rewrites each item's style,
 * while scaleCard passes no page and leaves styles alone. Values are overwritten, so a model
 * passed through twice has scalePx applied twice.
 */
package com.norlelor.video.lib.share.uikit2.utils;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.uikit2.model.CardBody;
import com.norlelor.video.lib.share.uikit2.model.CardHeader;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.List;

public class ModelScaleUtils {
    /**
     * 缩放所有卡片
     */
    public static void scaleCards(PageInfoModel pageInfo) {
        if (pageInfo == null) {
            return;
        }
        List<CardInfoModel> cards = pageInfo.getCards();
        if (ListUtils.isEmpty(cards)) {
            return;
        }

        // pageInfo is passed down so every item below gets its style rewritten with the page's
        // skin ending.
        for (CardInfoModel card : cards) {
            scaleCardTree(pageInfo, card);
        }
    }

    /**
     * 按需缩放单张卡片
     */
    public static void scaleCard(CardInfoModel cardInfo) {
        // With a null page, scaleItem skips the style rewrite and only sizes change.
        scaleCardTree(null, cardInfo);
    }

    /**
     * 递归缩放卡片
     */
    private static void scaleCardTree(PageInfoModel pageInfo, CardInfoModel cardInfo) {
        if (cardInfo == null) {
            return;
        }

        cardInfo.setW(ResourceUtils.scalePx(cardInfo.getW()));
        cardInfo.setSpace_v(ResourceUtils.scalePx(cardInfo.getSpace_v()));
        cardInfo.setSpace_h(ResourceUtils.scalePx(cardInfo.getSpace_h()));

        scaleHeader(cardInfo.getHeader());
        scaleBody(cardInfo.getBody());

        // Each subcard is scaled by the same recursion with the same page, to any depth.
        List<CardInfoModel> subcards = cardInfo.getSubcards();
        if (!ListUtils.isEmpty(subcards)) {
            for (CardInfoModel subcard : subcards) {
                scaleCardTree(pageInfo, subcard);
            }
        }

        // Rows are scaled after the subcards; each row only touches its own items.
        List<Row> rows = cardInfo.getRows();
        if (!ListUtils.isEmpty(rows)) {
            for (Row row : rows) {
                scaleRow(row, pageInfo);
            }
        }
    }

    private static void scaleHeader(CardHeader header) {
        if (header == null) {
            return;
        }

        // Text sizes go through scalePx just like the height and paddings.
        header.setH(ResourceUtils.scalePx(header.getH()));
        header.setPd_b(ResourceUtils.scalePx(header.getPd_b()));
        header.setPd_l(ResourceUtils.scalePx(header.getPd_l()));
        header.setPd_r(ResourceUtils.scalePx(header.getPd_r()));
        header.setPd_t(ResourceUtils.scalePx(header.getPd_t()));
        header.setTip_size(ResourceUtils.scalePx(header.getTip_size()));
        header.setTitle_size(ResourceUtils.scalePx(header.getTitle_size()));
    }

    private static void scaleBody(CardBody body) {
        if (body == null) {
            return;
        }

        // Height, the four paddings and the four margins are each scaled by scalePx.
        body.setH(ResourceUtils.scalePx(body.getH()));
        body.setPd_t(ResourceUtils.scalePx(body.getPd_t()));
        body.setPd_l(ResourceUtils.scalePx(body.getPd_l()));
        body.setPd_b(ResourceUtils.scalePx(body.getPd_b()));
        body.setPd_r(ResourceUtils.scalePx(body.getPd_r()));
        body.setMg_b(ResourceUtils.scalePx(body.getMg_b()));
        body.setMg_l(ResourceUtils.scalePx(body.getMg_l()));
        body.setMg_r(ResourceUtils.scalePx(body.getMg_r()));
        body.setMg_t(ResourceUtils.scalePx(body.getMg_t()));
    }

    private static void scaleRow(Row row, PageInfoModel pageInfo) {
        if (row == null) {
            return;
        }

        List<ItemInfoModel> items = row.getItems();
        if (ListUtils.isEmpty(items)) {
            return;
        }

        for (ItemInfoModel item : items) {
            // A null item is skipped so the rest of the row is still scaled.
            if (item == null) {
                continue;
            }
            scaleItem(item, pageInfo);
        }
    }

    private static void scaleItem(ItemInfoModel item, PageInfoModel pageInfo) {
        if (item == null) {
            return;
        }

        if (pageInfo != null) {
            // The style is replaced by what getSkinStyle returns for the current style and the
            // page's skin ending.
            item.setStyle(SkinStyleUtils.getSkinStyle(item.getStyle(), pageInfo.getSkinEndsWith()));
        }
        item.setH(ResourceUtils.scalePx(item.getH()));
        item.setW(ResourceUtils.scalePx(item.getW()));
        item.setSpace_h(ResourceUtils.scalePx(item.getSpace_h()));
        item.setSpace_v(ResourceUtils.scalePx(item.getSpace_v()));
    }
}
