/*
 * Forwards dialog-state and exit-state strings from a DialogStateListener to a WebStateListener,
 * logging each value first; a null delegate is allowed, and each call is then only logged.
 */
package com.norlelor.video.app.epg.web.bridge;

import android.util.Log;

import com.norlelor.video.app.epg.web.listener.WebStateListener;
import com.norlelor.video.app.epg.web.core.dialog.DialogStateListener;

public class DialogStateBridge implements DialogStateListener {
	
	private WebStateListener delegate;
	
	public DialogStateBridge(WebStateListener delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public void setDialogState(String state) {
		Log.i("FuntionDialog", "setDialogState state: " + state);
		if(delegate != null) {
			delegate.setDialogState(state);
		}
	}

	@Override
	public void setOnExitState(String state) {
		Log.i("FuntionDialog", "setOnExitState state: " + state);
		if(delegate != null) {
			delegate.setOnExitState(state);
		}
	}
	
}
