/*
 * Inflates a detail screen's top title bar from a ViewStub in the given root view, hands the
 * inflated view to a DetailTopPresenter, and forwards lifecycle, animation, selection and
 * visibility calls to that presenter. Messages from the shared ActionBarMsgManager reach the
 * presenter only between register and unregister. Logo visibility is decided once, during
 * construction, from the hosting activity's intent. After onDestroy the presenter is null, so
 * presenter-backed methods must not be called again.
 */
package com.norlelor.video.app.player.ui.overlay.panels;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.albumdetail.ui.overlay.actionbar.DetailTopPresenter;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.ActionBarMsgManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;

public class TopTitlePanel {
    private ActionBarMsgManager.MsgListener listener;
    private Context mContext;
    private DetailTopPresenter mController;
    private ImageView mLogoImageView;
    private View mRootView;
    private View mTopTitleView;

    public TopTitlePanel(View rootView) {
        // The listener reads mController when a message arrives, not when it is created, so it
        // always uses the current presenter.
        this.listener = new ActionBarMsgManager.MsgListener() {
            @Override
            public void onMessage(IMsgContent msgContent) {
                TopTitlePanel.this.mController.updateMsgContent(msgContent);
            }
        };
        // The view's context must be an Activity, because updateLogoVisibility casts it to read
        // the launch intent.
        this.mContext = rootView.getContext();
        this.mRootView = rootView;
        initViews();
    }

    private void initViews() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("TopTitlePanel", ">> initViews start");
        }
        ViewStub topTitleStub = (ViewStub) this.mRootView.findViewById(R.id.stub_detail_top_title);
        // With no stub, mTopTitleView, mController and mLogoImageView all stay null; only
        // showPanel checks for this, and the other methods dereference them.
        if (topTitleStub == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("TopTitlePanel", ">> stub is null");
                return;
            }
            return;
        }
        // Inflating replaces the stub in the hierarchy, so this lookup succeeds once, and
        // initViews is called only from the constructor.
        this.mTopTitleView = topTitleStub.inflate();
        this.mController = new DetailTopPresenter(this.mContext, this.mTopTitleView);
        this.mLogoImageView = (ImageView) this.mTopTitleView.findViewById(R.id.epg_q_top_logo);
        updateLogoVisibility();
        if (LogUtils.mIsDebug) {
            LogUtils.d("TopTitlePanel", "<< initViews end");
        }
    }

    // The logo is only shown when the activity was started through the open API.
    private void updateLogoVisibility() {
        String from = ((Activity) this.mContext).getIntent().getStringExtra("from");
        // For example, "openAPI" gives visibility 0 (VISIBLE), while null, "openapi" or any other
        // value gives 8 (GONE).
        if (from == null || !from.equals("openAPI")) {
            this.mLogoImageView.setVisibility(8);
        } else {
            this.mLogoImageView.setVisibility(0);
        }
    }

    public void showPanel() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("TopTitlePanel", ">> showPanel");
        }
        if (this.mTopTitleView != null) {
            this.mTopTitleView.setVisibility(0);
        } else if (LogUtils.mIsDebug) {
            LogUtils.d("TopTitlePanel", ">> mTopTitleView is nulldeviceid");
        }
    }

    public void register() {
        // The same listener instance is used for register and unregister, so the manager can
        // remove exactly what it added.
        ActionBarMsgManager.getInstance().register(this.listener);
        this.mController.onAttached();
    }

    public void unregister() {
        ActionBarMsgManager.getInstance().unregister(this.listener);
        this.mController.onDetached();
    }

    public void onDestroy() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("TopTitlePanel", ">> onDestory");
        }
        // The presenter gets onFinish before the reference is dropped.
        this.mController.onFinish();
        this.mController = null;
    }

    public void setControllerEnabled(boolean isEnabled) {
        this.mController.playVipAnimation(isEnabled);
    }

    public void onResume() {
        this.mController.stopVipAnimation();
    }

    public int getControllerState() {
        // This returns the presenter's adapter item count, and setControllerState passes its int
        // to selectItem as an item index.
        return this.mController.getAdapterCount();
    }

    public void setControllerState(int state) {
        this.mController.selectItem(state);
    }

    // 262144 / 393216 are FOCUS_AFTER_DESCENDANTS / FOCUS_BLOCK_DESCENDANTS.
    public void setVisibleAndFocusable(boolean isVisible) {
        if (isVisible) {
            this.mTopTitleView.setVisibility(0);
            this.mController.getActionBarLayout().setDescendantFocusability(262144);
            return;
        }
        // GONE frees the bar's layout space, and blocking descendant focus stops focus from moving
        // into the hidden action bar.
        this.mTopTitleView.setVisibility(8);
        this.mController.getActionBarLayout().setDescendantFocusability(393216);
    }

    public void onPause() {
        this.mController.refreshActionBar();
    }
}
