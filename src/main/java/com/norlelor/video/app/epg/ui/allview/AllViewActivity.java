/*
 * Hosts the all-view page. It reads the AllViewInfoModel stored in the intent under "intent_model"
 * and finishes at once if none can be read. Otherwise it hands the root content view and the model
 * to an AllViewManager. Each lifecycle callback is forwarded to the manager after the superclass
 * call, behind a null check, because the manager exists only when a model was found. Key-down
 * events go to the engine's page first and fall back to the default handling.
 */
package com.norlelor.video.app.epg.ui.allview;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;

public class AllViewActivity extends QMultiScreenActivity {
    private AllViewManager manager;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_allview);
        setPingbackPage(PingbackPage.AllUniversal);
        getWindow().setFormat(PixelFormat.TRANSPARENT);

        // Cancels image-loader tasks still running when the page opens; the back and escape keys
        // do the same on key down.
        ImageProviderFacade.getImageLoader().stopAllTasks();

        AllViewInfoModel infoModel = getInfoModel();
        if (infoModel == null) {
            finish();
        } else {
            manager = new AllViewManager(this, getRootLayout(), infoModel);
            manager.init();
        }
    }

    /**
     * Returns null when there is no intent or no extra. A failed read or cast is printed and
     * swallowed, so onCreate can finish the activity.
     */
    private AllViewInfoModel getInfoModel() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                return (AllViewInfoModel) intent.getSerializableExtra("intent_model");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (manager != null) {
            manager.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (manager != null) {
            manager.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (manager != null) {
            manager.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (manager != null) {
            manager.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            manager.destroy();
        }
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        boolean handle = false;
        // Only key-down events are offered to the page; every other action goes straight to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                ImageProviderFacade.getImageLoader().stopAllTasks();
            }

            // The list page gets the key first; only if it does not consume it does the default
            // handling run. Without a manager only the default handling runs.
            handle = (manager != null && manager.getUikitEngine().getPage().handleKeyEvent(event))
                    || super.handleKeyEvent(event);
        } else {
            handle = super.handleKeyEvent(event);
        }
        return handle;
    }

    @Override
    protected View getRootLayout() {
        // Looked up once from the window's android.R.id.content and then cached.
        if (contentView == null) {
            contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return contentView;
    }
}
