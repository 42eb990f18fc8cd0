/*
 * A list row that shows one SecretModel and edits its stored value through SecretManager. setData
 * rebuilds the children: a description text, then, depending on how many values the model lists,
 * either a disabled radio button showing whether the stored value matches (one value) or a text
 * showing the stored value (more than one). onClick, called by the hosting list, either flips the
 * single value on and off or opens a single-choice dialog whose first entry is the model's default
 * value.
 */
package com.norlelor.video.app.epg.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.secret.SecretModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.List;

public class SecretView extends RelativeLayout {

	private static final String TAG = "QSecret/SecretView";
	/**
	 * Cached dialog entries for the bound model. setData clears the cache so a recycled row does
	 * not offer the previous model's choices.
	 */
	private String[] valueItems;
	private SecretModel secretModel;
	private Context context;
	private TextView descText = null;
	private TextView statusText;
	private RadioButton switchButton = null;

	public SecretView(Context context) {
		super(context);
		// Every constructor stores context, which initDescription needs.
		this.context = context;
	}

	public SecretView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SecretView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	public void setData(@NonNull SecretModel secretModel) {
		this.secretModel = secretModel;
		valueItems = null;
		initDescription();
	}

	public void onClick() {
		if (isSingleValue()) {
			toggleSwitch();
		} else {
			showChoiceDialog();
		}
	}

	private void initDescription() {
		// Removing all children first lets a recycled row be rebound without stacking up old
		// views.
		removeAllViews();
		setGravity(Gravity.CENTER_VERTICAL);
		descText = new TextView(context);
		descText.setTextSize(ResourceUtils.getDimension2(R.dimen.dimen_14dp));
		descText.setText(secretModel.getDesc());
		int padding = ResourceUtils.getDimension2(R.dimen.dimen_14dp);
		descText.setPadding(padding, padding, padding, padding);
		addView(descText);
		addValueView();
	}

	private void addValueView() {
		// A model with no values gets only the description. Clicks on such a row reach
		// showChoiceDialog, which reports the bad configuration with a toast.
		int valueCount = ListUtils.getCount(secretModel.getValue());
		if (valueCount == 1) {
			switchButton = new RadioButton(context);
			switchButton.setChecked(SecretManager.getInstance().isValueMatching(secretModel));
			// The radio only displays state: it takes no focus and no clicks, so the row's item
			// click drives toggleSwitch.
			switchButton.setFocusable(false);
			switchButton.setClickable(false);
			switchButton.setEnabled(false);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			int padding = ResourceUtils.getDimension2(R.dimen.dimen_14dp);
			switchButton.setPadding(padding, padding, padding, padding);
			addView(switchButton, params);
		} else if (valueCount > 1) {
			// Kept in a field so refreshStatus can update it after a dialog choice. setText skips
			// the update while the field is null.
			statusText = new TextView(context);
			statusText.setText(getSecretStatus());
			statusText.setTextSize(ResourceUtils.getDimension2(R.dimen.dimen_14dp));
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			int padding = ResourceUtils.getDimension2(R.dimen.dimen_14dp);
			statusText.setPadding(padding, padding, padding * 2, padding);
			addView(statusText, params);
		}
	}

	private boolean isSingleValue() {
		return ListUtils.getCount(secretModel.getValue()) == 1;
	}

	public String getSecretStatus() {
		return SecretManager.getInstance().getProp(secretModel);
	}

	private void toggleSwitch() {
		SecretManager secretManager= SecretManager.getInstance();
		// State is read from SecretManager rather than from the radio, so each toggle starts from
		// the stored value.
		boolean propOnOff = secretManager.isValueMatching(secretModel);
		LogUtils.d(TAG, "switchOnOff: propOnOff -> " + propOnOff);
		if (propOnOff) {
			switchButton.setChecked(false);
			// Off is stored as the string "null"; on stores the model's first and only value.
			secretManager.saveValue(secretModel.getKey(), "null");
		} else {
			switchButton.setChecked(true);
			secretManager.saveValue(secretModel.getKey(), secretModel.getValue().get(0));
		}
	}

	private void setText(String text) {
		if (statusText != null) {
			statusText.setText(text);
		}
	}

	private void refreshStatus() {
		setText(getSecretStatus());
	}

	private void showChoiceDialog() {
		List<String> value = secretModel.getValue();
		if (ListUtils.isEmpty(value)) {
			ToastUtils.showToast(context, "开关配置有误，请和对应开发进行联系", 2000);
			return;
		}
		final String[] items = getItems();
		// Dialog entries are the default value followed by the model's values, so positions shift
		// by one. With values [a, b] and stored value b, indexOf gives 1 and item 2 is checked. A
		// stored value not in the list checks item 0, the default.
		int checkedItem = value.indexOf(getSecretStatus());
		checkedItem = checkedItem < 0 ? 0 : checkedItem + 1;
		LogUtils.d(TAG, "dialogChoice: checkedItem -> " + checkedItem);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes items, so item 0 saves the default value and item k saves value
				// k-1.
				SecretManager.getInstance().saveValue(secretModel.getKey(), items[which]);
				refreshStatus();
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private String[] getItems() {
		// The items are built once per bound model and cached, so later changes to its list are
		// not reflected.
		if (valueItems == null) {
			List<String> value = secretModel.getValue();
			// The model's own list is borrowed: the default is inserted at index 0 for the copy
			// and removed again, so the list ends as it began.
			value.add(0, secretModel.getDefaultValue());
			valueItems = new String[value.size()];
			value.toArray(valueItems);
			value.remove(0);
		}
		return valueItems;
	}
}
