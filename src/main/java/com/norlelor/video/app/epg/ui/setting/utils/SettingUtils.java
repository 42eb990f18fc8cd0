/*
 * Static entry points that start screens through ScreenStarter. The system's wireless, display and
 * device-info pages are opened by their standard Settings actions. Two of the app's own screens
 * are opened by class name, and feedback goes through the interface provider's controller.
 */
package com.norlelor.video.app.epg.ui.setting.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.norlelor.video.app.epg.utils.ScreenStarter;
import com.norlelor.video.lib.share.ifmanager.InterfaceProvider;

/**
 * Opens the setting pages that the settings menu and the cards lead to: the system's network,
 * display and about pages, and the app's general settings, tab manager and feedback.
 */
public class SettingUtils {

    public static void openNetSetting(Context context, Intent extra) {
        ScreenStarter.start(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void openDisplaySetting(Context context, Intent extra) {
        ScreenStarter.start(context, new Intent(Settings.ACTION_DISPLAY_SETTINGS));
    }

    /** The app's own general settings: auto start, skipping the opening and ending, picture size. */
    public static void openCommSetting(Context context, Intent extra) {
        // The screen is started by a class-name string, so renaming or moving
        // CommonSettingActivity means updating this literal. The compiler will not flag a
        // mismatch.
        ScreenStarter.start(context, "com.norlelor.video.app.epg.ui.setting.CommonSettingActivity");
    }

    public static void openAboutPage(Context context) {
        ScreenStarter.start(context, new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS));
    }

    /** The tab manager, where the home's tabs are sorted. */
    public static void openTabManager(Context context) {
        // Also started by a class-name string, so this literal must follow TabManagerActivity's
        // package and name.
        ScreenStarter.start(context, "com.norlelor.video.app.epg.home.widget.tabmanager.TabManagerActivity");
    }

    /** Feedback is sent by the build's feedback controller, with the app's log. */
    public static void openFeedback(Context context, Intent extra) {
        InterfaceProvider.getFeedbackDialogController().startFeedback(context);
    }
}
