/*
 * Shows a countdown view in a container for an ad. The view is created lazily on the first
 * onProgress call, which also stores the duration and mode. show displays the view only after
 * that, for the stored duration, and only when the mode rule allows. Orientation and scale from
 * onScreenChanged are cached so a view created later starts with them.
 */
package com.norlelor.video.player.ui.ad.hint;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.AdStateListener;
import com.norlelor.video.player.ui.ad.CountDownView;

public class CountDownPanel implements ProgressListener  {
    private Context context;
    private AdItem adItem;
    private ViewGroup container;
    private CountDownView countDownView;
    private int mode;
    private int delay;
    private boolean landscape;
    private float screenScale;
    
    public CountDownPanel(Context context, ViewGroup container){
        this.context = context;
        this.container = container;
    }
    
    /**
     * Creates the view once; later calls return at once, so repeated onProgress calls reuse the
     * same view.
     */
    private void createView() {
        if (countDownView != null) {
            return;
        }
        countDownView = new CountDownView(context);
        final RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countDownView.setLayoutParams(params);
        countDownView.setGravity(Gravity.CENTER);
        countDownView.setVisibility(View.GONE);
        countDownView.setId(ViewIds.COUNT_DOWN_ID.get());

        int position = ViewPositionManager.getInstance().findPosition(container, ViewIds.COUNT_DOWN_ID.get());
        if (LogUtils.mIsDebug) {
            LogUtils.d("ContentValues", "position:" + position);
        }
        // A negative position from ViewPositionManager, such as -1, inserts the view at index 0
        // instead of passing a negative index to addView.
        container.addView(countDownView, (position < 0) ? 0 : position, params);
        // Applies the orientation and scale that were cached before the view existed.
        onScreenChanged(landscape, screenScale);
    }
    
    @Override
    public void setAdItem(AdItem item) {
        adItem = item;
    }

    @Override
    public void makeInvisible() {
    }

    @Override
    public void setPlayerCallback(AdStateListener callback) {
    }

    @Override
    public void onProgress(int duration, int mode) {
        createView();
        this.mode = mode;
        delay = duration;
    }

    @Override
    public void show() {
        if(countDownView != null && shouldShow()){
            countDownView.show(delay);
        }
    }

    @Override
    public void hide() {
        if (countDownView != null){
            countDownView.setVisibility(View.GONE);
        }
        // Clearing the item means a mode-2 show stays hidden until setAdItem is called again.
        adItem = null;
    }

    @Override
    public void onScreenChanged(boolean landscape, float scale) {
        this.landscape = landscape;
        this.screenScale = scale;
        if (countDownView != null){
            countDownView.switchScreen(landscape, scale);
        }
    }

    private boolean shouldShow() {
        // Mode 1 shows whatever the item is; mode 2 needs an item whose deliver type is not 4; any
        // other mode, such as the initial 0, never shows.
        return mode == 1 || (mode == 2 && (adItem != null && adItem.getAdDeliverType() != 4));
    }
}
