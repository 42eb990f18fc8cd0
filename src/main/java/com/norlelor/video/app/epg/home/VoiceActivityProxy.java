/*
 * Connects an activity to voice control. On resume it hands VoiceManager the activity and this
 * object, and on pause it reports the activity's pause; both steps happen only when the device
 * capability supports voice. The activity and view fields come from ActivityLifecycleHelper and
 * are filled by the constructor.
 */
package com.norlelor.video.app.epg.home;

import android.app.Activity;
import android.view.View;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tv.voice.service.IVocal;
import com.norlelor.tv.voice.service.VoiceManager;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class VoiceActivityProxy extends ActivityLifecycleHelper implements IVocal{

    private ArrayList<AbsVoiceAction> voiceActions;

    public VoiceActivityProxy(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    protected void onResume() {
        super.onResume();
       if (AppCapabilityManager.getInstance().getCapability().isSupportVoice()) {
            VoiceManager.instance().onActivityResume(activity, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(AppCapabilityManager.getInstance().getCapability().isSupportVoice()){
            VoiceManager.instance().onActivityPause(activity);
        }
    }

    /**
     * Returns the same list object on every call, emptied each time, so this proxy offers no voice
     * actions and a caller holding the list sees it cleared on the next call.
     */
    @Override
    public List<AbsVoiceAction> getSupportedVoices() {
        if(null == voiceActions) {
            voiceActions = new ArrayList<AbsVoiceAction>();
        }
        else {
            voiceActions.clear();
        }
        return voiceActions;
    }

    public void openShareDialog() {
        ActivityUtils.showShareDialog(activity);
    }
}
