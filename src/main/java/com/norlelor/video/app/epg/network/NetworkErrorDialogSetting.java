/*
 * Builds the confirm dialog shown for a network error and decides where its button leads.
 * createDialog picks one of two branches by comparing the message with the no_network string: that
 * case targets the network settings, and any other message targets the network diagnosis screen.
 * The chosen action and title are captured for the click listener, which dismisses the dialog and
 * then calls startActivitySafely. startActivitySafely turns an ActivityNotFoundException into a
 * toast that names the title.
 */
package com.norlelor.video.app.epg.network;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.setting.CustomSettingProvider;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.common.widget.ConfirmDialog;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.setting.SettingService;
import com.norlelor.video.lib.share.utils.ActionUtils;
import com.norlelor.video.lib.share.utils.ActivityUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class NetworkErrorDialogSetting extends SettingService.SettingServiceAdapter {
    @Override
    public String getSettingKey() {
        return CustomSettingProvider.getInstance().getSettingKey();
    }

    @Override
    public ConfirmDialog createDialog(final Context context, final String errorMsg) {
        // Each call gets its dialog from the system config. errorMsg must be non-null, because
        // equals is called on it below.
        final ConfirmDialog dialog = AppCapabilityManager.getInstance().getSystemConfig().getGlobalDialog(context);
        dialog.getWindow().setType(2003);
        // Stays null unless a branch sets it, so on a non-home build with no network, setContent
        // receives a null button label.
        String buttonStr = null;
        String action;
        String title;
        if (errorMsg.equals(context.getString(R.string.no_network))) {
            // Only the home version shows a button for the network settings
            if (AppCapabilityManager.getInstance().getBuildConfig().isHomeVersion()) {
                buttonStr = ResourceUtils.getString(R.string.albumlist_networksetting);
            }
            // The settings action is a fixed string when the config says to use the outside
            // settings; otherwise it is read from the system config.
            if (AppCapabilityManager.getInstance().getSystemConfig().isUsingGalaSettingsOutSide()) {
                action = "gala.settings.network.setting";
            } else {
                action = AppCapabilityManager.getInstance().getSystemConfig().getNetWorkSettingAction();
            }
            title = ResourceUtils.getString(R.string.albumlist_networksetting);
        } else {
            buttonStr = ResourceUtils.getString(R.string.net_diagnosis_titls);
            action = ActionUtils.getActionName("com.norlelor.video.app.epg.ui.netdiagnose.NetDiagnoseActivity");
            title = ResourceUtils.getString(R.string.net_diagnosis_titls);
        }
        // Copied into final locals so the anonymous listener can capture them.
        final String actionStr = action;
        final String titleStr = title;
        dialog.setContent(errorMsg, buttonStr, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the launch, so it is gone even when the launch
                // falls through to the toast.
                dialog.dismiss();
                NetworkErrorDialogSetting.this.startActivitySafely(context, actionStr, titleStr);
            }
        });
        dialog.getConfirmButton().setTag(Boolean.valueOf(true));
        return dialog;
    }

    private void startActivitySafely(Context context, String action, String name) {
        try {
            Intent intent = new Intent(action);
            intent.setFlags(268435456);
            ActivityUtils.startActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.makeText(context, String.format(ResourceUtils.getString(R.string.function_cannot_be_started), name), 2000).show();
        }
    }
}
