package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.common.widget.BgFocusUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.uikit2.contract.VipItemContract;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;
import com.norlelor.video.lib.share.uikit2.utils.UIStyleManager;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.lang.ref.WeakReference;

/**
 * VIP item card whose title and deadline text depend on the item type and the user's membership
 * state.
 */
public class VipItem2View extends UIKitCloudItemView implements ItemLifecycle<VipItemContract.Presenter> {
	private ItemInfoModel itemModel;
	private VipItemContract.Presenter bindInfo;
	private ImageLoader imageLoader;

	public VipItem2View(Context context) {
		super(context);
		imageLoader = new ImageLoader();
		// Tag names the focus background resource used for this card.
		setTag(BgFocusUtils.TAG_FOCUS_RES, "share_bg_focus_home_v2_vip");
	}

	@Override
	public void onBind(VipItemContract.Presenter bindInfo) {
		if (bindInfo == null) return;
		this.bindInfo  = bindInfo;

		// With a presenter but no model, the presenter is kept and nothing else is drawn.
		if (bindInfo.getModel() == null) return;
		
		String styleCode = bindInfo.getModel().getStyle();
		UIStyleManager.getInstance().loadUIStyleIfNeeded(styleCode, bindInfo.getTheme());
		// Style name is the style code, then "_theme", then the theme, after the style is loaded
		// for that theme.
		setStyleByName(StringUtils.append(StringUtils.append(styleCode, "_theme"), bindInfo.getTheme()));

		itemModel = bindInfo.getModel();

		// Any pending load from the previous binding is cancelled before the new model is shown.
		cancelImageLoad();
		this.updateUI(itemModel);
		
		CuteText titleText = getCuteText("ID_TITLE");
		CuteText infoText = getCuteText("ID_VIP_DEADLINE");
		if (titleText != null && infoText != null) {
			// Type 239 is the general VIP card and 241 the tennis card; each uses its own left
			// margin.
			if (itemModel.getType() == 239)
			{
				titleText.setMarginLeft(ResourceUtils.scalePx(470));
				infoText.setMarginLeft(ResourceUtils.scalePx(470));
				if (this.bindInfo.isVip())
				{
					titleText.setText("续费VIP会员");
					String deaddateString = this.bindInfo.getVipDeadline();
					if(!StringUtils.isEmpty(deaddateString)){
						infoText.setText(deaddateString);
						// A deadline shifts the title up and the deadline down so both lines fit.
						titleText.setMarginTop(ResourceUtils.scalePx(-20));
						infoText.setMarginTop(ResourceUtils.scalePx(30));
					}
				}
				else
				{
					titleText.setText("开通VIP会员");
				}
			}
			else if (itemModel.getType() == 241)
			{
				titleText.setMarginLeft(ResourceUtils.scalePx(182));
				infoText.setMarginLeft(ResourceUtils.scalePx(182));
				if (this.bindInfo.isTennisVip())
				{
					titleText.setText("续费网球会员");
					String deadtString = this.bindInfo.getTennisVipDeadline();
					if(!StringUtils.isEmpty(deadtString)){
						infoText.setText(deadtString);
						titleText.setMarginTop(ResourceUtils.scalePx(-20));
						infoText.setMarginTop(ResourceUtils.scalePx(30));
					}
				}
				else
				{
					titleText.setText("开通网球会员");
				}
			}
		}
		
		setContentDescription(itemModel.getCuteShowValue("ID_TITLE", "text"));
		
		// A bitmap cached on the presenter is shown at once, without a new load.
		Bitmap bitmap = bindInfo.getBitmap();
		if(bitmap!=null)
		{
			CuteImage cuteImage1 = getCoreImageView();
			if (cuteImage1 != null)
			{
				cuteImage1.setBitmap(bitmap);
			}
		}
	}
	
	@Override
	public void onUnbind(VipItemContract.Presenter bindInfo) {
		cancelImageLoad();
		recycle();
	}

	@Override
	public void onShow(VipItemContract.Presenter bindInfo) {
		loadImage();
		// Type 221 shows the unread-message bubble.
		if (itemModel.getType() == 221) { // msg center update bubble
			updateBubble();
		}
	}

	@Override
	public void onHide(VipItemContract.Presenter bindInfo) {
		cancelImageLoad();
	}

	private void cancelImageLoad(){
		if(imageLoader!=null && (!imageLoader.isCanceled())) imageLoader.cancel();
	}

	private void loadImage() {
		// 已缓存图片时不再重复加载
		if(bindInfo.getBitmap()!=null){
			return;
		}
		String url = itemModel.getCuteShowValue("ID_IMAGE", "value");
		imageLoader.setCallback(new BitmapCallback(this));
		imageLoader.loadImage(url, (ImageLoader.ImageCropModel) null);
	}

	public CuteImage getCoreImageView() {
		return getCuteImage("ID_IMAGE");
	}
	
	private CuteImage getBubbleBG()
	{
		return getCuteImage("ID_BUBBLE_BG");
	}
	
	private CuteText getBubbleTextView()
	{
		return getCuteText("ID_BUBBLE_DESC");
	}

	
	private void updateBubble()
	{
		int count = ServiceManager.getMsgCenterManager().getUnreadCount();
		CuteText cuteText = getBubbleTextView();
		CuteImage cuteImage = getBubbleBG();
		if (cuteText != null && cuteImage != null) {
			// Zero or negative hides the bubble, 1 to 9 shows the digit, 10 and above show "9+" on
			// a wider bubble.
			if (count <= 0)
			{
				cuteText.setText("");
				cuteImage.setVisible(0);
			}
			else if (count <= 9)
			{
				cuteText.setText(String.valueOf(count));
				cuteText.setMarginLeft(ResourceUtils.scalePx(51));
				cuteImage.setVisible(1);
				cuteImage.setDrawable(ResourceUtils.getDrawable2(R.drawable.share_msg_bubble));
				cuteImage.setWidth(ResourceUtils.scalePx(37));
			}
			else
			{
				cuteText.setText("9+");
				cuteText.setMarginLeft(ResourceUtils.scalePx(54));
				cuteImage.setVisible(1);
				cuteImage.setDrawable(ResourceUtils.getDrawable2(R.drawable.share_msg_long_bubble));
				cuteImage.setWidth(ResourceUtils.scalePx(43));
			}
		}
	}
	
	/**
	 * Weak reference keeps a pending load from holding a recycled or detached view.
	 */
	private static class BitmapCallback implements ImageLoader.Callback {
		WeakReference<VipItem2View> viewRef;

		public BitmapCallback(VipItem2View v) {
			super();
			this.viewRef = new WeakReference<VipItem2View>(v);
		}

		@Override
		public void onSuccess(Bitmap bitmap) {
			VipItem2View v = viewRef.get();
			if(v!=null){
				CuteImage coreImage1 = v.getCoreImageView();
				if(coreImage1!=null) coreImage1.setBitmap(bitmap);
				
				// Storing the bitmap on the presenter lets later binds and shows reuse it.
				v.bindInfo.setBitmap(bitmap);
			}
		}

		@Override
		public void onFailed(String errorMsg) {
			VipItem2View v = viewRef.get();
			if(v!=null) v.cancelImageLoad();
		}
	}
}
