/*
 * A loading indicator that inflates its layout and starts its animation as soon as it is built.
 * The capability config chooses between a frame-animation drawable set from resources and a view
 * animation from the loading-animation provider. Text, text colour and the background behind the
 * image can be set afterwards. start and stop act only on the image's drawable as a frame
 * animation.
 */
package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class ProgressBarItem extends FrameLayout {

	private TextView tagText;
	private ImageView loadingImage;
	private RelativeLayout loadingBackground;

	public ProgressBarItem(Context context) {
		super(context);
		initView(context);
	}

	public ProgressBarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ProgressBarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private int getLayoutId() {
		return R.layout.share_progressbar_item;
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout's root parameters are ignored and addView gives
		// the child this FrameLayout's default parameters.
		View mainView = inflater.inflate(getLayoutId(), null);
		addView(mainView);
		loadingBackground = (RelativeLayout) mainView.findViewById(R.id.share_loading_bg);
		tagText = (TextView) mainView.findViewById(R.id.share_progressbar_tagtext_id);
		loadingImage = (ImageView) mainView.findViewById(R.id.share_progressbar_item_image_id);
		if (AppCapabilityManager.getInstance().getConfig().setAnimationInXml()) {
			loadingImage.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.share_new_anim_load_center));
			// Assumes the loaded drawable is an AnimationDrawable; the cast fails otherwise.
			AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
			if (loadingAnimation != null) {
				loadingAnimation.start();
			}
		} else {
			Animation animation = AppCapabilityManager.getInstance().getLoadingAnimationProvider().getLoadingViewAnimation();
			loadingImage.clearAnimation();
			// A null animation leaves the image still, because only a non-null animation is
			// started.
			loadingImage.setAnimation(animation);
			if (animation != null) {
				animation.startNow();
			}
		}
	}

	/**
	 * 进度条旁边的文字提示
	 * 
	 * @param text
	 */
	public void setText(String text) {
		// A null text keeps whatever text was shown before.
		if (text != null) {
			tagText.setText(text);
		}
	}

	public void setTextColor(int color) {
		if (tagText != null) {
			tagText.setTextColor(color);
		}
	}

	/**
	 * 进度条相邻背景小框图
	 * 
	 * @param id
	 */
	public void setLoadingBackgroudResource(int id) {
		loadingBackground.setBackgroundResource(id);
	}

	/**
	 * 开始动画
	 */
	public void start() {
		// Requires the image's drawable to be an AnimationDrawable or null; with the provider's
		// view animation, this has no effect on that animation.
		AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		if (loadingAnimation != null) {
			loadingAnimation.start();
		}
	}

	/**
	 * 停止动画
	 */
	public void stop() {
		AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		if (loadingAnimation != null) {
			loadingAnimation.stop();
		}
	}

}
