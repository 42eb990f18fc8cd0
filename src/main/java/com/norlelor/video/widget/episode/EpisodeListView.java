/*
 * Concrete episode list that supplies its item views: parent items without playing icons, and
 * child items that each get their own copies of the configured playing icons.
 */
package com.norlelor.video.widget.episode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.norlelor.video.widget.util.LogUtils;

/**
 * 剧集专辑
 */
public class EpisodeListView extends AbsEpisodeListView {

	private Drawable unfocusedPlayingIcon;

	private Drawable focusedPlayingIcon;

	private int unfocusedPlayingIconResId;

	private int focusedPlayingIconResId;

	public EpisodeListView(Context context) {
		this(context, null);
	}

	public EpisodeListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EpisodeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	BaseEpisodeItemView getEpisodeParentItem() {
		PlayIconEpisodemItemView view = new PlayIconEpisodemItemView(mContext);
		return view;
	}

	@Override
	BaseEpisodeItemView getEpisodeChildItem() {
		LogUtils.log(TAG, "getEpisodeChildItem");

		// Each child gets a new, mutated drawable from the shared constant state, so one item's
		// animation state does not carry over to another; setPlayingIconDrawable must be given two
		// non-null drawables before any child is created.
		Drawable nomarlIcon = unfocusedPlayingIcon.getConstantState()
				.newDrawable().mutate();
		Drawable focusIcon = focusedPlayingIcon.getConstantState()
				.newDrawable().mutate();
		PlayIconEpisodemItemView view = new PlayIconEpisodemItemView(mContext,
				nomarlIcon, focusIcon);
		return view;
	}

	public void setPlayingIconDrawable(Drawable unfocused, Drawable focused) {
		unfocusedPlayingIcon = unfocused;
		focusedPlayingIcon = focused;
	}

	public void setPlayingIconResId(int unfocused, int focused) {
		unfocusedPlayingIconResId = unfocused;
		focusedPlayingIconResId = focused;
	}

}
