/*
 * Decides what the exit prompt shows and reports each display as a pingback. On each show,
 * loadData picks content by a static counter that onDialogCreate advances. On the process's first
 * dialog it tries, by priority, a free-ad exit image or a new-user gift image, then an auto-start
 * promotion, then an ad request; later dialogs only request ads. Image results come back through
 * loader callbacks and are pushed to the view, while ad and operate data are requested by posting
 * events on the default EventBus. Each show callback replaces the stored pingback model, so click
 * pingbacks carry the fields of whatever was shown last.
 */
package com.norlelor.video.app.epg.home.exit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.epg.home.boot.BootManager;
import com.norlelor.video.app.epg.home.data.model.ExitOperateImageModel;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackFactory;
import com.norlelor.video.app.epg.home.newuser.freead.FreeAdManager;
import com.norlelor.video.app.epg.home.newuser.freead.FreeAdPreferences;
import com.norlelor.video.app.epg.home.resource.ResourceHelper;
import com.norlelor.video.app.epg.utils.FocusShakeHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 退屏提示框主体Presenter
 */
public class ExitAppDialogPresenter implements ExitContract.ExitPresenter {
	private Context context = null;
	/**
	 * Most recent model from onDialogCreate or a show callback; sendClickPingback reads block, r
	 * and c1 from it.
	 */
	private ExitPingbackModel pingbackModel = null;
	private ExitOperateImageModel operateImage = null;
	private ExitContract.ExitView view = null;

	/**
	 * Set from outside through setAdShowing; the show callbacks pass it to the view's
	 * setAdFocusable.
	 */
	private boolean adShowing = false;
	/**
	 * Static, so it counts dialog creations across all presenter instances for the life of the
	 * process. Only onDialogCreate increments it, and loadData compares it with 1.
	 */
	private static int dialogShowCount = 0;

	public ExitAppDialogPresenter(Context context, ExitContract.ExitView view) {
		this.context = context;
		this.view = view;
		// Binds the view back to this presenter at once, so the view can call into it as soon as
		// construction returns.
		this.view.attach(this);
	}

	@Override
	public void setOperateImage(ExitOperateImageModel model) {
		this.operateImage = model;
	}

	@Override
	public ExitOperateImageModel getOperateImage() {
		return this.operateImage;
	}

	@Override
	public void setAdShowing(boolean showing) {
		this.adShowing = showing;
	}

	public boolean isAdShowing() {
		return this.adShowing;
	}

	/**
	 * 是否设置自动启动
	 */
	@Override
	public boolean isAutoStart() {
		// Read from BootManager on every call and never cached here.
		return BootManager.isUserBoot(this.context);
	}

	/**
	 * 自动启动的属性是否已经设置过了
	 * @return true: 已经设置过了
	 */
	public boolean isAutoStartPreferenceSet() {
		// Flag in the preference_exit store, false by default; firstShowDialog writes it true once
		// the promotion has been shown.
		return PreferenceHelper.getInstance(this.context, "preference_exit").getBoolean("exit_auto_start", false);
	}

