/*
 * Builds a card with a standard content view above a subscribe button, and gives each child the
 * same zoom and focus-background handling. Lifecycle calls from the list are passed on to both
 * children. onBind also registers this view with the presenter, so the presenter can push button
 * states back through updateBtn. Clicking the card re-fires the container's own click, while
 * clicking the button asks the bound presenter to subscribe.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.norlelor.video.lib.share.common.widget.BgFocusUtils;
import com.norlelor.video.lib.share.uikit2.contract.SubscribeItemContract;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.view.widget.SubscribeItemLayout;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class SubscribeItemView extends SubscribeItemLayout
						implements SubscribeItemContract.ButtonView, ItemLifecycle<SubscribeItemContract.Presenter> {

	private SubscribeItemContract.Presenter boundItem;
	private StandardItemView standardView;
	private SubscribeBtnItemView subscribeButtonView;

    public SubscribeItemView(Context context) {
        super(context);

        standardView = new StandardItemView(context);
        subscribeButtonView = new SubscribeBtnItemView(context);

        addView(standardView);
        addView(subscribeButtonView);

        setupFocusEffect(standardView);
        setupFocusEffect(subscribeButtonView);

        forwardClickToParent(standardView);
        setupSubscribeClick(subscribeButtonView);
    }

    /**
     * Wraps any focus listener the child already had, so that listener still runs before the zoom
     * and background handling added here.
     */
    private void setupFocusEffect(final View view){
        final OnFocusChangeListener previousListener = view.getOnFocusChangeListener();

        view.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View subView, boolean hasFocus) {
                if(previousListener!=null) previousListener.onFocusChange(subView, hasFocus);

                // Raises the focused child above its sibling so the enlarged view is not drawn
                // under the other one.
                if (hasFocus) subView.bringToFront();
                
                // Scales to 1.1 times over 300 ms on gain and back on loss.
                FocusAnimUtils.zoomAnimation(subView, hasFocus, 1.1f, 300, true);
                
                // The helper instance can be null, so each branch checks it before notifying.
                BgFocusUtils focusController = BgFocusUtils.getInstance(getContext());
                if(hasFocus){
					if (focusController != null) {
						focusController.onFocusGained(subView);
					}
				}else{
					if (focusController != null) {
						focusController.onFocusLost(subView);
					}
				}
            }
        });
    }

	/**
	 * boundItem is stored here and read later by the subscribe click, so a click on the button
	 * before the first bind has no presenter to call.
	 */
	@Override
	public void onBind(SubscribeItemContract.Presenter item) {
		ItemInfoModel uiModel = item.getModel();
		boundItem = item;

		standardView.onBind(item);
		subscribeButtonView.onBind(item);
		item.setView(this);

		// The cast expects the children to carry LinearLayout params from the container; both
		// children take the model's width, giving the card 350 + 36 + 60 design pixels of height
		// before scaling.
		LinearLayout.LayoutParams standardLayoutParams = (LinearLayout.LayoutParams) standardView.getLayoutParams();
		standardLayoutParams.height = ResourceUtils.scalePx(350);
		standardLayoutParams.width = uiModel.getW();

		LinearLayout.LayoutParams subscribeButtonLayoutParams = (LinearLayout.LayoutParams) subscribeButtonView.getLayoutParams();
		subscribeButtonLayoutParams.topMargin = ResourceUtils.scalePx(36);
		subscribeButtonLayoutParams.height = ResourceUtils.scalePx(60);
		subscribeButtonLayoutParams.width = uiModel.getW();
	}

	@Override
	public void onUnbind(SubscribeItemContract.Presenter item) {
		standardView.onUnbind(item);
		subscribeButtonView.onUnbind(item);
	}

	@Override
	public void onShow(SubscribeItemContract.Presenter item) {
		standardView.onShow(item);
		subscribeButtonView.onShow(item);
	}

	@Override
	public void onHide(SubscribeItemContract.Presenter item) {
		standardView.onHide(item);
		subscribeButtonView.onHide(item);
	}
	
	/**
	 * Reached once the presenter has been given this view in onBind.
	 */
	@Override
	public void updateBtn(int state) {
		subscribeButtonView.updateState(state);
	}

    /**
     * Sends a tap on the standard view to the container, so the container's click listener handles
     * it and not the child.
     */
    private void forwardClickToParent(View view){
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View parent = (View) v.getParent();
                parent.performClick();
            }
        });
    }

    /**
     * Passes the standard view's content description and this view's context to the bound
     * presenter.
     */
    private void setupSubscribeClick(View view){
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boundItem.subscribe(standardView.getContentDescription(), getContext());
            }
        });
    }
}
