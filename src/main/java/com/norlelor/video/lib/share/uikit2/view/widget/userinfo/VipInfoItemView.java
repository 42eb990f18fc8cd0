/*
 * Lays out a horizontal row of four tiles (account info, VIP purchase, coupons and on-demand
 * vouchers) and routes their focus and click events to a presenter. Each tile carries an integer
 * tag from 0 to 3: the focus listener uses it to swap the icon, the click listener passes it to
 * presenter.onItemClick, and getSubviewIndex maps it back to a child position. The presenter
 * arrives through onBind or onShow and must be set before any focus change or click, since both
 * listeners call it. addViews attaches the tiles with dividers, updateUI refreshes their contents,
 * and the focused tile is drawn last so its enlarged form overlaps its neighbours.
 */
package com.norlelor.video.lib.share.uikit2.view.widget.userinfo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ViewUtils;
import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.common.widget.BgFocusUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.uikit2.contract.VipInfoContract;
import com.norlelor.video.lib.share.uikit2.view.ItemLifecycle;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

/**
 * 当前账号信息、开通vip、代金券、播放券
 * 
 */
public class VipInfoItemView extends LinearLayout implements ItemLifecycle<VipInfoContract.Presenter> {
	/**
	 * Suffixed in the constructor with this instance's hash in hex, so logs from several rows can
	 * be told apart.
	 */
	private String TAG = "VipInfoItemView";
	protected static final float DEFAULT_SCALE = 1.10f;
	protected static final int DEFAULT_DURATION = 300;
	// layout 的高宽
	private int itemHeight = ResourceUtils.scalePx(168);
	/**
	 * The four tile widths plus three dividers give a row of 566+492+344+344+3*2 = 1758 before
	 * scaling.
	 */
	private int infoWidth = ResourceUtils.scalePx(566);
	private int vipWidth = ResourceUtils.scalePx(492);
	private int couponWidth = ResourceUtils.scalePx(344);
	private int playCouponWidth = ResourceUtils.scalePx(344);
	private int dividerWidth = ResourceUtils.scalePx(2);

	private VipInfoContract.Presenter presenter;

	private VipInfoView infoView;
	private VipInfoFunctionView vipView;
	private VipInfoFunctionView couponView;
	private VipInfoFunctionView playCouponView;

	private Context context;

	public VipInfoItemView(Context context) {
		super(context);
		TAG = TAG + Integer.toHexString(VipInfoItemView.this.hashCode());
		initView(context);
	}

	@Override
	public void onBind(VipInfoContract.Presenter presenter) {
		LogUtils.i(TAG, "onBind");
		this.presenter = presenter;
		presenter.bindView(this);
	}

	@Override
	public void onUnbind(VipInfoContract.Presenter presenter) {
	}

	@Override
	public void onShow(VipInfoContract.Presenter presenter) {
		LogUtils.i(TAG, "onShow");
		this.presenter = presenter;
		presenter.updateView(this);
	}

	@Override
	public void onHide(VipInfoContract.Presenter presenter) {
	}

