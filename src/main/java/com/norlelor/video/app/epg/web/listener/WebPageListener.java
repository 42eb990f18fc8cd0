/*
 * Callbacks for web page events: URL loads and changes, page finish, received titles and load
 * errors.
 */
package com.norlelor.video.app.epg.web.listener;

public interface WebPageListener {
    void onLoadUrl(String url);
    void onPageFinished(String fakeUrl);
    void onReceiveTitle(String title);

    void onLoadError(String url);

    void onUrlChanged(String url);
}
