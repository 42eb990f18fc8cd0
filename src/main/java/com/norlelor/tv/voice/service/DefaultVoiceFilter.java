/*
 * Decides whether a voice action should handle a voice event by comparing the action's supported
 * event with the incoming one; a single shared instance is exposed through getDefault.
 */
package com.norlelor.tv.voice.service;

import com.norlelor.tv.voice.VoiceEvent;
import com.norlelor.tv.voice.core.VoiceUtils;

public class DefaultVoiceFilter implements IVoiceFilter {
    private static DefaultVoiceFilter instance = new DefaultVoiceFilter();
    
    public static DefaultVoiceFilter getDefault(){
        return instance;
    }
    
    @Override
    public boolean accept(AbsVoiceAction voice, VoiceEvent event) {
        boolean accept = false;
        if(voice != null && event != null) {
            int supportedType = voice.getSupportedEvent().getType();
            int checkedType = event.getType();
            
            if(supportedType == -1) {
                accept = true;
            } else if(supportedType != checkedType) {
                return false;
            } else if(supportedType == 4) {
                // For type 4 the action's keyword type picks the test: containment for FUZZY,
                // VoiceUtils.match for RESERVED, and exact equality for anything else.
                KeyWordType keytype = voice.getSupportedKeyWordType();
                switch (keytype) {
                    case FUZZY:
                        accept = VoiceUtils.contain(event.getKeyword(), voice.getSupportedEvent().getKeyword());
                        break;
                    case RESERVED:
                        accept = VoiceUtils.match(event.getKeyword(), voice.getSupportedEvent().getKeyword());
                        break;
                    default:
                        accept = VoiceUtils.equal(event.getKeyword(), voice.getSupportedEvent().getKeyword());
                        break;
                }
            } else if(supportedType == 15) {
                accept = VoiceUtils.equal(event.getKeyword(), voice.getSupportedEvent().getKeyword());
            } else if(supportedType == 10){
                accept = VoiceUtils.equal(event.getKeyword(), voice.getSupportedEvent().getKeyword());
            } else {
                accept = true;
            }
        }
        return accept;
    }

}