	/**
	 * While a child holds focus, the focused child's index moves to the last drawing slot and the
	 * later ones shift down by one; for example, with 7 children and focus on index 2, the order
	 * is 0,1,3,4,5,6,2. When nothing inside has focus, or the row itself is focused, the natural
	 * order is kept.
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		if (hasFocus() && !isFocused()) {
			int focusIndex = indexOfChild(getFocusedChild());
			if (i == childCount - 1) {
				i = focusIndex;
			} else {
				if (i >= focusIndex) {
					i++;
				}
			}
		}
		return i;
	}

	private void initView(Context context) {
		setId(ViewUtils.generateViewId());
		// Needed for getChildDrawingOrder to take effect; with clipping off, a scaled tile can
		// draw beyond its own bounds.
		setChildrenDrawingOrderEnabled(true);
		setClipChildren(false);
		setFocusable(true);
		// The row takes focus itself only when no tile wants it.
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		this.context = context;
		setOrientation(HORIZONTAL);
		createViews();
		setTags();
		bindListeners();
	}

	private void createViews() {
		infoView = createInfoView();
		vipView = createVipView();
		couponView = createCouponView();
		playCouponView = createPlayCouponView();
	}

	/**
	 * A fresh divider is made for each gap, since one view can have only one parent.
	 */
	private View createDivider() {
		View divider = new View(context);
		divider.setId(ViewUtils.generateViewId());
		divider.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, itemHeight));
		divider.setFocusable(false);
		return divider;
	}

	private VipInfoFunctionView createPlayCouponView() {
		VipInfoFunctionView playCouponView = new VipInfoFunctionView(context,
				ResourceUtils.getDrawable2(R.drawable.vipinfo_play_coupon_n),
				"点播券", true, 3);
		playCouponView.setId(ViewUtils.generateViewId());
		playCouponView.setLayoutParams(new LinearLayout.LayoutParams(playCouponWidth, itemHeight));
		return playCouponView;
	}

	private VipInfoFunctionView createCouponView() {
		VipInfoFunctionView couponView = new VipInfoFunctionView(context,
				ResourceUtils.getDrawable2(R.drawable.vipinfo_coupon_n),
				"代金券", true, 2);
		couponView.setId(ViewUtils.generateViewId());
		couponView.setLayoutParams(new LinearLayout.LayoutParams(couponWidth, itemHeight));
		return couponView;
	}

	/**
	 * The label is chosen from the account state at creation, and updatePurchase changes it later.
	 */
	private VipInfoFunctionView createVipView() {
		boolean isVip = ServiceManager.getAccountManager().isVip();
		VipInfoFunctionView vipView = new VipInfoFunctionView(context,
				ResourceUtils.getDrawable2(R.drawable.vipinfo_vip_n),
				isVip ? "续费VIP会员" : "开通VIP会员",
				false, 1);
		vipView.setId(ViewUtils.generateViewId());
		vipView.setLayoutParams(new LinearLayout.LayoutParams(vipWidth, itemHeight));
		return vipView;
	}

	private VipInfoView createInfoView() {
		VipInfoView infoView = new VipInfoView(context);
		infoView.setId(ViewUtils.generateViewId());
		infoView.setLayoutParams(new LinearLayout.LayoutParams(infoWidth, itemHeight));
		return infoView;
	}

	/**
	 * These tags are the item indices shared by both listeners, the presenter's onItemClick and
	 * getSubviewIndex.
	 */
	private void setTags() {
		infoView.setTag(0);
		vipView.setTag(1);
		couponView.setTag(2);
		playCouponView.setTag(3);
	}

	private void bindListeners() {
		setListeners(infoView);
		setListeners(vipView);
		setListeners(couponView);
		setListeners(playCouponView);
	}

	private void setListeners(View view) {
		if (view != null) {
			view.setOnFocusChangeListener(focusListener);
			view.setOnClickListener(clickListener);
		}
	}

	private OnFocusChangeListener focusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (v == null) {
				LogUtils.e("mItemFocusChangeListener---view== null.return");
				return;
			}

			LogUtils.d(TAG, "mItemFocusChangeListener >" + "view.getTag() = " + v.getTag(),
					"hasFocus = " + hasFocus);

			FocusAnimUtils.animateFocus(v, hasFocus, DEFAULT_SCALE, DEFAULT_DURATION, true);
			// The tag is cast to Integer, so each view given these listeners needs an integer tag;
			// the keyed focus-scale tags below are stored separately and don't replace it.
			int tag = (Integer) v.getTag();
			switch (tag) {
			case 0:
				// The account icon is swapped only when it is visible and the user type is known.
				if(infoView.getIconView().getVisible() != 1 || ServiceManager.getAccountManager().getUserType().isUnknown()){
					// 未知用户不做变化
				}else{
					infoView.getIconView().setDrawable(hasFocus ? ResourceUtils.getDrawable2(R.drawable.vipinfo_icon_f)
							: ResourceUtils.getDrawable2(R.drawable.vipinfo_icon_n));
				}
				break;
			case 1:// 开通Vip焦点状态
				vipView.getIconView().setDrawable(hasFocus ? ResourceUtils.getDrawable2(R.drawable.vipinfo_vip_f)
						: ResourceUtils.getDrawable2(R.drawable.vipinfo_vip_n));
				break;
			case 2:// 代金券焦点状态
				couponView.getIconView()
						.setDrawable(hasFocus ? ResourceUtils.getDrawable2(R.drawable.vipinfo_coupon_f)
								: ResourceUtils.getDrawable2(R.drawable.vipinfo_coupon_n));
				break;
			case 3:// 点播券焦点状态
				playCouponView.getIconView().setDrawable(
						hasFocus ? ResourceUtils.getDrawable2(R.drawable.vipinfo_play_coupon_f)
								: ResourceUtils.getDrawable2(R.drawable.vipinfo_play_coupon_n));

				break;

			default:
				break;
			}

			// 设置焦点放大缩放比例
			if (hasFocus) {
				v.setTag(R.id.focus_start_scale, 1f);
				v.setTag(R.id.focus_end_scale, 1.1f);
			} else {
				v.setTag(R.id.focus_start_scale, 1.1f);
				v.setTag(R.id.focus_end_scale, 1f);
			}
			// The background resource name and the presenter's theme are attached to the tile
			// before the focus-background manager is told of the change, so a bound presenter is
			// required here.
			v.setTag(BgFocusUtils.TAG_FOCUS_RES, "share_bg_focus_home_v2");
			v.setTag(BgFocusUtils.TAG_FOCUS_EXTRA, presenter.getTheme());
			BgFocusUtils manager = BgFocusUtils.getInstance(getContext());
			if (hasFocus) {
				if (manager != null) {
					manager.onFocusGained(v);
				}
			} else {
				if (manager != null) {
					manager.onFocusLost(v);
				}
			}
		}
	};

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			// The tag, 0 to 3, is the item index handed to the presenter.
			int tag = (Integer) v.getTag();
			presenter.onItemClick(tag);
		}
	};

	public void addViews() {
		// Runs only on an empty row, so repeated calls don't add the tiles twice; the result is
		// seven children: info, divider, VIP, divider, coupon, divider, voucher.
		if (getChildCount() == 0) {
			removeAllViews();
			addView(infoView);
			addView(createDivider());
			addView(vipView);
			addView(createDivider());
			addView(couponView);
			addView(createDivider());
			addView(playCouponView);
		}
	}

	/**
	 * Coupon and voucher counts update asynchronously, so their tips may change after this
	 * returns.
	 */
	public void updateUI() {
		if (infoView != null)
			infoView.initUI();

		if (vipView != null) {
			vipView.updatePurchase();
			vipView.updateFontColor();
		}

		if (couponView != null) {
			couponView.updateFontColor();
			couponView.updateCoupon();
		}

		if (playCouponView != null) {
			playCouponView.updatePlayCoupon();
			playCouponView.updateFontColor();
		}

	}

	/**
	 * Returns the tile's child position, or -1 for an unknown tag or before addViews; after
	 * addViews, tags 0 to 3 map to positions 0, 2, 4 and 6 because of the dividers.
	 */
	public int getSubviewIndex(int flag) {
		int index = -1;
		switch (flag) {
		case 0:
			index = indexOfChild(infoView);
			break;
		case 1:
			index = indexOfChild(vipView);
			break;
		case 2:
			index = indexOfChild(couponView);
			break;
		case 3:
			index = indexOfChild(playCouponView);
			break;
		default:
			LogUtils.e(TAG, "Unknown viweTag, return default value -1");
		}
		return index;
	}
}
