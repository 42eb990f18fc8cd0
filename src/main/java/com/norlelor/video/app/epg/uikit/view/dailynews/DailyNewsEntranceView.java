/*
 * Renders a cloud-UI entrance card made of background, title and icon image blocks. Each getter
 * looks up its CuteImage by ID on the first call and caches it, so later calls return the same
 * instance. A null lookup is not cached and is retried on the next call.
 */
package com.norlelor.video.app.epg.uikit.view.dailynews;

import android.content.Context;

import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.video.lib.share.common.widget.ItemWidget;
import com.norlelor.video.lib.share.uikit2.view.UIKitCloudItemView;

public class DailyNewsEntranceView extends UIKitCloudItemView implements ItemWidget {

    private CuteImage bgImage;
    private CuteImage iconImage;
    private CuteImage titleImage;

    public DailyNewsEntranceView(Context context) {
        super(context);
    }

    public CuteImage getBGView() {
        if (this.bgImage == null) {
            this.bgImage = getCuteImage("ID_INNER_BG");
        }
        return this.bgImage;
    }

    public CuteImage getTitleView() {
        if (this.titleImage == null) {
            this.titleImage = getCuteImage("ID_TITLE");
        }
        return this.titleImage;
    }

    public CuteImage getIconView() {
        if (this.iconImage == null) {
            this.iconImage = getCuteImage("ID_IMAGE");
        }
        return this.iconImage;
    }

}
