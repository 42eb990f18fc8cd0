/*
 * Holds search key constants shared through the interface: one seven-char buffer used by every
 * caller, and five key ids taken from IdGenerator when the interface initializes.
 */
package com.norlelor.video.app.epg.ui.search;

import com.norlelor.video.lib.share.utils.IdGenerator;

public interface SearchKeys {
    char[] keyBuffer = new char[7];

    int keyLeft = IdGenerator.nextId();
    int keyRight = IdGenerator.nextId();
    int keyUp = IdGenerator.nextId();
    int keyDown = IdGenerator.nextId();
    int keyOk = IdGenerator.nextId();
}
