/*
 * Entrance half of a history item: a cloud-styled item view that exposes its background, title and
 * icon image blocks. Each block is looked up by ID on first request and cached for later calls.
 */
package com.norlelor.video.lib.share.uikit2.view.widget.record;

import android.content.Context;

import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.video.lib.share.uikit2.view.UIKitCloudItemView;

public class HistoryEntranceView extends UIKitCloudItemView {
    private CuteImage titleImage, iconImage, bgImage;
    public HistoryEntranceView(Context context) {
        super(context);
    }

    public CuteImage getBGView(){
        if(null == bgImage){
            bgImage = getCuteImage("ID_INNER_BG");
        }
        return bgImage;
    }

    public CuteImage getTitleView(){
        if(null == titleImage){
            titleImage = getCuteImage("ID_TITLE");
        }
        return titleImage;
    }

    public CuteImage getIconView(){
        if(null == iconImage){
            iconImage = getCuteImage("ID_IMAGE");
        }
        return iconImage;
    }
}
