/*
 * A lazily created singleton factory in which every createContent call returns a new
 * DefaultContent; getInstance is synchronized, so concurrent first calls still create only one
 * instance.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

public class DefaultContentFactory implements ContentFactory {
    private static ContentFactory instance;

    private DefaultContentFactory() {
        // do nothing
    }

    public static synchronized ContentFactory getInstance() {
        if (instance == null) {
            instance = new DefaultContentFactory();
        }
        return instance;
    }

    @Override
    public Content createContent() {
        return new DefaultContent();
    }
}
