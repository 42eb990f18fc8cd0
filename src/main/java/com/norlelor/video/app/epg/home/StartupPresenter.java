/*
 * Lays a welcome screen over the home being built, then shows a start-screen ad, a start-operate
 * image, or neither, before moving to stage two and finishing. Every step goes through one
 * Handler, so the steps run one after another in message order, and adLoadStarted makes the load
 * step run only once. The load step comes from whichever fires first: a timed message from
 * loadStartScreen, or the ad listener's onNoAd or onDataPrepared. Stage two removes the welcome
 * view, may set up the menu guide through EventBus events, and may show the login guide dialog.
 * MSG_GUIDE_WINDOW_HIDE then ends startup through onPreviewCompleted and the finish listener.
 * Until then dispatchKeyEvent routes keys to whichever startup view is showing.
 */
package com.norlelor.video.app.epg.home;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.provider.AlbumDataProvider;
import com.norlelor.video.app.epg.home.ads.focus.AdStateListener;
import com.norlelor.video.app.epg.home.ads.focus.AdsDataManager;
import com.norlelor.video.app.epg.home.data.cache.StartOperateDataManager;
import com.norlelor.video.app.epg.home.menuguide.MenuGuidePresenter;
import com.norlelor.video.app.epg.home.menuguide.SceneGuideView;
import com.norlelor.video.app.epg.home.menuguide.StartOperateView;
import com.norlelor.video.app.epg.home.newuser.freead.FreeAdEvent;
import com.norlelor.video.app.epg.home.newuser.freead.FreeAdManager;
import com.norlelor.video.app.epg.home.promotion.toolbar.GiftToolbarMessage;
import com.norlelor.video.app.epg.home.promotion.event.GiftEvent;
import com.norlelor.video.app.epg.home.promotion.newuser.NewUserGiftUtil;
import com.norlelor.video.app.epg.home.widget.guidelogin.GuideLoginDialog;
import com.norlelor.video.app.epg.startup.StartOperateImageModel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.BitmapUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.helper.ActionBarHelper;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarGuideHelper;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartupPresenter {
	private static final String TAG = "StartupPresent";
	/**
	 * Set from ActionBarGuideHelper in initGuideBoot; while true, stage two shows the login dialog
	 * and skips the menu guide setup.
	 */
	private boolean shouldPresentSceneGuide = false;
	/**
	 * True only while the ad is on screen; dismissPreview resets it, and it routes keys to
	 * AdsDataManager.
	 */
	private boolean adShowing = false;
	/**
	 * Stays true after adShowing is reset, so onPreviewCompleted knows it must release
	 * AdsDataManager.
	 */
	private boolean adShown = false;
	private boolean startOperateShowing = false;
	Context context = null;
	private View welcomeView;
	private RelativeLayout adContainer;//底层加载ad图片
	private FrameLayout previewContainer;
	private boolean previewFinished = false;//界面是否已经隐藏
	private boolean adDataReady = false;//Ad数据是否准备好
	private long homeBuildStart;
	private StartupFinishListener finishListener;
	private StartOperateImageModel startOperateModel;
	private MenuGuidePresenter menuGuideView;
	private Bitmap startOperateBitmap;
	/**
	 * Once the login dialog is up, the ad end callbacks stop posting stage two; this class only
	 * ever sets it to true.
	 */
	private boolean guideDialogShowing = false;
	private ImageView welcomeImage;
	/**
	 * Passed to GuideLoginDialog; this class never changes it from 0.
	 */
	private int guideMode = 0;
	private boolean loadImmediately;//启动页出现后是否立刻开始加载广告

	/**
	 * Package-visible so StartupPagerReadyListener can post it; handling it runs initGuideBoot and
	 * then handleStageTwo.
	 */
	static final int MSG_HOME_PAGER_HIDE_WITH_LOGIN_GUIDE = 256;
	private static final int MSG_GUIDE_WINDOW_HIDE = 512;
	private static final int MSG_LOAD_START_SCREEN = 768;
	
	Handler handler;
	private boolean nextActivity = false;//启动运营图结束时是否要求跳转下一页面

	/**
	 * Whichever path runs the load step first sets this, so later calls to loadStartScreen, onNoAd
	 * and onDataPrepared do not schedule it again.
	 */
	private volatile boolean adLoadStarted = false;
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the presenter.
	 */
	private class StartupHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			LogUtils.d(TAG, "start up handler,receive msg : " + msg.what + ",arg1 = " + msg.arg1);
			switch (msg.what) {
				case MSG_LOAD_START_SCREEN:
					adLoadStarted = true;
					// The ad is used only if onDataPrepared has already run and AlbumDataProvider
					// allows start-screen ads.
					boolean isAdReady = adDataReady && AlbumDataProvider.isStartScreenAdEnabled();
					LogUtils.d(TAG, "is ad ready " + isAdReady);
					
					// Drops duplicate load messages, such as the delayed one from loadStartScreen
					// when onDataPrepared got here first.
					this.removeMessages(MSG_LOAD_START_SCREEN);
					
					// A ViewStub can be inflated only once, so the container is inflated only
					// while still null (onNoAd does the same).
					if(adContainer == null){
						ViewStub viewStub = (ViewStub) welcomeView.findViewById(R.id.epg_ad_container);
						adContainer = (RelativeLayout) viewStub.inflate();
						adContainer.setVisibility(View.VISIBLE);
					}
					
					if(isAdReady){
						showAdInContainer();
					}else{
						Bitmap start = getStartOperateBitmap();

						if (start != null) {
							if (LogUtils.mIsDebug) {
								LogUtils.d(TAG, "mStartOperateBitmap != null");
							}
							showStartOperate();
							// The operate image stays for 3000 ms before stage two, unless an ad
							// callback replaces this queued message earlier.
							this.sendEmptyMessageDelayed(StartupPresenter.MSG_HOME_PAGER_HIDE_WITH_LOGIN_GUIDE, 3000);
						} else {
							// 无运营图时直接进入第二阶段
							initGuideBoot();
							handleStageTwo();
						}
					}
					break;
				case MSG_HOME_PAGER_HIDE_WITH_LOGIN_GUIDE:
					initGuideBoot();
					handleStageTwo();
					break;
				// Final step, posted when the login dialog is dismissed or straight away when no
				// dialog is needed.
				case StartupPresenter.MSG_GUIDE_WINDOW_HIDE:
					onPreviewCompleted();
					break;
			}
		}
	}
	

	public StartupPresenter(Context context) {
		if(LogUtils.mIsDebug) {
			LogUtils.d(TAG, "StartupPresent constructor class@ " + getClass().getName());
		}
		// The handler must exist before initView, which stores its argument; initWelcomeImage
		// needs the welcomeView that initView inflates.
		handler = new StartupHandler();
		this.context = context;
		initView(context, handler);
		initWelcomeImage();
	}
	
	public void loadStartScreen(boolean loadImmediately) {
		this.loadImmediately = loadImmediately;
		// dismissPreview clears this listener again once the welcome view is taken down.
		AdsDataManager.getInstance().setAdStateListener(adListener);

		// Skipped if the load step already ran, or if stage two is already queued (the
		// operate-image timer or an ad callback).
		if(!adLoadStarted && !handler.hasMessages(MSG_HOME_PAGER_HIDE_WITH_LOGIN_GUIDE)){
			Message adMsg = handler.obtainMessage();
			adMsg.what = MSG_LOAD_START_SCREEN;
			
			// Waits until at least 1000 ms have passed since AdsDataManager began loading. With a
			// load started 300 ms ago the delay is 700 ms; at 1500 ms it runs now. loadImmediately
			// forces interval 0, which gives a 1000 ms delay.
			long interval = loadImmediately ? 0 : SystemClock.elapsedRealtime() - AdsDataManager.getInstance().getLoadStartTime();
			LogUtils.d(TAG, "load interval = " + interval + " ms");
			// A negative gap means the load start time is ahead of the clock, so the full 1000 ms
			// is used.
			if (interval < 0) {
				handler.sendMessageDelayed(adMsg, 1000);
			} else if (interval < 1000) {
				handler.sendMessageDelayed(adMsg, 1000 - interval );
			} else {
				handler.sendMessage(adMsg);
			}
		}
	}
	
	/** Lays the start screen over the home being built in the container and starts loading it. */
	public static StartupPresenter show(Context context, FrameLayout container) {
		// The welcome view is attached before loading is scheduled, so the ad container the load
		// step inflates is already on screen.
		StartupPresenter presenter = new StartupPresenter(context);
		presenter.showPreview(container);
		presenter.loadStartScreenDefault();
		return presenter;
	}

	public void loadStartScreenDefault(){
		loadStartScreen(false);
	}
	
	private void initWelcomeImage(){
		welcomeImage = (ImageView)welcomeView.findViewById(R.id.epg_welcome_default);
		welcomeImage.setVisibility(View.VISIBLE);
		
		int resId = AlbumDataProvider.getWelcomeImageResId();
		// Tries an RGB_565 decode of the resource first and falls back to setImageResource when it
		// returns null.
		Bitmap bitmap = BitmapUtils.get565DrawableBitmap(context, resId);
		if(bitmap != null){
			welcomeImage.setImageBitmap(bitmap);
		}else{
			welcomeImage.setImageResource(resId);
		}
	}
	
	protected void showAdInContainer(){
		AdsDataManager.getInstance().showAd(adContainer);
		adShowing = true;
		adShown = true;
	}

	private AdStateListener adListener  = new AdStateListener() {
		
		@Override
		public void onNoAd() {
			LogUtils.d(TAG, "on no ad");
			// With loadImmediately the decision waits 1000 ms; otherwise it runs on the next
			// handler pass.
			long delay = 0;
			if (loadImmediately) {
				delay = 1000;
			}
			if(!adLoadStarted){
				adLoadStarted = true;
				// Setting adLoadStarted and removing the queued load message leaves this runnable
				// as the only path to the operate image or stage two.
				handler.removeMessages(MSG_LOAD_START_SCREEN);
				handler.postDelayed(new Runnable() {
					public void run() {
						Bitmap start = getStartOperateBitmap();
						if (start != null) {
							if (LogUtils.mIsDebug) {
								LogUtils.d(TAG, "mStartOperateBitmap != null");
							}
							
							if(adContainer == null){
								ViewStub viewStub = (ViewStub) welcomeView.findViewById(R.id.epg_ad_container);
								adContainer = (RelativeLayout) viewStub.inflate();
								adContainer.setVisibility(View.VISIBLE);
							}
							showStartOperate();
							handler.sendEmptyMessageDelayed(MSG_HOME_PAGER_HIDE_WITH_LOGIN_GUIDE, 3000);
						} else {
							handler.sendEmptyMessage(MSG_HOME_PAGER_HIDE_WITH_LOGIN_GUIDE);
						}
					}
				}, delay);
			}
		}
		
		@Override
		public void onTimeOut() {
			if (!guideDialogShowing) {
				// Remove-then-send keeps a single stage-two message, replacing, for example, the
				// pending 3000 ms operate-image timer.
				handler.removeMessages(MSG_HOME_PAGER_HIDE_WITH_LOGIN_GUIDE);
				handler.sendEmptyMessage(MSG_HOME_PAGER_HIDE_WITH_LOGIN_GUIDE);
			}
			
			LogUtils.d(TAG, "start screen ad is onTimeOut");
		}
		
		@Override
		public void onFinished() {
			if (!guideDialogShowing) {
				handler.removeMessages(MSG_HOME_PAGER_HIDE_WITH_LOGIN_GUIDE);
				handler.sendEmptyMessage(MSG_HOME_PAGER_HIDE_WITH_LOGIN_GUIDE);
			}
			
			LogUtils.d(TAG, "start screen ad is onFinished");
		}
		
		@Override
		public void onError() {
			if (!guideDialogShowing) {
				handler.removeMessages(MSG_HOME_PAGER_HIDE_WITH_LOGIN_GUIDE);
				handler.sendEmptyMessage(MSG_HOME_PAGER_HIDE_WITH_LOGIN_GUIDE);
			}
			
			LogUtils.d(TAG, "start screen ad is onError");
		}
		
		@Override
		public void onDataPrepared() {
			LogUtils.d(TAG, "start screen ad data is prepared");
			// Must be set before the load message is handled, because the load step reads it to
			// choose the ad.
			adDataReady = true;
			// Posted at the front of the queue so the load step runs before other pending
			// messages. If the load step already ran, nothing happens and the ad is not shown.
			handler.postAtFrontOfQueue(new Runnable() {
				@Override
				public void run() {
					if(!adLoadStarted){
						adLoadStarted = true;
						handler.removeMessages(MSG_LOAD_START_SCREEN);
						handler.sendEmptyMessage(MSG_LOAD_START_SCREEN);
					}
				}
			});
		}
	};
	
	public void setFinishListener(StartupFinishListener finishListener){
		this.finishListener = finishListener;
	}
	
	public boolean dispatchKeyEvent(KeyEvent event){
		boolean ret = false;
		
		// Once the preview has finished, every key returns false and goes to the screen below.
		if(!previewFinished){
			if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
					|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
					|| event.getKeyCode() == KeyEvent.KEYCODE_MUTE){
				return false;
			}
			
			// Any key other than volume or mute returns true while the preview shows, whether or
			// not the ad or operate view used it. The guide view is the exception, and its own
			// answer is returned.
			if (sceneGuideView != null) {
				return sceneGuideView.dispatchKeyEvent(event);
			} else if (adShowing && dispatchKeyEventWhenAdShowing(event)) {
				ret = true;
			} else if (startOperateShowing && dispatchKeyEventWhenStartOperateShowing(event)) {
				ret = true;
			} else {
				ret = true;
			}
		}else{
			return false;
		}
		return ret;
	}
	
	private boolean dispatchKeyEventWhenAdShowing(KeyEvent event) {
		LogUtils.d(TAG, "dispatchKeyEventWhenAdShowing, keyEvent Action = " + event.getAction() +
			    					"keyEvent keyCode = " + event.getKeyCode());
		// Returns whether AdsDataManager used the key; a used key clears shouldPresentSceneGuide,
		// and both values are logged.
		boolean isConsume = AdsDataManager.getInstance().dispatchKeyEvent(event);
		if(isConsume) shouldPresentSceneGuide = false;
		LogRecorder.log(TAG, "dispatchKeyEventWhenAdShowing: isConsume -> " + isConsume +
				", mShouldPresentSceneGuide -> "+shouldPresentSceneGuide);
		return isConsume;
	}
	
	private boolean dispatchKeyEventWhenStartOperateShowing(KeyEvent event) {
		LogUtils.d(TAG, "dispatchKeyEventWhenStartOperateShowing, keyEvent Action = " + event.getAction() +
			    					"keyEvent keyCode = " + event.getKeyCode());
		// Safe to dereference because showStartOperate sets startOperateView before
		// startOperateShowing.
		boolean isConsume = startOperateView.dispatchKeyEvent(event);
		if(isConsume) shouldPresentSceneGuide = false;
		LogRecorder.log(TAG, "dispatchKeyEventWhenStartOperateShowing: isConsume -> " + isConsume +
				", mShouldPresentSceneGuide -> "+shouldPresentSceneGuide);
		return isConsume;
	}

	protected void initView(Context context, Handler handler) {
		// Inflated without a parent; showPreview attaches it later. homeBuildStart records
		// wall-clock time.
		welcomeView = LayoutInflater.from(context).inflate(R.layout.epg_activity_welcome, null);
		this.handler = handler;
		homeBuildStart = System.currentTimeMillis();
		if(LogUtils.mIsDebug){
			LogUtils.i(TAG, "mHomeBuildStart = " + homeBuildStart);
		}
    }

 	/**
 	 * Decodes once from the model's image path and caches the result; it returns null when there
 	 * is no model, the path is empty or the decode fails. handleStageTwo recycles and clears the
 	 * cache.
 	 */
 	public Bitmap getStartOperateBitmap() {
 		if (startOperateBitmap != null) {
 			return startOperateBitmap;
 		}
 		LogUtils.d(TAG, "getStageTwoDynamic");
 		startOperateModel = getStartOperateModel();
 		if (startOperateModel != null) {
 			String path = startOperateModel.getImagePath();
 			if(!TextUtils.isEmpty(path)){
 				startOperateBitmap = BitmapUtils.get565BitmapFromFile(path);
 			}
 		}
 		return startOperateBitmap;
 	}

    private StartOperateImageModel getStartOperateModel() {
		return StartOperateDataManager.getInstance().getStartOperateImageModel();
 	}

    public void showPreview(FrameLayout previewContainer) {
        LogUtils.d(TAG, "show preview");
        this.previewContainer = previewContainer;
        // With a null container the welcome view is never attached, and dismissPreview then also
        // leaves the ad listener registered.
        if (this.previewContainer != null) {
            this.previewContainer.addView(welcomeView);
        }
    }

    private void dismissPreview() {
        // Runs from both handleStageTwo and onPreviewCompleted.
        LogUtils.d(TAG, "dismiss");
        adShowing = false;
        if (previewContainer != null) {
        	previewContainer.removeView(welcomeView);
        	AdsDataManager.getInstance().setAdStateListener((AdStateListener)null);
        }
    }

    /**
     * 播放结束
     */
    protected void onPreviewCompleted() {
    	// The order matters. Views come down first, and AdsDataManager is released only if an ad
    	// was shown. The listener gets the latched nextActivity flag before previewFinished is
    	// set. Context and container are nulled last, so any later use of them sees null.
    	LogUtils.d(TAG, "show preview completed");
    	dismissPreview();
    	if(viewPager != null){
    		previewContainer.removeView(viewPager);
    	}
        if(adContainer != null && adShown){
        	adContainer.removeAllViews();
            AdsDataManager.getInstance().release();
        }
        if(adContainer != null && startOperateShowing){
        	adContainer.removeAllViews();
        }
        if(finishListener != null){
        	finishListener.onStartupFinished(nextActivity);
        }
        previewFinished = true;
        
        previewContainer = null;
        context = null;
    }
    
    
    private StartOperateView startOperateView;
    private StartOperateView.OnFinishListener startOperateListener = new StartOperateView.OnFinishListener() {
		
		@Override
		public void onFinished(boolean nextActivityFlag) {
			// Latches true: once any finish reports true, later reports of false do not reset it.
			if(!nextActivity){
				nextActivity = nextActivityFlag;
			}
			LogUtils.d(TAG, "start operate image is onFinished, nextActivity = "+nextActivityFlag);
		}
	};
    
    /**
     * Both callers load the bitmap through getStartOperateBitmap and inflate adContainer before
     * calling this.
     */
    public void showStartOperate(){
    	if(LogUtils.mIsDebug){
    		LogUtils.d(TAG, "mStartOperateBitmap ="+startOperateBitmap);
    	}
    	startOperateView = new StartOperateView();
    	startOperateView.show(context,adContainer,startOperateBitmap,startOperateModel);
        startOperateView.setOnFinishListener(startOperateListener);
        startOperateShowing = true;
    }
    
    protected void initGuideBoot(){
    	// Called just before every handleStageTwo, so it sets the flag that stage two reads.
    	shouldPresentSceneGuide = ActionBarGuideHelper.shouldPresentSceneGuide();
    	LogUtils.i(TAG, "initGuideBoot: mShouldPresentSceneGuide -> " + shouldPresentSceneGuide);
    }

    /**
     * Package-visible so StartupPagerReadyListener can store the pager and drop the guide view.
     */
    SceneGuideView sceneGuideView;
    ViewPager viewPager;
    
    public void handleStageTwo() {
    	dismissPreview();
    	
    	// Recycled only after dismissPreview has removed the welcome view that holds the operate
    	// image.
    	if(startOperateBitmap != null){
    		startOperateBitmap.recycle();
    		startOperateBitmap = null;
    	}
    	// Nothing is prepared when the login dialog will show or the menu guide is not wanted.
    	// Otherwise the MenuGuidePresenter is created once. Registering lets the sticky GiftEvent
    	// and FreeAdEvent subscribers decide whether to show it.
    	if(shouldPresentSceneGuide || !ActionBarHelper.shouldShowMenuGuide()){
    	}else {
    		if(menuGuideView == null){
    			menuGuideView = new MenuGuidePresenter(context,previewContainer);
    		}
			LogUtils.d(TAG, "handleStageTow: register, EventBus");
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
    	}
    	
    	showGuideCheckIn();
    }
    
    private void showGuideCheckIn(){
    	// Both branches end in MSG_GUIDE_WINDOW_HIDE; with the dialog, it waits until the dialog
    	// is dismissed.
    	if (shouldPresentSceneGuide) {
			guideDialogShowing = true;
			GuideLoginDialog dialog = new GuideLoginDialog(context);
			dialog.setGuideMode(guideMode);
			dialog.show();
			ActionBarGuideHelper.setSceneGuideShown();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					LogUtils.d(TAG, "initGuideCheckIn dialog dismiss");
					
					handler.removeMessages(MSG_GUIDE_WINDOW_HIDE);
					handler.sendEmptyMessage(MSG_GUIDE_WINDOW_HIDE);
				}
			});
		} else {
	    	handler.removeMessages(MSG_GUIDE_WINDOW_HIDE);
	    	handler.sendEmptyMessage(MSG_GUIDE_WINDOW_HIDE);
		}
    }
    
    public MenuGuidePresenter getMenuGuideView(){
    	return menuGuideView;
    }
    
    private void showMenuGuide(){
    	menuGuideView.show();
    }
    
    /**
	 * 接收EventBus事件
	 * 
	 * @param event
	 *            事件信息
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventBus(GiftEvent event) {
		// Both values are read now, not when the delayed runnable runs. The menu guide appears
		// 2000 ms later only when there is no gift hint and the guide is still wanted.
		final boolean hasGiftHint = hasGiftHint(event);
		final boolean shouldShowMenuGuide = ActionBarHelper.shouldShowMenuGuide();
		LogUtils.d(TAG, "onEventBus: hasGiftHint -> " + hasGiftHint +
    			", shouldShowMenuGuide -> " + shouldShowMenuGuide);
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!hasGiftHint && shouldShowMenuGuide){
					showMenuGuide();
				}
			}
		}, 2000);
		// Unregisters on the first event received, so later GiftEvent or FreeAdEvent posts reach
		// no handler here.
		EventBus.getDefault().unregister(this);
	}
	
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventBus(FreeAdEvent event) {
		// Mirrors the gift handler, with a free-ad hint taking the place of a gift hint.
		final boolean hasFreeAdHint = shouldShowFreeAd(event);
		final boolean shouldShowMenuGuide = ActionBarHelper.shouldShowMenuGuide();
		LogUtils.d(TAG, "onEventBus: hasFreeAd -> " + hasFreeAdHint +
    			", shouldShowMenuGuide -> " + shouldShowMenuGuide);
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!hasFreeAdHint && shouldShowMenuGuide){
					showMenuGuide();
				}
			}
		}, 2000);
		EventBus.getDefault().unregister(this);
	}
	
	public boolean shouldShowFreeAd(FreeAdEvent event){
		boolean ret = true;
		
		int freeAdDays = FreeAdManager.getInstance().getFreeAdDays();
		int currentFreeDay = FreeAdManager.getInstance().getCurrentDay();
		// The free-ad length must be 1 to 7 days and the current day positive, and VIP accounts
		// get no hint.
		if(freeAdDays <= 0 || currentFreeDay <= 0 
				|| freeAdDays > 7
				|| ServiceManager.getAccountManager().isVip()){
			return false;
		}
		
		switch(event.getType()){
			case 1:
				if(currentFreeDay == 1){//第一次免广告试看当天
					boolean firstShowed = PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(), "free_ad")
							.getBoolean("free_ad_first_day", false);
					LogUtils.d(TAG, "freeAd, firstDay -> "+firstShowed);
					if(!firstShowed){
						return ret;
					}
				}else if(currentFreeDay>freeAdDays && currentFreeDay<=(freeAdDays+7)){//用户广告超期
					boolean exceedShowed = PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(), "free_ad")
							.getBoolean("free_ad_exceed_day", false);
					LogUtils.d(TAG, "freeAd, exceedDay -> "+exceedShowed);
					if(!exceedShowed){
						return ret;
					}
				}
				break;
		}
		
		// Other event types, and days whose flag is already set, give no hint.
		return false;
	}
	
	private boolean hasGiftHint(GiftEvent event){
		// Returns false for a null event and for any event type other than 0, 1 and 3.
		boolean ret = false;
		
		if (event == null) {
			LogUtils.w(TAG, "onReceiveEvent, event is null");
			return ret;
		}
		LogUtils.d(TAG, "onReceiveEvent, event: " + event);
		int eventCode = event.getType();
		int dialogType = event.getDialogType();
		boolean success = event.getSuccess();

		switch (eventCode) {
		case 0:
			// do/while(false) lets break leave early when there is no detail or no sign-in days.
			do{
			GiftActivityDetailResult detailResult = event.getGift();
			if (detailResult == null || detailResult.currSignDays <= 0) {
				break;
			}

			if (detailResult.currSignDays == 1) {
				// On the first sign-in day, a hint exists when the dialog type is 4 or the sign-in
				// succeeded and giftList_1 is present.
				if (dialogType == 4 || success) {
					ret = detailResult.giftList_1 != null;
				}
			} else {
				GiftToolbarMessage toolbarMessage = NewUserGiftUtil.buildGiftMessage(context,detailResult);
				if (toolbarMessage != null) {
					boolean hasShowedDialog = hasShownGiftDialog();
					Gift gift = toolbarMessage.getGift(); 
					int status = toolbarMessage.getState();
					// Later days need a gift dialog the account has not yet shown, toolbar state 2
					// or 4, and a gift. Dialog type 4 skips the per-gift preference flag.
					if (!hasShowedDialog && (status == 2 || status == 4) && gift != null) {
						boolean hasShown = PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(), "NewUserGiftDialog")
								.getBoolean(String.valueOf(gift.giftId), false);
						if (dialogType != 4) {
							// 没弹过才弹
							if (!hasShown) {
								ret = true;
							}
						} else {
							ret = true;
						}
					}
				}
			}
			}while(false);
			break;
		case 1:
			Gift gift = event.getTakeGift();
			// Taking a gift of type 1, 2 or 3 counts as a hint.
			if (gift != null && (gift.giftType == 1
					|| gift.giftType == 3
					|| gift.giftType == 2)) {
				ret = true;
			}
			break;
		case 3:
			// A take error counts as a hint only when its text is non-empty.
			ret = StringUtils.isEmpty(event.getTakeErrorText())?false:true;
			break;
		}
		return ret;
	}
    
    private boolean hasShownGiftDialog(){
    	return ServiceManager.getAccountManager().hasShownGiftDialog(AppRuntimeEnv.get().getApplicationContext());
    }
    
    /**
     * Called from onPreviewCompleted with the latched nextActivity flag, after the welcome view is
     * removed.
     */
    public interface StartupFinishListener {
    	void onStartupFinished(boolean nextActivityFlag);
    }
}
