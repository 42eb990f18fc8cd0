/*
 * Runs the click-through hint shown over a fullscreen ad and whatever that click opens. That is a
 * rounded bar with an icon and styled text, a full-size jump image, or a web view for a page or
 * questionnaire. setAdItem tears down the previous item and builds views only for items the hint
 * may serve. show, onClick and onDestroy branch on click-through type: 1 and 2 use the web view, 6
 * the image. Web view callbacks and image loads report through a Handler on the creating thread.
 * The overlay state is read back as codes through getPanelHeight and getPanelWidth.
 */
package com.norlelor.video.player.ui.ad.hint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.playercore.R;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.ui.AdDisplayInfo;
import com.norlelor.video.player.ui.AdStateListener;
import com.norlelor.video.player.ui.ad.DefaultWebViewController;
import com.norlelor.video.player.ui.ad.H5StatusListener;
import com.norlelor.video.player.ui.ad.WebViewController;
import com.norlelor.video.player.ui.ad.WebViewParams;
import com.norlelor.video.player.ui.AdView.OverlayListener;
import com.norlelor.video.webview.data.BridgeParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告上的图片和文字群组hint
 *
 */
public class RightClickHintPanel implements GuidePanel
{
	/**
	 * Last scale passed to onScreenChanged, reapplied to the web view when the questionnaire
	 * opens.
	 */
	private float scale = 1f;
	/**
	 * Hint views are shown only while this is true; see canShowHintNow.
	 */
	private boolean fullScreen;

	private Context context;

	private LinearLayout hintLayout;
	private ImageView iconView;
	private TextView hintText;

	private ArrayList<TextView> textViews = new ArrayList<TextView>();
	/**
	 * Returned as is by getPanelWidth. It starts at -1, becomes 200 on hide or teardown, 201 once
	 * a URL is handed to the web view, and 202 when the web view reports it is shown.
	 */
	private int jumpState = -1;

	private ImageView jumpImageView;
	/**
	 * Jump image for click-through type 6. It is kept only if its URL matched the item when it
	 * arrived, and is cleared by hide and by load failures.
	 */
	private Bitmap jumpBitmap;
	private WebViewParams webViewParams;
	private WebViewController webViewController;
	private RelativeLayout container;

