/*
 * Wraps an Android MediaPlayer so native code can drive playback and hear back about it. Native
 * code calls the On* methods to set a source and surface, start asynchronous preparation, play,
 * pause, seek, query and tear down. The listener callbacks forward player events to native through
 * the handler value. One status integer, shared by the control calls and the callbacks, gates
 * which calls reach the player. The expected order is: OnSetHandler and OnSetDataSource
 * (optionally OnSetWindow), then OnStart, then OnResume once native learns of preparation, and
 * finally OnStop or OnRelease.
 */
package com.norvabex.player.nativemediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

public class SystemPlayer implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnInfoListener,
		MediaPlayer.OnErrorListener,
		MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener {
	
	/**
	 * Status values are ordered: OnStop treats every value from PREPARED up to, but not including,
	 * ERROR as stoppable, so a new state must keep that numeric range meaningful.
	 */
	private static final int MEDIA_PLAYER_STATUS_IDLE      = 0;
	private static final int MEDIA_PLAYER_STATUS_INITIAL   = 1;
	private static final int MEDIA_PLAYER_STATUS_PREPARING = 2;
	private static final int MEDIA_PLAYER_STATUS_PREPARED  = 3;
	private static final int MEDIA_PLAYER_STATUS_PLAYING   = 4;
	private static final int MEDIA_PLAYER_STATUS_PAUSE     = 5;
	private static final int MEDIA_PLAYER_STATUS_STOPPED   = 6;
	private static final int MEDIA_PLAYER_STATUS_ERROR     = 7;
	
	/**
	 * Starts at 0 (IDLE) by default. OnStart moves it to INITIAL then PREPARING, onPrepared to
	 * PREPARED, OnResume and OnPause between PLAYING and PAUSE, onError to ERROR, and teardown to
	 * STOPPED.
	 */
	private int					system_player_status_; 
	private MediaPlayer			system_player = null;
	private String				uri;
	/**
	 * Holds either a SurfaceHolder or a Surface given by OnSetWindow, kept so OnStart can attach
	 * it to a player created later; view_type_ is stored alongside it.
	 */
	private Object				player_surface_or_surface_holder_;
	private int					view_type_;
	private int				volume_left_ = 100;
	private int				volume_right_ = 100;
	
	// Define the player java callback
	private long	handler = 0;
		
	// LOG
	private String	TAG = "SystemPlayer JAVA";
	
	/**
	 * These match the what codes that onInfo tests by literal value; those codes are only logged
	 * there, and every code is still forwarded.
	 */
	public final static int MEDIA_INFO_BUFFERING_START = 701;
	public final static int MEDIA_INFO_BUFFERING_END   = 702;
	public final static int MEDIA_INFO_VIDEO_RENDERING_START = 3;
	
	//native function defination
	private native void native_NativeOnPrepared(long handler,int duration);
	private native void native_NativeOnCompletion(long handler);
	private native void native_NativeOnBufferingUpdate(long handler,int percent);
	private native void native_NativeOnError(long handler,int what,int arg);
	
	private native void native_NativeOnInfo(long handler,int what,int arg);
	private native void native_NativeOnSeekComplete(long handler);
	private native void native_NativeOnVideoSizeChanged(long handler,int width,int height);
	
	//JAVA  APIs  used by C++

	public void OnInitialize() {
		// Clears the stored source and surface, so a later OnStart only creates the player until
		// new ones are set.
		player_surface_or_surface_holder_ = null;
		uri = null;
	}

	/**
	 * Zero means no native target: every callback checks it and drops the event, and OnRelease
	 * resets it to zero.
	 */
	public void OnSetHandler( long handler ) {
		Log.d( TAG , "OnSetHandler " + handler + " " + this );
		this.handler = handler;
	}

	public void OnStart() {
		Log.d(TAG, "JAVA OnStart.....");
		// The player is created lazily, so after OnStop or OnRelease nulls it, the next OnStart
		// builds a fresh one with this instance registered as every listener.
		if(system_player == null){
		    Log.d(TAG, "OnStart new systemplayer  ");
		    system_player_status_ = MEDIA_PLAYER_STATUS_IDLE;
        	system_player = new MediaPlayer();
        	system_player.setOnPreparedListener(this);
        	system_player.setOnBufferingUpdateListener(this);
        	system_player.setOnCompletionListener(this);
        	system_player.setOnErrorListener(this);
        	system_player.setOnInfoListener(this);
        	system_player.setOnSeekCompleteListener(this);
        	system_player.setOnVideoSizeChangedListener(this);
        }
		// Without a source from OnSetDataSource, OnStart stops after creating the player and no
		// preparation begins.
		if( (system_player != null) && (uri != null) ) {
			try {
				Log.d( TAG , "OnStart : " + uri + "  " + this );
				system_player.setLooping(false);
				system_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				Log.d( TAG , "before setDataSource : " + uri + "  " + this );
				system_player.setDataSource(uri);
				Log.d( TAG , "after setDataSource : " + uri + "  " + this );
				// The surface is attached after setDataSource and before prepareAsync, using
				// whatever OnSetWindow stored earlier.
				if(player_surface_or_surface_holder_ != null) {
					setDisplayOrSurface(player_surface_or_surface_holder_, view_type_);
				}
				system_player_status_ = MEDIA_PLAYER_STATUS_INITIAL;
				Log.d( TAG , "Onstart before prepareAsync" );
				system_player.prepareAsync();
				Log.d( TAG , "Onstart after prepareAsync" );
				// Set after prepareAsync returns; an exception is reported through onError, which
				// sets ERROR so pause, seek and volume calls are then ignored.
				system_player_status_ = MEDIA_PLAYER_STATUS_PREPARING;
			} catch (Exception e) {
				Log.d(TAG, "Onstart Exception: " );
				e.printStackTrace();
				// Routes the failure into the same path as player errors, so native hears of it
				// through native_NativeOnError when a handler is set and the state is neither
				// STOPPED nor ERROR.
				onError(system_player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	public void OnSetDataSource( String uri ) {
		Log.d( TAG , "OnSetDataSource : " + uri + " " + this );
		this.uri = uri;
	}

	public void OnPause() {
		//check whether is called after release    
		try {
			// Pauses only from PLAYING; in any other state, including after teardown, the call
			// just logs.
			if(system_player_status_ == MEDIA_PLAYER_STATUS_PLAYING) {
				Log.d(TAG, "OnPause ...............");
				system_player.pause();
                system_player_status_ = MEDIA_PLAYER_STATUS_PAUSE;
			} else {
				Log.d(TAG, "OnPause invalid: " + system_player_status_);
			}
		}catch (Exception e) {
		    e.printStackTrace();
		}
	}

	public void OnSetMute(boolean is_mute) {

	}

	/**
	 * Volumes are percentages scaled by 0.01, so 100 becomes 1.0f and 50 becomes 0.5f; outside
	 * PREPARED, PLAYING or PAUSE the call is only logged.
	 */
	public void OnSetVolume( int left_volume , int right_volume ) {
		if(system_player_status_ != MEDIA_PLAYER_STATUS_PAUSE && system_player_status_ != MEDIA_PLAYER_STATUS_PLAYING
		    && system_player_status_ != MEDIA_PLAYER_STATUS_PREPARED) {
			Log.d(TAG, "OnSetVolume system_player_status_ = " + system_player_status_);
		} else {
			system_player.setVolume( (float)( 0.01 * left_volume ) , (float)( 0.01 * right_volume ) );
		}
	}

	public void OnResume() {
		//check whether is called after release
		try {
			// Playback starts here, not in OnStart: it is allowed after preparation (PREPARED) or
			// to resume from PAUSE.
			if(system_player_status_ != MEDIA_PLAYER_STATUS_PREPARED && system_player_status_ != MEDIA_PLAYER_STATUS_PAUSE){
				Log.d(TAG, "OnResume invalid: " + system_player_status_);
			} else {
				Log.d(TAG, "OnResume ...............");
				system_player.start();
				system_player_status_ = MEDIA_PLAYER_STATUS_PLAYING;
			}
		}catch (Exception e) {
		    e.printStackTrace();
		}
	}

	public void OnStop() {
		// Locks on this, like every listener callback, so no callback runs in the middle of
		// teardown, and a repeat call sees STOPPED and does nothing.
		synchronized (this) {
			if(system_player != null &&(! (system_player_status_ == MEDIA_PLAYER_STATUS_STOPPED))) {
				Log.d(TAG, "OnStop ...............system_player_status_=" + system_player_status_);
				try{
					// Prepared-through-paused states use stop() and an errored player is reset
					// instead; each taken branch waits 50 ms. IDLE, INITIAL and PREPARING skip
					// both and go straight to release.
					if(system_player_status_ >= MEDIA_PLAYER_STATUS_PREPARED &&
						system_player_status_ < MEDIA_PLAYER_STATUS_ERROR) {
						system_player.stop();
						Thread.sleep(50);
					} else if(system_player_status_ == MEDIA_PLAYER_STATUS_ERROR)   {					
						system_player.reset();
						Thread.sleep(50);
					}
				} catch(Exception ex){
						Log.d(TAG, "OnStop() exception");
				} finally{
					// Release and the state change run whether or not stop or reset threw, so the
					// instance ends with no player, no surface and STOPPED.
					try {
						system_player.release();
					} catch (Exception e) {
						e.printStackTrace();
						Log.d(TAG, "system_player.release() excetion. " + e.getMessage());
					}
					system_player = null;
					system_player_status_ = MEDIA_PLAYER_STATUS_STOPPED;
					player_surface_or_surface_holder_ = null;
				}
				Log.d(TAG, "OnStop End ...............");
			}
		}
	}
	
    public void OnReset() {
    	// Resets the player without changing system_player_status_.
    	if(system_player != null) {
    		system_player.reset();
    	}
    }
    
	public void OnSeekTo(int position) {
		try {
			// Seeks only in prepared, playing or paused states; completion arrives later through
			// onSeekComplete.
			if(system_player_status_ == MEDIA_PLAYER_STATUS_PLAYING
					|| system_player_status_ == MEDIA_PLAYER_STATUS_PAUSE ||
					system_player_status_ == MEDIA_PLAYER_STATUS_PREPARED) {
			    Log.d(TAG, "OnSeekTo ( " + position + ")");
			    system_player.seekTo(position);
			} else {
				Log.d(TAG, "OnSeekTo invalid: " + system_player_status_);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int  OnCurrentPosition() {
	    // Returns -1 outside prepared, playing or paused states, 0 if getCurrentPosition throws,
	    // and otherwise the player's position in milliseconds.
	    int current_position = -1; 

	    if(system_player_status_ == MEDIA_PLAYER_STATUS_PAUSE
	            || system_player_status_ == MEDIA_PLAYER_STATUS_PLAYING
	            || system_player_status_ == MEDIA_PLAYER_STATUS_PREPARED) {
            current_position = 0;
      try {
          current_position = system_player.getCurrentPosition();
      } catch (Exception e) {
      }
	    }
	    return current_position;
	}


	public void OnSetWindow(Object surface_or_holder, int view_type) {
		if(system_player != null) {
			// A new surface is applied right away to a live player and a null one pauses playback;
			// either way it is stored for the next OnStart.
			if(surface_or_holder != null
					&& system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED) {
				setDisplayOrSurface(surface_or_holder, view_type);
			} else if(surface_or_holder == null) {
				OnPause();
			}
		}
		player_surface_or_surface_holder_ = surface_or_holder;
		view_type_ = view_type;
	}

	public void OnRelease() {
		try {
			// Unlike OnStop, this releases without stopping first and without the lock; if
			// system_player is already null the exception is swallowed and those three fields keep
			// their values.
			system_player.release();
			player_surface_or_surface_holder_ = null;
			system_player = null;
			system_player_status_ = MEDIA_PLAYER_STATUS_STOPPED;
		}catch(Exception e){
			
		}
		// With the handler cleared, every later callback drops its event.
		this.handler = 0;
		Log.d(TAG, "this player has been released :"+ this + "  " + system_player_status_);
	}
	
	public int OnGetDuration() {
		// Returns -1 before preparation, after teardown or after an error, since getDuration is
		// only called in prepared, playing or paused states.
		int duration = -1;
		if(system_player_status_ == MEDIA_PLAYER_STATUS_PAUSE
		    || system_player_status_ == MEDIA_PLAYER_STATUS_PLAYING
		    || system_player_status_ == MEDIA_PLAYER_STATUS_PREPARED) {
		    duration = system_player.getDuration();
			Log.d(TAG, "OnGetDuration = " + duration);
		}
		return duration;
	}

	//java callback function defination
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		synchronized (this) {
			// Events are dropped when there is no handler, after teardown or after an error.
			if (handler == 0 || system_player_status_ == MEDIA_PLAYER_STATUS_STOPPED
			    || system_player_status_ == MEDIA_PLAYER_STATUS_ERROR) {
				Log.d(TAG , "onSeekComplete invalid: " + system_player_status_);
			} else {
				native_NativeOnSeekComplete(handler);
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		
		synchronized (this) {
			Log.d( TAG, "onError ... " + this + "system_player: " + system_player + " arg0 :" + mp + " arg1=" + what + " arg2 = " + extra
				+" system_player_stopped " + system_player_status_ + "handler " + handler );
			if (handler == 0 || system_player_status_ == MEDIA_PLAYER_STATUS_STOPPED
			        || system_player_status_ == MEDIA_PLAYER_STATUS_ERROR) {
				//do nothing
			} else {
				// Only the first error moves to ERROR and is forwarded; later errors and errors
				// after teardown are just logged. Returning true tells MediaPlayer the error was
				// handled, so onCompletion is not called for it.
				system_player_status_ = MEDIA_PLAYER_STATUS_ERROR;
				Log.d( TAG, "onError ... " + this);
				native_NativeOnError(handler,what,extra);
			}
			
		}
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		synchronized (this) {
			if (handler == 0 || system_player_status_ == MEDIA_PLAYER_STATUS_STOPPED
			        || system_player_status_ == MEDIA_PLAYER_STATUS_ERROR) {
				//do nothing
			} else {

				// The three codes are only logged; every code reaches native unchanged.
				if( what == 701 ) {
					Log.d( TAG, "MEDIA_INFO_BUFFERING_START ......" );
				} else if( what == 702 ) {
					Log.d( TAG, "MEDIA_INFO_BUFFERING_END ......" );
				} else if( what == 3 ) {
					//Begin to send video data
					Log.d( TAG, "MEDIA_INFO_VIDEO_RENDERING_START ......" );
				}

				native_NativeOnInfo(handler,what,extra);
			}
			
		}
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) { 
		synchronized (this) {
			// Checks only the handler and STOPPED, and leaves the status unchanged, so after
			// completion it remains PLAYING.
			if (handler == 0 || system_player_status_ == MEDIA_PLAYER_STATUS_STOPPED) {
				//do nothing
			} else {
				Log.d( TAG , "onCompletion ... " + this);
				native_NativeOnCompletion(handler);
			}
			
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer MP, int percent) {
		synchronized (this) {
			if (MP == null) {
				Log.d( TAG, "onBufferingUpdate MediaPlayer is null" );
			}
			if (handler == 0 || system_player_status_ == MEDIA_PLAYER_STATUS_STOPPED 
			        || system_player_status_ == MEDIA_PLAYER_STATUS_ERROR) {
				//do nothing
			} else {
				Log.d(TAG , "onBufferingUpdate ... " + this + " : " + percent + "%" + " handler: " + handler);
				native_NativeOnBufferingUpdate(handler,percent);
			}
			
		}			
	}


	@Override
	public void onPrepared(MediaPlayer mp) {
		synchronized (this) {
			// Does not test for ERROR: any non-stopped state becomes PREPARED, and the duration in
			// milliseconds is passed to native.
			if (handler == 0 || system_player_status_ == MEDIA_PLAYER_STATUS_STOPPED) {
				Log.d(TAG , "onPrepared invalid: " + system_player_status_);
			} else {
				system_player_status_ = MEDIA_PLAYER_STATUS_PREPARED;
				Log.d(TAG , "onPrepared ... duration = " + this + ", " + system_player.getDuration());
				native_NativeOnPrepared(handler,system_player.getDuration());
			}
		}
			
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		synchronized (this) {
			if (handler == 0 || system_player_status_ == MEDIA_PLAYER_STATUS_STOPPED 
					|| system_player_status_ == MEDIA_PLAYER_STATUS_ERROR) {
				//do nothing
			} else {
				Log.d( TAG, "onVideoSizeChanged ... "  + this);
				native_NativeOnVideoSizeChanged(handler,width,height);
			}				
		}	
	}
	/**
	 * Picks the MediaPlayer call by runtime type: setDisplay for a SurfaceHolder and setSurface
	 * for a Surface; anything else is only logged, and view_type is not read.
	 */
	private void setDisplayOrSurface(Object surface_or_holder, int view_type) {
		if( surface_or_holder instanceof SurfaceHolder )
		{
			SurfaceHolder holder = (SurfaceHolder) surface_or_holder;
			system_player.setDisplay( holder);
			Log.d( TAG, "SystemPlayer::setDisplay : " + holder+ "surface is valid: " + holder.getSurface().isValid() );
		}
		else if( surface_or_holder instanceof Surface )
		{
			Surface surface = (Surface) surface_or_holder;
			system_player.setSurface( surface );
			Log.d( TAG, "SystemPlayer::setSurface : "+ surface + "surface is valid: " + surface.isValid() );
		}
		else
		{
			Log.e( TAG, "SystemPlayer::setDisplayOrSurface " + surface_or_holder + "error" );
		}
	}
}
