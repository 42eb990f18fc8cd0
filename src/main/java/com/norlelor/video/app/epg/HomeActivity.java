/*
 * Android activity that hosts a binder-supplied implementation. onCreate configures the window and
 * layout, gets an IActivityBinder from WrapperSelector for "activity" and attaches it to this
 * activity and the root FrameLayout. Each overridden callback is then forwarded to it: lifecycle,
 * new intents, back press, keys, focus, results and finish. The activity also acts as a CacheStore
 * by delegating get, put and register to its own PlayerPingbackContext. The binder is set only in
 * onCreate, so the forwarding methods assume onCreate has run.
 */
package com.norlelor.video.app.epg;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.cache.CacheStore;
import com.norlelor.cache.CacheValue;
import com.norlelor.cache.ValueLookup;
import com.norlelor.video.app.stub.outif.binder.IActivityBinder;
import com.norlelor.video.lib.share.pingback.PlayerPingbackContext;
import com.norlelor.video.selector.WrapperSelector;

public class HomeActivity extends Activity implements CacheStore
{
   
  /**
   * Per-instance flag that limits the configuration reset in getResources to the first call.
   */
  private boolean configurationReset = false;

  private IActivityBinder activityBinder;
  private FrameLayout rootView;
  /** The pingback values of the AI watch player that plays on the home's look tab. */
  private final CacheStore playerPingbackContext = new PlayerPingbackContext();
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Window flags and the window feature are set before setContentView; requestWindowFeature
    // throws once content has been added.
    getWindow().setFlags(1024, 1024);
    requestWindowFeature(1);
    super.onCreate(savedInstanceState);
    getWindow().setFormat(-2);
    Log.d("HomeActivity", "onCreate = " + savedInstanceState);
    setContentView(com.norlelor.video.R.layout.activity_launch);
    this.rootView = ((FrameLayout)findViewById(com.norlelor.video.R.id.root));
    // attach runs before the binder's onCreate, so the activity and root view are already set when
    // it starts.
    this.activityBinder = IActivityBinder.Wrapper.asInterface(WrapperSelector.createWrapper("activity", this));
    this.activityBinder.attach(this, this.rootView);
    this.activityBinder.onCreate(savedInstanceState);
    Log.d("HomeActivity", "mResources = " + getResources());
    Log.d("HomeActivity", "contextImpl = " + getBaseContext().getClass());
  }

  @Override
  public Resources getResources() {
    Resources resources = super.getResources();
    // Reset the configuration to defaults once, on first access
    if (!this.configurationReset) {
      // updateConfiguration applies default values while keeping the current display metrics.
      Configuration configuration = new Configuration();
      configuration.setToDefaults();
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
      this.configurationReset = true;
    }
    return resources;
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    Log.d("HomeActivity", "onNewIntent intent = " + intent);
    super.onNewIntent(intent);
    this.activityBinder.onNewIntent(intent);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    Log.d("HomeActivity", "onStart");
    this.activityBinder.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    Log.d("HomeActivity", "onResume");
    this.activityBinder.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    Log.d("HomeActivity", "onPause");
    this.activityBinder.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    Log.d("HomeActivity", "onStop");
    this.activityBinder.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Log.d("HomeActivity", "onDestroy");
    this.activityBinder.onDestroy();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    this.activityBinder.onRestart();
  }

  /**
   * super is not called, so the default back handling happens only if the binder does it.
   */
  @Override
  public void onBackPressed() {
    Log.d("HomeActivity", "onBackPressed");
    this.activityBinder.onBackPressed();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    Log.d("HomeActivity", "dispatchKeyEvent, repeatCount=" + event.getRepeatCount());
    if (!this.activityBinder.dispatchKeyEvent(event)) {
      if ((event.getKeyCode() != 178) && (event.getKeyCode() != 84)) {
        return super.dispatchKeyEvent(event);
      }
    }
    return true;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    this.activityBinder.onWindowFocusChanged(hasFocus);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // super.onActivityResult is not called; the binder alone gets the result.
    this.activityBinder.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void finish() {
    // The activity is finished first, and then the binder is notified.
    super.finish();
    this.activityBinder.finish();
  }

  @Override
  public CacheValue get(String key) {
    return this.playerPingbackContext.get(key);
  }

  @Override
  public void put(String key, CacheValue value) {
    this.playerPingbackContext.put(key, value);
  }

  @Override
  public void register(ValueLookup lookup) {
    this.playerPingbackContext.register(lookup);
  }
}
