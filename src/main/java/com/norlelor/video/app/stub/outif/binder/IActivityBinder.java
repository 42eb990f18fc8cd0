/*
 * The host activity hands over itself and its container through attach, then forwards lifecycle
 * callbacks, key events, focus changes, new intents and activity results. Wrapper.asInterface
 * narrows a generic binder to this type by type check alone.
 */
package com.norlelor.video.app.stub.outif.binder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * Activity side of the binder layer: the host activity forwards its lifecycle, keys and results
 * here.
 */
public interface IActivityBinder extends IBinderWrapper {

    void attach(Activity activity, FrameLayout layout);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    /**
     * Returns whether the event was consumed, following the platform's dispatchKeyEvent contract.
     */
    boolean dispatchKeyEvent(KeyEvent event);

    void onWindowFocusChanged(boolean hasFocus);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void finish();

    /**
     * Abstract and only holds asInterface; an implementation may extend it or implement the
     * interface directly.
     */
    abstract class Wrapper implements IActivityBinder {

        /**
         * Null when the wrapper is null or is not an activity binder.
         */
        public static IActivityBinder asInterface(IBinderWrapper wrapper) {
            // A plain instanceof check with no conversion, so the same object comes back. Null
            // fails instanceof and so also gives null.
            if (wrapper instanceof IActivityBinder) {
                return (IActivityBinder) wrapper;
            }
            return null;
        }
    }
}
