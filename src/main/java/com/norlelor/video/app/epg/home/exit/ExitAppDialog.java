/*
 * Full-screen exit prompt for a D-pad driven UI. On creation it inflates the layout and builds its
 * main presenter, then hands the window's decor view to three sub-view/presenter pairs (ad,
 * operate, album info), each of which shares that main presenter. Showing the dialog makes the
 * presenter load content and wires key, focus and click listeners on the exit, cancel and
 * auto-start controls. Key events are first forwarded to the presenter for focus feedback; Enter
 * or center key-up then acts, and other actions send pingbacks. The presenter calls back through
 * the ExitView methods to show images, set auto-start state or close, and dismissing releases the
 * three sub-presenters.
 */
package com.norlelor.video.app.epg.home.exit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.exit.ad.AdContract;
import com.norlelor.video.app.epg.home.exit.ad.ExitAdPresenter;
import com.norlelor.video.app.epg.home.exit.ad.ExitAdView;
import com.norlelor.video.app.epg.home.exit.albuminfo.DetailContract;
import com.norlelor.video.app.epg.home.exit.albuminfo.DetailPresenter;
import com.norlelor.video.app.epg.home.exit.albuminfo.ExitAlbumInfoPanel;
import com.norlelor.video.app.epg.home.exit.operate.OperateContract;
import com.norlelor.video.app.epg.home.exit.operate.OperatePresenter;
import com.norlelor.video.app.epg.home.exit.operate.OperateView;
import com.norlelor.video.app.epg.home.resource.ResourceHelper;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.MonkeyStatus;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

/**
 * 退出提示框
 */
