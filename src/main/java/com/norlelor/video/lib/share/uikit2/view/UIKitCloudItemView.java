/*
 * Base for cloud-layout item views. It logs draws in debug mode and turns D-pad center or Enter
 * presses into clicks. It clears any leftover translation on detach. updateUI writes
 * model-supplied text and images into child blocks found by id.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.norlelor.cloudui.CloudViewGala;
import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.cloudui.utils.CuteUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.utils.UikitConfig;

import java.util.HashMap;
import java.util.List;

public abstract class UIKitCloudItemView extends CloudViewGala{

	public UIKitCloudItemView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(UikitConfig.debug){
			Log.e(getClass().getSimpleName(), "onDraw,"+this+",txt="+getContentDescription());
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down event is handled; if performClick returns false, the event goes on to
		// normal dispatch.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			return performClick() ? true : super.dispatchKeyEvent(event);
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears offsets left by animations so a reattached or reused view starts in place.
		setTranslationX(0);
		setTranslationY(0);
	}

	/**
	 * Each map in the model's show list names a child block by "id". Text blocks read "text", and
	 * image blocks read "value" and "focus_value".
	 */
	public void updateUI(ItemInfoModel uiModel)
	{
		if (uiModel != null)
		{
			try {
				List<HashMap<String, String>> show = uiModel.getShow();
				int size = ListUtils.getCount(show);
				if (size != 0)
				{
					for (int i = 0; i < size; i++)
					{
						HashMap<String, String> map = show.get(i);
						Cute cute = getChildAt(map.get("id"));
						// Ids with no matching child are skipped.
						if (cute != null)
						{
							if ((cute instanceof CuteText))
							{
								String text = map.get("text");
								// An empty or missing text leaves the block's current text in
								// place.
								if (!TextUtils.isEmpty(text))
								{
									((CuteText)cute).setText(text);
								}
							}
							else if ((cute instanceof CuteImage))
							{
								Drawable sourceDrawable = CuteUtils.getDrawable(map.get("value"));
								Drawable focusDrawable = CuteUtils.getDrawable(map.get("focus_value"));
								CuteImage cuteImage = (CuteImage)cute;
								// A null result for either key keeps that image as it was.
								if (sourceDrawable != null) {
									cuteImage.setDrawable(sourceDrawable);
								}
								if (focusDrawable != null) {
									cuteImage.setFocusDrawable(focusDrawable);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Blocks updated before the exception keep their new content; the rest of the list
				// is not applied.
				Log.e(String.valueOf(getClass()) + "@" + hashCode(), getContentDescription() + ", updateUI error,mItemModel" + uiModel);
				e.printStackTrace();
			}
		}
	}
	
}
