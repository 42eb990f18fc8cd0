/*
 * Drives the player's bottom tip strip: it inflates the strip into a root layout, keeps two
 * TipTextView panels in a rotating queue and plays queued tips one after another. Showing a tip
 * takes the head of the view queue as the panel to fill, moves it to the tail and queues an
 * AnimationInfo. runNextAnimation plays each entry, flipping panels while the strip is not GONE or
 * sliding it in when GONE, and continues from each animation's end callback. Tip data goes through
 * a TipPresenterImpl built with this view, and lastShownTip stops the same wrapper being reapplied
 * while visible.
 */
package com.norlelor.video.app.player.ui.Tip;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.ui.overlay.EventListener;
import com.norlelor.video.app.player.ui.overlay.OverlayParams;
import com.norlelor.video.app.player.ui.widget.views.TipRotateView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.lib.base.TipSendHelper;

import java.util.concurrent.ConcurrentLinkedQueue;

public class TipView implements TipViewController {
    /**
     * One queued tip: goneView is the panel that receives the new content, showView the other
     * panel, plus the content to put into goneView.
     */
    class AnimationInfo {
        TipTextView goneView;
        TipTextView showView;
        CharSequence tips;
        int icon;
        TipTemplate button;
    }

    private FrameLayout tipContent;
    private TipTextView frontPanel;
    private TipTextView backPanel;
    private TipVisibilityListener visibilityListener;

    // 对象
    private TipPresenter presenter;
    private TipAnimator animator;
    private TipAdController tipDisplay;
    private TipRotateView rotateView;
    private Context context;
    
    // 容器
    private final ConcurrentLinkedQueue<TipTextView> mViewQueue = new ConcurrentLinkedQueue<TipTextView>();
    /**
     * Tips waiting for their turn; hideTip clears it, dropping any not yet played.
     */
    private final ConcurrentLinkedQueue<AnimationInfo> mTipsQueue = new ConcurrentLinkedQueue<AnimationInfo>();
    /**
     * True while an entry from mTipsQueue is animating; queueTipAnimation starts the runner only
     * when it is false.
     */
    private boolean mIsLooping = false;
    private boolean canShow = true;
    // 变量
    private boolean threeDimensional;
    
    /**
     * IViewController
     */
    private OverlayParams tipWrapper;
    /**
     * Wrapper last passed through show(int); compared by identity with tipWrapper to skip repeats
     * and in isNeedShow.
     */
    private OverlayParams lastShownTip;
    
    public TipView(Context context, ViewGroup root) {
        this.context = context;
        // The presenter is created before the views, with this view passed in.
        presenter = new TipPresenterImpl(this, context);

        initViews(root);
    }