	@Override
	public void loadData() {
		LogUtils.i("ExitAppDialogPresenter", "loadData");
		// Captured as finals so the image callbacks can reuse them for the fallback.
		final boolean isShieldBoot = BootManager.isShieldBoot(this.context);
		final boolean isNewUser = AppCapabilityManager.getInstance().getUserInfo().isNewUser();
		final String imageUrlFromLocal = NewUserGiftController.getInstance().getExitPicUrl();
		final String freeExitImage = FreeAdManager.getInstance().getFreeExitImage();

		LogUtils.i("ExitAppDialogPresenter", "loadData, giftImageUrl : " + imageUrlFromLocal);
		// 仅限于第一次显示的内容，根据优先级显示广告和运营图片
		if (dialogShowCount == 1) {
			LogUtils.i("ExitAppDialogPresenter", "loadData, first exit app");
			// Status 1 tries the free exit image and status 2 tries the new-user gift image; any
			// other value goes straight to the promotion-or-ad fallback.
			final int freeAdStatus = FreeAdManager.getInstance().getFreeAdStatus();
			if (freeAdStatus == 1) {
				final int leftDays = FreeAdManager.getInstance().getRemainingDays();
				final boolean isFreeExitImageShowed = FreeAdPreferences.isExitShown(this.context, leftDays);
				// Loads only with a non-empty URL, more than one remaining day, no record of a
				// showing for this remaining-day count, and a non-VIP account. For example, with 3
				// days left and nothing recorded for 3 it loads the image, but with 1 day left it
				// falls back at once.
				if (!StringUtils.isEmpty(freeExitImage)
						&& leftDays > 1 && !isFreeExitImageShowed
						&& !ServiceManager.getAccountManager().isVip()){
					// 第一次退屏有免费广告也显示免费广告
					// 请求免费广告图片，如果不对，下面的逻辑放至进行推荐运营广告
					final ImageRequest request = new ImageRequest(freeExitImage);
					ImageProviderFacade.getImageLoader().loadImage(request, new ImageLoadCallback() {
						@Override
						public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
							LogUtils.i("ExitAppDialogPresenter", "loadData, download exit free ad image, success: bitmap :" + bitmap);
							if (bitmap != null) {
								// 免费广告图片下载成功并显示时，记录为已显示
								FreeAdPreferences.setExitShown(context, leftDays);
								// Before this the shown state was recorded for the current
								// remaining-day count, so the same count will not show the image
								// again.
								view.showMovieImage(bitmap);
							} else {
								// A null bitmap is treated like a failure: the promotion is tried,
								// and an ad is requested only if the promotion was not shown.
								if(!firstShowDialog(isNewUser, isShieldBoot))
									requestAd();
							}
						}
						@Override
						public void onFailure(ImageRequest imageRequest, Exception e) {
							LogUtils.i("ExitAppDialogPresenter", "loadData, download exit gift image, failed ,image url: " + imageRequest.getUrl());
							if(!firstShowDialog(isNewUser, isShieldBoot))
								requestAd();
						}
					});
				} else
					if(!firstShowDialog(isNewUser, isShieldBoot))
						requestAd();
			} else if (freeAdStatus == 2) {
				// 未领取的新用户礼物图片
				if (StringUtils.isEmpty(imageUrlFromLocal)) {
					// With no stored gift URL it skips straight to the fallback.
					if(!firstShowDialog(isNewUser, isShieldBoot))
						requestAd();
				} else {
					final ImageRequest request = new ImageRequest(imageUrlFromLocal);
					ImageProviderFacade.getImageLoader().loadImage(request, new ImageLoadCallback() {
						@Override
						public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
							LogUtils.i("ExitAppDialogPresenter", "loadData, download exit gift image, success: bitmap :" + bitmap);
							if (bitmap != null) {
								// show the exit dialog with gift
								view.showGiftImage(bitmap);
								// Reached only after the gift image is displayed; a null bitmap or
								// a failed load skips it.
								NewUserGiftController.getInstance().saveStatusToLocal();
							} else {
								if(!firstShowDialog(isNewUser, isShieldBoot))
									requestAd();
							}
						}
						@Override
						public void onFailure(ImageRequest imageRequest, Exception e) {
							LogUtils.i("ExitAppDialogPresenter", "loadData, download exit gift image, failed ,image url: " + imageRequest.getUrl());
							if(!firstShowDialog(isNewUser, isShieldBoot))
								requestAd();
						}
					});
				}
			} else {
				// Other free-ad statuses have no image to try.
				if(!firstShowDialog(isNewUser, isShieldBoot))
					requestAd();
			}
		} else if (dialogShowCount > 1) {
			// 第二次退屏以后请求广告数据
			requestAd();
		}

		// A count of 0, reached when loadData runs before any onDialogCreate, requests nothing.
		// The auto-start part below runs for every count.
		LogUtils.i("ExitAppDialogPresenter", "loadData, is shield boot : " + isShieldBoot);
		// The auto-start item is hidden when boot is shielded, and its text is set only when it is
		// visible.
		view.showAutoStart(!isShieldBoot);
		if (!isShieldBoot) {
			boolean isStartup = isAutoStart();
			view.setAutoStartText(isStartup);
		}
	}

	/**
	 * 第一次退屏尝试显示推荐自动开机提示
	 */
	private boolean firstShowDialog(boolean isNewUser, boolean isShield) {
		//第一次显示Dialog，如果是新用户并且没有设置过自动开机，推荐一次，以后不再推荐
		boolean canShow = false;
		// The promotion needs a new user, an unshielded boot, the bundled propaganda bitmap and an
		// unset preference flag. It returns true only when shown, and that stops loadData from
		// requesting an ad.
		if (isNewUser && !isShield) {
			Bitmap propagandaImage = ResourceHelper.getInstance().getResourceBitmap("epg_exit_auto_start_propaganda.jpg");
			canShow = (propagandaImage != null && !isAutoStartPreferenceSet());
			if (canShow) {
				view.showPropagandaImage(propagandaImage);
				// Written after showing, so later calls find the flag set and skip the promotion.
				PreferenceHelper.getInstance(this.context, "preference_exit").putBoolean("exit_auto_start", true);
			}
		}
		return canShow;
	}

	@Override
	public void toggleAutoStart() {
		// Reads the current state instead of a cached one. For example, when it is on it calls
		// setUserBoot with false and updates the text for off.
		boolean isAutoStart = BootManager.isUserBoot(this.context);
		BootManager.setUserBoot(this.context, !isAutoStart);
		this.view.setAutoStartText(!isAutoStart);
	}

	@Override
	public void dismissView() {
		this.view.dismissDialog();
	}

	@Override
	public void dispatchKeyEvent(ViewGroup rootView, View currentFocusView, KeyEvent event) {
		// Only forwards to the focus shake helper; the dialog's own listeners still decide what
		// the key does.
		FocusShakeHelper.getInstance().onKeyEvent(rootView, currentFocusView, event);
	}

	public void requestAd() {
		LogUtils.i("ExitAppDialogPresenter", "postRequestAdEvent");
		// The request itself is carried out by subscribers to this event on the default bus.
		EventBus.getDefault().post(ExitAppEvent.AD_REQUEST);
	}

	@Override
	public void requestOperateData() {
		EventBus.getDefault().post(ExitAppEvent.OPERATE_DATA);
	}

	@Override
	public void requestOperateDetail() {
		EventBus.getDefault().post(ExitAppEvent.OPERATE_DETAIL_DATA);
	}

	@Override
	public void release() {}

	@Override
	public void sendClickPingback(String rSeat) {
		// Block, r and c1 come from the last stored model and fall back to empty strings when no
		// model has been stored yet.
		HomePingbackFactory.getInstance().createPingback(HomePingbackType.ClickPingback.EXIT_APP_CLICK_PINGBACK)
		.addItem("rpage", "exit")
		.addItem("rseat", rSeat)
		.addItem("block", pingbackModel != null ? pingbackModel.getBlock() : "")
		.addItem("r", pingbackModel != null ? pingbackModel.getR() : "")
		.addItem("c1", pingbackModel != null ? pingbackModel.getC1() : "")
		.prepare().post();
	}

	@Override
	public void onDialogCreate(ExitPingbackModel model) {
		LogUtils.i("ExitAppDialogPresenter", "onDialogCreate");
		// Incremented before onShow calls loadData, so the first dialog of the process sees 1
		// there.
		dialogShowCount++;
		pingbackModel = model;
		// rseat is setautostart only when boot is not shielded, the same case in which loadData
		// shows the auto-start item; every show pingback below uses this rule.
		String rSeat = !BootManager.isShieldBoot(context) ? "setautostart" : "";
		HomePingbackFactory.getInstance().createPingback(HomePingbackType.ShowPingback.EXIT_APP_SHOW_PINGBACK)
		.addItem("qtcurl", "exit_show")
		.addItem("block", "exit_show")
		.addItem("rseat", rSeat)
		.prepare().post();
	}

	@Override
	public void onPropagandaShow(ExitPingbackModel model) {
		// Replaces the model, so later clicks report the promotion's block.
		pingbackModel = model;
		String rSeat = !BootManager.isShieldBoot(context) ? "setautostart" : "";
		HomePingbackFactory.getInstance().createPingback(HomePingbackType.ShowPingback.EXIT_APP_SHOW_PINGBACK)
		.addItem("qtcurl", "exit")
		.addItem("block", "setautostart_pic")
		.addItem("rseat", rSeat)
		.prepare().post();
	}

	@Override
	public void onGiftShow(ExitPingbackModel model) {
		pingbackModel = model;
		String rSeat = !BootManager.isShieldBoot(context) ? "setautostart" : "";
		HomePingbackFactory.getInstance().createPingback(HomePingbackType.ShowPingback.EXIT_APP_SHOW_PINGBACK)
		.addItem("qtcurl", "exit")
		.addItem("block", "gift_tomorrow")
		.addItem("rseat", rSeat)
		.prepare().post();
	}

	/**
	 * 广告展示
	 */
	@Override
	public void onAdShow(ExitPingbackModel model) {
		LogUtils.i("ExitAppDialogPresenter", "onAdShow");
		pingbackModel = model;
		// Refreshes the exit button's left-focus target from the flag set through setAdShowing,
		// then reports the model's block.
		view.setAdFocusable(isAdShowing());
		String rSeat = !BootManager.isShieldBoot(context) ? "setautostart" : "";
		HomePingbackFactory.getInstance().createPingback(HomePingbackType.ShowPingback.EXIT_APP_SHOW_PINGBACK)
		.addItem("qtcurl", "exit")
		.addItem("block", model != null ? model.getBlock() : "")
		.addItem("rseat", rSeat)
		.prepare().post();
	}

	@Override
	public void onOperateShow(ExitPingbackModel model) {
		LogUtils.i("ExitAppDialogPresenter", "onOperateShow");
		pingbackModel = model;
		view.setAdFocusable(isAdShowing());
		String rSeat = !BootManager.isShieldBoot(context) ? "setautostart" : "";
		HomePingbackFactory.getInstance().createPingback(HomePingbackType.ShowPingback.EXIT_APP_SHOW_PINGBACK)
		.addItem("qtcurl", "exit")
		.addItem("block", model != null ? model.getBlock() : "")
		.addItem("rseat", rSeat)
		.prepare().post();
	}

	@Override
	public void onPointShow(ExitPingbackModel model) {
		LogUtils.i("ExitAppDialogPresenter", "onPointShow");
		pingbackModel = model;
		view.setAdFocusable(isAdShowing());
		String rSeat = !BootManager.isShieldBoot(context) ? "setautostart" : "";
		// Same as onOperateShow, plus empty c1 and qpid items.
		HomePingbackFactory.getInstance().createPingback(HomePingbackType.ShowPingback.EXIT_APP_SHOW_PINGBACK)
		.addItem("qtcurl", "exit")
		.addItem("block", model != null ? model.getBlock() : "")
		.addItem("rseat", rSeat)
		.addItem("c1", "")
		.addItem("qpid", "")
		.prepare().post();
	}

	@Override
	public void onOperateDetailShow(ExitPingbackModel model) {
		LogUtils.i("ExitAppDialogPresenter", "onOperateDetailShow");
		view.setAdFocusable(isAdShowing());
		pingbackModel = model;
		String rSeat = !BootManager.isShieldBoot(context) ? "setautostart" : "";
		// Unlike the other show pingbacks, this one carries the model's qpid.
		HomePingbackFactory.getInstance().createPingback(HomePingbackType.ShowPingback.EXIT_APP_SHOW_PINGBACK)
		.addItem("qtcurl", "exit")
		.addItem("block", model != null ? model.getBlock() : "")
		.addItem("qpid", model != null ? model.getQpid() : "")
		.addItem("rseat", rSeat)
		.prepare().post();
	}

	@Override
	public void onNoDataShow(ExitPingbackModel model) {
		LogUtils.i("ExitAppDialogPresenter", "onNoDataPageShow");
		pingbackModel = model;
		String rSeat = !BootManager.isShieldBoot(context) ? "setautostart" : "";
		// The block is fixed to default instead of taken from the model, though the model is still
		// stored for click pingbacks.
		HomePingbackFactory.getInstance().createPingback(HomePingbackType.ShowPingback.EXIT_APP_SHOW_PINGBACK)
		.addItem("qtcurl", "exit")
		.addItem("block", "default")
		.addItem("rseat", rSeat)
		.prepare().post();
	}
}
