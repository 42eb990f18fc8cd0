/*
 * Receives a load's outcome: a path string on success, or the exception.
 */
package com.norlelor.image.request;

public abstract interface LoadCallback
{
	public abstract void onSuccess(FileRequest request, String imagePath);

	public abstract void onFailure(FileRequest request, Exception e);
}