	/**
	 * Created when the panel is constructed, so its messages run on that thread's looper.
	 * Image-loader and web view callbacks can therefore touch views through it.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			int what = msg.what;
			if (LogUtils.mIsDebug)
			{
				LogUtils.d(logTag, "handleMessage:" + what);
			}
			switch (what)
			{
				// The web view is visible. The show event is reported as a questionnaire show only
				// when the questionnaire was opened through onPause.
				case 101:
					jumpState = 202;
					if((questionnaireShowing) && isQuestionnaireShowing() )
					{
						eventReporter.sendQuestionnaireShow();
					}else{
						eventReporter.sendJumpImgShow(mAdItem);
					}
					break;

				case 103:
					if(questionnaireShowing && isQuestionnaireShowing())
					{
						eventReporter.sendQuestionnaireError();
					}
					break;
				// Posted after a purchase or login by a user who skips ads; see notifyPurchase.
				case 100:
					notifyPurchase();
					break;
				// The web view was hidden, so the same teardown as a new item runs, notifying the
				// player and resetting jumpState.
				case 102:
					onDestroy();
					break;
				case 1001:
					// An image whose URL no longer matches the current item's click-through URL
					// is dropped, so a late image for an earlier item is not kept.
					String loadedUrl = msg.getData().getString("url");
					if (mAdItem == null || loadedUrl == null || !loadedUrl.equals(mAdItem.getClickThroughUrl()))
					{
						break;
					}
					jumpBitmap = (Bitmap) msg.obj;
					if (jumpBitmap != null)
					{
						showHint();
					}
					break;
				case 1002:
					// A late failure for an earlier item leaves the current item's image.
					if (mAdItem == null || StringUtils.equals((String) msg.obj, mAdItem.getClickThroughUrl()))
					{
						jumpBitmap = null;
					}
					break;
				default:
					break;
			}
		};
	};
	private AdDisplayInfo playerInfo;
	private AdItem mAdItem;
	private AdStateListener mPlayerCallback;
	private OverlayListener mStateListener;
	
	/**
	 * Set only by onPause and cleared by hide or teardown. It separates a questionnaire opened in
	 * the web view from an ordinary click-through page for the same item.
	 */
	private boolean questionnaireShowing;
	private FrontAdPingbackSender eventReporter;
    /**
     * Bridge from the web view to the player. Login and purchase details are forwarded as a string
     * map to the overlay listener. Visibility and error events are posted to the handler so they
     * run on its thread.
     */
    private H5StatusListener webViewCallback = new H5StatusListener()
    {
		@Override
		public void onPurchaseSuccess(String cookie, String uid, String account, String nickname,
				String vip_date, int user_type, boolean lichi)
		{
			if(LogUtils.mIsDebug)
			{
				LogUtils.d(logTag, "onPurchaseSuccess()");
			}
			Map<String,String> data = new HashMap<String,String>();
			data.put("cookie", cookie);
			data.put("uid", uid);
			data.put("account", account);
			data.put("nickName", nickname);
			data.put("vipDate", vip_date);
			data.put("userTypeH5", String.valueOf(user_type));
			data.put("isLitchiH5", String.valueOf(lichi));
			
			if(mStateListener != null)
			{
				mStateListener.onOverlayEvent(7, data);
			}
			// Only ad-skipping users get the web view closed and the player told of the purchase.
			if (playerInfo != null && playerInfo.isSkipAdUser())
			{
				handler.sendEmptyMessage(100);
			}
		}

		@Override
		public void onLoginSuccess(String cookie, String uid, String account, String nickname,
				String vip_date, int user_type, boolean lichi)
		{
			if(LogUtils.mIsDebug)
			{
				LogUtils.d(logTag, "onLoginSuccess()");
			}
			
			Map<String,String> data = new HashMap<String,String>();
			data.put("cookie", cookie);
			data.put("uid", uid);
			data.put("account", account);
			data.put("nickName", nickname);
			data.put("vipDate", vip_date);
			data.put("userTypeH5", String.valueOf(user_type));
			data.put("isLitchiH5", String.valueOf(lichi));
			
			if(mStateListener != null)
			{
				mStateListener.onOverlayEvent(8, data);
			}
			if (playerInfo != null && playerInfo.isSkipAdUser())
			{
				handler.sendEmptyMessage(100);
			}
		}

		@Override
		public void onWebViewShow()
		{
			handler.sendEmptyMessage(101);
		}

		@Override
		public void onWebViewHidden()
		{
			handler.sendEmptyMessage(102);
			
		}

		@Override
		public void onRedirectionError()
		{
			handler.sendEmptyMessage(103);
			
		}

		@Override
		public String getFromClientData(int type, BridgeParams params)
		{
			if(LogUtils.mIsDebug)
			{
				LogUtils.d(logTag, "getFromClientData()" + type);
			}
			// Without an overlay listener the page gets an empty string, never null.
			String ret = "";
			if(mStateListener != null)
			{
				ret = mStateListener.getOverlayText(type, params);
			}
			return ret;
		}

		@Override
		public void onSendShare(int type, BridgeParams params) {
			if(mStateListener != null)
			{
				mStateListener.onOverlayEvent(1, params);
			}		
		}
    };

	/**
	 * The identity hash in the tag tells the logs of separate panel instances apart.
	 */
	private final String logTag = "Player/UI/RightClickHintPanel@" + Integer.toHexString(this.hashCode());
	
	/**
	 * constructor.
	 */
	public RightClickHintPanel(Context context, AdDisplayInfo playerInfo, RelativeLayout container)
	{
		this.context = context;
		this.playerInfo = playerInfo;
		this.container = container;
	}

