/*
 * Keeps one lazily created map of app entries, filled in the background from a JSON list fetched
 * from a configured URL. loadAppInfos starts a fetch only while the map is empty and a URL is set.
 * The loader refills the map under the map's lock, then notifies the listener.
 */
package com.norlelor.video.app.player.albumdetail;

import android.util.Log;

import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.framework.core.utils.http.UrlContentFetcher;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonTast {
	private static JsonTast instance = null;
	public String apkUrl = "";
	public Map<String, AppInfo> appInfos = new HashMap<String, AppInfo>(1000);
	private LoadListener listener;
 
	public interface LoadListener{
		public void onLoaded();
	}
	
	public static JsonTast getInstance(){
		if(instance == null){
			instance = new JsonTast();
		}
		return instance;
	}
	
	public AppInfo getAppInfo(String url){
		synchronized(appInfos){
			return appInfos.get(url);
		}
	}
	
	public void setListener(LoadListener listener){
		this.listener = listener;
		if(listener != null){
			synchronized(appInfos){
				// An empty map means no data yet, so notification is left to the loader.
				if(appInfos.size() != 0)
					this.listener.onLoaded();
			}
		}
	}
	
	private JsonTast(){}

    public static class AppInfo{
		public String mmName;
		public String mmLink;
		public String mmURL;
	}
    
    public void loadAppInfos(){
    	synchronized (appInfos) {
    		if(appInfos.size() == 0){
    			apkUrl = ServiceManager.getInstance().getConfigProvider().getDownloadQuickEntryApkUrl();
    			if(apkUrl != null && !apkUrl.equals(""))
    				ThreadUtils.execute(new AppInfoLoader(this));
    		}
		}
    }
    
    // Downloads the app list JSON and fills the map, keyed by link.
    private class AppInfoLoader implements Runnable {
    	private WeakReference<JsonTast> tastRef;
    	public AppInfoLoader(JsonTast tast){
    		tastRef = new WeakReference<JsonTast>(tast);
    	}
    	public void run(){
    		try {
    			UrlContentFetcher fetcher = new UrlContentFetcher(tastRef.get().apkUrl);
    			String rest = fetcher.fetch();
    			JSONArray jsonarray;
    			AppInfo ai;
    			synchronized (tastRef.get().appInfos) {
    				// Clearing only for non-empty text keeps old entries when the response is
    				// empty, since the JSONArray parse below then throws and is logged.
    				if (rest != null && !rest.equals("")) {
    					tastRef.get().appInfos.clear();
    				}
    				jsonarray = new JSONArray(rest);
    				for (int i = 0; i < jsonarray.length(); i++) {
    					// Only the first 1000 elements are stored: with 1200 elements, indices 0
    					// to 999 are kept, matching the map's initial capacity.
    					if(i < 1000){
	    					JSONObject obj = jsonarray.getJSONObject(i);
	    					ai = new AppInfo();
	    					ai.mmName = obj.getString("name");
	    					ai.mmLink = obj.getString("link");
	    					ai.mmURL = obj.getString("downloadurl");
	    					// Keys are the link values, so a repeated link keeps its last entry.
	    					tastRef.get().appInfos.put(ai.mmLink, ai);
    					}
    				}
    				// The listener runs on the loader thread while the map lock is held.
    				if(listener != null)
    					listener.onLoaded();
    			}
			} catch (Exception e) {
				Log.i("JsonTask", "exception :" + e);
			}
    	}
    }
}
