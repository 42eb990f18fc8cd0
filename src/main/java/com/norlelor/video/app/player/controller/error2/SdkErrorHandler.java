/*
 * Passes every SDK error unchanged to the handler that ErrorManager returns, fetched anew on each
 * call.
 */
package com.norlelor.video.app.player.controller.error2;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.share.ifmanager.ErrorManager;
import com.norlelor.video.lib.share.sdk.error.SdkErrorListener;

/**
 * SDK错误码处理，实现SdkErrorListener来接收SDK产生的错误码，然后转交给错误处理器
 * 
 *
 */
public class SdkErrorHandler implements SdkErrorListener 
{
	@Override
	public void onError(ISdkError error) 
	{
		ErrorManager.getErrorHandler().handleError(error);
	}
}