public class ExitAppDialog extends AlertDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener,
	ExitContract.ExitView {
    /**
     * Used for color lookups in the listeners and passed to every presenter built in onCreate.
     */
    private Context context;
    private AdContract.Presenter adPresenter = null;
    private AdContract.View2 adView = null;
    private OperateContract.Presenter operatePresenter = null;
    private OperateContract.View2 operateView = null;
    private DetailContract.Presenter albumPresenter = null;
    private DetailContract.View2 albumPanel = null;
    /**
     * Main presenter. The presenter's constructor also sets it through attach, and it is handed to
     * the three sub-presenters.
     */
    private ExitContract.ExitPresenter presenter = null;
    /**
     * Invoked only when exit is confirmed and the monkey check lets it through; a null value is
     * tolerated and only logged.
     */
    private View.OnClickListener exitClickListener;
    private View contentLayout = null;
    private TextView exitButton;
    private TextView cancelButton;
    private TextView autoStartText;
    private TextView autoStartLine;
    private TextView autoStartTips;
    private ImageView defaultImage;
    private ImageView qiLuImage;
    private ImageView giftImage;
    private ImageView movieImage;
    /**
     * Window root captured in onCreate. The sub-views look up their widgets under it, and key
     * handling casts it to ViewGroup for focus feedback.
     */
    private View decorView;
    public ExitAppDialog(Context context) {
	super(context);
	this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// The order matters. Views must exist before the presenter drives them, and onDialogCreate
	// must run before onShow calls loadData, because it advances the show counter that loadData
	// branches on. The main presenter must also exist before the sub-presenters receive it.
	super.onCreate(savedInstanceState);
	setContentView(R.layout.epg_global_dialog_exit_app_layout);
	setOnShowListener(this);
	setOnDismissListener(this);

	initWindow();

	initViews();

	presenter = new ExitAppDialogPresenter(context, this);

	ExitPingbackModel pingbackModel = new ExitPingbackModel();
	pingbackModel.setBlock("exit_show");
	pingbackModel.setQtcurl("exit_show");
	presenter.onDialogCreate(pingbackModel);

	// Taken after setContentView, so the sub-views find the inflated widgets under it.
	decorView = getWindow().getDecorView();

	adView = new ExitAdView(decorView);
	adPresenter = new ExitAdPresenter(context, adView, presenter);

	operateView = new OperateView(decorView);
	operatePresenter = new OperatePresenter(context, operateView, presenter);

	albumPanel = new ExitAlbumInfoPanel(context, decorView);
	albumPresenter = new DetailPresenter(context, albumPanel, presenter);
    }

    /**
     * Stretches the window to fill the screen and paints it with the exit dialog background color.
     */
    private void initWindow() {
	getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();

	getWindow().setAttributes(windowLayoutParams);
	getWindow().setBackgroundDrawable(ResourceUtils.getDrawable2(R.color.exit_app_dialog_background));
    }

    private void initViews() {
	exitButton = (TextView) findViewById(R.id.epg_exit_app_exit);
	cancelButton = (TextView) findViewById(R.id.epg_exit_app_cancel);
	autoStartText = (TextView) findViewById(R.id.epg_exit_app_auto_start_txt);
	autoStartLine = (TextView) findViewById(R.id.epg_exit_app_auto_start_line);
	autoStartTips = (TextView) findViewById(R.id.epg_exit_app_auto_start_tips);
	defaultImage = (ImageView) findViewById(R.id.epg_exit_app_default_imv_image);
	qiLuImage = (ImageView) findViewById(R.id.epg_exit_app_imv_qi_lu);
	giftImage = (ImageView) findViewById(R.id.epg_exit_app_imv_qi_lu_gift);
	movieImage = (ImageView) findViewById(R.id.epg_exit_app_movie_element);
	contentLayout = findViewById(R.id.epg_exit_app_layout_content);

	// Optional gift overlay loaded by file name from the resource helper; when it returns null,
	// the image view keeps whatever the layout gave it.
	Bitmap bitmap = ResourceHelper.getInstance().getResourceBitmap("epg_new_user_exit_xiaolu.png");
	if (bitmap != null) {
	    giftImage.setImageBitmap(bitmap);
	}
    }

    public void setExitClickListener(View.OnClickListener l) {
	exitClickListener = l;
    }

    @Override
    public void onShow(DialogInterface dialog) {
	// Starts content selection each time the dialog is shown; images picked by the presenter reach
	// the view later through the show* callbacks.
	presenter.loadData();

	exitButton.setOnKeyListener(exitKeyListener);
	exitButton.setOnFocusChangeListener(exitFocusListener);

	// Pressing right on cancel moves focus to the exit button.
	cancelButton.setNextFocusRightId(R.id.epg_exit_app_exit);
	cancelButton.setOnKeyListener(cancelKeyListener);
	cancelButton.setOnFocusChangeListener(cancelFocusListener);

	autoStartText.setOnClickListener(autoStartClickListener);
	autoStartText.setOnKeyListener(autoStartKeyListener);
	autoStartText.setOnFocusChangeListener(autoStartFocusListener);

	// Raises the buttons above the background image, then raises any overlay already made visible
	// back above the content.
	contentLayout.bringToFront();

	if (qiLuImage.getVisibility() == View.VISIBLE) {
	    qiLuImage.bringToFront();
	}
	if (giftImage.getVisibility() == View.VISIBLE) {
	    giftImage.bringToFront();
	}

	exitButton.setFocusableInTouchMode(true);
	exitButton.requestFocus();
	// Fires the zoom animation directly. requestFocus gives no focus-change callback when the
	// button already holds focus, so without this the initial highlight could be missing.
	exitButton.getOnFocusChangeListener().onFocusChange(exitButton, true);
	cancelButton.setFocusable(true);
	cancelButton.setFocusableInTouchMode(true);
    }

    @Override
	public void show() {
        super.show();
    }

    /**
     * Releases the ad, operate and album sub-presenters. Dismiss from either button and the back
     * key's cancel both end here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
	adPresenter.release();
	operatePresenter.release();
	albumPresenter.release();
    }

    @Override
    public void dismissDialog() {
	dismiss();
    }

    /**
     * Exit is confirmed on the key-up of Enter or D-pad center, while the key-down of the same
     * press only sends the exit pingbacks, so one press yields pingbacks first and then the exit.
     * Returning false leaves normal focus movement to the framework.
     */
    private View.OnKeyListener exitKeyListener = new View.OnKeyListener() {

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
	    presenter.dispatchKeyEvent((ViewGroup) decorView, v, event);
	    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
		    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
		    // While a monkey run is active on a build that supports monkey tests, the key is
		    // consumed and the app stays open.
		    if(AppCapabilityManager.getInstance().getAppConfig().isSupportMonkeyTest()){
    			if ( MonkeyStatus.isRunning() ) {
    	                    LogUtils.d("ExitAppDialog", "must not exit app, current status is running monkey");
    	                    return true;
    			}
		    }
		    if (exitClickListener != null) {
			exitClickListener.onClick(exitButton);
		    } else {
			LogUtils.w("ExitAppDialog", "exit btn click listener is null");
		    }
		    // Runs even with no listener, so outside monkey runs a confirmed exit always closes
		    // the dialog.
		    dismiss();
		} else {
		    // Reached for any non-up action of the confirm keys, in practice the key-down.
		    LogUtils.d("ExitAppDialog", "exit app for pingback");
                    PingBackParams params = new PingBackParams();
                    params.add("t", "14")
                    .add("r", "00001");
                    PingBack.getInstance().postPingBackToLongYuan(params.build());

		    presenter.sendClickPingback("exit");
		}
	    }
	    return false;
	}
    };

    private View.OnFocusChangeListener exitFocusListener = new View.OnFocusChangeListener() {

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	    FocusAnimUtils.zoomAnimation(v, hasFocus, 1.1F, 200);
	}
    };

    /**
     * Key-up of Enter or center closes the dialog and consumes the event; the key-down records the
     * wait pingback first.
     */
    private View.OnKeyListener cancelKeyListener = new View.OnKeyListener() {

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
	    presenter.dispatchKeyEvent((ViewGroup) decorView, v, event);
	    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
		    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
		    dismiss();
		    return true;
		} else {
		    presenter.sendClickPingback("wait");
		}
	    }
	    return false;
	}
    };

    private View.OnFocusChangeListener cancelFocusListener = new View.OnFocusChangeListener() {

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	    FocusAnimUtils.zoomAnimation(v, hasFocus, 1.1F, 200);
	}
    };

    private View.OnKeyListener autoStartKeyListener = new View.OnKeyListener() {

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
	    presenter.dispatchKeyEvent((ViewGroup) decorView, v, event);
	    return false;
	}
    };

    /**
     * The pingback reflects the state before the toggle. With auto start on, a click reports
     * switchoff and then turns it off.
     */
    private View.OnClickListener autoStartClickListener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    boolean isAutoStart = presenter.isAutoStart();
	    presenter.sendClickPingback(isAutoStart ? "switchoff" : "switchon");
	    presenter.toggleAutoStart();
	}
    };

    /**
     * Focused text uses the selected color. Unfocused text uses the auto-start-on color when auto
     * start is on, otherwise the unselected color, matching showAutoStart.
     */
    private View.OnFocusChangeListener autoStartFocusListener = new View.OnFocusChangeListener() {

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		FocusAnimUtils.zoomAnimation(v, hasFocus, 1.1F, 200);
	    if(!hasFocus && presenter.isAutoStart()){
		autoStartText.setTextColor(context.getResources().getColor(R.color.share_exit_dialog_has_auto_start_normal));
	    }else{
		autoStartText.setTextColor(hasFocus ? context.getResources().getColor(R.color.dialog_text_color_sel) : context.getResources().getColor(R.color.dialog_text_color_unsel));
	    }
	}
    };

	/**
	 * Only false changes anything: left from exit then goes to cancel. A true call leaves the
	 * current left neighbor untouched, so it does not undo an earlier false.
	 */
	@Override
	public void setAdFocusable(boolean focus) {
	    if (!focus) {
		exitButton.setNextFocusLeftId(R.id.epg_exit_app_cancel);
	    }
	}

    /**
     * All three auto-start views share one visibility. The highlight color is applied only when
     * they are visible and auto start is on, so otherwise the text keeps its current color.
     */
    @Override
    public void showAutoStart(boolean isShow) {
	autoStartText.setVisibility(isShow ? View.VISIBLE : View.GONE);
	autoStartLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
	autoStartTips.setVisibility(isShow ? View.VISIBLE : View.GONE);

	if(autoStartText.getVisibility() == View.VISIBLE && presenter.isAutoStart()){
	    autoStartText.setTextColor(context.getResources().getColor(R.color.share_exit_dialog_has_auto_start_normal));
	}
    }

    @Override
    public void setAutoStartText(boolean isAutoStart) {
	autoStartText.setText(isAutoStart ? ResourceUtils.getString2(R.string.epg_exit_app_has_open_auto_start)
		: ResourceUtils.getString2(R.string.epg_exit_app_open_auto_start));
    }

    /**
     * Stretches the bitmap over the background and shows the qiLu overlay, then stores
     * setautostart_pic as the block that later click pingbacks report.
     */
    @Override
    public void showPropagandaImage(Bitmap bitmap) {
	defaultImage.setScaleType(ImageView.ScaleType.FIT_XY);
	defaultImage.setVisibility(View.VISIBLE);
	defaultImage.setImageBitmap(bitmap);
	qiLuImage.setVisibility(View.VISIBLE);

	ExitPingbackModel pingbackModel = new ExitPingbackModel();
	pingbackModel.setBlock("setautostart_pic");
	pingbackModel.setQtcurl("exit");
	presenter.onPropagandaShow(pingbackModel);
    }

    /**
     * Works like showPropagandaImage, but raises the gift overlay above the content and reports
     * gift_tomorrow.
     */
    @Override
    public void showGiftImage(Bitmap bitmap) {
	defaultImage.setScaleType(ImageView.ScaleType.FIT_XY);
	defaultImage.setVisibility(View.VISIBLE);
	defaultImage.setImageBitmap(bitmap);
	giftImage.setVisibility(View.VISIBLE);
	giftImage.bringToFront();

	ExitPingbackModel pingbackModel = new ExitPingbackModel();
	pingbackModel.setBlock("gift_tomorrow");
	pingbackModel.setQtcurl("exit");
	presenter.onGiftShow(pingbackModel);
    }

    /**
     * Gives the bitmap the same background treatment and raises the movie element on top; no show
     * pingback is sent from here.
     */
    @Override
    public void showMovieImage(Bitmap bitmap) {
	defaultImage.setScaleType(ImageView.ScaleType.FIT_XY);
	defaultImage.setVisibility(View.VISIBLE);
	defaultImage.setImageBitmap(bitmap);
	movieImage.setVisibility(View.VISIBLE);
	movieImage.bringToFront();
    }

    /**
     * Called from the presenter's constructor, so the field already holds the presenter before the
     * assignment in onCreate.
     */
    @Override
    public void attach(ExitContract.ExitPresenter t) {
	this.presenter = t;
    }

    /**
     * The pingback is sent after the superclass handling, which cancels and so dismisses the
     * dialog.
     */
    @Override
    public void onBackPressed() {
	super.onBackPressed();
	presenter.sendClickPingback("back");
    }

    /**
     * Favourites the current album only once the album presenter reports that its data is loaded;
     * otherwise it does nothing.
     */
    public void showOperateIfReady() {
	if (albumPresenter.isDataLoaded()) {
	    albumPresenter.favouriteCurrentAlbum();
	}
    }
}
