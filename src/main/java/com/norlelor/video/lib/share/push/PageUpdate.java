/*
 * Carries one pushed page change and its changed cards as a plain mutable bean. Cards added one at
 * a time take the page's sequence id at the moment of adding, so setSeqId must come before
 * addCardUpdate; cards given in bulk keep their own.
 */
package com.norlelor.video.lib.share.push;

import java.util.ArrayList;
import java.util.List;

/**
 * A pushed notice that a page changed: the page, when, and which of its cards changed.
 */
public class PageUpdate {
    private int pageId;
    private long lastUpdatedAt;
    private int seqId;
    private final List<CardUpdate> cardUpdates = new ArrayList<CardUpdate>();

    /** One changed card of the page. */
    public static class CardUpdate {
        private int cardId;
        private long lastUpdatedAt;
        private int seqId;

        public int getCardId() { return cardId; }
        /**
         * The Integer and Long setters here and on the page unbox their argument, so a null throws
         * NullPointerException.
         */
        public void setCardId(Integer cardId) { this.cardId = cardId; }
        public long getLastUpdatedAt() { return lastUpdatedAt; }
        public void setLastUpdatedAt(Long lastUpdatedAt) { this.lastUpdatedAt = lastUpdatedAt; }
        public int getSeqId() { return seqId; }
        public void setSeqId(int seqId) { this.seqId = seqId; }

        @Override
        public String toString() {
            return "CardUpdate(" + cardId + ", " + lastUpdatedAt + ")";
        }
    }

    public int getPageId() { return pageId; }
    public void setPageId(Integer pageId) { this.pageId = pageId; }
    public long getLastUpdatedAt() { return lastUpdatedAt; }
    public void setLastUpdatedAt(Long lastUpdatedAt) { this.lastUpdatedAt = lastUpdatedAt; }
    public int getSeqId() { return seqId; }
    public void setSeqId(int seqId) { this.seqId = seqId; }
    /**
     * Returns the live list, not a copy: changes through it show in getCardsCount and toString.
     */
    public List<CardUpdate> getCardUpdates() { return cardUpdates; }
    public int getCardsCount() { return cardUpdates.size(); }

    public void setCardUpdates(List<CardUpdate> updates) {
        // Copies the given cards into the page's own list, so later changes to the caller's list
        // do not reach it; a null list throws from addAll after the old cards are already cleared.
        cardUpdates.clear();
        cardUpdates.addAll(updates);
    }

    public void addCardUpdate(CardUpdate cardUpdate) {
        cardUpdate.setSeqId(seqId);
        cardUpdates.add(cardUpdate);
    }

    @Override
    public String toString() {
        return "PageUpdate(" + pageId + ", " + lastUpdatedAt + ", " + cardUpdates + ")";
    }
}
