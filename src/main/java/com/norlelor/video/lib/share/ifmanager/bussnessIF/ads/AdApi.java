/*
 * Declares a string-based ad service contract covering URL, request building, session, strategy,
 * pingback, extra and parameter lookups, registered as a business interface. BaseAdApi gives
 * implementers a getInterface that returns the object itself.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ads;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.utils.DummyLogUtils;

public interface AdApi extends BaseBusinessInterface{
	public String getAdUrl(String params);
	public String buildAdRequest(String url, String model, String userName, String adId);
	public String getAdSessionId();
	public String getAdStrategy(String params);
	public String getAdPingback(String params);
	public String getAdExtra(String params);
	public String getAdParams(String params);
	
	public abstract class BaseAdApi implements AdApi {
		@Override
		public Object getInterface() {
			return this;
		 }
		 
		 /**
		  * Logs the call, then narrows target to AdApi, returning null for null or for any object
		  * that is not an AdApi.
		  */
		 public static AdApi asInterface(Object target) {
			 DummyLogUtils.logMessage("IAdApi.asInterface"); 
			 AdApi adapi = null;
	         if(target != null && target instanceof AdApi) {
	        	 DummyLogUtils.noOp(); 
	             adapi = (AdApi)target;
	         }else{ 
	        	 DummyLogUtils.noOp();
	         }
	         return adapi;
		 }
	}
}
