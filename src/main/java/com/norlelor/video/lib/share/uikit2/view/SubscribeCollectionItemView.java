package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.video.lib.share.uikit2.action.Action;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.contract.SettingItemContract;

public class SubscribeCollectionItemView extends SettingItemView
{

	// Action used while the user has a subscription; the fallback action is used otherwise.
	private Action subscribedAction =  ActionFactory.createLoginAction();

	private Action fallbackAction;

	private JSONObject actionData;

	/**
	 * Instantiates a new subscribe collection item view.
	 * 
	 * @param context
	 *            the context
	 */
	public SubscribeCollectionItemView(Context context)
	{
		super(context);
	}

	@Override
	public void onBind(SettingItemContract.Presenter info)
	{
		super.onBind(info);

		resolveAction(info);
		// Resolving must run first, because the actions it sets are chosen by the subscription
		// state returned here.
		boolean isSubscribed = setCornerDrawable(info);
		applyAction(info, isSubscribed);
	}

	/** Called when the item is shown. */
	@Override
	public void onShow(SettingItemContract.Presenter info)
	{
		super.onShow(info);

		// This re-reads the corner drawable on show, so the action follows a subscription state
		// that changed since bind.
		boolean isSubscribed = setCornerDrawable(info);
		applyAction(info, isSubscribed);
	}

	// Show or hide the subscribed badge.
	// Returns whether the user has subscribed (true = subscribed).
	private boolean setCornerDrawable(SettingItemContract.Presenter info)
	{
		CuteImage ltBigCorner = getLTBigCorner();

		Drawable drawable = info.getIcon();
		// When the corner image is absent, the item always counts as unsubscribed, even if a
		// drawable exists.
		if (ltBigCorner != null)
		{
			ltBigCorner.setDrawable(drawable);
			// only a non-null drawable means the user has subscribed
			if (drawable != null)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Applies the action and related data according to the
	 * subscription state: subscribed users get the subscribed action with its data,
	 * unsubscribed users get the fallback action.
	 */
	private void applyAction(SettingItemContract.Presenter info, boolean isSubscribed)
	{
		if(isSubscribed)
		{
			info.getModel().setAction(subscribedAction);
			info.getModel().setData(actionData);
		}
		else
		{
			// The subscribed action data is left on the item here. If the type was neither 218 nor
			// 219, this sets a null action.
			info.getModel().setAction(fallbackAction);
		}
	}
	
	// According to the collection/appointment block type, resolve the action to perform when unsubscribed, plus the data used when subscribed.
	private void resolveAction(SettingItemContract.Presenter info)
	{
		// Both fields are cached after the first successful resolve and never reset, so a reused
		// view keeps the actions of the first item type it saw. For a type other than 218 or 219
		// both stay null and resolving is retried on every bind.
		if(actionData != null && fallbackAction != null)
		{
			return;
		}

		int type = getItemType(info);
		if (type == 218)
		{
			actionData = ActionFactory.buildLoginJson("mine_favor", 9);
			
			fallbackAction = ActionFactory.createCollectionAction();
		}
		else if (type == 219)
		{
			actionData = ActionFactory.buildLoginJson("mine_order", 8);
			
			fallbackAction = ActionFactory.createSubscribeRecordAction();
		}
	}

	// 获取布局类型
	private int getItemType(SettingItemContract.Presenter info)
	{
		return info.getModel().getType();
	}

	/**
	 * 获取受订阅状态影响的左上角的大图标
	 */
	private CuteImage getLTBigCorner()
	{
		return getCuteImage("ID_CORNER_L_T_1");
	}
}
