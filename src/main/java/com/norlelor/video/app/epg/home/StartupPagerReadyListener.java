/*
 * Ends the home scene-guide step once its ViewPager is ready: the presenter keeps the pager, hides
 * the action bar and queues stage two.
 */
package com.norlelor.video.app.epg.home;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.norlelor.video.app.epg.home.menuguide.SceneGuideView;
import com.norlelor.video.lib.share.common.widget.actionbar.helper.ActionBarHelper;

class StartupPagerReadyListener implements SceneGuideView.PagerReadyListener {
	
	StartupPresenter presenter;

	@Override
	public void onPagerReady(FrameLayout decorView, ViewPager viewPager) {
		presenter.viewPager = viewPager;
		ActionBarHelper.setActionBarVisible(presenter.context, false);
		presenter.handler.sendEmptyMessage(StartupPresenter.MSG_HOME_PAGER_HIDE_WITH_LOGIN_GUIDE);
		// The ready callback is the last use of the guide view, so the presenter drops it.
		presenter.sceneGuideView = null;
	}

}
