/*
 * Gives a view-side object Activity-style lifecycle calls, from onCreate with a saved Bundle
 * through onDestroy. It also makes that object a lifecycle observer and Serializable.
 */
package com.norlelor.video.lib.share.data.viewinter;

import android.os.Bundle;

import com.norlelor.video.lib.share.data.lifecycle.LifecycleObserver;

import java.io.Serializable;

public interface IViewLifecycle extends LifecycleObserver, Serializable {
	
	void onCreate(Bundle savedInstanceState);
	
	void onStart();
	
	void onResume();
	
	void onSaveInstanceState(Bundle outState);
	
	void onPause();
	
	void onStop();
	
	void onDestroy();
	
}
