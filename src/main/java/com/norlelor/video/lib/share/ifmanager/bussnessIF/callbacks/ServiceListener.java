/*
 * A start and stop callback pair, passed to ServiceController.setListener.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.callbacks;

public interface ServiceListener {
	
	void start();
	
	void stop();
	
}
