/*
 * Base for voice handlers. Subclasses supply their actions through buildVoices, which runs again
 * on each getSupportedVoices call, and getMode returns the mode given at construction.
 */
package com.norlelor.video.lib.framework.voice;

import android.content.Context;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tv.voice.service.IVocal;

import java.util.List;

public abstract class AbstractVoiceHandler implements IVocal {
    protected Context context;
    private int mode;

    public AbstractVoiceHandler(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public List<AbsVoiceAction> getSupportedVoices() {
        return buildVoices();
    }

    public int getMode() {
        return this.mode;
    }

    protected abstract List<AbsVoiceAction> buildVoices();
}