	/**
	 * Creates the hint bar, the jump image and the web view controller once. Nothing is built
	 * while the container is null or the hint bar exists, so the method can be called again.
	 */
	private void initViews()
	{
		if(LogUtils.mIsDebug)
		{
			LogUtils.d(logTag, "init()");
		}
		if (container == null || hintLayout != null)
		{
			return;
		}
		
		hintLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResourceUtils.getDimensionPixelSize(context, R.b.ND));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.rightMargin = ResourceUtils.getDimensionPixelSize(context, R.b.Kz);
		params.bottomMargin = ResourceUtils.getDimensionPixelSize(context, R.b.Kz);
		
		hintLayout.setBackgroundDrawable(createBackground());
		hintLayout.setVisibility(View.GONE);
		hintLayout.setId(ViewIds.HINT_LAYOUT_ID.get());

		// Inserts the hint bar among the container's children by id order, with -1 turned into
		// index 0.
		ViewPositionManager manager = ViewPositionManager.getInstance();
		int position = manager.findPosition(container, ViewIds.HINT_LAYOUT_ID.get());
		if (LogUtils.mIsDebug)
		{
			LogUtils.d(logTag, "position:" + position);
		}
		if (position < 0)
		{
			position = 0;
		}
		container.addView(hintLayout, position, params);

		addHintViews();

		// The jump image fills the container and has a larger id than the hint bar. It is
		// therefore placed after the bar and drawn over it when shown.
		jumpImageView = new ImageView(context);
		RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(-1, -1);
		jumpImageView.setVisibility(View.GONE);
		jumpImageView.setScaleType(ScaleType.FIT_XY);
		int id = ViewIds.JUMP_IMAGE_ID.get();
		jumpImageView.setId(id);
		
