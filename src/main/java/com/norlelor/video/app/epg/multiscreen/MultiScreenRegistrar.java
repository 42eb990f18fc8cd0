/*
 * Connects the app to the multi-screen manager by setting a push-video listener and a playback
 * listener, then starting the receiving service. The service is started with the multi-screen
 * name, package name and icon list from the capability manager, plus an empty response URL. Pushed
 * videos and pushed URLs go to PushHandler. Play and seek events are received but ignored.
 */
package com.norlelor.video.app.epg.multiscreen;

import android.content.Context;

import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.multiscreen.MultiScreenManager;
import com.norlelor.video.lib.share.multiscreen.coreservice.PlaybackListener;
import com.norlelor.video.lib.share.multiscreen.coreservice.PushVideoListener;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.PushVideo;
import com.norlelor.video.lib.share.pingback.PingBackGlobals;

import java.util.List;

public class MultiScreenRegistrar
{
	private static PushVideoListener pushVideoListener = new PushVideoListener()
	{
		
		@Override
		public void onPushVideo(PushVideo pushVideo)
		{
			// Order matters: the current source type is saved as the from-page before it is
			// replaced with "phone"; reversing the two lines would make the from-page always
			// "phone".
			PingBackGlobals.setFromPage(PingBackGlobals.getSourceType());
			PingBackGlobals.setSourceType("phone");
			
			PushHandler.handlePushVideo(pushVideo);
		}
	};
	
	private static PlaybackListener messageListener = new PlaybackListener()
	{

		@Override
		public void onPush(MSMessage.PushKind pushKind, String url, boolean isEpisode)
		{
			// MUSIC and VIDEO pushes are forwarded in the same way; every other kind is dropped.
			switch (pushKind)
			{
				case MUSIC:
					PushHandler.handlePushUrl(url, isEpisode);
				break;
				
				case VIDEO:
					PushHandler.handlePushUrl(url, isEpisode);
				
				
				break;
				
				default:
				break;
			}
		}

		@Override
		public void onPlay(MSMessage.PlayKind playKind, String isSmart)
		{

		}

		@Override
		public void onSeek(MSMessage.SeekTimeKind seekTimeKind, long num)
		{
			
		}
	};
	
	public static void register(Context context)
	{	
		 // Both listeners are set before start is called, so pushes reach them from the moment the
		 // service starts.
		 MultiScreenManager.getInstance().init().setPushVideoListener(pushVideoListener);
		 MultiScreenManager.getInstance().init().setPlaybackListener(messageListener);
		 
		 String app_name = AppCapabilityManager.getInstance().getAppConfig().getMultiScreenName();
		 String app_package_name = AppCapabilityManager.getInstance().getAppInfo().getPackageName();
		 // An empty response URL is passed through to start as it stands.
		 String app_response_url = "";
		 List<Object> icon_list = AppCapabilityManager.getInstance().getAppConfig().getMultiScreenIconList();
		 /**
		   * 启动接收服务
		   * @param String app_name //app 名称
		   * @param String app_package_name //App的包名
		   * @param List<Object> icon_list //ICON列表
		 **/
		 MultiScreenManager.getInstance().init().start(context, app_name,app_response_url, app_package_name, icon_list);
		
		 
		
	}
}
