package com.norlelor.video.lib.share.multiscreen.coreservice.model;

/**
 * Base of the messages exchanged with the multi-screen (DLNA) library; each message is a set of
 * public fields copied by name.
 */
public class DlnaMessage {
}