		ViewPositionManager mgr = ViewPositionManager.getInstance();
		int position1 = mgr.findPosition(container, id);
		if (LogUtils.mIsDebug)
		{
			LogUtils.d(logTag, "imgposition:" + position1);
		}
		if (position1 < 0)
		{
			position1 = 0;
		}
		container.addView(jumpImageView, position1, paramsIcon);
		webViewController = new DefaultWebViewController(container, context, webViewCallback);
		eventReporter = new FrontAdPingbackSender();
		if(LogUtils.mIsDebug)
		{
			LogUtils.d(logTag, "init()");
		}
	}

	@Override
	public void setAdItem(AdItem adItem)
	{
		// Teardown must come before hide: onDestroy reads the previous item to notify the player,
		// and hide then clears it.
		onDestroy();
		hide();
		this.mAdItem = adItem;
		// Views are built only for items that can show a hint. A questionnaire item that fails
		// this check gets its views later from onPause.
		if(canShowHint())
		{
			initViews();
		}
	}
	
	@Override
	public void show()
	{
		if (LogUtils.mIsDebug)
		{
			LogUtils.d(logTag, "show()");
		}
		// Needs an item, built views, a player that allows the hint, and fullscreen mode.
		if (mAdItem == null || hintLayout == null || (!canShowHintNow()))
		{
			return;
		}

		int type = mAdItem.getClickThroughType();
		switch (type)
		{
			case 1:
			case 2:
				showHint();

				break;
			// For type 6 the first show only starts the download. The bar appears when the image
			// arrives (message 1001) and the item still matches.
			case 6:
				// 如果图片还没下载完不要显示jumpHint
				if (jumpBitmap == null)
				{
					loadJumpImage(mAdItem.getClickThroughUrl());
				} else
				{
					showHint();
				}
				break;
		}
	}

	@Override
	public boolean isBlocking()
	{
		// Reports blocking when the hint bar is on screen or the item is acceleratable.
		boolean jump = false;
		if (hintLayout != null)
		{
			jump = hintLayout.isShown();
		}

		if (LogUtils.mIsDebug)
		{
			LogUtils.d(logTag, "isEnableJump() jump=" + jump);
		}

		boolean enable = false;
		if (mAdItem != null)
		{
			enable = mAdItem.isAcceleratable();
		}

		return jump || enable;
	}

	private void showHint()
	{
		// Checked again because showHint also runs from message 1001, after the state may have
		// changed.
		if (!canShowHintNow())
		{
			return;
		}
		hintLayout.setVisibility(View.VISIBLE);
		eventReporter.sendHintShow(mAdItem);
		setHintStyle();
		if (LogUtils.mIsDebug)
		{
			LogUtils.d(logTag, "showHint()");
		}
	}

	private void setHintStyle()
	{
		if (LogUtils.mIsDebug)
		{
			LogUtils.d(logTag, "setHintStyle()");
		}
	
		
		if (LogUtils.mIsDebug)
		{
			LogUtils.d(logTag, "mAdItem" + mAdItem);
		}
		if (mAdItem == null)
		{
			return;
		}
		
		String resultStr;
		// Delivery type 4 takes the text and icon meant for the original-content variant. Any
		// other type takes the standard ones.
		int type = mAdItem.getAdDeliverType();
		switch(type)
		{
			case 4:
				resultStr = playerInfo.getShowOriginalClickThroughAdText();
				iconView.setImageDrawable(ResourceUtils.getDrawable(context, R.c.G));
				break;
			default:
				resultStr = playerInfo.getShowClickThroughAdText();
				iconView.setImageDrawable(ResourceUtils.getDrawable(context, R.c.b));
				break;
		}
		if (StringUtils.isEmpty(resultStr))
		{
			resultStr = ResourceUtils.getString(context, R.d.C);
		}
		
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// The player text is trimmed and cut to two characters when it has three or more. For
		// example, "120" becomes "12" and "5" stays "5".
		resultStr = resultStr.trim();
		if (resultStr.length() >= 3)
		{
			resultStr = resultStr.substring(0, 2).trim();
		}

		// Builds three spans: the first character of the first string in one color, the middle
		// string with the shortened player text in a highlight color, and the last string in the
		// base color.
		SpannableString span = new SpannableString(context.getResources().getString(R.d.c));
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xfff1f1f1);
		span.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		String tenMiaoTiaoGuo = context.getResources().getString(R.d.n) + resultStr + context.getResources().getString(R.d.j) +  context.getResources().getString(R.d.w);
		SpannableString span10miao = new SpannableString(tenMiaoTiaoGuo);
		ForegroundColorSpan fChangeOriginal = new ForegroundColorSpan(0xffffb500);
		span10miao.setSpan(fChangeOriginal, 0, tenMiaoTiaoGuo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString span2 = new SpannableString(context.getResources().getString(R.d.f));
		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(0xfff1f1f1);
		span2.setSpan(colorSpan2, 0, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.append(span).append(span10miao).append(span2);
		hintText.setText(builder);

		if (LogUtils.mIsDebug)
		{
			LogUtils.d(logTag, "initJumpHintView() builder=" + builder);
		}
	}

	private void loadJumpImage(final String url)
	{
		// Loads the type-6 image asynchronously. Success and failure are both posted to the
		// handler, so the bitmap is stored on the handler's thread.
		final ImageRequest request =new ImageRequest(url);
		ImageProviderFacade.getImageLoader().loadImage(request, new ImageLoadCallback()
		{

			@Override
			public void onSuccess(ImageRequest loadedRequest, final Bitmap bitmap)
			{
				String urlNew = loadedRequest.getUrl();
				if (LogUtils.mIsDebug)
				{
					LogUtils.d(logTag, "createJumpImg() bitmap=" + bitmap + ", url=" + urlNew + ", urlOrig=" + url);
				}

				// Drops results whose request URL differs from the one asked for, or whose bitmap
				// is null.
				if (bitmap != null && !StringUtils.isEmpty(url) && url.equals(urlNew))
				{
					Message msg = Message.obtain();
					msg.what = 1001;
					msg.obj = bitmap;
					Bundle data = new Bundle();
					data.putString("url", url);
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(ImageRequest request, Exception e)
			{
				if (LogUtils.mIsDebug)
				{
					LogUtils.d(logTag,"updateImageView onFailure", e);
				}
				// 处理下载失败
				handler.sendMessage(handler.obtainMessage(1002, url));
			}
		});
	}

	/**
	 * 隐藏广告点击框
	 */
	@Override
	public void hide()
	{
		if (LogUtils.mIsDebug)
		{
			LogUtils.d(logTag, "hide()");
		}
		// webViewController is created in initViews together with hintLayout, so it is non-null
		// inside this check.
		if (hintLayout != null)
		{
			hintLayout.setVisibility(View.GONE);
			if (jumpImageView != null)
			{
				jumpImageView.setImageBitmap(null);
				jumpImageView.setVisibility(View.GONE);
			}
			webViewController.hide();
		}
		// Clearing the item and the bitmap means a later show or onClick does nothing until
		// setAdItem supplies a new item.
		jumpBitmap = null;
		mAdItem = null;
		this.questionnaireShowing = false;
		jumpState = 200;
	}

	@Override
	public void makeInvisible()
	{
		// Hides the bar but keeps its place in the layout; the item and other state are kept.
		if (hintLayout != null)
		{
			hintLayout.setVisibility(View.INVISIBLE);
		}
	}

	
	@Override
	public void onScreenChanged(boolean isFull, float scale)
	{
		// Stored even before the views exist, so a later show or questionnaire open uses the
		// current mode.
		this.fullScreen = isFull;
		this.scale = scale;
		if(webViewController != null)
		{
			webViewController.switchScreen(isFull, scale);
		}
	}

	
	@Override
	public void setWebParams(WebViewParams params)
	{
		if(LogUtils.mIsDebug)
		{
			LogUtils.d(logTag, "setWebViewParams():" + params);
		}
		this.webViewParams = params;
	}

	@Override
	public void onClick()
	{
		if (LogUtils.mIsDebug)
		{
			LogUtils.d(logTag, "clickRedirection()");
		}
		// 是否需要扫描二维码
		if (mAdItem != null && !mAdItem.isNeedQR())
		{
			// Type 1 or 2 opens the click-through URL in the web view. Type 6 shows the jump
			// image, but only after it has loaded. Either way the player is told and the click is
			// reported.
			int type = mAdItem.getClickThroughType();
			switch (type)
			{
				case 1:
				case 2:
					if (webViewController != null)
					{
						openWebView(mAdItem.getClickThroughUrl());
						
						if (mPlayerCallback != null)
						{
							mPlayerCallback.onAdResume(mAdItem.getType(), mAdItem.getId(), mAdItem.getClickThroughUrl());
						}
						eventReporter.sendHintClick(mAdItem);
					}

					break;
				case 6:
					if (jumpImageView != null && jumpBitmap != null)
					{
						jumpImageView.setImageBitmap(jumpBitmap);
						jumpImageView.setVisibility(View.VISIBLE);

						if (mPlayerCallback != null)
						{
							mPlayerCallback.onAdResume(mAdItem.getType(), mAdItem.getId(), mAdItem.getClickThroughUrl());
						}
						eventReporter.sendHintClick(mAdItem);
						eventReporter.sendJumpImgShow(mAdItem);

					}
					break;
				default:
					break;
			}
		}
	}

	private boolean canShowHint()
	{
		// 如果是扫码类型的广告，就不显示广告点击框 || 如果广告无点击跳转url，就不显示广告点击框
		boolean canShow = mAdItem != null && !mAdItem.isNeedQR() && !StringUtils.isEmpty(mAdItem.getClickThroughUrl());

		// The player setting is checked first: without player info or with the jump hint disabled,
		// no item can show a hint.
		if (playerInfo == null || !playerInfo.isEnableShowJumpHint())
		{
			return false;
		}

		return canShow;
	}

	private boolean canShowHintNow()
	{
		// Every visible step requires fullscreen, so in a small window the hint stays hidden even
		// for a valid item.
		return canShowHint() && fullScreen;
	}

	private void notifyPurchase()
	{
		// Only acts while the web view is open. It closes the web view and sends the player a
		// bundle whose action is "purchase".
		if (webViewController != null && webViewController.isShowing())
		{
			webViewController.hide();
			if (mPlayerCallback != null && mAdItem != null)
			{
				Bundle bundle = new Bundle();
				bundle.putString("action", "purchase");
				if (LogUtils.mIsDebug)
				{
					LogUtils.d(logTag, "onPurchaseSuccess()" + bundle);
				}
				mPlayerCallback.onAdStartWithExtras(mAdItem.getType(), mAdItem.getId(), mAdItem.getClickThroughUrl(), bundle);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		if (LogUtils.mIsDebug)
		{
			LogUtils.d(logTag, "hideJumpImg() mAdItem:" + mAdItem);
		}

		// Closes whatever the item opened and tells the player, then resets jumpState. Without an
		// item nothing happens, so calling this after hide is harmless.
		if (mAdItem != null)
		{
			int type = mAdItem.getClickThroughType();
			jumpState = 200;
		
			// An open questionnaire takes priority over the click-through type and is reported
			// with the questionnaire URL.
			if(webViewController != null && questionnaireShowing && isQuestionnaireShowing())
			{
				if (mPlayerCallback != null && mAdItem != null)
				{
					mPlayerCallback.onAdLoaded(mAdItem.getType(), mAdItem.getId(), mAdItem.getQuestionnaireUrl());
				}
				webViewController.hide();
				questionnaireShowing = false;
			} else 
			{
				// For types 1, 2 and 6 the player is notified only if the web view or jump image
				// was actually on screen.
				switch (type)
				{
					case 1:
					case 2:
						if (webViewController != null && webViewController.isShowing())
						{
							if (LogUtils.mIsDebug)
							{
								LogUtils.d(logTag, "hideJumpImg() mWebViewController:" + webViewController + " mWebViewController.isWebViewShow()" + webViewController.isShowing());
							}
							if (mPlayerCallback != null && mAdItem != null)
							{
								if (LogUtils.mIsDebug)
								{
									LogUtils.d(logTag, "hideJumpImg() mAdStateChangeListener.onClickThroughAdHide");
								}
								mPlayerCallback.onAdStartWithExtras(mAdItem.getType(), mAdItem.getId(), mAdItem.getClickThroughUrl(), null);
							}
							webViewController.hide();
						}
						break;
					case 6:
						if (jumpImageView != null && jumpImageView.isShown())
						{
							jumpImageView.setVisibility(View.GONE);
							jumpImageView.setImageBitmap(null);
						
							if (LogUtils.mIsDebug)
							{
								LogUtils.d(logTag, "hideJumpImg() type == AdTypes.AdClickThroughType.IMAGE");
							}
							if (mPlayerCallback != null && mAdItem != null)
							{
								if (LogUtils.mIsDebug)
								{
									LogUtils.d(logTag, "hideJumpImg() mAdStateChangeListener.onClickThroughAdHide");
								}
								mPlayerCallback.onAdStartWithExtras(mAdItem.getType(), mAdItem.getId(), mAdItem.getClickThroughUrl(), null);
							}

						}
						break;
				}
			}
		}
	}

	@Override
	public int getPanelHeight()
	{
		// Result codes: 200 means nothing is open, 100 or 101 mean the web view is showing (100
		// when isInsideH5 is true), and 102 means the jump image is shown.
		int height = 200;

		if(mAdItem != null)
		{
			int type = mAdItem.getClickThroughType();
			// A questionnaire opened through onPause is checked before the click-through type, so
			// a type-6 item's questionnaire still reports 100, 101 or 200.
			if(isQuestionnaireShowing() && questionnaireShowing)
			{
				if(webViewController != null && webViewController.isShowing())
				{
					if(webViewController.isInsideH5())
					{
						height = 100;
					}else
					{
						height = 101;

					}
				}else{
					height = 200;

				}
			} else
			{
				switch (type)
				{
					case 1:
					case 2:
						if (webViewController != null && webViewController.isShowing())
						{
							if(webViewController.isInsideH5())
							{
								height = 100;
							}else
							{
								height = 101;
							}
						}else
						{
							height = 200;
						}
						break;
					case 6:
						if (jumpImageView != null && jumpImageView.isShown())
						{
							height = 102;
							if (LogUtils.mIsDebug)
							{
								LogUtils.d(logTag, "isJumpImgShow() show=" + height);
							}
						}else
						{
							height = 200;

						}
						break;
				}
			}

			if (LogUtils.mIsDebug)
			{
				LogUtils.d(logTag, "isJumpImgShow() show=" + height);
			}
		}
		return height;
	}

	@Override
	public boolean onKeyEvent(KeyEvent event)
	{
		// Key events go to the web view controller once views exist; before that none are
		// consumed.
		if (webViewController != null)
		{
			return webViewController.handleKeyEvent(event);
		}
		return false;
	}
	
	@Override
	public int getPanelWidth()
	{
		return jumpState;
	}

	@Override
	public void onPause()
	{
		if (LogUtils.mIsDebug)
		{
			LogUtils.d(logTag, "showQuestionnaireAd()");
		}
		// Opens the item's questionnaire in the web view, and only when the item has the
		// questionnaire flag and a URL. This check also guarantees mAdItem is non-null below.
		if (!isQuestionnaireShowing())
		{
			return;
		}
		// The views may not exist yet, because setAdItem builds them only for items with a
		// click-through URL.
		initViews();

		if (mPlayerCallback != null)
		{
			mPlayerCallback.onAdProgress(mAdItem.getType(), mAdItem.getId(), mAdItem.getQuestionnaireUrl());
		}
		questionnaireShowing = true;
		String url = mAdItem.getQuestionnaireUrl();
		if (webViewController != null)
		{
			// Sets the web view to the current screen mode and scale before the URL is loaded.
			webViewController.switchScreen(fullScreen, scale);
		}
		openWebView(url);

	}
	
	private void openWebView(String url)
	{
		if(webViewController != null)
		{
			// Each open resets player info, web parameters and the error title before the URL is
			// handed over through onErrorTextChanged. jumpState is set only when a controller
			// exists.
			webViewController.setPlayerInfo(playerInfo);
			webViewController.setParams(this.webViewParams);
			webViewController.setErrorText(getQuestionnaireTitle());
			webViewController.onErrorTextChanged(url);
			jumpState = 201;
		}
	}
	
	private String getQuestionnaireTitle()
	{
		String title;
		// The title depends on questionnaireShowing, so onPause must set that flag before
		// openWebView runs.
		if(isQuestionnaireShowing() && questionnaireShowing)
		{
			title = context.getResources().getString(R.d.q);
		} else
		{
			title = context.getResources().getString(R.d.p);
		}
		
		return title;
	}

	private void addHintViews()
	{
		iconView = new ImageView(context);
		// Fills the hint bar with a square icon and a text view. Their content is set later by
		// setHintStyle.
		int dimen = ResourceUtils.getDimensionPixelSize(context, R.b.Jd);
		LayoutParams layoutParams = new LayoutParams(dimen, dimen);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.rightMargin = ResourceUtils.getDimensionPixelSize(context, R.b.wo);
		layoutParams.leftMargin = ResourceUtils.getDimensionPixelSize(context, R.b.ug);
		iconView.setScaleType(ScaleType.FIT_XY);
		hintLayout.addView(iconView, layoutParams);
		hintText = new TextView(context);

		LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.rightMargin = ResourceUtils.getDimensionPixelSize(context, R.b.GK);
		layoutParams2.gravity = Gravity.CENTER_VERTICAL;
		hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(context, R.b.Gy));
		hintLayout.addView(hintText, layoutParams2);
	}
	
	/**
	 * True for any questionnaire item with a URL, even if the questionnaire is not open; callers
	 * pair it with questionnaireShowing.
	 */
	private boolean isQuestionnaireShowing()
	{
		return  mAdItem != null 
				&& mAdItem.isQuestionnaire() 
			     && !StringUtils.isEmpty(mAdItem.getQuestionnaireUrl());
	}

	@Override
	public void setPlayerCallback(AdStateListener callback)
	{
		this.mPlayerCallback = callback;
	}
	@Override
	public void setStateListener(OverlayListener stateListener)
	{
		this.mStateListener = stateListener;
	}

	/**
	 * Builds the bar's translucent background with rounded corners.
	 */
	private GradientDrawable createBackground()
	{
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(Color.parseColor("#E61E1E1E"));
		gradientDrawable.setCornerRadius(90);

		return gradientDrawable;
	}
}
