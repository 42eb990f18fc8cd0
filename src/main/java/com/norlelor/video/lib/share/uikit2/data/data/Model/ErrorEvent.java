/*
 * Names the outcome of a request: one success value and nine failure values, which callers compare
 * like any enum constant.
 */
package com.norlelor.video.lib.share.uikit2.data.data.Model;

/**
 * The outcome of a request as the home page reports it: success, or the kind of failure.
 */
public enum ErrorEvent {
    C_SUCCESS,
    C_ERROR_NONET,
    C_ERROR_INTERNET,
    C_ERROR_SERVER,
    C_ERROR_E000054,
    C_ERROR_E000012,
    C_ERROR_E000001,
    C_ERROR_JSON,
    C_ERROR_MAC,
    C_ERROR_E_OTHER
}
