package com.norlelor.video.app.epg.ui.ucenter.account.login;

import android.view.View;

import com.norlelor.video.lib.share.common.widget.ConfirmDialog;
import com.norlelor.video.lib.share.common.widget.KeyboardDialog;

/**
 * This adds keyboard dialog show and dismiss calls for fragments that need text input.
 */
public abstract interface KeyLoginHost extends LoginFragmentHost  {

	public abstract ConfirmDialog showKeyboardDialog(CharSequence paramCharSequence1,
                                                     String paramString1, View.OnClickListener paramOnClickListener1,
                                                     String paramString2, View.OnClickListener paramOnClickListener2,
                                                     KeyboardDialog.DialogListener paramA, boolean paramBoolean1, boolean paramBoolean2,
                                                     CharSequence paramCharSequence2);

    /**
     * This accepts null.
     */
    public abstract void dismissKeyboardDialog(ConfirmDialog paramDialog);
}
