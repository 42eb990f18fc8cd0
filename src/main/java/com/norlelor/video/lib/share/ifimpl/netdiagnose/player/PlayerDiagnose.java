/*
 * Runs playback network diagnostics through a native diagnosis manager and relays its events to a
 * single PlayDiagnoseListener. The constructor builds the JNDMgr. checkDefPlay or checkPlay starts
 * one asynchronous check at a time, guarded by the checking flag, and hands a fresh PlayerCallback
 * to the manager. That callback forwards step events, throttled download progress and the final
 * success or failure to outCallback, then clears checking. cancelCheck and isChecking act on the
 * same flag. sendLog uploads device details plus a log text and reports back through
 * SendLogCallback.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.player;

import android.content.Context;
import android.util.Log;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDBaseResult;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDFileType;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDLiveConfig;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDLogInfo;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDMgr;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDMgrConfig;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDOperationCallback;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDPlayerCallback;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDPlayerStep;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDSendLogCallback;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDStreamType;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDVodConfig;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;

public class PlayerDiagnose implements PlayDiagnoser {
	 /**
	  * Receives the result of SendLogInfo and passes it unchanged to outCallback.onSendLogDone;
	  * with no listener set, the result is only logged.
	  */
	 class SendLogCallback
	  implements JNDSendLogCallback
	{
	  public SendLogCallback()
	  {
	  }

	  public void onDone(String strLog, boolean bIsSuccess)
	  {
	    if (PlayerDiagnose.this.outCallback != null)
	    	PlayerDiagnose.this.outCallback.onSendLogDone(strLog, bIsSuccess);
	    else
	    	LogUtils.i(PlayerDiagnose.this.tag, "SendLogCallback onDone mOutCallback = null");
	    
	  }
	}

	/**
	 * One instance per check run, passed to the manager as both the operation callback and the
	 * player callback; its fields hold per-run state, so each run starts at the BEGIN step with a
	 * fresh progress baseline.
	 */
	class PlayerCallback extends JNDOperationCallback implements JNDPlayerCallback {
		
		/**
		 * Read by onDone to choose success or failure, and passed along with every success or
		 * failure report.
		 */
		JNDPlayerStep lastStep = JNDPlayerStep.JND_PLAYER_STEP_BEGIN;
		/**
		 * Holds retryTimes from the latest download callback, truncated to int, and is reported as
		 * the second argument of onSuccess; it stays 0 if no download callback arrived.
		 */
		int lastSize = 0;
		final int progressStep = 5;
		boolean firstProgress = true;
		double startDownloaded = 0;
		double startTime = 0;
		/**
		 * Starts one step below zero so the first threshold is 0%, which lets the first callback
		 * after the baseline always be reported.
		 */
		int lastPercent = -progressStep;
		double lastDownloaded = 0;
		double lastTime = 0;

		@Override
		public void onStep(String id, JNDPlayerStep step, String json) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(tag, "onReportStatus");
			}

			lastStep = step;
			
			if (outCallback != null) {
				outCallback.onStep(step, json);
			} else {
				LogUtils.i(tag, "onStep mOutCallback = null");
			}
		}

		// check finished; success only if the final step was reached
		@Override
		public void onDone(JNDBaseResult result) {

			if (LogUtils.mIsDebug) {
				LogUtils.d(tag, "onDone");
			}
			// A run replaced by a newer check after cancelCheck must not report or touch the flag.
			if (playerCallback != this) {
				return;
			}
			// Falls back to an empty string when the manager passes no result, so listeners never
			// receive null from here.
			String jsonResult = "";
			if(result != null){
				jsonResult = result.strJsonResult;
			}
			if (lastStep == JNDPlayerStep.JND_PLAYER_STEP_FINAL) {
				reportSuccess(jsonResult);
			} else {
				reportFailed(jsonResult);
			}
			
			// Cleared only after reporting, so a listener that calls isChecking inside onSuccess
			// or onFailed still sees true.
			checking = false;
		}

		@Override
		public void onDownloadProcess(String id, double totalBytes, double downloadBytes, double retryTimes,
				double pastMilSeconds) {

			lastSize = (int)retryTimes;
			// The first callback only records the baseline bytes and time; nothing is reported
			// from it.
			if(firstProgress){
				startDownloaded = downloadBytes;
				lastDownloaded = downloadBytes;
				startTime = pastMilSeconds;
				lastTime = pastMilSeconds;
				lastPercent = -progressStep;
				firstProgress = false;
			}else{
				int newpercent = (int)((downloadBytes / totalBytes) * 100);
				// The threshold rises by only 5 per report, so jumps are caught up gradually: with
				// the threshold at -5, a call at 23% reports 23 and moves the threshold to 0, and
				// a later call at 24% reports again because 24 >= 5.
				if(newpercent >= lastPercent + progressStep){
					lastPercent += progressStep;
					
					// The speed covers the span since the last report; for example, 2048 more
					// bytes over 1000 ms gives 2048*1024/(1000*1000) = 2.09, truncated to 2.
					int speed = (int)((downloadBytes - lastDownloaded) * 1024 / ((pastMilSeconds - lastTime) * 1000));
					lastDownloaded = downloadBytes;
					lastTime = pastMilSeconds;
					if (LogUtils.mIsDebug) {
						LogUtils.d(tag, "onDownloadProgress");
					}
					if (outCallback != null) {
						outCallback.onProgress(newpercent, speed);
					} else {
						LogUtils.i(tag, "onDownloadProcess mOutCallback = null");
					}
				}
			}
		}
		
		public void reportSuccess(String resultdetail){
			if (outCallback != null) {
				outCallback.onSuccess(lastStep, lastSize, resultdetail);
			} else {
				LogUtils.i(tag, "onSuccess mOutCallback = null");
			}
		}
		
		public void reportFailed(String resultdetail){
			if (outCallback != null) {
				outCallback.onFailed(lastStep, resultdetail);
			} else {
				LogUtils.i(tag, "onFailed mOutCallback = null");
			}
		}
	}

	/**
	 * Includes the instance hash code, so check ids and custom fields sent by different instances
	 * can be told apart.
	 */
	private final String tag = "NetDiagnoseCdnDiagnose/NDPlayerDiagnose@"+hashCode();

	private final String platformId = "YOUR_PLATFORM_ID";
	private final String protocol = "http";
	/**
	 * True from the start of a check until its onDone or cancelCheck; while it is true, both check
	 * methods refuse to start another run.
	 */
	private boolean checking = false;
	private PlayDiagnoseListener outCallback;
	
	private JNDMgr jndMgr;

	/**
	 * The current run's callback; replacing it on each new check is what lets onDone recognise a
	 * run that is no longer current.
	 */
	private PlayerCallback playerCallback;
    private SendLogCallback sendLogCallback;
	public PlayerDiagnose(String context){
		super();
		int debugmode = 0;
		// Debug mode 1 is chosen only when the argument equals this exact string, and any other
		// value gives 0; a null argument throws NullPointerException here.
		if(context.equals("diagnose.vendor.example"))
			debugmode = 1;
		else
			debugmode = 0;
		// The manager is bound to the platform code from the capability manager, the same code
		// that checks later send as source id.
		jndMgr = new JNDMgr(new JNDMgrConfig(debugmode, 0, 1, 10000L),
                    AppCapabilityManager.getInstance().getPlatformConfig().getPlatformCode());
	}

	@Override
	public void checkDefPlay() {
		
		if (checking) {
			Log.w(tag, "checkDefPlay() is Running, cannot check play at twice!");
		} else {
			// A new callback per run gives fresh step and progress state; the flag is set before
			// the async call, so a re-entrant call is refused.
			playerCallback = new PlayerCallback();
			
			checking = true;
			jndMgr.getPlayerMgr().checkDefVodAsync(tag + "checkDefPlay", playerCallback, playerCallback);
		}
	}

	@Override
	public void checkPlay(Context context, Album album, JNDFileType typeFile,int allUserTypeStream, 
			boolean allUserVipUser, String allUserCookie, String allUserUId, String allUserSourceCode, int androidVer) {
		
		if (checking) {
			Log.w(tag, "checkPlay() is Running, cannot check play at twice!");
		} else {
			playerCallback = new PlayerCallback();
			
			String strTimePoint = "";
			// Only F4V checks send a time point, taken from the server clock in milliseconds;
			// other file types send an empty string.
			if(typeFile == JNDFileType.FILE_TYPE_F4V){
				strTimePoint = String.valueOf(DeviceUtils.getServerTimeMillis());
			}
			// Live programs are checked by channel and program id; everything else goes through
			// the VOD path using album, video and tv ids.
			if(album.isLiveProgram()){
				JNDLiveConfig options = new JNDLiveConfig();
				options.strCustomFields = tag + album.live_channelId;
				options.typeFile = typeFile;
                options.strBid = allUserSourceCode;
                options.bVipRes = album.isVipVideo();
                options.strCookie = allUserCookie;
				options.strPlatformid = platformId;
				options.strProtocol = protocol;
				options.strChannelid = album.live_channelId;
				options.strProgramid = album.program_id;
                options.strUid = allUserUId;
				options.strUUid = TVApi.getTVApiProperty().getPassportDeviceId();
                options.strSrcid = AppCapabilityManager.getInstance().getPlatformConfig().getPlatformCode();
                options.bVipUser = allUserVipUser;
				options.strTimePoint = strTimePoint;
				// The rate version string depends on the file type: F4V uses the PC value, and all
				// other types use TV_LIVE.
				if(typeFile == JNDFileType.FILE_TYPE_F4V){
					options.strRateVers = "PC_QIYI ";
				}else{
					
					options.strRateVers = "TV_LIVE";
				}
				options.strFeature = "";
				checking = true;
				jndMgr.getPlayerMgr().checkLiveAsync(options, context, playerCallback, playerCallback);
				
			}else{
				JNDVodConfig options = new JNDVodConfig();
				options.strCustomFields = tag + album.vid;
				options.typeFile = typeFile;
                options.strBid =   allUserSourceCode;
                options.bVipRes = album.isVipVideo();
                options.strCookie = allUserCookie;
                options.strAid = album.qpId;
                options.strPlatformid = platformId;
                // allUserTypeStream 0 maps to COMMON, 1 to DOLBY and 2 to HDR; any other value,
                // for example 3, leaves NONE.
                options.typeStream = JNDStreamType.JND_STREAM_TYPE_NONE;
				if(allUserTypeStream == 0){
                    options.typeStream =   JNDStreamType.JND_STREAM_TYPE_COMMON;
				}
				
				if(allUserTypeStream == 1){
                    options.typeStream =   JNDStreamType.JND_STREAM_TYPE_DOLBY;
				}else if(allUserTypeStream == 2){
                    options.typeStream =   JNDStreamType.JND_STREAM_TYPE_HDR;
				}
				options.strProtocol = protocol;
				
				options.strVid = album.vid;
				options.strTvid = album.tvQid;	
				options.strUid = allUserUId;
				options.strUUid = TVApi.getTVApiProperty().getPassportDeviceId();
                options.strSrcid =  AppCapabilityManager.getInstance().getPlatformConfig().getPlatformCode();
                options.bVipUser = allUserVipUser;
				options.strTimePoint = strTimePoint;
				options.strFeature = "";
				// Builds agenttype=A&ptid=P from the platform config; for example, agent type 28
				// with platform code 101 gives agenttype=28&ptid=101.
				options.strExtendedParams = "agenttype=";
                options.strExtendedParams += AppCapabilityManager.getInstance().getPlatformConfig().getAgentType();
                options.strExtendedParams += ("&ptid=");
				options.strExtendedParams += AppCapabilityManager.getInstance().getPlatformConfig().getPlatformCode();
				checking = true;
				jndMgr.getPlayerMgr().checkVodAsync(options, context, playerCallback, playerCallback);
			}
		}
	}

	@Override
	public void sendLog(String strLog) {
		// Log upload neither checks nor changes the checking flag, so it can run during a check.
		JNDLogInfo jndLogInfo = new JNDLogInfo();
		jndLogInfo.strUUid = TVApi.getTVApiProperty().getPassportDeviceId();
		jndLogInfo.strMacAddress = DeviceUtils.getMacAddr();
		jndLogInfo.strHardwareInfo = DeviceUtils.getHardwareInfo();
		jndLogInfo.strVersionCode = TVApi.getTVApiProperty().getVersion();
		jndLogInfo.strLog = strLog;

		sendLogCallback = new SendLogCallback();
		jndMgr.SendLogInfo(jndLogInfo, sendLogCallback);		
	}
	
	@Override
	public void cancelCheck() {
		// Clearing the flag right away lets a new check start before the canceled run's onDone
		// arrives; if no new check replaces playerCallback, that onDone still reports.
		if (checking && playerCallback != null) {
			playerCallback.cancel();
			checking = false;
		}
	}

	@Override
	public boolean isChecking() {
		return checking;
	}

	@Override
	public void setOutCallback(PlayDiagnoseListener callback) {
		// Null is allowed; every event is then only written to the local log.
		this.outCallback = callback;
	}	
}
