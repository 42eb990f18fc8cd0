package com.norlelor.image.request;

import android.content.Context;

import java.util.List;

/**
 * Image loading back end; results arrive through callbacks rather than return values.
 */
public abstract interface ImageRequestListener
{
	/**
	 * Sets the context and the directory files are kept in (empty: the app's cache directory).
	 */
	public abstract void initialize(Context context, String path);

	public abstract void setCacheSize(int size);

	public abstract void loadText(FileRequest request, LoadCallback callback);

	/**
	 * Fetches the request's file; the callback gets its local path.
	 */
	public abstract void loadImage(FileRequest request, LoadCallback callback);

	/**
	 * One callback serves the whole list of requests.
	 */
	public abstract void loadBatch(List<FileRequest> request, LoadCallback callback);

	public abstract void loadGif(FileRequest request, GifLoadCallback callback);

	public abstract void onStateChanged(int state);

	/**
	 * The local path of the request's file when it was fetched before, else null.
	 */
	public abstract String getLocalImagePath(FileRequest request);
}
