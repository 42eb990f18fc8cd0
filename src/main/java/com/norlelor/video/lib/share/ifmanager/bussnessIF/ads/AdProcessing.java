/*
 * Declares the ad processing contract as a business interface: initialize ads with a Context,
 * report, and process either a CupidAdModel with its home pingback model or a CupidAd.
 * BaseAdProcessing makes getInterface return the implementer itself.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ads;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model.CupidAdModel;
import com.norlelor.video.lib.share.pingback.HomeAdPingbackModel;
import com.norlelor.video.lib.share.utils.DummyLogUtils;
import com.norvabex.ads.CupidAd;

public interface AdProcessing extends BaseBusinessInterface {	
	public void initAds(Context context);
	public void reportAd(String params); 
	public void processAd(Context context, CupidAdModel cupidAdModel, HomeAdPingbackModel homeAdPingbackModel);
	public void processCupidAd(CupidAd advertisement, CupidAdModel cupidAdModel);
	
	public abstract class BaseAdProcessing implements AdProcessing {
		
		@Override
		public Object getInterface() {
			return this;
		 }
		 
		 /**
		  * Logs the call, then narrows target to AdProcessing. Null or any other type yields null,
		  * so callers must check the result.
		  */
		 public static AdProcessing asInterface(Object target) {
			 DummyLogUtils.logMessage("IAdProcessingUtils.asInterface"); 
			 AdProcessing ad = null;
	         if(target != null && target instanceof AdProcessing) {
	        	 DummyLogUtils.noOp(); 
	             ad = (AdProcessing)target;
	         }else{ 
	        	 DummyLogUtils.noOp();
	         }
	         return ad;
		 }

	}
}
