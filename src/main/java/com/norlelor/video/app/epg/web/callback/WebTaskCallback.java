/*
 * Declares lifecycle callbacks for a web task (start, progress, result, cancel, error) and a
 * separate completion listener.
 */
package com.norlelor.video.app.epg.web.callback;

public interface WebTaskCallback {
    public interface Listener {
        void onDone();
    }
    
    void onStart();
    
    void onProgress(int progress);
    
    void onResult(String data);
    
    void onCancel();
    
    void onError();
}
