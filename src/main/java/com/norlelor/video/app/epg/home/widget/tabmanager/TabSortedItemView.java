/*
 * A focusable tab tile for the tab-sorting screen that holds a TabModel and changes its look on
 * focus, lock and sort state. A focus change scales the title, swaps its background and text
 * color, and shows or hides the cover image with an animation. updateStatus picks which drawable
 * the cover shows, while only focus changes set whether the cover is visible. Lock state toggles
 * the lock icon and, when locking, the text color, which the next focus change overwrites.
 */
package com.norlelor.video.app.epg.home.widget.tabmanager;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;

public class TabSortedItemView extends RelativeLayout {
	private Context context;
	private TextView nameText;
	private ImageView coverImage;
	private TabModel data;
	private ImageView lockImage;
	private boolean locked = false;
	/**
	 * Only updateStatus changes this value, and getCurTabState reports it.
	 */
	private TabSortedState state = TabSortedState.FOCUS_GUIDE;

	public TabSortedItemView(Context context) {
		super(context);
		initView(context);
	}

	public TabSortedItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TabSortedItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;

		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is attached to this view, so the findViewById lookups below must run after
		// this inflate.
		inflater.inflate(R.layout.epg_tab_manager_tab_moving_item_view, this,
				true);

		nameText = (TextView) findViewById(R.id.epg_tab_moving_item_name_tab);
		nameText.setBackgroundResource(R.drawable.share_item_title_uncover_unfocus_bg);
		coverImage = (ImageView) findViewById(R.id.epg_tab_moving_item_cover_img);
		lockImage = (ImageView) findViewById(R.id.epg_tab_moving_item_lock);
		setFocusable(true);
		// The tile takes focus as one unit and its children never get it, so onFocusChanged here
		// drives all focus visuals.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		FocusAnimUtils.animateFocusScale(nameText, gainFocus, 1.1f, 300, false);
		if (gainFocus) {
			nameText.setBackgroundResource(R.drawable.epg_tab_manager_tab_moving_green_shape);
			nameText.setTextColor(getResources().getColor(R.color.albumview_focus_color));
			coverImage.setVisibility(View.VISIBLE);
			Animation scaleAnim = AnimationUtils.loadAnimation(context,
					R.anim.epg_tab_manager_tab_moving_scale_animation);
			coverImage.startAnimation(scaleAnim);
			// The title is scaled up by 1.1, so the tile is raised above its siblings so that they
			// do not cover it.
			bringToFront();
		} else {
			nameText.setTextColor(getResources().getColor(R.color.albumview_normal_color));
			nameText.setBackgroundResource(R.drawable.share_item_title_uncover_unfocus_bg);
			// Clearing stops the scale animation before the cover is hidden, so the next focus
			// starts it again from the beginning.
			coverImage.clearAnimation();
			coverImage.setVisibility(View.GONE);
		}
	}

	public void setText(String text) {
		// For example, "Documentaries" becomes "Docum", while null or text of five or fewer
		// characters is set unchanged.
		String title =text;

		// Tab names are cut to at most five characters
		if (null != text && text.length() > 5) {
			title = text.substring(0, 5);
		}

		nameText.setText(title);
	}

	public void setData(TabModel data) {
		this.data = data;
	}

	public TabModel getData() {
		return data;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
		if (locked) {
			lockImage.setVisibility(View.VISIBLE);
			nameText.setTextColor(getResources().getColor(R.color.tab_bar_manager_text_lock));
		} else {
			// Unlocking hides the icon but keeps the lock text color until the next focus change
			// resets it.
			lockImage.setVisibility(View.GONE);
		}
	}

	public boolean isLocked() {
		return locked;
	}
	
	public void updateStatus(TabSortedState tabState){
		// Each case sets the cover drawable and records the state. NORMAL and FOCUS clear the
		// drawable, and the other four show a guide or arrow image.
		switch (tabState) {
		case NORMAL:
			coverImage.setImageDrawable(null);
			state = TabSortedState.NORMAL;
			break;
		case FOCUS:
			state = TabSortedState.FOCUS;
			coverImage.setImageDrawable(null);
			break;
		case FOCUS_GUIDE:
			coverImage.setImageResource(R.drawable.epg_tab_manager_tab_moving_focus_guide);
			state = TabSortedState.FOCUS_GUIDE;
			break;
		case FOCUS_ACTIVATED_ARROW_LEFT:
			coverImage.setImageResource(R.drawable.epg_tab_manager_tab_moving_focus_arrow_left);
			state = TabSortedState.FOCUS_ACTIVATED_ARROW_LEFT;
			break;
		case FOCUS_ACTIVATED_ARROW_RIGHT:
			coverImage.setImageResource(R.drawable.epg_tab_manager_tab_moving_focus_arrow_right);
			state = TabSortedState.FOCUS_ACTIVATED_ARROW_RIGHT;
			break;
		case FOCUS_ACTIVATED_ARROW_LEFT_RIGHT:
			coverImage.setImageResource(R.drawable.epg_tab_manager_tab_moving_focus_arrow_left_right);
			state = TabSortedState.FOCUS_ACTIVATED_ARROW_LEFT_RIGHT;
			break;

		default:
			break;
		}
	}
	
	public TabSortedState getCurTabState(){
		return state;
	}

}
