/*
 * Builds one focusable tile of the VIP info row: a background, an icon, a description and an
 * optional count tip. Each element is found by id in the "user_item_function" style and placed
 * according to layoutType. The constructor runs initUI, which caches every element in a field, and
 * the update methods later write to those fields directly. updatePlayCoupon and updateCoupon query
 * the account asynchronously and post the result to a main-looper handler, where the tip and the
 * icon and description margins change together.
 */
package com.norlelor.video.lib.share.uikit2.view.widget.userinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.SearchCouponsResult;
import com.norlelor.tvapi.tv3.result.model.Coupon;
import com.norlelor.tvapi.vrs.BOSSHelper;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.tvapi.vrs.result.ApiResultVodInfo;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.ApiResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.uikit2.view.UIKitCloudItemView;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class VipInfoFunctionView extends UIKitCloudItemView {
	/**
	 * Chooses the left offsets in applyLayout: 1 keeps the defaults, 2 and 3 both use the narrower
	 * 77/177 pair, and any other value also keeps the defaults.
	 */
	private int layoutType;

	/**
	 * Bound to the main looper, so the network callbacks below apply their layout changes on the
	 * UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private CuteImage bgImage;
	private CuteImage iconImage;
	private CuteImage flashImage;
	private CuteText descText;
	private CuteText tipText;
	public VipInfoFunctionView(Context context, Drawable iconDrawable, String desc, boolean showTip, int layoutType) {
		super(context);
		setStyleByName("user_item_function");
		this.layoutType = layoutType;
		initUI(iconDrawable, desc, showTip);
	}

	/**
	 * Looks the element up by id once and caches it, so later calls return the same object.
	 */
	public CuteImage getBgView() {
		if (bgImage == null) {
			bgImage = getCuteImage("ID_BG");
		}
		return bgImage;
	}

	public CuteImage getIconView() {
		if (iconImage == null) {
			iconImage = getCuteImage("ID_ICON_IMG");
		}
		return iconImage;
	}

	public CuteImage getFlashView() {
		if (flashImage == null) {
			flashImage = getCuteImage("ID_FLASH_BG");
		}
		return flashImage;
	}

	/**
	 * Unlike the image getters, this reapplies the focus font color on every call, not only the
	 * first.
	 */
	private CuteText getTxtDes() {
		if (descText == null) {
			descText = getCuteText("ID_DES_TEXT");
		}
		descText.setFontColor(ResourceUtils.getColor2(R.color.item_vip_focus_color));
		return descText;
	}

	private CuteText getTxtTip() {
		if (tipText == null) {
			tipText = getCuteText("ID_TIP_TEXT");
		}
		tipText.setFontColor(ResourceUtils.getColor2(R.color.item_vip_focus_color));
		return tipText;
	}

	/**
	 * 事件分发，判断按键并做相应处理
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;

		// Center and Enter key-down events become a click and are consumed; every other event,
		// including the key-up of those keys, goes to the parent dispatch.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event
				.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			performClick();
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * The getters must run first because the lines below use the cached fields directly.
	 */
	public void initUI(Drawable iconDrawable, String desc, boolean showTip) {
		getBgView();
		getIconView();
		getTxtDes();
		getTxtTip();
		getFlashView();

		iconImage.setDrawable(iconDrawable);
		descText.setText(desc);
		applyLayout(showTip);
	}
	/**
	 * Every tile starts from the same scaled defaults, and only the left offsets change with
	 * layoutType; for example, a type 2 tile gets icon margin 77 and description margin 177, while
	 * the tip margin stays 241.
	 */
	private void applyLayout(boolean showTip) {
		tipText.setVisible(showTip ? 1 : 0);
		iconImage.setGravity(4);
		descText.setGravity(0);
		tipText.setGravity(0);
		iconImage.setWidth(ResourceUtils.scalePx(85));
		iconImage.setHeight(ResourceUtils.scalePx(86));
		int iconX = ResourceUtils.scalePx(107);
		int desX = ResourceUtils.scalePx(214);
		int desBottom = ResourceUtils.scalePx(65);
		int tipX = ResourceUtils.scalePx(241);
		if (layoutType == 1) {
			iconX = ResourceUtils.scalePx(107);
			desX = ResourceUtils.scalePx(214);
		} else if (layoutType == 2){
			iconX = ResourceUtils.scalePx(77);
			desX = ResourceUtils.scalePx(177);
		} else if (layoutType == 3){
			iconX = ResourceUtils.scalePx(77);
			desX = ResourceUtils.scalePx(177);
		}
		iconImage.setMarginLeft(iconX);
		iconImage.setMarginTop(ResourceUtils.scalePx(4));
		descText.setMarginLeft(desX);
		descText.setMarginBottom(desBottom);
		tipText.setMarginBottom(desBottom);
		// The tip's left margin is set only when the tip is shown, so a hidden tip keeps whatever
		// margin it had.
		if (showTip) {
			tipText.setMarginLeft(tipX);
		}
	}
	/**
	 * 设置开通Vip还是续费Vip
	 */
	public void updatePurchase() {
		// Reads VIP state at call time, choosing the renew label for a VIP and the open label
		// otherwise.
		if (ServiceManager.getAccountManager().isVip()) {
			descText.setText("续费VIP会员");
		} else {
			descText.setText("开通VIP会员");
		}
	}

	/**
	 * 设置字体颜色
	 */
	public void updateFontColor() {
		descText.setFontColor(ResourceUtils.getColor2(R.color.item_vip_focus_color));

		tipText.setFontColor(ResourceUtils.getColor2(R.color.item_vip_focus_color));
	}

	/**
	 * 取当前用户可用点播卷总数量
	 */
	public void updatePlayCoupon() {
		if (ServiceManager.getAccountManager().isVip()) {
			// Only a VIP account queries its on-demand voucher total, and the auth cookie is
			// passed with the request.
			BOSSHelper.queryVodInfo.call(new IVrsCallback<ApiResultVodInfo>() {

				@Override
				public void onSuccess(ApiResultVodInfo result) {
					handleVodInfo(result);
				}

				// Failures are ignored, so the tip and margins keep their previous state.
				@Override
				public void onException(ApiException e) {

				}
				public void handleVodInfo(ApiResultVodInfo result) {
					if (result == null || result.data == null) {
						return;
					}

					final String total = result.data.total;
					LogUtils.d("UserInfoView", "vod total -> " + result.data.total);
					handler.post(new Runnable() {
						
						@Override
						public void run() {			
							// A total of "3" shows the tip as "(3)" and moves the icon and
							// description left to 45 and 143 to make room; an empty or "0" total
							// hides the tip and restores 77 and 177.
							if (!StringUtils.isEmpty(total)
									&& !"0".equals(total)) {
								int iconX = ResourceUtils.scalePx(45);
								int desX = ResourceUtils.scalePx(143);
								iconImage.setMarginLeft(iconX);
								descText.setMarginLeft(desX);
								tipText.setVisible(1);
								tipText.setText("(" + total+ ")");
							} else {
								int iconX = ResourceUtils.scalePx(77);
								int desX = ResourceUtils.scalePx(177);
								tipText.setVisible(0);
								iconImage.setMarginLeft(iconX);
								descText.setMarginLeft(desX);
							}
						}
					});
				
				}
			}, ServiceManager.getAccountManager().getAuthCookie());
		} else {
			// Non-VIP accounts get the no-count layout at once, without a request.
			int iconX = ResourceUtils.scalePx(77);
			int desX = ResourceUtils.scalePx(177);
			iconImage.setMarginLeft(iconX);
			descText.setMarginLeft(desX);
			tipText.setVisible(0);
		}


	}

	/**
	 * 获取代金券
	 */
	public void updateCoupon() {
		// The auth cookie serves as the user id for the coupon search; an empty one skips the
		// request and hides the tip.
		String userId = ServiceManager.getAccountManager().getAuthCookie();
		if (!StringUtils.isEmpty(userId)) {
			ITVApi.searchCouponsApi().callAsync(new IApiCallback<SearchCouponsResult>() {

				@Override
				public void onException(com.norlelor.tvapi.tv3.ApiException e) {
					LogUtils.e("UserInfoView", ">>>>>ITVApi.searchCouponsApi() onException ", e.getCode());
				}

				@Override
				public void onSuccess(SearchCouponsResult result) {
					handleCoupons(result);
				}

				public void handleCoupons(SearchCouponsResult result) {
					// No data or no couponList counts as an empty list: a count of zero, which
					// hides the tip.
					List<Coupon> couponList = result.data != null && result.data.couponList != null ? result.data.couponList : Collections.<Coupon>emptyList();
					Date nowDate = new Date(System.currentTimeMillis());
					int couponCount = 0;
					for (Coupon item : couponList) {
						int status = item.status;
						String amount = item.suitableAmount;
						long deadlineTime = item.deadlineTime;

						List<Integer> supportAmounts = item.supportAmounts;
						Date expireDate = new Date(deadlineTime);

						// A coupon counts only if it lists at least one supported amount, has
						// status 1, has a suitableAmount containing the fixed marker text, and has
						// a deadline on a later calendar day than now, so a deadline later today
						// does not count.
						if (supportAmounts != null && supportAmounts.size() > 0 && status == 1 && amount.contains("奇异果") && isAfterDate(nowDate, expireDate)) {
							++couponCount;
						}
					}
					LogUtils.d("UserInfoView", ">>>>>ITVApi.searchCouponsApi() coupon num : ", couponCount);
					final int finalCount = couponCount;
					handler.post(new Runnable() {
						
						@Override
						public void run() {

							// Uses the same two layouts as the voucher total; for example, two
							// matching coupons show "(2)" with margins 45 and 143, and zero hides
							// the tip with 77 and 177.
							if (finalCount > 0) {
								int iconX = ResourceUtils.scalePx(45);
								int desX = ResourceUtils.scalePx(143);
								tipText.setVisible(1);
								tipText.setText("(" + finalCount +")");
								iconImage.setMarginLeft(iconX);
								descText.setMarginLeft(desX);
							} else {
								int iconX = ResourceUtils.scalePx(77);
								int desX = ResourceUtils.scalePx(177);
								tipText.setVisible(0);
								iconImage.setMarginLeft(iconX);
								descText.setMarginLeft(desX);
							}
						}
					});
				}
			}, userId);
		} else {
			int iconX = ResourceUtils.scalePx(77);
			int desX = ResourceUtils.scalePx(177);
			tipText.setVisible(0);
			iconImage.setMarginLeft(iconX);
			descText.setMarginLeft(desX);
		}

	}

	/**
	 * 判断date2所在的日期在date1的后面
	 */
	private boolean isAfterDate(Date date1, Date date2) {
		// Compares calendar fields only, in the default time zone, so the time of day is ignored.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date1);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(date2);
		// Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH.
		int year1 = calendar.get(1);
		int month1 = calendar.get(2);
		int day1 = calendar.get(5);
		int year2 = calendar2.get(1);
		int month2 = calendar2.get(2);
		int day2 = calendar2.get(5);
		// For example, date1 on the 10th and date2 on the 11th of the same month gives true, while
		// both on the 10th gives false.
		if ((year2 > year1) || ((year2 == year1) && (month2 > month1)) || ((year2 == year1) && (month2 == month1) && (day2 > day1)))
			return true;

		return false;
	}
}
