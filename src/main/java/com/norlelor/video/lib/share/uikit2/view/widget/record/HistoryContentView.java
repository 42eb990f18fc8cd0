/*
 * Content half of a history item: a cloud-styled item view whose title, description and image
 * blocks are looked up by ID on first use and cached. setData fills title and description from a
 * LongHistoryItemModel and also uses the title as the content description. setEmptyUI blanks both
 * texts; the two methods pass opposite values to setVisible on the image block. Enter and D-pad
 * center presses become clicks, so the parent's click listener handles remote selection.
 */
package com.norlelor.video.lib.share.uikit2.view.widget.record;

import android.content.Context;
import android.view.KeyEvent;

import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.video.lib.share.uikit2.view.UIKitCloudItemView;

public class HistoryContentView extends UIKitCloudItemView {
    private CuteText titleText, descText;
    private CuteImage bgImage, contentImage;

    public HistoryContentView(Context context) {
        super(context);
    }

    /**
     * Lookup runs only while the field is null, so an absent block is looked up again on each
     * call.
     */
    public CuteImage getBGView(){
        if(null == bgImage){
            bgImage = getCuteImage("ID_INNER_BG");
        }
        return bgImage;
    }

    public CuteImage getEmptyContentView(){
        if(null == contentImage){
            contentImage = getCuteImage("ID_IMAGE");
        }
        return contentImage;
    }

    private CuteText getTitleView(){
        if(null == titleText){
            titleText = getCuteText("ID_TITLE");
        }
        return titleText;
    }

    private CuteText getDescView(){
        if(null == descText){
            descText = getCuteText("ID_DESC");
        }
        return descText;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent){
        // Only key-down is consumed; the matching key-up goes to the default dispatch.
        if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            performClick();
            return true;
        }else{
            return super.dispatchKeyEvent(keyEvent);
        }
    }

    public void setEmptyUI(){
        // These getters are called for their side effect of filling the cached fields, which the
        // null checks below read.
        getTitleView();
        getDescView();
        getEmptyContentView();

        if(null != titleText)
            titleText.setText("");
        if(null != descText)
            descText.setText("");
        if(null != contentImage)
            contentImage.setVisible(1);
    }

    /**
     * A null model leaves the view unchanged.
     */
    public void setData(LongHistoryItemModel history) {
        if (history != null) {
            getTitleView();
            getDescView();
            if (titleText != null) {
                titleText.setText(history.mTitle);
                setContentDescription(history.mTitle);
            }

            if (descText != null) {
                descText.setText(history.mDesc);
            }

            getEmptyContentView();
            if(null != contentImage)
                contentImage.setVisible(0);
        }
    }

    public static class LongHistoryItemModel{
        public int mPercent;
        public String mTitle;
        public String mDesc;
    }
}
