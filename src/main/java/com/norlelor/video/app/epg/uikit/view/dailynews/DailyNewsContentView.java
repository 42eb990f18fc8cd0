/*
 * Renders a cloud-UI item card with a title text, a background image and a content image whose
 * visibility depends on whether the title is empty. Child blocks are looked up by ID on first
 * access and cached in fields. setContentUI sets the title and then calls updateContentUI, which
 * sets the title's bottom margin from its rendered line count and toggles the content image.
 */
package com.norlelor.video.app.epg.uikit.view.dailynews;

import android.content.Context;
import android.view.KeyEvent;

import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.video.lib.share.common.widget.ItemWidget;
import com.norlelor.video.lib.share.uikit2.view.UIKitCloudItemView;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class DailyNewsContentView extends UIKitCloudItemView implements ItemWidget {

    private CuteImage contentImage;
    private CuteImage bgImage;
    private CuteText titleText;

    public DailyNewsContentView(Context context) {
        super(context);
    }

    public CuteImage getBGView() {
        // A null lookup result is not cached, so the lookup is retried on the next call.
        if (this.bgImage == null) {
            this.bgImage = getCuteImage("ID_INNER_BG");
        }
        return this.bgImage;
    }

    public CuteImage geEmptyContentView() {
        if (this.contentImage == null) {
            this.contentImage = getCuteImage("ID_IMAGE");
        }
        return this.contentImage;
    }

    private CuteText getTitleView() {
        if (this.titleText == null) {
            this.titleText = getCuteText("ID_TITLE");
        }
        return this.titleText;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter or D-pad center pressed down acts as a click
        if ((event.getKeyCode() == 66 || event.getKeyCode() == 23) && event.getAction() == 0) {
            // Only the key-down is consumed here; the matching key-up still goes to the
            // superclass.
            performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setContentUI(String titleStr) {
        // The lookup can return null when the layout has no ID_TITLE block; the text is then
        // skipped, but updateContentUI still runs.
        if (getTitleView() != null) {
            getTitleView().setText(titleStr);
        }
        updateContentUI();
    }

    public void updateContentUI() {
        // Called only to fill the cached fields, because the lines below read the fields directly
        // and would see null if the getters had never run.
        getTitleView();
        geEmptyContentView();
        if (this.titleText != null && this.contentImage != null) {
            int lineCount = this.titleText.getRealLineCount();
            // A two-line title gets scalePx(47) of bottom margin and a one-line title gets
            // scalePx(90); any other count keeps the current margin.
            if (lineCount == 2) {
                this.titleText.setMarginBottom(ResourceUtils.scalePx(47));
            } else if (lineCount == 1) {
                this.titleText.setMarginBottom(ResourceUtils.scalePx(90));
            }
            String titleStr = this.titleText.getText();
            // A null or empty title passes 1 to setVisible on the content image; any other title
            // passes 0.
            if (titleStr == null || titleStr.isEmpty()) {
                this.contentImage.setVisible(1);
            } else {
                this.contentImage.setVisible(0);
            }
        }
    }
}
