/*
 * A single start call is the whole contract for an album presenter.
 */
package com.norlelor.video.app.epg.ui.albumlist.mvp;

/**
 * The presenter of an album page's view: started when its view is ready.
 */
public interface BasePresenter {
    void start();
}
