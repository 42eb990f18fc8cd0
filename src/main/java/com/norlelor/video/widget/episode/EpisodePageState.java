/*
 * Mutable record of the list's position. The setters store values without bounds checks, so
 * whoever restores the position must keep them in range.
 */
package com.norlelor.video.widget.episode;

/**
 * Where the episode list was: the selected episode and the pages of the child and parent rows.
 */
public class EpisodePageState {
    /**
     * -1 means no episode is selected; both pages start at 0.
     */
    private int selectedChild = -1;
    private int curChildPage;
    private int curParentPage;

    public int getSelectedChild() {
        return selectedChild;
    }

    public void setSelectedChild(int selectedChild) {
        this.selectedChild = selectedChild;
    }

    public int getCurChildPage() {
        return curChildPage;
    }

    public void setCurChildPage(int curChildPage) {
        this.curChildPage = curChildPage;
    }

    public int getCurParentPage() {
        return curParentPage;
    }

    public void setCurParentPage(int curParentPage) {
        this.curParentPage = curParentPage;
    }
}
