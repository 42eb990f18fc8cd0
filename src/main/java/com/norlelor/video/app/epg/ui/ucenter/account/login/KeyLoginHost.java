/*
 * Adds keyboard-dialog handling to the fragment-switching host. A key login fragment can ask its
 * activity to build one of these dialogs and later dismiss it, using the returned object as the
 * handle.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login;

import android.view.View;

import com.norlelor.video.lib.share.common.widget.ConfirmDialog;
import com.norlelor.video.lib.share.common.widget.KeyboardDialog;

public abstract interface KeyLoginHost extends LoginFragmentHost  {

	/**
	 * Returns the created dialog; pass that same object to dismissKeyboardDialog to close it.
	 */
	public abstract ConfirmDialog showKeyboardDialog(CharSequence message,
                                                     String okText, View.OnClickListener okListener,
                                                     String cancelText, View.OnClickListener cancelListener,
                                                     KeyboardDialog.DialogListener listener, boolean cancelable, boolean longMessage,
                                                     CharSequence title);

    public abstract void dismissKeyboardDialog(ConfirmDialog dialog);
}
