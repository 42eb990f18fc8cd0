/*
 * Holds one page's cards plus a Base of page-wide settings; the convenience getters read Base and
 * return an empty string or false when it is missing.
 */
package com.norlelor.video.lib.share.uikit2.model;

import java.io.Serializable;
import java.util.List;

public class PageInfoModel implements Serializable {

	private static final long serialVersionUID = 5647107036296990396L;
        private List<CardInfoModel> cards;
	private Base base;

        public List<CardInfoModel> getCards() {
		return cards;
	}

	public void setCards(List<CardInfoModel> cards) {
		this.cards = cards;
	}

	public Base getBase() {
		return base;
	}

	public void setBase(Base base) {
		this.base = base;
	}

    /**
     * The skin suffix comes from Base's style suffix; with no Base the result is an empty string,
     * never null.
     */
    public String getSkinEndsWith(){

        return base != null ? base.getStyle_suffix() : "";

    }

    public String getTheme() {
        return base != null ? base.getTheme() : "";
    }

    public String getBackground() {
        return base != null ? base.getBackground() : "";
    }

    public boolean isDisappearBackgroundScrolling() {
	    return base != null ? base.isBackgroundTurn() : false;
    }
	@Override
	public String toString() {
		return "PageInfoModel{" +
				"cards=" + cards +
				", base=" + base +
				'}';
	}
}
