/*
 * Shows a full-screen player, made only after the player feature has loaded asynchronously, inside
 * a FrameLayout root. Keys go to the player first and then to the base page. While the page is in
 * front its MultiEventHelper is published through a static field and PlayerStatusHolder, and on
 * destroy it is withdrawn only if it is still the published one. Values for CacheStore readers
 * come from a map, with registered lookups as fallback.
 */
package com.norlelor.video.app.player;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.cache.CacheStore;
import com.norlelor.cache.CacheValue;
import com.norlelor.cache.ValueLookup;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.albumdetail.AlbumPlayerCounter;
import com.norlelor.video.app.player.albumdetail.PlayerMultiScreenAdapter;
import com.norlelor.video.app.player.controller.PlayerStatusHolder;
import com.norlelor.video.app.player.controller.error.ErrorPanelEventListener;
import com.norlelor.video.app.player.event.MultiEventHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerFeatureLoader;
import com.norlelor.video.lib.share.sdk.player.ErrorFinishListener;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The full-screen player page. The intent's extras are the play bundle (what to play and where
 * the request came from); once the player feature is loaded, the player is made by the player
 * factory in the page's root view and takes the keys first. The page is also the pingback value
 * store the player's views read. While it is in front, a phone's seek, position and play-state
 * requests reach its player (PlayerMultiScreenAdapter over the page's MultiEventHelper). Back on
 * the error panel of the play ends the page (ErrorFinishListener).
 */
public class PlayerActivity extends QMultiScreenActivity implements CacheStore, ErrorFinishListener {
    private static final String TAG = "Player/PlayerActivity";
    private final Map<String, CacheValue> values = new HashMap<String, CacheValue>();
    /**
     * Copy-on-write so get can iterate while register adds a lookup, without a
     * ConcurrentModificationException.
     */
    private final List<ValueLookup> lookups = new CopyOnWriteArrayList<ValueLookup>();
    private FrameLayout root;
    private GalaPlayer player;
    private final MultiEventHelper multiEvents = new MultiEventHelper();
    /**
     * Shared by all instances: the helper of the page that resumed last, used to tell whether this
     * page still owns PlayerStatusHolder's provider.
     */
    private static MultiEventHelper sProviderEvents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wraps the base page's controller, so multi-screen requests go through the player
        // adapter.
        multiScreenController = new PlayerMultiScreenAdapter(multiScreenController);
        root = new FrameLayout(this);
        setContentView(root);
        AlbumPlayerCounter.getInstance().addActivity(this);
        // No extras gives an empty bundle, so the factory always receives a bundle.
        final Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onCreate extras=" + extras);
        }
        // The player SDK starts off the main thread; the player is made once it is up.
        ServiceManager.getPlayerFeatureProxy().loadPlayerFeatureAsync(this, new IPlayerFeatureLoader.OnLoadListener() {
            @Override
            public void onSuccess() {
                // The load is asynchronous; a page already finishing by then makes no player.
                if (!isFinishing()) {
                    player = ServiceManager.getPlayerFactory().createPlayer(PlayerActivity.this, root, extras, new ErrorPanelEventListener(root),
                            ScreenMode.FULLSCREEN, null, null, multiEvents, null);
                }
            }

            @Override
            public void onFailed() {
                LogUtils.e(TAG, "player feature failed to load");
                finish();
            }

            @Override
            public void onCanceled() {
                finish();
            }
        }, true);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so the page coming to front takes over as provider even if
        // another page held it.
        sProviderEvents = multiEvents;
        PlayerStatusHolder.getInstance().setProvider(multiEvents);
        super.onResume();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Unhandled keys, and all keys before the player exists, fall to the base page.
        if (player != null && player.handleKeyEvent(event)) {
            return true;
        }
        return super.handleKeyEvent(event);
    }

    @Override
    public void onErrorFinished(GalaPlayer player, Context context) {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paused only when playing, so a player already paused or stopped is left alone.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.releasePlayer();
            // Cleared so keys arriving after destroy no longer reach a released player.
            player = null;
        }
        AlbumPlayerCounter.getInstance().removeActivity(this);
        // Example: page A resumes, then page B resumes and becomes the holder; when A is destroyed
        // the field holds B's helper, so B stays registered.
        if (sProviderEvents == multiEvents) {
            PlayerStatusHolder.getInstance().clearProvider();
            sProviderEvents = null;
        }
        super.onDestroy();
    }

    @Override
    public CacheValue get(String key) {
        // Own values win; otherwise lookups are asked in registration order and the first non-null
        // answer is returned, or null if none has one.
        CacheValue value = values.get(key);
        if (value == null) {
            for (ValueLookup lookup : lookups) {
                value = lookup.find(key);
                if (value != null) {
                    break;
                }
            }
        }
        return value;
    }

    @Override
    public void put(String key, CacheValue value) {
        values.put(key, value);
    }

    @Override
    public void register(ValueLookup valueLookup) {
        // Null lookups are ignored, so get never iterates over a null.
        if (valueLookup != null) {
            lookups.add(valueLookup);
        }
    }
}
