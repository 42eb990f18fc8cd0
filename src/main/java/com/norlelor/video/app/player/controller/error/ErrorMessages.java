/*
 * Turns an SDK error into display text by building a key from its module, code and server code,
 * then looking that key up in the shared error-code provider.
 */
package com.norlelor.video.app.player.controller.error;

import android.content.Context;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeModel;

/*
 * 根据错误码获取错误提示信息，找不到对应信息时使用默认提示.
 */
public class ErrorMessages {

	public static String getErrorMessage(Context context, ISdkError error) {
		String code = getErrorKey(error);
		ErrorCodeModel errorCodeModel = ServiceManager.getErrorCodeProvider().getErrorCodeModel(code);
		if (errorCodeModel != null) {
			return errorCodeModel.getContent();
		} else {
			// The default message is formatted with the error's unique code.
			return context.getString(R.string.default_error_msg, error.toUniqueCode());
		}
	}

	/**
	 * 获取错误码.
	 * 
	 * @param error 错误
	 * @return 错误码
	 */
	private static String getErrorKey(ISdkError error) {
		String errorCode = String.valueOf(error.getCode());
		int module = error.getModule();
		// Modules 201, 202, 203 and 205 use the server code alone as the key.
		if (module == 201 || module == 203
				|| module == 205 || module == 202) {
			errorCode = error.getServerCode();
		}
		// Module 106 uses code_server, e.g. code 5 with server code S gives "5_S"; code 10001 uses
		// S alone.
		if (module == 106) {
			errorCode = error.getCode() + "_" + error.getServerCode();
			if (error.getCode() == 10001) {
				errorCode = error.getServerCode();
			}
		}
		return errorCode;
	}
}
