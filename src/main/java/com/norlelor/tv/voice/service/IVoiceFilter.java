/*
 * Says whether a voice action should answer a given event.
 */
package com.norlelor.tv.voice.service;

import com.norlelor.tv.voice.VoiceEvent;

/**
 * Decides whether an action answers an event.
 */
public interface IVoiceFilter {
    boolean accept(AbsVoiceAction voice, VoiceEvent event);
}
