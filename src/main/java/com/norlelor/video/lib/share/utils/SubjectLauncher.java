/*
 * Hands the subject page to the page router from ServiceManager, passing an empty string as the
 * second id and forwarding the other arguments unchanged.
 */
package com.norlelor.video.lib.share.utils;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.ServiceManager;

/**
 * Opens a subject (topic) page.
 */
public class SubjectLauncher {
    public static void launch(Context context, String pageId, String from, String tabSource) {
        ServiceManager.getPageRouter().startSubjectPage(context, pageId, "", from, tabSource);
    }
}
