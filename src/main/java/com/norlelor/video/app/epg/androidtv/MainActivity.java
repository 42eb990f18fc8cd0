/*
 * Handles entry into the app from the TV platform: global search suggestion clicks, launcher
 * recommendation clicks and launcher label clicks. A search click carries a key that
 * RepoContentProvider stored in SearchResultCache; the activity looks up that album and opens its
 * detail. Recommendation clicks are converted to channel label data and launched. Returning to the
 * activity, or pressing Back or the B button, sends the user to the home screen instead, through
 * either the plugin home or the shared home starter depending on FeatureSwitch.enabled.
 */
package com.norlelor.video.app.epg.androidtv;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.FeatureSwitch;
import com.norlelor.video.app.epg.home.data.ChannelLabelItemData;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumItemLauncher;
import com.norlelor.video.lib.framework.core.network.state.NetworkStateManager;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.InterfaceProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemModel;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.utils.ActionUtils;
import com.norlelor.video.lib.share.utils.ActivityUtils;
import com.norlelor.video.lib.share.utils.NullCheckUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LogUtils.mIsDebug) {
			LogUtils.d("AndroidTVMainActivity", "onCreate");
		}		
		setContentView(R.layout.activity_main_androidtv);
		handleIntent(getIntent());	
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this activity after it was stopped never shows it again: the home screen
		// is opened and this activity finishes. handleKeyUp makes the same choice for Back.
		if (FeatureSwitch.enabled) {
			startPluginHome(MainActivity.this, true);
		} else {
			InterfaceProvider.getHomeStarter().startHome(MainActivity.this, true);
		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
	        if (LogUtils.mIsDebug) {
	            LogUtils.d("AndroidTVMainActivity", "onNewIntent");      
	        }
		handleIntent(intent);
	}
	
	/**
	 * Handles search, recommendation and launcher intents.
	 */
	private void handleIntent(Intent intent) {
		
		// A null intent closes the activity, but a null action only returns, which leaves it open
		// showing its layout.
		if(intent == null) {
			this.finish();
			return;
		}
		
		String action =intent.getAction();
		if(NullCheckUtils.isNull((Object) action)){
		    return;
		}
		if (LogUtils.mIsDebug) {							
                    LogUtils.d("AndroidTVMainActivity", "handleIntent action: " + action);
		}
	
		// These two branches only log. The VIEW test uses contains, so any action string that
		// includes the VIEW action matches it.
		if (action.contains(Intent.ACTION_VIEW)) {
		    if (LogUtils.mIsDebug) {
		        LogUtils.d("AndroidTVMainActivity", "SearchableDictionary handleIntent query:");
		    }
		} else if (Intent.ACTION_SEARCH.equals(action)) {
            String query = intent.getStringExtra(SearchManager.QUERY);	
            if (LogUtils.mIsDebug) {
                LogUtils.d("AndroidTVMainActivity", "SearchableDictionary handleIntent query:" + query);
            }
		} 
		if (intent.getExtras() != null && intent.getDataString() != null) {
			if (LogUtils.mIsDebug) {	
			    LogUtils.i("AndroidTVMainActivity", "extra:"+intent.getSerializableExtra("intent_extra_data_key").getClass().toString());
			}
			String key = intent.getExtras().getString("intent_extra_data_key");
			Album result = SearchResultCache.getInstance().getAlbum(key);
			if (result == null) {
			    Toast.makeText(MainActivity.this, ResourceUtils.getString2(com.norlelor.video.app.epg.R.string.video_not_found_android_tv), Toast.LENGTH_LONG).show();
				this.finish();
				return;
			} else {
				if (LogUtils.mIsDebug) {	
				    LogUtils.i("AndroidTVMainActivity", " EXTRA_DATA_KEY result: "+result);
				}
			}
		
			Uri uri = Uri.parse(intent.getDataString());
			if (LogUtils.mIsDebug) {	
			    LogUtils.i("AndroidTVMainActivity", "search uri = " + uri.toString());	
			}
			
			// Only data URIs whose authority starts with "Video" open the album. Any other URI
			// leaves the activity running.
			if (uri.getAuthority().startsWith("Video")) {
				openSearchResult(result);
			}
		} else if (action.contains("com.norlelor.video.app.epg.androidtv.recommendation")) {
            if (LogUtils.mIsDebug) {
                LogUtils.i("AndroidTVMainActivity", "from androidtv Lanucher recommendation onclick");      
            }    
			// The recommendation payload is converted to channel label data and launched only when
			// it has a channel label. This branch never finishes the activity.
			ItemModel itemModel = (ItemModel)intent.getSerializableExtra("recommendationVideo");
		        int notificationID = intent.getIntExtra("NotificationId", 0);
			if (itemModel != null) {
				ChannelLabelItemData mChannelItem = (ChannelLabelItemData)InterfaceProvider.getItemModelConverter().convert(itemModel);
				if (LogUtils.mIsDebug) {	                        
                                    LogUtils.d("AndroidTVMainActivity", "id=" + notificationID + ","+mChannelItem.toString()); 
				}
				if (mChannelItem.mChannelLabel != null) {
				    AlbumItemLauncher.launchChannelLabel(getApplicationContext(), mChannelItem.mChannelLabel,mChannelItem.getAppItemType(), 
						buildRecommendTabSource(PingBackUtils.getTabSrc()), "", null);
				}
			} 
		} else if (Intent.ACTION_MAIN.equals(action)) {
		    if (LogUtils.mIsDebug) {	
		        LogUtils.i("AndroidTVMainActivity", "from androidtv Lanucher label onclick");      
                    }    
			// A launcher label click relaunches the app's own launch activity in a new, cleared
			// task and then closes this one.
			Intent intentStart = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intentStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentStart);   
			finish();
		}
	}
	
	/**
	 * Drops the first four characters of the tab source and appends "_rec", so "tab_home" becomes
	 * "home_rec". A null source, or one shorter than four characters, throws inside the try and
	 * yields "".
	 */
	private static String buildRecommendTabSource(String tabsrc) {
		String recommendsource = "";
		try {
		    recommendsource = tabsrc.substring(4)+"_rec";
		} catch (Exception e) {
		}
		return recommendsource;
	}
	
	private void openSearchResult(Album result) {
		if (LogUtils.mIsDebug) {	
		    LogUtils.i("AndroidTVMainActivity", "openSearchResult: " + result);
		}
		// The album opens and the activity finishes only when the network counts as available.
		// Otherwise the activity stays open with nothing started.
		if (isNetworkAvailable()) {	
            PlayParams param = new PlayParams();
	        param.sourceType = SourceType.OUTSIDE;
	        AlbumTextFormatter.jumpToAlbum(this, result, null, param, true, false, true,true);
            this.finish();
		}
  	    
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (LogUtils.mIsDebug) {	     
		    LogUtils.d("AndroidTVMainActivity", "onKeyUp:" + keyCode+" event:"+event);
		}
            // The key is consumed only when handleKeyUp handled it; every other key falls back to
            // the default handling.
            return handleKeyUp(keyCode) || super.onKeyUp(keyCode, event);
	}
	
	private boolean handleKeyUp(int key) {
		if (LogUtils.mIsDebug) {	     
		    LogUtils.d("AndroidTVMainActivity", "handleKeyUp key:" + key);
		}
		boolean ret = true;
		switch (key){
		case KeyEvent.KEYCODE_BUTTON_B:
		    // FALl Through
		case KeyEvent.KEYCODE_BACK:
			if (FeatureSwitch.enabled) {
				startPluginHome(MainActivity.this, true);
			} else {
				InterfaceProvider.getHomeStarter().startHome(MainActivity.this, true);
			}
			finish();
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}
	
	private boolean isNetworkAvailable() {
		boolean netWorkAvailable = false;

		int netstate = NetworkStateManager.getInstance().getNetState();
		// States 1 and 2, and any value not listed, count as available; 0, 3 and 4 do not.
		switch (netstate) {
		case 1:
		case 2:
			netWorkAvailable = true;
			break;
		case 0:
		case 3:
		case 4:
			netWorkAvailable = false;
			break;
		default:
			netWorkAvailable = true;
			break;
		}
		return netWorkAvailable;
	}

	public void startPluginHome(Context context, boolean disableStartPreview) {
		// NEW_TASK is added only for non-Activity contexts, which cannot start an activity without
		// it. CLEAR_TOP removes activities above an existing home instance. The extra passes the
		// preview choice on to the home screen.
		Intent intent = new Intent(ActionUtils.getAction("com.norlelor.video.app.epg.PluginHomeActivity"));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("disable_start_preview", disableStartPreview);
		ActivityUtils.startActivity(context, intent);
	}
}
