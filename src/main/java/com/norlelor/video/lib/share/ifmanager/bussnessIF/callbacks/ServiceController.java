/*
 * A business interface with init and setListener. BaseServiceController implements both
 * ServiceListener and ServiceController, so a subclass supplies start and stop itself.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.callbacks;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface ServiceController extends BaseBusinessInterface{
	
	void init();
	
	abstract class BaseServiceController implements ServiceListener,ServiceController{
		@Override
		public Object getInterface() {
			return this;
		}
		
		/**
		 * Returns null for null or for any object that is not a ServiceController.
		 */
		public static ServiceController asInterface(Object target) {
			if(target!=null && target instanceof ServiceController) {
				return (ServiceController)target;
			}
			return null;
		}
	}
	
	void setListener(ServiceListener listener);
}
