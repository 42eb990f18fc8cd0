/*
 * Callback that receives a ResourceSemanticTranslator.Filter through onFilter.
 */
package com.norlelor.video.lib.framework.voice;

import com.norlelor.tv.voice.service.ResourceSemanticTranslator;

public interface VoiceFilterListener {
    void onFilter(ResourceSemanticTranslator.Filter filter);
}
