/*
 * create stores the icon and both button texts in the argument bundle. initViews reads them back
 * to fill the layout, focuses the positive button and routes both clicks to onClick, which
 * dismisses and then tells the listener which side was pressed. Cancel and dismiss listeners are
 * passed on to the base dialog.
 */
package com.norlelor.video.app.epg.home.childmode;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;

/**
 * Suggests switching the home mode: an icon, a button that switches and one that declines.
 */
public class SwitchModeDialog extends BaseDialog implements View.OnClickListener {

    public interface OnButtonClickListener {
        void onPositiveClick(View v);

        void onNegativeClick(View v);
    }

    /**
     * Argument keys written by create and read by initViews; both must use the same keys.
     */
    private static final String ARGS_ICON = "args_icon";
    private static final String ARGS_POSITIVE = "args_positive";
    private static final String ARGS_NEGATIVE = "args_negative";

    private OnButtonClickListener buttonClickListener;

    public static SwitchModeDialog create(int iconRes, String positiveText, String negativeText) {
        SwitchModeDialog dialog = new SwitchModeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGS_ICON, iconRes);
        bundle.putString(ARGS_POSITIVE, positiveText);
        bundle.putString(ARGS_NEGATIVE, negativeText);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        setCancelListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        setDismissListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.epg_dialog_switch_mode;
    }

    @Override
    protected void initViews(View rootView) {
        // Expects the bundle set by create; the icon and texts come only from there.
        Bundle args = getArguments();
        ((ImageView) findChildView(R.id.epg_switch_mode_icon)).setImageResource(args.getInt(ARGS_ICON));
        TextView positive = (TextView) findChildView(R.id.epg_switch_mode_positive);
        TextView negative = (TextView) findChildView(R.id.epg_switch_mode_negative);
        positive.setText(args.getString(ARGS_POSITIVE));
        negative.setText(args.getString(ARGS_NEGATIVE));
        positive.setOnFocusChangeListener(new FocusScaleListener());
        negative.setOnFocusChangeListener(new FocusScaleListener());
        positive.setOnClickListener(this);
        negative.setOnClickListener(this);
        // The positive button gets the first focus, so a direct OK press switches the mode.
        positive.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens even when no listener is set.
        dismiss();
        if (buttonClickListener == null) {
            return;
        }
        // Any view other than the positive button counts as a negative click.
        if (v.getId() == R.id.epg_switch_mode_positive) {
            buttonClickListener.onPositiveClick(v);
        } else {
            buttonClickListener.onNegativeClick(v);
        }
    }
}
