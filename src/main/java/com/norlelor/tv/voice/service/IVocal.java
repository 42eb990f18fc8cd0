/*
 * Lists the voice actions a screen offers at this moment.
 */
package com.norlelor.tv.voice.service;

import java.util.List;

/**
 * A screen that answers voice: the actions it offers now.
 */
public interface IVocal {
    List<AbsVoiceAction> getSupportedVoices();
}
