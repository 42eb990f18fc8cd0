/*
 * Full-screen variant of the base controller strategy, overriding its play, pause, ad, header,
 * panel and hide hooks. Most view changes ask ViewControllerManager to show or hide key 3 with a
 * TitleAndSeekBarController type. Decisions read the shared controllerState flags: header shown,
 * tip state, header requested and play state. showPlaying(boolean) runs showPlaying(boolean, int),
 * which picks the logo, the panel with tip or the panel without tip, and doHide chooses by the
 * stored play state. Tip text and dismiss listeners go to overlayController only when one is set.
 */
package com.norlelor.video.app.player.ui.overlay;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.player.ui.Tip.TipController;
import com.norlelor.video.app.player.ui.widget.views.MessageView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;

public class FullScreenMediaControllerStrategy extends BaseControllerStrategy
{
    private static final String TAG = "Player/ui/FullScreenMediaControllerStrategy";

    @Override
    public void init(Context context, ViewGroup overlayContext, TipController tipView, MessageView messageView, TitleAndSeekBarController panelView)
    {
        super.init(context, overlayContext, tipView, messageView, panelView);
    }

    @Override
    public void showPlaying(boolean isUserPause)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "showPlaying(" + isUserPause + ")");
        }
        super.showPlaying(isUserPause);
        // Runs the subclass flow with a fixed timeout of 5000 after the base class has handled the
        // call.
        showPlaying(isUserPause, 5000);
    }
    @Override
    public void showPaused(boolean isUserPause)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "showPaused():" + isUserPause);
        }
        // Stored both locally and in controllerState; doHide matches 13 and then leaves the views
        // as they are.
        state = 13;
        controllerState.setPlayState(state);

        dismissPanel();

        // Primary and panel views are hidden before updateViews; key 3 may only be queued by the
        // manager if a higher key is current.
        hideViews(new int[]{primaryViewId,panelViewId});
        updateViews();

        ViewControllerManager.getInstance().showView(3, TitleAndSeekBarController.fullSeekPanel);
    }


    @Override
    public void showAdPlaying(int duration)
    {
        super.showAdPlaying(duration);
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "showAdPlaying(" + duration + ")" + getStateInfo());
        }
        // The panel view then follows controllerState: it stays shown only if mainPanelShown is
        // true.
        ViewControllerManager.getInstance().hideViewWithType(3, TitleAndSeekBarController.typeFifth);

        hideViews(new int[] { primaryViewId, secondaryViewId });

        if (controllerState.isMainPanelShown()) {
            showViews(0, new int[] { panelViewId});
        } else {
            hideViews(new int[] { panelViewId});
        }
    }

    @Override
    public void showHeader()
    {
        super.showHeader();
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "showHeader() mShowHeader=" + shouldShowHeader);
        }

        // After key 3 is requested with the third toggle type, handler message 2 with both args 0
        // is posted without delay.
        ViewControllerManager.getInstance().showView(3, TitleAndSeekBarController.seekTogglePanelThird);

        Message msg = handler.obtainMessage(
                2, 0, 0);
        handler.sendMessage(msg);
    }

    @Override
    public void showPanelWithTip(int timeout)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "showPanelWithTip(" + timeout + ")" + getStateInfo());
        }
        super.showPanelWithTip(timeout);
    }

    @Override
    public void showPanelWithoutTip(int timeout){
        super.showPanelWithoutTip(timeout);
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "showPanelWithoutTip(" + timeout + ")" + getStateInfo());
        }
        // Runs after the base class has shown the panel, so key 3 gets the alternate toggle type
        // on top of it.
        ViewControllerManager.getInstance().showView(3, TitleAndSeekBarController.seekTogglePanelAlt);
    }

    protected void showLogo(){
        // The panel is dismissed before the logo visibility is applied.
        dismissPanel();
        showWaterLogo();
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "showLogo()" + getStateInfo());
        }
    }
    @Override
    public void switchScreen(boolean isFullScreen, float zoomRatio) {
        super.switchScreen(isFullScreen, zoomRatio);

        // A screen state value of 1000 shows the seek toggle panel on key 3; any other value hides
        // key 3 with the seventh type. Both branches end with update(0, viewParams).
        if(screenState.getValue() == 1000) {
            ViewControllerManager.getInstance().showView(3, TitleAndSeekBarController.seekTogglePanel);
        } else {
            ViewControllerManager.getInstance().hideViewWithType(3, TitleAndSeekBarController.typeSeventh);
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "switchScreen isFullScreen" + isFullScreen + " zoomRatio=" + zoomRatio);
        }
        titleAndSeekController.update(0, viewParams);
    }

    @Override
    public boolean showTip(String tipText)
    {
        // Returns true even when no overlayController is set and nothing is shown.
        if (overlayController != null) {
            overlayController.showTip(tipText);
        }
        return true;
    }

    @Override
    public void addDismissListener(Dismissable dismissable)
    {
        if (overlayController != null) {
            overlayController.addDismissListener(dismissable);
        }
    }

    @Override
    protected void showPlaying(boolean isUserPause, int timeout)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "showPlaying(" + isUserPause + ", " + timeout + ")" + getStateInfo());
        }
        // A user pause with neither tip nor header shows the logo; otherwise a shown header wins
        // over the tip state. With no user-pause logo case, no header and no tip, no panel call is
        // made. Example: isUserPause true, tipState true, header false goes to
        // showPanelWithTip(timeout).
        if (isUserPause && !controllerState.isTipState() && !controllerState.isHeaderShown())
        {
        	showLogo();
        }
        else if (controllerState.isHeaderShown())
        {
            showPanelWithoutTip(timeout);
        	
        }else if (controllerState.isTipState())
        {
        	showPanelWithTip(timeout);
        }

        // showHeader runs only while headerRequested is false; the flag is set right after, so
        // later calls skip it.
        if (!controllerState.isHeaderRequested()) {
            showHeader();
            controllerState.setHeaderRequested(true);
        }

        if (titleAndSeekController != null) {
            titleAndSeekController.refresh();
        }
    }

    private void showWaterLogo() {
        if (LogUtils.mIsDebug)
            LogUtils.d(TAG, "showWaterLogo()");

        // The capability config picks GONE or VISIBLE, so the logo view never keeps its earlier
        // visibility here.
        final boolean hideLogo = AppCapabilityManager.getInstance().getConfig().isNoLogoUI();
        LogUtils.d(TAG, "showWaterLogo hideLogo = " + hideLogo);
        if (hideLogo) {
            waterLogoView.setVisibility(View.GONE);

        } else {
            waterLogoView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPlayRateSupported(int currentPlayRate, boolean isAiPlayRate, boolean isPlayRateSupported){

        super.onPlayRateSupported(currentPlayRate, isAiPlayRate, isPlayRateSupported);

        LogUtils.d(TAG, "onPlayRateSupported:" + isPlayRateSupported);
        // Returns when rates are unsupported or there is no rate label. Rates 200, 150, 125 and
        // 100 map to labels, for example 150 gives "1.5X"; any other value leaves the text empty.
        if(isPlayRateSupported == false || playRateView == null){
            return;
        }

        if(isPlayRateSupported){
            String rateStr = "";
            switch(currentPlayRate){
                case 200:{
                    rateStr = "2.0X";

                    break;
                }
                case 150:{
                    rateStr = "1.5X";
                    break;
                }
                case 125:{
                    rateStr = "1.25X";
                    break;
                }
                case 100:{
                    rateStr = "1.0X";
                    break;
                }
            }

            // Removing pending message 5 first means each rate change restarts the 3000 ms delay
            // instead of stacking messages.
            handler.removeMessages(5);
            handler.sendEmptyMessageDelayed(5, 3000L);
            playRateView.setText(rateStr);

            // isShown is false when this view or an ancestor is not visible; only this view's own
            // visibility is changed.
            if(!playRateView.isShown()){
                playRateView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void showJustLook(boolean changeTo, boolean hasSeekPanel)
    {
    	if (LogUtils.mIsDebug) {
    		
    		LogUtils.d(TAG, "showJustLook():" + changeTo);
    	}
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "showHeader() mShowHeader=" + shouldShowHeader);
        }
        // The two flags pick one of four key 3 types. changeTo with a seek panel gives
        // justLookSeekPanel, and without one justLookHidden. Not changeTo with a seek panel gives
        // justLookSeekHidden, and without one justLookPanel.
        if(changeTo)
        {
            if(hasSeekPanel)
            {
                ViewControllerManager.getInstance().showView(3, TitleAndSeekBarController.justLookSeekPanel);
            }
            else
            {
                ViewControllerManager.getInstance().showView(3, TitleAndSeekBarController.justLookHidden);
            }
        }
        else
        {
            if(hasSeekPanel)
            {
                ViewControllerManager.getInstance().showView(3, TitleAndSeekBarController.justLookSeekHidden);
            }
            else 
            {
                ViewControllerManager.getInstance().showView(3, TitleAndSeekBarController.justLookPanel);
            }
        }
    }
    
    @Override
    public ViewController getTitleAndSeekController()
    {
        return titleAndSeekController;
    }

    @Override
    public ViewController getTipView()
    {
        return tipView;
    }


    @Override
    protected void doHide()
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "doHide()" + getStateInfo());
        }

        // States 11 and 13 keep the current views. State 12 shows the panel without tip when the
        // header is shown, else the logo unless a tip is active. Any other state dismisses and
        // hides the panel, hides key 1 with type 1003 when a tip view exists, and hides key 3 with
        // the sixth type.
        switch (controllerState.getPlayState()) {
            case 11:
            case 13:
                break;
            case 12:
                if (controllerState.isHeaderShown()) {
                    showPanelWithoutTip(0);
                } else if (!controllerState.isTipState()) {
                    showLogo();
                }
                break;
            default:
                dismissPanel();

                overlayController.hidePanel();
                if (tipView!= null) {
                    ViewControllerManager.getInstance().hideViewWithType(1, 1003);
                }
                ViewControllerManager.getInstance().hideViewWithType(3, TitleAndSeekBarController.typeSixth);
                break;
        }

    }

    @Override
    public void onSeekCancel(View view, int position)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onSeekCancel( " + controllerState.getPlayState() + ")");
        }
        super.onSeekCancel(view, position);

    }
}
