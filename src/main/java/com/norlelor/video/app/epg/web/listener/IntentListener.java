/*
 * A callback interface with one method that receives an Android Intent.
 */
package com.norlelor.video.app.epg.web.listener;

import android.content.Intent;

public interface IntentListener {
    void handleIntent(Intent intent);
}