    private void initViews(ViewGroup root) {
        // The null check keeps the strip from being inflated twice.
        if (tipContent == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.player_layout_tipmessage, root);
            if (LogUtils.mIsDebug)
                LogUtils.e("Player/Ui/TipView", "init()" + root);
            tipContent = (FrameLayout) root.findViewById(R.id.fl_tipcontent);

            // Pins the strip to the bottom of either parent type; for any other root type the
            // inflated layout params stay as they are.
            if (root instanceof FrameLayout) {
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) tipContent.getLayoutParams();
                param.gravity = Gravity.BOTTOM;
                tipContent.setLayoutParams(param);
            } else if (root instanceof RelativeLayout) {
                android.widget.RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) tipContent.getLayoutParams();
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tipContent.setLayoutParams(param);
            }
            frontPanel = (TipTextView) root.findViewById(R.id.front_panel);
            backPanel = (TipTextView) root.findViewById(R.id.back_panel);
            
            // Queue order starts as back, front, so the first tip fills backPanel.
            mViewQueue.add(backPanel);
            mViewQueue.add(frontPanel);
            
            rotateView = new TipRotateView(context, root);
            animator = new TipAnimator();
            // Lets the animator call back into resetPanels.
            animator.setListener(resetCallback);
            tipDisplay = new TipAdController(root, context);
        }
    }

    /**
     * Field initialisers run before the constructor body, so this callback already exists when
     * initViews hands it to the animator.
     */
    TipResetCallback resetCallback = new TipResetCallback() {

        @Override
        public void onReset() {
            resetPanels();
        }
    };

    /**
     * Goes straight to the presenter, skipping the lastShownTip check that show(int) applies.
     */
    @Override
    public void setTip(OverlayParams wrapper) {
        presenter.setTipWrapper(wrapper);
    }
    
    /**
     * Only stores the wrapper; it reaches the presenter later through show(int).
     */
    @Override
    public void setPendingTip(OverlayParams wrapper) {
        canShow = false;
        tipWrapper = wrapper;
    }

    /**
     * With the queue at back, front, goneView is backPanel, showView is frontPanel, and backPanel
     * moves to the tail so the next tip fills frontPanel. With an empty queue nothing is shown.
     */
    private void showTipView(int iconID, CharSequence txt, TipTemplate button) {
        TipTextView goneView = pollView();
        TipTextView showView = peekView();
        if (goneView != null) {
            queueTipAnimation(goneView, showView, txt, iconID, button);
            offerView(goneView);
        }
    }

    private void queueTipAnimation(TipTextView goneView, TipTextView showView, CharSequence txt, int iconID, TipTemplate button) {
        AnimationInfo tipsAnimation = new AnimationInfo();
        tipsAnimation.goneView = goneView;
        tipsAnimation.showView = showView;
        tipsAnimation.tips = txt;
        tipsAnimation.icon = iconID;
        tipsAnimation.button = button;
        mTipsQueue.offer(tipsAnimation);
        LogUtils.d("Player/Ui/TipView", "showTips mTipsQueue:" + mTipsQueue.size());
        // Starts the runner only when idle; otherwise the end callback of the running animation
        // picks this entry up.
        if (!mIsLooping) {
            runNextAnimation();
        }
    }

    /**
     * Tip view动画队列执行器
     */
    private void runNextAnimation() {
        LogUtils.d("Player/Ui/TipView", "loopAnimationTask mTipsQueue:" + mTipsQueue.size());
        // An empty queue ends the loop so the next queued tip starts it again.
        if (mTipsQueue.isEmpty()) {
            mIsLooping = false;
        } else {
            mIsLooping = true;
            AnimationInfo info = mTipsQueue.poll();
            LogUtils.d("Player/Ui/TipView", "loopAnimationTask info:" + info.tips);
            if (info != null) {
                // Each animation's end callback pulls the next entry, so tips play one after
                // another without overlapping.
                playTipAnimation(info , new TipAnimator.AnimationEndListener(){
                    @Override
                    public void onAnimationEnd() {
                        runNextAnimation();
                    }
                });
            }
        }
    }

    /**
     * Fills goneView first, then flips the panels over 400 ms when the strip is VISIBLE or
     * INVISIBLE, or shows the strip and slides it in over 200 ms when it is GONE.
     */
    private void playTipAnimation(AnimationInfo info , TipAnimator.AnimationEndListener listener) {
        LogUtils.d("Player/Ui/TipView", "startTipsAnimation isNeedRotate:"+isNeedRotate());
        info.goneView.show(info.icon, info.tips, info.button);
        
        if (isNeedRotate()) {
            animator.flipViews(info.goneView, info.showView, 400, listener);
        } else {
            showPanel();
            info.goneView.setVisibility(View.VISIBLE);
            animator.slideIn(tipContent, 200, listener);
        }
    }
    
    /**
     * Only a change to VISIBLE also hides the ad.
     */
    public void showPanel() {
        if (LogUtils.mIsDebug)
            LogUtils.d("Player/Ui/TipView", "show()");
        if (tipContent != null && tipContent.getVisibility() != View.VISIBLE) {
            tipContent.setVisibility(View.VISIBLE);
            tipDisplay.setAdVisible(false);
        }
    }
    
    /**
     * INVISIBLE keeps the strip's space and panel state, unlike resetPanels, which sets everything
     * GONE.
     */
    private void setPanelInvisible() {
    	if(tipContent!=null && tipContent.getVisibility() == View.VISIBLE) {
    		tipContent.setVisibility(View.INVISIBLE);
    	}
    }

    /**
     * Text, icon and button templates share the panel queue path; the guide template resets the
     * panels and starts the rotate view only when a guide is given, and any other value, including
     * 0, is ignored.
     */
    @Override
    public void showTip(int tiptype, int iconID, CharSequence txt, TipTemplate button, TipGuide guide) {
        switch (tiptype) {
        case ITipModel.TEMPLATE_COMMON:
        case ITipModel.TEMPLATE_WITH_ICON:
        case ITipModel.TEMPLATE_WITH_BUTTON:
            showTipView(iconID, txt, button);
            break;
        case ITipModel.TEMPLATE_GUIDE:
            if (guide != null) {
                resetPanels();
    
                if (rotateView != null) {
                    rotateView.start(guide);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * The ad layout is shown only outside three-dimensional mode.
     */
    @Override
    public void attachLayout(RelativeLayout layout, TipListener listener) {
        if (tipDisplay != null && !threeDimensional) {
            tipDisplay.showAd(layout, listener);
        }
    }
    
    /**
     * Only hides the ad, passing atOnce and needRemove through to the ad controller.
     */
    @Override
    public void updateDisplay(boolean atOnce, boolean needRemove) {
        if (tipDisplay != null) {
            tipDisplay.hideAd(atOnce, needRemove);
        }
    }
    
    /**
     * Always stops the rotate view and drops queued tips first. If the strip is not GONE,
     * needClear false just makes it invisible and hides the ad at once, keeping presenter state;
     * needClear true slides it out over 100 ms when needAnim and VISIBLE, or resets the panels
     * immediately, then hides the ad, resets the presenter and reports invisibility.
     */
    @Override
    public void hideTip(boolean needAnim, boolean needClear) {
        if (LogUtils.mIsDebug)
            LogUtils.e("Player/Ui/TipView", "hide（） need anim/clear:" + needAnim + "/" + needClear);

        if (tipContent != null) {
            stopRotate();

            // Resets the runner flag so the next queued tip starts a fresh loop.
            mIsLooping = false;
            mTipsQueue.clear();
            if (tipContent.getVisibility() != View.GONE) {
                if (!needClear) {
                	setPanelInvisible() ;
                    updateDisplay(true, false);
                } else {
                    if (needAnim && tipContent.getVisibility() == View.VISIBLE) {
                        animator.slideOut(tipContent, 100);
                    } else {
                        resetPanels();
                    }
    
                    updateDisplay(false, false);
    
                    if (presenter != null) {
                        presenter.reset();
                    }
    
                    if (visibilityListener != null) {
                        visibilityListener.onTipVisibility(false);
                    }
                }
            }
        }
    }

    /**
     * Resets the presenter only when a guide rotation was actually running.
     */
    public void stopRotate() {
        if (rotateView != null && rotateView.isRunning()) {
            rotateView.stop();
            if (presenter != null) {
                presenter.reset();
            }
        }
    }

    /**
     * isPortrait is passed on as the presenter's three-dimensional flag.
     */
    @Override
    public void setAnimationMode(boolean isPortrait, float scaleDown) {

        if (presenter != null) {
            presenter.setThreeDimensional(isPortrait);
        }

    }

    public void setVisibilityListener(TipVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * checkViewOrder runs only when the strip was not already GONE, restoring the queue order once
     * per reset; the strip and both panels then become GONE.
     */
    private void resetPanels() {
        if (tipContent != null) {
            if (tipContent.getVisibility() != View.GONE)
                checkViewOrder();
            tipContent.setVisibility(View.GONE);
            frontPanel.setVisibility(View.GONE);
            backPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys reach the presenter only while the strip is VISIBLE; otherwise they are reported as
        // not consumed.
        if (presenter != null && tipContent != null && tipContent.getVisibility() == View.VISIBLE) {
            return presenter.handleKey(event);
        }

        return false;
    }

    /**
     * Panels are switched only into three-dimensional mode; clearing the flag leaves their text
     * scale as it was. The presenter then updates its position, immediately when atOnce is true.
     */
    public void setThreeDimensional(boolean threeDimensional, boolean atOnce) {

        this.threeDimensional = threeDimensional;
        if (threeDimensional) {
            frontPanel.setThreeDimensional(threeDimensional);
            backPanel.setThreeDimensional(threeDimensional);
        }

        if (presenter != null) {
            presenter.updatePosition(atOnce);
        }
    }

    @Override
    public void setOverlayListener(EventListener listener) {
        if (presenter != null) {
            presenter.setOverlayListener(listener);
        }
    }

    /**
     * Tip View队列操作
     */
    private TipTextView pollView() {
        TipTextView mView = null;
        if (!mViewQueue.isEmpty()) {
            mView = mViewQueue.poll();
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Ui/TipView", "pollView:" + mView);
            }
        }
        return mView;
    }

    /**
     * Appends at the tail; with pollView it rotates the two panels.
     */
    private void offerView(TipTextView view) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/TipView", "offerView:" + view);
        }
        mViewQueue.offer(view);
    }

    /**
     * Reads the head without removing it; null on an empty queue.
     */
    private TipTextView peekView() {
        TipTextView mView = null;
        if (!mViewQueue.isEmpty()) {
            mView = mViewQueue.peek();
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Ui/TipView", "peekView:" + mView);
            }
        }
        return mView;
    }

    /**
     * True for VISIBLE or INVISIBLE; only GONE means the strip must slide in fresh.
     */
    private boolean isNeedRotate() {
        boolean isVisible = false;
        if (tipContent.getVisibility() != View.GONE) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Ui/TipView", "isNeedRotate:true");
            }
            isVisible = true;
        } else {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Ui/TipView", "isNeedRotate:false");
            }
            isVisible = false;
        }
        return isVisible;
    }
    
    /**
     * Brings the panels back to their initial order in the view queue.
     */
    private void checkViewOrder() {
        if (LogUtils.mIsDebug)
            LogUtils.d("Player/Ui/TipView", "checkViewOrder()");
        TipTextView view = peekView();
        if (view != null) {
            // With backPanel at the head the queue stays as is and the views are only flipped with
            // zero duration; frontPanel at the head is moved to the tail, giving back, front
            // again.
            if (view == backPanel) {
                animator.flipViews(backPanel, frontPanel, 0);
            } else if (view == frontPanel) {
                offerView(pollView());
            }
        }
    }

    /**
     * 下方区域提示条显示入口
     * @param style
     */
    @Override
    public void show(int style) {
        // Style 1001 only reveals the strip. Style 1002 and any other style pass tipWrapper to the
        // presenter unless that same wrapper is already visible, in which case they return before
        // lastShownTip is updated.
        LogUtils.d("Player/Ui/TipView", "IViewController show type=" + style + " mTipWrapper=" + getTipText());
        switch (style) {
            case 1001:
                showPanel();
                break;
            case 1002:
                if (!isShowingTheSame()) {
                    presenter.setTipWrapper(tipWrapper);
                } else {
                    return;
                }
                break;
            default:
                if (isShowingTheSame()) {
                    return;
                } 
                presenter.setTipWrapper(tipWrapper);
                break;
        }
        // Recorded for each style that did not return early, including 1001.
        lastShownTip = tipWrapper;
    }
    
    /**
     * Identity check, not equals: a new wrapper with the same text counts as different.
     */
    private boolean isShowingTheSame() {
    	boolean isShow = tipContent != null 
                && tipContent.getVisibility() == View.VISIBLE
                && lastShownTip != null
                && lastShownTip == tipWrapper;
    	LogUtils.d("Player/Ui/TipView", "isShowingTheSame()="+isShow);
    	return isShow;
                
    }
    
    /**
     * 下方区域提示条隐藏入口
     * @param hideStyle
     */
    @Override
    public void hide(int hideStyle) {    	
    	// 1003 slides out and clears, 1004 and 1005 only make the strip invisible, and 1006 or any
    	// unknown style clears without animation.
    	LogUtils.d("Player/Ui/TipView", "IViewController hide type=" + hideStyle + " isNeedShow=" + isNeedShow() + " mTipWrapper=" + getTipText());
        switch (hideStyle) {
        case 1003:
            hideTip(true, true);
            break;
        case 1004:
            hideTip(true, false);
            break;
        case 1005:
            hideTip(false, false);
            break;
        case 1006:
            hideTip(false, true);
            break;
        default:
        	hideTip(false, true);
            break;
        }
    }
    
    private CharSequence getTipText() {
        // Logging helper; yields the text "null" when no wrapper is pending.
        return tipWrapper == null?"null":tipWrapper.getText();
    }

    /**
     * Checked in order: persistent tip info always shows, type 329 always shows, the wrapper
     * already shown last is skipped, and anything else shows only if isStartPlayTip. Example: a
     * non-persistent type 343 tip returns true once, then false while it stays the last shown
     * wrapper.
     */
    @Override
    public boolean isNeedShow() {
        boolean persist = tipWrapper != null && tipWrapper.getTipInfo() != null && tipWrapper.getTipInfo().isPersistent();
        boolean priority = false;
        boolean returnValue;
        if (persist) {
            returnValue = true;
            LogUtils.d("Player/Ui/TipView", "TipView isNeedShow() return=true isSupportPersistent=true");
        }
        else if (getTipType() == 329){
            returnValue = true;
            LogUtils.d("Player/Ui/TipView", "TipView isNeedShow() return=true changed_to_dolby");
        }else if (lastShownTip != null && lastShownTip == tipWrapper) {
            returnValue = false;
            LogUtils.d("Player/Ui/TipView", "TipView isNeedShow() return=false because hasShown mTipWrapper=" + getTipText());
        } else {
            priority = isStartPlayTip();
            returnValue = priority || persist;
            LogUtils.d("Player/Ui/TipView", "TipView isNeedShow() return=" + returnValue + " isStartPlayTip=" + priority + " isSupportPersistent=" + persist);
        }
        return returnValue;
    }

    /**
     * 343 always counts; other types must appear in TipSendHelper.priorityTipTypes, and an empty
     * list gives false.
     */
    private boolean isStartPlayTip() {
        if (getTipType() == 343) {
            return true;
        }
        return !ListUtils.isEmpty(TipSendHelper.priorityTipTypes) ? TipSendHelper.priorityTipTypes.contains(getTipType()) : false;
    }
    
    private int getTipType() {
        // 0 when no wrapper or tip info is present.
        return tipWrapper != null && tipWrapper.getTipInfo() != null ? tipWrapper.getTipInfo().getValue() : 0;
    }
}
