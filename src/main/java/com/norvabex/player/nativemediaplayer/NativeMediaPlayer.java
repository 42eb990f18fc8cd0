/*
 * Wraps a native media player library for Java callers. Static methods load the shared libraries,
 * pass process-wide settings and return global information. Each instance owns one native player
 * handle and a NativeMediaPlayerBridge that carries the per-player calls. InitializeMctoPlayer
 * records the platform, loads the libraries, and hands over the context and screen size before
 * native initialization. A player is then constructed, and Initialize sets native_player_valid,
 * which Release clears; every guarded instance call throws MctoPlayerInvalidException while that
 * flag is false. Static wrappers catch every Throwable, print it and return a default value
 * instead of failing.
 */
package com.norvabex.player.nativemediaplayer;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.norvabex.player.mctoplayer.IMctoPlayer;
import com.norvabex.player.mctoplayer.IMctoPlayerHandler;
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.MctoPlayerInvalidException;
import com.norvabex.player.mctoplayer.MctoNativeLibrary;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerP2PParams;
import com.norvabex.player.mctoplayer.MctoPlayerParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideoInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class NativeMediaPlayer implements IMctoPlayer {

	/**
	 * Message for every MctoPlayerInvalidException thrown when native_player_valid is false; it is
	 * protected static so subclasses raise the same text.
	 */
	protected static String puma_state_error_msg = "PumaPlayer has been Released";

	/**
	 * Callback handler taken from MctoPlayerAppInfo in Initialize; writes and the callback in
	 * RecreateSurfaceView both go through handler_lock.
	 */
	private IMctoPlayerHandler mHd;
	
	/**
	 * Any Throwable from the native side is printed and swallowed, so the caller gets no sign of
	 * failure. InitializeMctoPlayer also uses this method to pass the screen size.
	 */
	public static void SetMctoPlayerState(String strjson)
	{
		try {
			native_SetMctoPlayerState(strjson);
		}
		catch (Throwable e){
			e.printStackTrace();
		}
	}

	public static void SetMctoNetworkState(int nettype)
	{
		try {
			native_SetMctoNetworkState(nettype);
		}
		catch (Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns the native result, or the empty string when the native call throws.
	 */
	public static String FreeMctoDiskCache(String commandParams){
		String ret = "";
		try {
			ret = native_FreeMctoDiskCache(commandParams);
		} catch (Throwable e){
			e.printStackTrace();		
		}
		return ret;
	}

	/**
	 * Becomes true once native_InitializeConfigInfo accepts the TVWhiteList result. It is shared
	 * by InitializeMctoPlayer and Initialize, so after one success the config is not passed again
	 * until UnInitializeMctoPlayer resets it. A false result leaves it false, so the next call
	 * retries.
	 */
	private static boolean parsed = false;
	
	public static int InitializeMctoPlayer(MctoPlayerParams param, Context context) {
		
		try {
			//Jni library load code	
			platform = param.platform;
			boolean forceload = false;
			// Only the presence of this marker file under the app files directory matters; its
			// contents are never read.
			File forceload_check = new File(context.getFilesDir() + "/puma/force_load");
			if(forceload_check.exists())
			{
				forceload = true;
				Log.v("CLog", "forceload from app storage detected");
			}
			
			String module_path_json = null;
			if(forceload)
			{
				String path = context.getFilesDir() + "/puma/";
				// Maps each fixed library file name to the same name under filesDir/puma/, for
				// example "libmctocurl.so" becomes filesDir + "/puma/libmctocurl.so". A successful
				// build overwrites any module_path_json the caller supplied; on JSONException the
				// caller's value is kept.
				JSONStringer stringer = new JSONStringer();
				try {
					module_path_json = stringer.object()
						.key("libffmpeg-armv6-vfp.so")
						.value(path + "libffmpeg-armv6-vfp.so")
						.key("libffmpeg-armv7-neon.so")
						.value(path + "libffmpeg-armv7-neon.so")
						.key("libWasabiJni.so")
						.value(path + "libWasabiJni.so")
						.key("libmcto_media_player.so")
						.value(path + "libmcto_media_player.so")
						.key("libmctocurl.so")
						.value(path + "libmctocurl.so")
						.key("libsf_23.so")
						.value(path + "libsf_23.so")
						.key("libsf_40.so")
						.value(path + "libsf_40.so")
						.key("libsf_43.so")
						.value(path + "libsf_43.so")
						.key("libdolby_n.so")
						.value(path + "libdolby_n.so")
						.key("libHCDNClientNet.so")
						.value(path + "libHCDNClientNet.so")
						.key("liblivenet5.so")
						.value(path + "liblivenet5.so")
						.key("libvodnet.so")
						.value(path + "libvodnet.so")
						.key("libaudio3d_jni.so")
						.value(path + "libaudio3d_jni.so")
						.endObject().toString();
					param.module_path_json = module_path_json;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			Log.v("CLog", "loading puma list: " + param.module_path_json);
			// With no JSON, both libraries are loaded by short name through System.loadLibrary.
			// Otherwise each one is loaded from an absolute path when the JSON has an entry for
			// it.
			if(param.module_path_json != null && !param.module_path_json.isEmpty())
			{
				try {  
					JSONObject jsonObj = new JSONObject(param.module_path_json);
					// The curl library is loaded before the media player library. A "libcurl.so"
					// entry wins over "libmctocurl.so", and with neither present it falls back to
					// loading "mctocurl" by name. Entries other than these are not loaded here;
					// they stay in param.module_path_json, which goes to
					// native_InitializeMctoPlayer at the end.
					if(jsonObj.has("libcurl.so"))
					{
						String curlpath = jsonObj.getString("libcurl.so");
						System.load(curlpath);
					}
					else if(jsonObj.has("libmctocurl.so"))
					{
						String curlpath = jsonObj.getString("libmctocurl.so");
						System.load(curlpath);
					}
					else
					{
						System.loadLibrary ("mctocurl");
					}
					
					if(jsonObj.has("libmcto_media_player.so"))
					{
						String path = jsonObj.getString("libmcto_media_player.so");
						System.load(path);
					}
					else
					{
						System.loadLibrary("mcto_media_player");
					}
				}
				
				catch (JSONException ex) {  
					System.out.println("Jsons parse error !");
					ex.printStackTrace();  
				}
			}  
			else
			{
				System.loadLibrary("mctocurl");
				System.loadLibrary("mcto_media_player");
			}
		}
		catch (Throwable e){
			e.printStackTrace();
		}

		// Only for platform values 3, 8 or 9, and only when TVWhiteList has a non-empty result
		// that has not yet been accepted.
		if(param.platform == 9 || param.platform == 3||param.platform == 8)
		{
			if(!TVWhiteList.GetResult().isEmpty() && parsed == false)
			{
				try {
					parsed = native_InitializeConfigInfo(TVWhiteList.GetResult());
				}
				catch (Throwable e){
					e.printStackTrace();
				}
			}
		}	
		
		try {
			// The context reaches the native side before native_InitializeMctoPlayer runs.
			native_SetContext(context);
		}
		catch (Throwable e){
			e.printStackTrace();
		}
		
		// DisplayMetrics gives the pixel size in the current orientation.
		int height = context.getResources().getDisplayMetrics().heightPixels;
		int width = context.getResources().getDisplayMetrics().widthPixels;
		Log.d("Clog", "device w*h" + width + "," + height);
		// Width always goes to bigedge and height to smalledge. Example: width 1920 and height
		// 1080 give {"set_screen_info":{"bigedge":1920,"smalledge":1080}}.
		String ss = "{\"set_screen_info\":{\"bigedge\"" +":"+width+",\"smalledge\""+ ":"+ height + "}}";
		SetMctoPlayerState(ss);
		
		// This is the only call here outside a try block, so a Throwable from it reaches the
		// caller. The return value is the native result unchanged.
		return native_InitializeMctoPlayer(param);
	}
	
	public static int UnInitializeMctoPlayer() {
		// Clearing parsed first makes the next InitializeMctoPlayer pass the whitelist config
		// again, even if the native uninitialize then throws.
		parsed = false;

		// -2 is what callers receive when the native call throws.
		int ret = -2;
		try {
	       ret = native_UnInitializeMctoPlayer();
	  	}
		catch (Throwable e){
			e.printStackTrace();		
		} 
		return ret;
	}
	
	public static boolean InitializeMctoP2PModule(MctoPlayerP2PParams initparam, Context context) {
		// Returns false when the native call throws.
		boolean ret = false;
		try {
			ret = native_InitializeMctoP2PModule(initparam);
	  	}
		catch (Throwable e){
			e.printStackTrace();		
		} 
		return ret;
	}
	
	public static void UninitializeMctoP2PModule(int reason) {
		try {
 			native_UninitializeMctoP2PModule(reason);
	  	}
		catch (Throwable e){
			e.printStackTrace();		
		} 
	}

	public static String GetMctoPlayerVersion() {
		// Falls back to the empty string when the native call throws; GetMctoPlayerLog and
		// GetMctoPlayerInfo below do the same.
		String ret = "";
		try {
			ret = native_GetMctoPlayerVersion();
	  	}
		catch (Throwable e){
			e.printStackTrace();		
		} 
	   return ret;
	}
	
	public static String GetMctoPlayerLog(){
		String ret = "";
		try {
			ret = native_GetMctoPlayerLog();
	  	}
		catch (Throwable e){
			e.printStackTrace();		
		} 
	   return ret;
	}


	public static String GetMctoPlayerInfo(String key){
		String ret = "";
		try {
			ret = native_GetMctoPlayerInfo(key);
	  	}
		catch (Throwable e){
			e.printStackTrace();		
		}
	   return ret;
	}
	/**
	 * One-line delegates to MctoNativeLibrary; the public static methods above add the Throwable
	 * handling and defaults.
	 */
	private static String native_FreeMctoDiskCache(String commandParams) { return MctoNativeLibrary.freeDiskCache(commandParams); }
	private static boolean native_InitializeConfigInfo(String ConfigInfo) { return MctoNativeLibrary.initializeConfigInfo(ConfigInfo); }
	private static int native_InitializeMctoPlayer(MctoPlayerParams param) { return MctoNativeLibrary.initializeMctoPlayer(param); }
	private static boolean native_SetContext(Context context) { return MctoNativeLibrary.setContext(context); }
	private static int native_UnInitializeMctoPlayer() { return MctoNativeLibrary.unInitializeMctoPlayer(); }
	private static boolean native_InitializeMctoP2PModule(MctoPlayerP2PParams param) { return MctoNativeLibrary.initializeP2PModule(param); }
	private static void native_UninitializeMctoP2PModule(int reason) { MctoNativeLibrary.uninitializeP2PModule(reason); }
	private static void native_SetMctoPlayerState(String strjson) { MctoNativeLibrary.setPlayerState(strjson); }
	private static void native_SetMctoNetworkState(int nettype) { MctoNativeLibrary.setNetworkState(nettype); }
	private static int native_GetTVGType() { return MctoNativeLibrary.getTVGType(); }
	private static String native_GetMctoPlayerVersion() { return MctoNativeLibrary.getVersion(); }
	private static String native_GetMctoPlayerLog() { return MctoNativeLibrary.getLog(); }
	private static String native_GetMctoPlayerInfo(String key) { return MctoNativeLibrary.getInfo(key); }

	public static int GetTVGType() {
		// Returns 0 when the native call throws.
		int ret = 0;
		try {
			ret = native_GetTVGType();
	  	}
		catch (Throwable e){
			e.printStackTrace();		
		} 
	   return ret;
	}

//////////////////////////////////////////////////////////////////////////////////////////

	protected long native_CreateNativeMediaPlayer() { return MctoNativeLibrary.createPlayer(); }

	/**
	 * The native handle is created at once, but native_player_valid stays false until Initialize
	 * succeeds, so every guarded call throws before then.
	 */
	public NativeMediaPlayer() {
		native_player_lock = new ReentrantLock();
		native_media_player = native_CreateNativeMediaPlayer();
		native_media_player_bridge = new NativeMediaPlayerBridge(native_media_player);
	}

	/**
	 * Set by InitializeMctoPlayer and read by every instance in Initialize.
	 */
	protected static int platform;
	
	/**
	 * Volatile because IsCalledInPlayerThread reads it without holding the instance monitor.
	 */
	protected volatile boolean native_player_valid;
	protected NativeMediaPlayerBridge native_media_player_bridge;
	protected ReentrantLock native_player_lock;
	/**
	 * Native player handle from MctoNativeLibrary.createPlayer; Release sets it to 0.
	 */
	protected long native_media_player;

	/**
	 * Returns true only while the player is valid and the bridge reports the current thread as the
	 * player thread. Methods then call the bridge directly, so a call made from the player thread
	 * does not wait for the instance monitor. Once invalid it returns false, and the caller takes
	 * the synchronized path, which throws.
	 */
	protected boolean IsCalledInPlayerThread()
	{
		if(!native_player_valid)
			return false;
		else
			return native_media_player_bridge.IsCalledInPlayerThread();
	}
	
	/**
	 * The handler is stored before bridge initialization, so it stays set even if that fails. The
	 * bridge result alone becomes native_player_valid, and calling Initialize again re-runs it.
	 */
	public synchronized boolean Initialize(MctoPlayerAppInfo info, Context ctx) {
		synchronized(handler_lock)
		{
			mHd = info.handler;
		}
		// Same whitelist step as in InitializeMctoPlayer, using the stored platform and the shared
		// parsed flag.
		if(platform == 3||platform == 9||platform == 8)
	    {
			if(!TVWhiteList.GetResult().isEmpty() && parsed == false)
			{
				try {
					parsed = native_InitializeConfigInfo(TVWhiteList.GetResult());
				}
				catch (Throwable e){
					e.printStackTrace();
				}
			}
	    }

		native_player_valid = native_media_player_bridge.Initialize(info, ctx);
		return native_player_valid;
	}
	
	public synchronized void Sleep() throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		// MediaCodecPlayer.setSurface is called on the class, so clearing the surface affects the
		// shared MediaCodecPlayer state and not just this instance. It happens before the bridge
		// sleeps.
		MediaCodecPlayer.setSurface(null);
		native_media_player_bridge.Sleep();
	}
	
	public synchronized void Wakeup() throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.Wakeup();
	}
	
	public synchronized void ResumeLoad() throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.ResumeLoad();
	}

	public synchronized void PauseLoad() throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.PauseLoad();
	}

	// view types: 3 = Surface, 2 = SurfaceHolder, 0/1 expect no view, 4/5 are unsupported here
	protected void SetWindowImp(Object surface, int view_type){
		
		// These branches only log mismatches; the type actually sent is derived from the object's
		// class below.
		if(view_type == 4 || view_type == 5){
			Log.w("CLog","incompatiable view type: " + view_type);
		}
		else if(view_type == 1 || view_type == 0){
			if(surface != null){
				Log.w("CLog","viewtype is " + view_type + " but view is not null!!!");
			}
		}else{
			if(view_type == 3 && ( surface != null && (surface instanceof SurfaceHolder) ) ){
				Log.w("CLog","viewtype is EVideoViewTypeSurface but view is SurfaceHolder!");
			}
			if(view_type == 2 && ( surface != null && (surface instanceof Surface) ) ){
				Log.w("CLog","viewtype is EVideoViewTypeSurfaceHolder but view is surface!");
			}
		}
		// Examples: a Surface passed with view_type 2 is sent as type 3. An object that is neither
		// a Surface nor a SurfaceHolder becomes null with type 1. A null surface keeps the
		// caller's view_type, even 4 or 5.
		int type = view_type;
		if(surface != null){
			if(surface instanceof Surface)
				type = 3;
			else if(surface instanceof SurfaceHolder){
				type = 2;
			}
			else{
				Log.w("CLog","invalid view set to null");
				surface = null;
				type = 1;
			}
		}
		
		try {
			// A Throwable here is only printed, and view_ is still updated below.
			native_SetSurface(native_media_player, surface, type, this);
	  	}
		catch (Throwable e){
			e.printStackTrace();		
		}
		// Holds what was actually sent, so an object of another class is recorded as null.
		view_ = surface;
	}
	public void SetWindow(Object view, int view_type) throws MctoPlayerInvalidException{
		if(IsCalledInPlayerThread())
		{
			// No validity check is needed on this path, because IsCalledInPlayerThread returns
			// true only while the player is valid.
			SetWindowImp(view, view_type);
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
				Log.d("CLog","NativeMediaPlayer::SetWindow Enter");
				
				SetWindowImp(view, view_type);
				Log.d("CLog","NativeMediaPlayer::SetWindow Leave");
			}
		}
	}
	 
	 //asks the handler to recreate the surface view
	 public void RecreateSurfaceView(){
		// Only handler_lock is taken, not the instance monitor. Nothing happens when Initialize
		// has not set a handler.
		synchronized(handler_lock)
		{
			if(mHd != null)
				mHd.OnMctoPlayerCallback(10, "");;
		}
	 }

	 public synchronized Object GetWindow() throws MctoPlayerInvalidException{
		 if(!native_player_valid)
				throw new MctoPlayerInvalidException(puma_state_error_msg);
		 return view_;
	 
	 }
	
	public synchronized void Login(MctoPlayerUserInfo info) throws MctoPlayerInvalidException {
		// A null argument returns silently before the validity check, so even a released player
		// does not throw here; PrepareMovie and SetNextMovie behave the same way.
		if(info == null) return;
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.Login(info);
	}

	public synchronized void Logout() throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.Logout();
	}

	public synchronized void PrepareMovie(MctoPlayerMovieParams info) throws MctoPlayerInvalidException {
		if(info == null) return;
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.PrepareMovie(info);
	}

	public synchronized void SetNextMovie(MctoPlayerMovieParams info) throws MctoPlayerInvalidException {
	    if(info == null) return;
	    if(!native_player_valid)
		    throw new MctoPlayerInvalidException(puma_state_error_msg);
	    native_media_player_bridge.SetNextMovie(info);
	}

	public MctoPlayerVideostream[] GetBitStreams(MctoPlayerAudioTrackLanguage audio_lang) throws MctoPlayerInvalidException {
		// A null language returns null without checking validity.
		if(audio_lang == null) return null;
		if(IsCalledInPlayerThread())
		{
			return native_media_player_bridge.GetBitStreams(audio_lang);
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					return native_media_player_bridge.GetBitStreams(audio_lang);
			}
		}
	}

	/**
	 * Read accessors from here on share one shape: a direct bridge call on the player thread,
	 * otherwise a validity check and the call under the instance monitor.
	 */
	public MctoPlayerAudioTrackLanguage[] GetAudioTracks() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			return native_media_player_bridge.GetAudioTracks();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					return native_media_player_bridge.GetAudioTracks();
			}
		}
	}

	public int[] GetSubtitleLanguages() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			return native_media_player_bridge.GetSubtitleLanguages();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					return native_media_player_bridge.GetSubtitleLanguages();
			}
		}
	}

	public int GetCurrentSubtitleLanguage() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			return native_media_player_bridge.GetCurrentSubtitleLanguage();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					return native_media_player_bridge.GetCurrentSubtitleLanguage();
			}
		}
	}

	public MctoPlayerAudioTrackLanguage GetCurrentAudioTrack() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			return native_media_player_bridge.GetCurrentAudioTrack();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					return native_media_player_bridge.GetCurrentAudioTrack();
			}
		}
	}

	public int GetCurrentBitStream() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			return native_media_player_bridge.GetCurrentBitStream();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					return native_media_player_bridge.GetCurrentBitStream();
			}
		}
	}

	public long GetDuration() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			return native_media_player_bridge.GetDuration();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					return native_media_player_bridge.GetDuration();
			}
		}
	}

	public long GetTime() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			return native_media_player_bridge.GetTime();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					return native_media_player_bridge.GetTime();
			}
		}
	}

	public int GetBufferLength() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			return native_media_player_bridge.GetBufferLength();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					return native_media_player_bridge.GetBufferLength();
			}
		}
	}

	public String GetMovieJSON() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			return native_media_player_bridge.GetMovieJSON();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					return native_media_player_bridge.GetMovieJSON();
			}
		}
	}

	public MctoPlayerVideoInfo GetVideoInfo() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			return native_media_player_bridge.GetVideoInfo();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					return native_media_player_bridge.GetVideoInfo();
			}
		}
	}

	/**
	 * Playback controls use the same two paths as the accessors, so Start, Pause, Resume, Stop and
	 * SeekTo can be called from the player thread without taking the monitor.
	 */
	public void Start() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			native_media_player_bridge.Start();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					native_media_player_bridge.Start();
			}
		}
	}

	public void Pause() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			native_media_player_bridge.Pause();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					native_media_player_bridge.Pause();
			}
		}
	}

	public void Resume() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			native_media_player_bridge.Resume();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					native_media_player_bridge.Resume();
			}
		}
	}

	public void Stop() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			native_media_player_bridge.Stop();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					native_media_player_bridge.Stop();
			}
		}
	}

	public void SeekTo(long msc) throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			// msc is passed to the bridge unchanged; no range check is done here.
			native_media_player_bridge.SeekTo(msc);
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					native_media_player_bridge.SeekTo(msc);
			}
		}
	}

	/**
	 * Unlike Start or SeekTo, this and the settings methods below are always synchronized, so a
	 * call from the player thread also waits for the monitor.
	 */
	public synchronized void SwitchStream(MctoPlayerVideostream vstream, MctoPlayerAudioTrackLanguage atrack) throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.SwitchStream(vstream, atrack);
	}

	public synchronized void SkipTitleAndTail(boolean skip_title, boolean skip_tail) throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.SkipTitleAndTail(skip_title, skip_tail);
	}

	public synchronized void SetMute(boolean mute) throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.SetMute(mute);
	}

	public synchronized void SetVolume(int value_0, int value_1) throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.SetVolume(value_0, value_1);
	}

	public synchronized void SetVideoScale(int scale) throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.SetVideoScale(scale);
	}

	public synchronized int GetVideoScale() throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		return native_media_player_bridge.GetVideoScale();
	}

	public synchronized void SetVideoRect(int x, int y, int width, int height) throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.SetVideoRect(x, y, width, height);
	}

	public synchronized void Zoom(int zoom) throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.Zoom(zoom);
	}

	public synchronized void SwitchSubtitle(int language) throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.SwitchSubtitle(language);
	}

	public synchronized int GetEndStateReason() throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		return native_media_player_bridge.GetEndStateReason();
	}
	
	/**
	 * A second Release throws, because the flag is already false.
	 */
	public synchronized void Release() throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		try{
			// A Throwable from the native release is swallowed, so the handle reset, the bridge
			// release and the flag change still run.
			native_Release(native_media_player);
	  	}
		catch (Throwable e){
			e.printStackTrace();		
		} 
		// After this GetNativePlayerID returns 0.
		native_media_player = 0;
		native_media_player_bridge.Release();
		native_player_valid = false;
	}

	public synchronized void Retry() throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.Retry();
	}

	public synchronized MctoPlayerError GetErrorCode() throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		return native_media_player_bridge.GetErrorCode();
	}

	/**
	 * Uses the dual path, so the countdown can be read from the player thread without the monitor;
	 * the two Invoke methods below do the same.
	 */
	public int GetADCountDown() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			return native_media_player_bridge.GetADCountDown();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					return native_media_player_bridge.GetADCountDown();
			}
		}
	}

	public String InvokeAdCommand(int command_id, String params) throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			return native_media_player_bridge.InvokeAdCommand(command_id, params);
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					return native_media_player_bridge.InvokeAdCommand(command_id, params);
			}
		}
	}

	public String InvokeMctoPlayerCommand(int command_id, String params) throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			return native_media_player_bridge.InvokeMctoPlayerCommand(command_id, params);
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					return native_media_player_bridge.InvokeMctoPlayerCommand(command_id, params);
			}
		}
	}
	/**
	 * Returns the bridge's result unchanged.
	 */
	public synchronized int SetEnhance(boolean enable, int range, int param) throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		return native_media_player_bridge.SetEnhance(enable, range, param);
	}
	
	public synchronized void SetEnhanceParam(int param) throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.SetEnhanceParam(param);
	}

	public boolean GetWaiting() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			return native_media_player_bridge.GetWaiting();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					return native_media_player_bridge.GetWaiting();
			}
		}
	}

	public int GetState() throws MctoPlayerInvalidException {
		if(IsCalledInPlayerThread())
		{
			return native_media_player_bridge.GetState();
		}
		else
		{
			synchronized (this) {
				if(!native_player_valid)
					throw new MctoPlayerInvalidException(puma_state_error_msg);
					return native_media_player_bridge.GetState();
			}
		}
	}

	/**
	 * Not guarded by the validity flag, so it never throws; it returns 0 after Release.
	 */
	public synchronized long GetNativePlayerID(){
		return native_media_player;
	}
	public synchronized void SnapShot(String param) throws MctoPlayerInvalidException {
		if(!native_player_valid)
			throw new MctoPlayerInvalidException(puma_state_error_msg);
		native_media_player_bridge.SnapShot(param);
	}
    
	/**
	 * Returns the handler stored by Initialize, or null before the first Initialize.
	 */
	public IMctoPlayerHandler GetPlayerHandler(){
    	return mHd;
    }

	/**
	 * Frees the native player identified by the handle.
	 */
	private int native_Release(long native_media_player) { return MctoNativeLibrary.release(native_media_player); }
	/**
	 * Sends the handle, the surface and the resolved type to MctoNativeLibrary.setSurface.
	 */
	private void native_SetSurface(long native_media_player, Object windowsSurface, int view_type, NativeMediaPlayer handler) { MctoNativeLibrary.setSurface(native_media_player, windowsSurface, view_type); }
	/**
	 * Last surface sent by SetWindowImp; it is null until SetWindow runs and is returned by
	 * GetWindow.
	 */
	private Object view_ = null;
	/**
	 * Separate from the instance monitor, so RecreateSurfaceView does not wait for a synchronized
	 * method to finish.
	 */
	private Object handler_lock = new Object();


}
