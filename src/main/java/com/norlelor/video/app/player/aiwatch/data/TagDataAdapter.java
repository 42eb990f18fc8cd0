/*
 * Binds a list of AIWatchTagInfo entries to PlayerCheckBoxView rows for a list widget. Each bind
 * picks the row's check state from the choose type and writes that state back into the tag info.
 * On the First type it uses the tag's default flag. Otherwise it checks whether the tag's id is in
 * the selectedTags array. The first time the last row is bound, the adapter posts a delayed empty
 * message to a weakly held Handler, once per adapter instance.
 */
package com.norlelor.video.app.player.aiwatch.data;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.aiwatch.bean.AIWatchTagInfo;
import com.norlelor.video.app.player.aiwatch.util.AIWatchTagParser;
import com.norlelor.video.app.player.ui.widget.views.PlayerCheckBoxView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.ui.ITagChooseListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class TagDataAdapter extends BaseAdapter {
	private String logTag = "Player/aiwatch/AIWatchTagDataAdapter";
	private List<AIWatchTagInfo> tagInfos;
	private Context context;
	ITagChooseListener.TagChooseType tagChooseType;
	AIWatchTagParser tagParser;
	/**
	 * Ids chosen earlier; when null, no tag is checked for any choose type other than First.
	 */
	String[] selectedTags;
	boolean hasSelectedTags;
	boolean needsReport;
	WeakReference<Handler> handlerRef;

	public TagDataAdapter(Context context, List<AIWatchTagInfo> tagInfos, ITagChooseListener.TagChooseType tagChooseType,
			AIWatchTagParser tagParser, String[] selectedTags, WeakReference<Handler> handlerRef) {
		this.tagInfos = tagInfos;
		this.context = context;
		this.tagChooseType = tagChooseType;
		this.tagParser = tagParser;
		this.selectedTags = selectedTags;
		this.hasSelectedTags = isSelectionPresent();
		this.needsReport = true;
		this.handlerRef = handlerRef;
	}

	@Override
	public int getCount() {
		return tagInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return tagInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, "getView position=" + position + ",view="
					+ convertView);
		}
		View view;
		ViewHolder vh;
		AIWatchTagInfo aiWatchTagInfo = tagInfos.get(position);
		boolean checked;
		if (tagChooseType == ITagChooseListener.TagChooseType.First) {
			// Boolean.TRUE.equals treats a null default flag as unchecked; the parser can store
			// null when "selected" is missing.
			checked = Boolean.TRUE.equals(aiWatchTagInfo.getIsDefaultSelected());
		} else {
			// containsTag returns false for a null array. With selection {"3","7"}, id "7" is
			// checked; with null it is not.
			checked = tagParser.containsTag(aiWatchTagInfo.getId(),
					selectedTags);
		}
		if (convertView == null) {
			// The new row is itself the check box, built with its initial state, and it keeps its
			// ViewHolder as its plain view tag.
			vh = new ViewHolder();
			PlayerCheckBoxView playerCheckBoxView = new PlayerCheckBoxView(
					context, checked);
			view = (View) playerCheckBoxView;
			view.setTag(vh);
			vh.checkBox = (PlayerCheckBoxView) view;
		} else {
			// A recycled row now shows this position's tag, so it takes this tag's check state.
			view = convertView;
			vh = (ViewHolder) view.getTag();
			vh.checkBox.setChecked(checked);
		}
		aiWatchTagInfo.setUserSelected(checked);
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, "position=" + position + ",checked="
					+ checked);
		}
		// Order and position are set on each bind, so a recycled row carries its new position.
		vh.checkBox.setTagOrder(position);
		view.setTag(R.id.aiwatch_pos_id, new Integer(position));
		vh.position = position;
		((PlayerCheckBoxView) view).setTagTitle(aiWatchTagInfo.getTitle());
		((PlayerCheckBoxView) view).setTagValue(aiWatchTagInfo.getId());

		// Once the last item has been laid out for the first time, notify the handler
		if (needsReport) {
			if (position == (tagInfos.size() - 1)) {
				needsReport = false;
				sendDelayedMessage();
			}
		}
		return view;
	}

	/**
	 * Posts what=10001 after 50 ms. If the Handler has already been collected, nothing is sent,
	 * and it is never retried because needsReport is already false.
	 */
	private void sendDelayedMessage() {
		Handler handler = handlerRef.get();
		if (handler != null) {
			handler.sendEmptyMessageDelayed(10001, 50);
		}
	}

	private boolean isSelectionPresent() {
		if (selectedTags != null) {
			return true;
		}
		return false;
	}

	static final class ViewHolder {
		public int position;
		public PlayerCheckBoxView checkBox;
	}
}
