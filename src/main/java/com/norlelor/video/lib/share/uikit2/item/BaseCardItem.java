/*
 * Holds the state that every card item presenter shares: its bound model, its card, a text and a
 * width and height. bindModel derives the size from the model's width and height, adding margins
 * that subclasses can supply. The parent title, parent key, child visibility and service context
 * are all read through the card without a null check, so setCard must be called before them; only
 * getTheme falls back to an empty string when there is no card. The lifecycle hooks do nothing
 * here.
 */
package com.norlelor.video.lib.share.uikit2.item;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.uikit2.LifecycleComponent;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.contract.ItemContract;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;

/**
 * Class <code>BaseCardItem</code> is the base implementation of {@link ItemContract.Presenter}
 */
public class BaseCardItem extends LifecycleComponent implements ItemContract.Presenter {
    private int width;
    private int height;
    private Card card;
    private String text;
    //<code>model</code> is the model which store the card item's data
    protected ItemInfoModel model;

    @Override
    public ItemInfoModel getModel() {
        return model;
    }

    /**
     * The model must not be null, because its width and height are read at once.
     */
    public void bindModel(ItemInfoModel model) {
        this.model = model;
        // For example, a model width of 200 with left and right margins of 10 gives 220. A width
        // of 0 or less is stored unchanged, with no margins added.
        width = model.getW() + (model.getW() > 0 ? getMarginLeft() + getMarginRight() : 0);
        height = model.getH() + (model.getH() > 0 ? getMarginTop() + getMarginBottom() : 0);
    }

    @Override
    public int getType() {
        // Without a bound model the type is 0.
        return model != null ? model.getType() : 0;
    }

    /**
     * Replaces the width derived by bindModel until the next bindModel call recomputes it.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    // Margins are only added to a dimension the model gives a positive size for
    protected int getMarginLeft() {
        return 0;
    }

    protected int getMarginTop() {
        return 0;
    }

    protected int getMarginRight() {
        return 0;
    }

    protected int getMarginBottom() {
        return 0;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }

    public boolean checkChildVisible(boolean childVisible) {
        // Delegates the decision to the card, passing this item along with the requested flag.
        return card.isChildVisible(this, childVisible);
    }

    @Override
    public String getParentTitle() {
        String title = card.getParent().getTitle();
        // A null or empty parent title becomes an empty string, whereas getParentKey returns the
        // key unchanged.
        return StringUtils.isNullOrEmpty(title) ? "" : title;
    }

    @Override
    public String getParentKey() {
        return card.getParent().getKey();
    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void onDestroy() {

    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isHidden() {
        // Items are visible by default; subclasses override this with their own rules.
        return false;
    }

    /**
     * The theme of the card's page, "" for the default theme.
     */
    @Override
    public String getTheme() {
        return card != null ? card.getTheme() : "";
    }

    public Context getServiceContext() {
        // Looks up the Context registered with the card's service manager.
        return card.getServiceManager().getService(Context.class);
    }
}
