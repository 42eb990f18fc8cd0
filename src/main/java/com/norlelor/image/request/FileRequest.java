/*
 * Holds the parameters of a file or image load: the url, a tag compared by identity, a save path,
 * options, a priority, and the lasting and enabled flags. The file loader reads the two flags
 * before fetching.
 */
package com.norlelor.image.request;

import com.norlelor.imageprovider.private_.RequestOptions;
import com.norlelor.imageprovider.private_.StringUtils;

/**
 * Describes one image load; two requests are equal by url, tag identity and savePath.
 */
public class FileRequest {
	private String url;
	private Object tag;
	/**
	 * When true and the local file already exists, the file loader hands that file back without
	 * fetching again.
	 */
	private boolean lasting;
	private boolean resolved = false;
	/**
	 * Requests start enabled. The file loader refuses a disabled request with a params error.
	 */
	private boolean enabled = true;
	private RequestOptions options;
	private String savePath;
	private int priority;
	
	public FileRequest(String url)
	{
		// Each constructor gives the request a new RequestOptions object of its own.
		this.options = new RequestOptions();
		this.url = url;
	}

	public FileRequest(String url, Object tag)
	{
		this.options = new RequestOptions();
		this.url = url;
		this.tag = tag;
	}

	public void setLasting(boolean isLasting)
	{
		this.lasting = isLasting;
	}

	public boolean isLasting()
	{
		return this.lasting;
	}

	public String getUrl()
	{
		return this.url;
	}

	public Object getTag()
	{
		return this.tag;
	}

	public void setSavePath(String path)
	{
		this.savePath = path;
	}

	public String getSavePath()
	{
		return this.savePath;
	}

	public RequestOptions getOptions()
	{
		return this.options;
	}

	public boolean isEnabled()
	{
		return this.enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * hashCode is not overridden, so equal requests can still hash differently in hash-based
	 * collections.
	 */
	@Override
	public boolean equals(Object o) {
		// A null or foreign-typed argument is never equal.
		if ((o == null) || (!(o instanceof FileRequest))) { return false; }
		// A null url on the other side becomes "", so it equals only an empty url here, never a
		// null one.
		FileRequest otherRequest = (FileRequest)o; boolean isEqual = true;
//		Urls equal
		String otherUrl = otherRequest.getUrl(); if (otherUrl == null) otherUrl = ""; isEqual = (isEqual) && (otherUrl.equals(this.url));
//		Tags equal 
		Object ourTag = getTag(); isEqual = (isEqual) && (ourTag == otherRequest.getTag());
//		SavePath null or equal
		isEqual = (isEqual) && ((this.savePath == otherRequest.savePath) || ((this.savePath != null) && (this.savePath.equals(otherRequest.savePath))));
		return isEqual;
	}

	@Override
	public String toString()
	{
		// The hex id is the identity hash for a plain FileRequest, but ImageRequest overrides
		// hashCode, so equal ImageRequests print the same id.
		return "ImageRequest@" + Integer.toHexString(hashCode()) + "{url=" + this.url + ", isLasting=" + this.lasting + ", savePath=" + this.savePath + '}';
	}

	public static boolean isValid(FileRequest imageRequest)
	{
		// Valid only when non-null and its url is not empty.
		return (imageRequest != null) && (!StringUtils.isEmpty(imageRequest.getUrl()));
	}

	public int getPriority()
	{
		return this.priority;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}
}
