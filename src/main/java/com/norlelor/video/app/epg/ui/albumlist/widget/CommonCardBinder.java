package com.norlelor.video.app.epg.ui.albumlist.widget;

import com.norlelor.cloudui.block.CuteText;

/**
 * Binder for CommonCardView that places each desc line relative to the line bound before it.
 */
public class CommonCardBinder extends AbsCardBinder<CommonCardView> {
    public CommonCardBinder(CommonCardView cardView) {
        super(cardView);
    }
    

    @Override
    protected void bindDescText(CuteText prevTv, CuteText tv, String text) {
        if ((prevTv instanceof CuteTextViewWrapper) && (tv instanceof CuteTextViewWrapper)) {
            CuteTextViewWrapper ctvwv = (CuteTextViewWrapper) tv;
            CuteTextViewWrapper pctvwv = (CuteTextViewWrapper) prevTv;
            // Only when both views are wrappers: the new view's bottom margin is the previous
            // view's bottom-minus-top margin plus its extra bottom padding.
            int offset = pctvwv.getMarginBottom() - pctvwv.getMarginTop();
            ctvwv.setMarginBottom(offset + pctvwv.getExtraPadding().bottom);
        }
        super.bindDescText(prevTv, tv, text);
    }
    
}
