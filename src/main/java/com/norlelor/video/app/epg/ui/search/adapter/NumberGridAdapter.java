/*
 * Supplies a grid with a fixed number of blank, centred, styled TextView cells, and recolours a
 * cell when its selection changes. getView builds every cell in the unselected green, and
 * setItemSelected switches a cell between two text colours.
 */
package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.utils.TextSizeUtils;

public class NumberGridAdapter extends BaseAdapter {
	private Context context;
	private int itemCount;

	/**
	 * 构造函数，缺省配置数字网格控件
	 * @param context
	 *            Activity上下文
	 */
	public NumberGridAdapter(Context context, int item_count) {
		this.context = context;
		this.itemCount = item_count;
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 设置项目状态
	 */
	public void setItemSelected(View view, boolean bSelecte) {
		// A selected cell takes gala_write, and any other cell returns to the gala_green that
		// getView gives new cells. The view must be a TextView or the cast fails.
		int color = bSelecte == true ? R.color.gala_write : R.color.gala_green;
		((TextView) view).setTextColor(getColorValue(color));
	}
	
	public void clearItemState(View view) {

	}

	/******
	 * 创建数字按键项
	 ******/
	@Override
	public View getView(int index, View view, ViewGroup vp) {
		int bgIndex = R.drawable.epg_t9_layer_bg;
		int colorIndex = R.color.gala_green;
		// The recycled view and the index are ignored, so each call returns a new cell, and no
		// text is set here.
		TextView student_btn_number = new TextView(this.context);
		student_btn_number.setBackgroundResource(bgIndex);
		student_btn_number.setTextColor(this.getColorValue(colorIndex));
		TextSizeUtils.setScaledTextSize(student_btn_number, R.dimen.dimen_29dp);
		student_btn_number.setGravity(Gravity.CENTER);
		return student_btn_number;
	}
	
	/**
	 * 辅助函数，封装获取颜色过程
	 */
	private int getColorValue(int color_id) {
		return this.context.getResources().getColor(color_id);
	}

}
