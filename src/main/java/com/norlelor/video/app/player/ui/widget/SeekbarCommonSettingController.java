/*
 * Builds a seekbar panel through the default content factory, attaches its view full-width at the
 * bottom of the player container, and forwards playback and progress calls to that panel's
 * content. show must run first, since it creates the panel that hideRate, setProgress, pause and
 * play act on; without it those calls do nothing. hide detaches the view and clears it.
 */
package com.norlelor.video.app.player.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.config.PlayerSettings;
import com.norlelor.video.app.player.ui.config.view.ViewLayoutConfig;
import com.norlelor.video.app.player.ui.overlay.contents.CommonSettingContent;
import com.norlelor.video.app.player.ui.overlay.contents.Content;
import com.norlelor.video.app.player.ui.overlay.contents.ContentHolder;
import com.norlelor.video.app.player.ui.overlay.contents.DefaultContentFactory;
import com.norlelor.video.app.player.ui.overlay.contents.SeekbarContent;
import com.norlelor.video.app.player.ui.widget.views.SettingController;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class SeekbarCommonSettingController implements SettingController{
	/**
     * the player view group contains the setting's layout view
     */
	private ViewGroup container;
	/**
	 * Read once at construction and passed to both holder and panel creation in show.
	 */
	protected final ViewLayoutConfig config;
	/**
	 * The holder created by show; its content is cast to CommonSettingContent by every forwarding
	 * method.
	 */
	private ContentHolder seekbarPanel;
	/**
	 * Set only when show attaches a panel, and nulled by hide, so a non-null value means this
	 * controller put a view in the container.
	 */
	private View view;
	private Context context;
	
	public SeekbarCommonSettingController(ViewGroup container){
		this.config = PlayerSettings.getInstance().getViewLayoutConfig();
		this.container = container;
	}
	
	@Override
	public void show(Context context, IVideo video, boolean isShowTitle) {
		this.context = context;
		Content commonSeekbar = DefaultContentFactory.getInstance().createContent();
		// The factory's content is cast to SeekbarContent to build the parent holder, then the
		// panel inside it from the common seekbar layout.
		ContentHolder parent = ((SeekbarContent) commonSeekbar).createHolder(context, config, video);
		seekbarPanel = ((SeekbarContent) commonSeekbar).createPanel(context, config, video, parent,
				R.layout.player_tabpanel_common_seekbar,isShowTitle,null);
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/Ui/SeekbarCommonSettingController", "create = " + seekbarPanel);
		}
		// Nothing is attached when creation yields no panel or there is no container; view stays
		// as before, so isShowing and hide keep acting on it.
		if (seekbarPanel == null || container == null) {
			return;
		}
		view =  seekbarPanel.getContent().getView();
		// pinned to the bottom of the player container, full width
		RelativeLayout.LayoutParams seekStatementParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		seekStatementParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The margin from the dimension resource lifts the panel above the container's bottom
		// edge.
		seekStatementParams1.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_30dp);
		container.addView(view, seekStatementParams1);
	}
	
	@Override
	public void refresh() {
		if (view != null) {
		}
	}

	@Override
	public boolean isShowing() {
		// isShown also requires every ancestor to be visible, so this is false while the container
		// is hidden even if the view itself is visible.
		return (view != null) && (container != null) ? view.isShown() : false;
	}

	@Override
	public void hide() {
		if(seekbarPanel != null){
			((CommonSettingContent)seekbarPanel.getContent()).hide(true);
		}
		if ((view != null) && (container != null)) {
			if (LogUtils.mIsDebug) {
				LogUtils.d("Player/Ui/SeekbarCommonSettingController", "hide()"+view);
			}
			view.setVisibility(View.GONE);
			container.removeView(view);
		}
		// Cleared even when nothing was removed, so isShowing reports false after any hide.
		view = null;
	}
	
	@Override
	public void hideRate(){
		if(seekbarPanel != null){
			if (LogUtils.mIsDebug) {
				LogUtils.d("Player/Ui/SeekbarCommonSettingController", "hideRate()");
			}
			((CommonSettingContent)seekbarPanel.getContent()).hideRate();
		}
	}
	
	@Override
	public void setProgress(int y){
		// Forwards the progress value unchanged to the content's refreshRate, with the flag set to
		// true.
		if(seekbarPanel != null){
			((CommonSettingContent)seekbarPanel.getContent()).refreshRate(true,y);
		}
	}

	/**
	 * Requires show to have created a panel; unlike the methods around it, this one does not check
	 * seekbarPanel for null.
	 */
	@Override
	public void setScale() {
		((CommonSettingContent)seekbarPanel.getContent()).startJustLookImageAnim(0.4f, 1.1f);
	}

	@Override
	public void pause() {
		// Pausing shows the guide popup, and play hides it again.
		if(seekbarPanel != null){
			((CommonSettingContent)seekbarPanel.getContent()).showJustLookGuidePop();
		}
	}

	@Override
	public void play() {
		if(seekbarPanel != null){
			((CommonSettingContent)seekbarPanel.getContent()).hideJustLookGuidePop();
		}
	}
	
}
