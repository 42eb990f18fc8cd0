/*
 * Immutable pair of an error code and the text shown for it; both are fixed at construction and
 * may be null.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode;

/**
 * The text shown for one error code.
 */
public class ErrorCodeModel {
    private final String code;
    private final String content;

    public ErrorCodeModel(String code, String content) {
        this.code = code;
        this.content = content;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
