/*
 * Receives a GIF load's outcome: the decoded GifDrawable on success, or the exception.
 */
package com.norlelor.image.request;

import pl.droidsonroids.gif.GifDrawable;

public abstract interface GifLoadCallback
{
	public abstract void onSuccess(FileRequest request, GifDrawable result);

	public abstract void onFailure(FileRequest request, Exception e);
}
