package com.norlelor.image.request;

import android.content.Context;

import java.util.List;

/**
 * Image loading back end; results arrive through callbacks rather than return values.
 */
public abstract interface ImageRequestListener
{
	public abstract void onPrepare(Context context, String path);

	public abstract void loadText(ImageRequest2 request, LoadCallback callback);

	/**
	 * One callback serves the whole list of requests.
	 */
	public abstract void loadBatch(List<ImageRequest2> request, LoadCallback callback);

	public abstract void loadGif(ImageRequest2 request, GifLoadCallback callback);

	public abstract void onStateChanged(int state);

	public abstract String resolvePath(ImageRequest2 request);
}
