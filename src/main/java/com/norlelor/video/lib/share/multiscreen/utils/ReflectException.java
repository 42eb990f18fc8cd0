/*
 * Unchecked exception that Reflector throws around every reflective failure, so callers can catch
 * a single type without declaring it.
 */
package com.norlelor.video.lib.share.multiscreen.utils;

/**
 * reflect exception
 *
 */
public class ReflectException extends RuntimeException{
	private static final long serialVersionUID = -6213149635297151442L;

	public ReflectException(String detailMessage) {
        super(detailMessage);
    }
    
    public ReflectException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ReflectException() {
        super();
    }

    public ReflectException(Throwable throwable) {
        super(throwable);
    }
}
