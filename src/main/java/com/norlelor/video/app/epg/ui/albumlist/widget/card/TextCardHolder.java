/*
 * Fills a text-only card from the string list in the album's SearchCard: entry 0 becomes the title
 * and content description, entry 1 an optional description, and entries 2 and 3 up to two tags.
 * The description's measured line count sets its bottom margin, places the new badge after its
 * last line, and picks the line value passed to setTagData. releaseData returns the shared card
 * view to a default layout so it can be bound again.
 */
package com.norlelor.video.app.epg.ui.albumlist.widget.card;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.SearchCard;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.widget.CardView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字卡
 */
public class TextCardHolder extends BaseCardHolder {
    public TextCardHolder(CardView cardView) {
        super(cardView);
    }

    /**
     * Returns without touching any view when the album, its inner album, the card or a usable
     * first entry is missing.
     */
    @Override
    public void setTextData(AlbumItem album) {
        if (album == null || album.getAlbum() == null) {
            return;
        }
        SearchCard card = album.getAlbum().getcard();
        if (card == null) {
            return;
        }
        List<String> data = card.getCardInfo();
        if (!ListUtils.isLegal(data, 0)) {
            return;
        }
        // 标题
        String str = data.get(0);
        getTitleView().setText(str);
        config.setContentDescription(str);

        //分割线
        getDividerView().setDrawable(config.getDIVIDE_LINE_DRAWABLE());

        // 资讯描述1
        String description = ListUtils.isLegal(data, 1) ? data.get(1) : null;
        // lines stays 0 when the description is absent or empty, and that 0 both hides the badge
        // and makes titleLine 0 below.
        int lines = 0;
        if (!TextUtils.isEmpty(description)) {
            lines = getDescView().getRealLineCount(description);
            // One line and two or more lines get different bottom margins; any count below 1
            // leaves the description view unset.
            if (lines == 1) {
                getDescView().setMarginBottom(config.getDESC_CHANGE1_MARGIN_BOTTOM_TITLE1_LINES1());
                getDescView().setText(description);
            } else if (lines >= 2) {
                getDescView().setMarginBottom(config.getDESC_CHANGE1_MARGIN_BOTTOM_TITLE1_LINES2());
                getDescView().setText(description);
            }
        }

        // The badge appears only when the card is flagged new and a description was laid out.
        boolean isNew = (card.isNew == 1);
        // 资讯描述1有值且为新内容时显示角标
        if (isNew && lines != 0) {
            // Left margin is the last-line width plus the description's left margin plus the
            // dimen_6dp gap, so a 300px last line with a 40px margin and a 6px gap puts the badge
            // at 346px. The bottom margin is the description's margin plus dimen_2dp.
            int len = getDescView().getLastLineWidth(getDescView().getText());
            int margin = getDimenPixel(R.dimen.dimen_6dp);
            int margin2 = getDimenPixel(R.dimen.dimen_2dp);
            // With three or more lines neither case matches, so the badge keeps its current
            // margins but still gets its drawable.
            switch (lines) {
                case 1:
                    getNewMarkView().setMarginLeft(len + getDescView().getMarginLeft() + margin);
                    getNewMarkView().setMarginBottom(margin2 + config.getDESC_CHANGE1_MARGIN_BOTTOM_TITLE1_LINES1());
                    break;
                case 2:
                    getNewMarkView().setMarginLeft(len + getDescView().getMarginLeft() + margin);
                    getNewMarkView().setMarginBottom(margin2 + config.getDESC_CHANGE1_MARGIN_BOTTOM_TITLE1_LINES2());
                    break;
            }
            getNewMarkView().setDrawable(config.getXIN_DRAWABLE());
        }

        // Only indexes 2 and 3 are read, in order, so zero to two tags are passed on.
        List<String> tags = new ArrayList<>(2); // 标签
        for (int i = 2; i < 4; ++i) {
            if (ListUtils.isLegal(data, i)) {
                tags.add(data.get(i));
            }
        }
        int titleLine;
        // Counts of 1 and 2 pass through; 0 and anything above 2 map to 0.
        switch (lines) {
            case 1:
                titleLine = 1;
                break;
            case 2:
                titleLine = 2;
                break;
            default:
                titleLine = 0;
                break;
        }
        setTagData(tags, titleLine);
    }

    @Override
    public void setImageData(AlbumItem album) {
        bindImage(album);
    }

    /**
     * Restores the default layout for reuse: the first group of views gets visibility 1 and the
     * second 0, and the description goes back to two lines, its default font size and the one-line
     * bottom margin.
     */
    @Override
    public void releaseData() {
        super.releaseData();
        getBackgroundView().setVisible(1);
        getTitleView().setVisible(1);
        getNewMarkView().setVisible(1);
        getDescView().setVisible(1);
        getTagView().setVisible(1);
        getSubTitleView().setVisible(1);
        getExtraView().setVisible(1);
        getDescView().setLines(2);
        getDescView().setFontSize(config.getRIGHT_DESC_TEXT_VIEW_SIZE_19());
        getDescView().setMarginBottom(config.getDESC_CHANGE1_MARGIN_BOTTOM_TITLE1_LINES1());
        getCornerView().setVisible(0);
        getRightView().setVisible(0);
        getBottomView().setVisible(0);
        getLeftView().setVisible(0);
        getImageView().setVisible(0);
        getFooterView().setVisible(0);
        getBadgeView().setVisible(0);
    }
}
