/*
 * Business interface that builds AbsVoiceAction objects from a string, a Runnable and a
 * KeyWordType, with one overload that also takes a leading int, and reads a keyword string out of
 * a VoiceEvent through getKeyword. The Stub supplies getInterface and an asInterface that returns
 * null for objects that do not implement it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.voice;

import com.norlelor.tv.voice.VoiceEvent;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tv.voice.service.KeyWordType;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface VoiceActionFactory extends BaseBusinessInterface {

    public static abstract class Stub implements VoiceActionFactory {
        @Override
        public Object getInterface() {
            return this;
        }

        public static VoiceActionFactory asInterface(Object iObj) {
            if (iObj == null || !(iObj instanceof VoiceActionFactory)) {
                return null;
            }
            return (VoiceActionFactory) iObj;
        }
    }

    AbsVoiceAction createAction(int i, String str, Runnable runnable, KeyWordType keyWordType);

    AbsVoiceAction createAction(String str, Runnable runnable, KeyWordType keyWordType);

    String getKeyword(VoiceEvent voiceEvent);
}
