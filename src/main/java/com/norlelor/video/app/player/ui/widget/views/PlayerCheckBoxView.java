/*
 * A focusable checkbox row for the player UI. Each constructor inflates a layout holding a
 * clickable container and a text view, then initView attaches focus and click listeners to that
 * container. Those listeners and setChecked all call updateViewState, which picks a text color and
 * a left-hand icon from the focus and checked flags and sizes the icon. A click toggles the
 * checked flag, marks the view focused and reports the new state to an optional CheckBoxListener.
 * setTagTitle writes to the text view, so it relies on initView having run.
 */
package com.norlelor.video.app.player.ui.widget.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;
import com.norlelor.video.widget.util.FocusUtils;

public class PlayerCheckBoxView extends LinearLayout {
	private String logTag = "Player/Ui/PlayerCheckBoxView";
	protected int mColorTxtDefault;
	protected int mColorTxtSelected;
	protected int mColorTxtFocused;
	
	/** 是否有焦点 */
	private boolean hasFocused;
	private boolean checked;
	
	private String tagValue;
	private String tagTitle;
	private int tagOrder;

	private CheckBoxListener checkBoxListener ;
	private View checkBoxLayout;
	private TextView textView ;
	private Context context;
	
	private View rootView; 

	public PlayerCheckBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PlayerCheckBoxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * The flag is set before initView so the first updateViewState call already draws the checked
	 * icon and color.
	 */
	public PlayerCheckBoxView(Context context, boolean checked) {
		super(context);
		this.checked = checked;
		initView(context);
	}

	public void setCheckBoxListener(CheckBoxListener checkBoxListener) {
		this.checkBoxListener = checkBoxListener;
	}

	public boolean isChecked() {
		return checked;
	}
	
	/**
	 * This redraws as unfocused whatever the real focus is, leaves hasFocused unchanged and does
	 * not notify the listener.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		updateViewState(null, false, checked, false);
	}

	public boolean isHasFocused() {
		return hasFocused;
	}

	public void setHasFocused(boolean hasFocused) {
		this.hasFocused = hasFocused;
	}

	public String getTagValue() {
		return tagValue;
	}

	public void setTagValue(String tagValue) {
		this.tagValue = tagValue;
	}

	public String getTagTitle() {
		return tagTitle;
	}

	public void setTagTitle(String tagTitle) {
		this.tagTitle = tagTitle;
		textView.setText(tagTitle);
	}

	public int getTagOrder() {
		return tagOrder;
	}

	public void setTagOrder(int tagOrder) {
		this.tagOrder = tagOrder;
	}
	
	private void initView(Context context ){
		mColorTxtDefault = ResourceUtils.getColor2(R.color.menu_content_text_unselect);
		mColorTxtSelected = ResourceUtils.getColor2(R.color.player_ui_text_color_selected);
		mColorTxtFocused = ResourceUtils.getColor2(R.color.player_ui_text_color_focused);
		this.context = context;
		// Inflating with this view as the root attaches the layout to it, so the lookups below
		// find the attached children.
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_player_checkbox, this);
		checkBoxLayout = rootView.findViewById(R.id.checkboxLayout);
		textView = (TextView) rootView.findViewById(R.id.checkboxView);
		updateViewState(null, false, checked, false);
		if(null != checkBoxLayout){
			checkBoxLayout.setFocusable(true);
			checkBoxLayout.setFocusableInTouchMode(true);
			checkBoxLayout.setClickable(true);
			checkBoxLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(LogUtils.mIsDebug){
						LogUtils.d(logTag, "mCheckBoxLayout hasfocus:"+hasFocus);
					}
					setHasFocused(hasFocus);
					// Passing true as the last argument is what makes updateViewState zoom the
					// container in or out; the click path passes false and zooms on its own.
					updateViewState(v, hasFocus, checked, true);
				}
			});
			checkBoxLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					checked = !checked;
					setHasFocused(true);
					updateViewState(v, true, checked, false);
					FocusUtils.zoomIn(v, 1.1f);
					if(null!=checkBoxListener){
						// The title sent is the text view's current text rather than tagTitle, so
						// text set through getTextView is what the listener receives.
						checkBoxListener.onCheckBoxChanged(checkBoxLayout, tagOrder, checked, textView.getText().toString(), tagValue);
					}
				}
			});
		}
	}

	/**
	 * Focused uses the focused color whether checked or not, with the focus icon only when
	 * checked. Unfocused and checked uses the selected color and check icon. Unfocused and
	 * unchecked uses the default color and the uncheck icon.
	 */
	private void updateViewState(View mCheckBoxLayout, boolean hasfocus, boolean checked, boolean hasFocusChanged) {
		int mChoiceSize = (int) context.getResources().getDimension(R.dimen.dimen_20dp);
		Drawable resourceDrawable = context.getResources().getDrawable(
				R.drawable.player_ic_uncheck);
		int mColorChoosed;
		if(hasfocus){
			if(checked){
				mColorChoosed = mColorTxtFocused;
				resourceDrawable = context.getResources().getDrawable(
						R.drawable.player_ic_check_focus);
			}else{
				mColorChoosed = mColorTxtFocused;
			}
		}else{
			if(checked){
				mColorChoosed = mColorTxtSelected;
				resourceDrawable = context.getResources().getDrawable(
						R.drawable.player_ic_check);
			}else{
				mColorChoosed = mColorTxtDefault;
			}
		}
		
		if(hasFocusChanged&&mCheckBoxLayout!=null){
			if(hasfocus){
				FocusUtils.zoomIn(mCheckBoxLayout, 1.1f) ;
			}else{
				FocusUtils.zoomOut(mCheckBoxLayout, 1.1f);
			}
		}
		textView.setTextColor(mColorChoosed);
		// When focused the icon edge grows to 1.1 times the 20dp size plus 1dp, so 20 px and 1 px
		// give 23 px after truncation.
		if(hasfocus){
			// 获得焦点时放大图标
			mChoiceSize = (int) (mChoiceSize * 1.1f + context.getResources().getDimension(R.dimen.dimen_1dp));
		}
		// setCompoundDrawables draws the icon at the bounds already set, so they must be set
		// before that call.
		resourceDrawable.setBounds(0, 0, mChoiceSize, mChoiceSize);
		textView.setCompoundDrawables(resourceDrawable, null, null, null);
		
	}
	
	public interface CheckBoxListener{
		void onCheckBoxChanged(View view, int tagOrder, boolean checked, String tagTitle, String tagValue);
	}
	

	public TextView getTextView() {
		return textView;
	}

}
