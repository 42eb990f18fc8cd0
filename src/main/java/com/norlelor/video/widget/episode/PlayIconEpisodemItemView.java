/*
 * RelativeLayout episode item with a playing icon on the left and a title to its right, both built
 * in initView during the base constructor. changeItemStyle maps item states to the icon: selected
 * shows the unfocused icon, focused-and-selected shows the focused one, and any other state hides
 * it. Animated icons are started when shown and stopped when swapped out or hidden.
 */
package com.norlelor.video.widget.episode;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.widget.util.LogUtils;

public class PlayIconEpisodemItemView extends BaseEpisodeItemView {

	/**
	 * These fields have no initializers, so the values assigned by initView during the base
	 * constructor survive; adding an initializer would reset them afterwards.
	 */
	private TextView titleTextView;

	private ImageView playingIconView;

	private Drawable unfocusedPlayingIcon;

	private Drawable focusedPlayingIcon;

	public PlayIconEpisodemItemView(Context context,
			Drawable unfocusedPlayingIconDrawable,
			Drawable focusedPlayingIconDrawable) {
		// Icons are assigned after super returns; initView has already run and does not read them.
		super(context);
		unfocusedPlayingIcon = unfocusedPlayingIconDrawable;
		focusedPlayingIcon = focusedPlayingIconDrawable;
		setGravity(Gravity.CENTER);
	}

	public PlayIconEpisodemItemView(Context context) {
		super(context);
	}

	@Override
	protected TextView getEpisodeTextView() {
		return titleTextView;
	}

	@Override
	protected void initView(Context context) {
		// Two ids from the shared counter, so the title's RIGHT_OF rule can name the icon.
		int titleid = CHILD_ID.getAndIncrement();
		int playiconid = CHILD_ID.getAndIncrement();

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		playingIconView = new ImageView(context);
		playingIconView.setId(playiconid);
		playingIconView.setLayoutParams(params);
		playingIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		playingIconView.setVisibility(View.GONE);
		addView(playingIconView);

		titleTextView = new TextView(context);
		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.RIGHT_OF, playingIconView.getId());
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		titleTextView.setId(titleid);
		titleTextView.setLayoutParams(params1);
		addView(titleTextView);

	}

	@Override
	protected void changeItemStyle(int state) {
		switch (state) {
		case ITEM_STATE_SELECTED:
			updatePlayingIcon(false);
			break;
		case ITEM_STATE_FOCUSED:
			hidePlayingIcon();
			break;
		case ITEM_STATE_FOCUSED_AND_SELECTED:
			updatePlayingIcon(true);
			break;
		default:
			hidePlayingIcon();
			break;
		}

	}

	private void updatePlayingIcon(boolean focused) {
		if (playingIconView != null) {
			LogUtils.log(TAG, "showPlayingIcon hasFocus:" + focused
					+ ", this=" + Integer.toHexString(hashCode())
					+ ", drawable="
					+ (focused ? focusedPlayingIcon : unfocusedPlayingIcon));
			final Drawable drawableNew = focused ? focusedPlayingIcon : unfocusedPlayingIcon;
			final Drawable drawableOld = focused ? unfocusedPlayingIcon : focusedPlayingIcon;
			// The other state's drawable is stopped first so that only the shown animation keeps
			// running.
			if(drawableOld instanceof AnimationDrawable){
				((AnimationDrawable) drawableOld).stop();
			}
			// When both icons are null, as for items built without them, the icon is never shown.
			if(drawableNew != null){
				LogUtils.log(TAG, "setBackgroundDrawable() drawable:" + drawableNew);
				playingIconView.setVisibility(View.VISIBLE);
				playingIconView.setImageDrawable(drawableNew);
				if (drawableNew instanceof AnimationDrawable) {
					LogUtils.log(TAG, "isRunning:" + ((AnimationDrawable)drawableNew).isRunning());
					((AnimationDrawable) drawableNew).start();
				}
			}
		}
	}

	private void hidePlayingIcon() {
		// Stops any running animation and clears the image before collapsing the view.
		Drawable drawable = playingIconView.getDrawable();
		LogUtils.log(TAG, "hidePlayingIcon:, this="
				+ Integer.toHexString(hashCode()) + ", drawable=" + drawable);
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
		}
		playingIconView.setImageDrawable(null);
		playingIconView.setVisibility(View.GONE);
	}

}
