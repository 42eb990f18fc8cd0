/*
 * Runs once per app process on API 21 and up, checking this device with the backend before
 * starting Android TV recommendations. If the network is up, the check runs on a new thread.
 * Otherwise a network listener waits for state 1 or 2 and then runs it. On success, the device
 * data goes into the shared DeviceCheckModel, UpdateRecommendationsService may start at once, and
 * a repeating 8-hour alarm is set up to run it again.
 */
package com.norlelor.video.app.epg.androidtv;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.DeviceCheck;
import com.norlelor.tvapi.tv2.result.ApiResultDeviceCheck;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.IApiCallback;
import com.norlelor.video.app.epg.androidtv.recommendation.UpdateRecommendationsService;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.network.state.NetworkStateManager;
import com.norlelor.video.lib.framework.core.network.state.callback.OnNetStateChangedListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.data.data.Model.DeviceCheckModel;
import com.norlelor.video.lib.share.uikit2.data.data.Model.ErrorEvent;
import com.norlelor.video.lib.share.utils.DevicesInfo;

public class RepoService extends Service {

	private class DeviceCheckCallback implements IApiCallback {

		@Override
		public void onException(ApiException ex) {
		    if (LogUtils.mIsDebug) LogUtils.d("AndroidTVRepoService", "authDevice.onException() faill! ");
			// After a failure the API key is cleared and the listener is registered, so the next
			// change to state 1 or 2 retries the check.
			deviceCheckModel.setApiKey(null);
			NetworkStateManager.getInstance().registerStateChangedListener(networkListener);
		}

		@Override
		public void onSuccess(Object data) {			
			onDevCheckSuccess2((ApiResultDeviceCheck) data);
		}

		public void onDevCheckSuccess2(ApiResultDeviceCheck data) {
            if (LogUtils.mIsDebug) LogUtils.d("AndroidTVRepoService", "authDevice.onSuccess() success!");
            // The flag is static, so it is shared by every instance in the process, and a later
            // onCreate skips the check.
            devCheckPassed = true;
            NetworkStateManager.getInstance().unregisterStateChangedListener(networkListener);		
            
            DeviceCheck check = data.data;
            // With null data the flag stays set, but the model is not updated and recommendations
            // are not started.
            if (check == null) {
                if (LogUtils.mIsDebug) LogUtils.e("AndroidTVRepoService", "onDevCheckSuccess()---mDevCheck is null !!!!---");
            } else {
                AppRuntimeEnv.get().setDeviceIp(check.ip);		
                deviceCheckModel.setApiKey(check.apiKey);
                deviceCheckModel.setHomeResId(check.resIds);
                deviceCheckModel.setIpLoc(check.getIpRegion());
                deviceCheckModel.setErrorEvent(ErrorEvent.C_SUCCESS);
                
                // isAndroidTV decides whether the update service runs right away. The alarm is
                // scheduled either way.
                startRecommendationUpdate(AlbumTextFormatter.isAndroidTV(RepoService.this));
            }
        }
	};
	
	
	/**
	 * Together with DeviceCheckModel.isDevCheckPass, this decides whether onCreate runs the device
	 * check.
	 */
	private static boolean devCheckPassed = false;
	private DeviceCheckCallback callback = new DeviceCheckCallback();
    private final DeviceCheckModel deviceCheckModel = DeviceCheckModel.getInstance();
	
    private final OnNetStateChangedListener networkListener = new OnNetStateChangedListener() {
		
		@Override
		public void onStateChanged(int oldStatus, int newStatus) {
		    if (LogUtils.mIsDebug) LogUtils.d("AndroidTVRepoService", "registerNetworkStatusChanged oldState" + oldStatus + ",newState=" + newStatus);
			switch (newStatus) {
			case 1:
			case 2:
			    // The listener unregisters itself before retrying, so each registration leads to
			    // at most one retry.
			    NetworkStateManager.getInstance().unregisterStateChangedListener(this);
                if (!devCheckPassed) {
                    authDevice2();
                }
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		if (Build.VERSION.SDK_INT < 21){
			return null;
		}  
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Build.VERSION.SDK_INT < 21){
			return super.onStartCommand(intent, flags, startId);
		}
		return super.onStartCommand(intent, flags, startId);	
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Below API 21 the service does nothing after creation.
		if (Build.VERSION.SDK_INT < 21){
			return;
		}
		if (LogUtils.mIsDebug) {		
		    LogUtils.d("AndroidTVRepoService", "onCreate");
		}		
		// do Dev Auth here
        if (!devCheckPassed && !deviceCheckModel.isDevCheckPass()) {
        	if (LogUtils.mIsDebug) {		
        	    LogUtils.d("AndroidTVRepoService", "to do DevAuth just once");
        	}
            int netstate = NetworkStateManager.getInstance().getNetState();
            if (LogUtils.mIsDebug) LogUtils.d("AndroidTVRepoService", "getNetState():" + netstate);
            switch (netstate) {
            case 1:
            case 2:
                authDevice2();
                break;
            default:
                NetworkStateManager.getInstance().registerStateChangedListener(networkListener);                
                break;
            }
    	    
        } else {
            devCheckPassed = true;
            startRecommendationUpdate(AlbumTextFormatter.isAndroidTV(this));
        }
        
	}
	
	/**
	 * Each authDevice2 call runs the blocking device check on a new thread, and the result goes to
	 * callback.
	 */
	Runnable authRunnable = new Runnable() {
		public void run() {
			TVApi.deviceCheckP.callSync(callback, DevicesInfo.getDevicesInfoJson(AppRuntimeEnv.get().getApplicationContext()));
		}
	};
	
	private void authDevice2() {
	    if (LogUtils.mIsDebug) LogUtils.d("AndroidTVRepoService", "authDevice() begin.");
	    new Thread(authRunnable).start();
	    if (LogUtils.mIsDebug) LogUtils.d("AndroidTVRepoService", "authDevice() end.");
	}
	
	private void startRecommendationUpdate(boolean startalways) {
		// The immediate start depends on the flag, but scheduleRecommendationUpdate below runs in
		// both cases.
		if (startalways) {
			if (LogUtils.mIsDebug) {
			    LogUtils.d("AndroidTVRepoService", "start updaterecommendationService now");
			}
			Intent recommendationIntent = new Intent(this, UpdateRecommendationsService.class);
			startService(recommendationIntent);
		}
		
	    // Schedule recommendations update every 8 hours
	    scheduleRecommendationUpdate(this);
	}
	private void scheduleRecommendationUpdate(Context context) {
		if (LogUtils.mIsDebug) {
		    LogUtils.d("AndroidTVRepoService", "Scheduling recommendations update");
		}
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // intervalHours
		long intervalMillis = (1000*60*60)*8;
		
    	Intent alarmIntent = new Intent(context, UpdateRecommendationsService.class);
        PendingIntent alarmPendingIntent = PendingIntent.getService(context, 0, alarmIntent, 0);
        // The PendingIntent matches any earlier one (same request code and component), so
        // cancelling first means rescheduling replaces the alarm instead of adding another. The
        // first run comes one interval from now, and RTC_WAKEUP wakes the device for it.
        alarmManager.cancel(alarmPendingIntent);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 
            System.currentTimeMillis() + intervalMillis, intervalMillis, alarmPendingIntent);
	}

}
