/*
 * Base for a voice action. It stores the event the action answers and its keyword match type, and
 * doAction reports whether the subclass handled the event.
 */
package com.norlelor.tv.voice.service;

import com.norlelor.tv.voice.VoiceEvent;

/**
 * Something a screen does when the user says a word: the event it answers and how its keyword
 * matches.
 */
public abstract class AbsVoiceAction {
    /**
     * Stored as given, including null.
     */
    private final VoiceEvent supportedEvent;
    private final KeyWordType keyWordType;

    protected AbsVoiceAction(VoiceEvent supportedEvent, KeyWordType keyWordType) {
        this.supportedEvent = supportedEvent;
        // A null match type becomes DEFAULT, so the getter never returns null.
        this.keyWordType = keyWordType == null ? KeyWordType.DEFAULT : keyWordType;
    }

    public VoiceEvent getSupportedEvent() {
        return supportedEvent;
    }

    public KeyWordType getSupportedKeyWordType() {
        return keyWordType;
    }

    /** Does the action; true when it handled the event. */
    public abstract boolean doAction();
}
