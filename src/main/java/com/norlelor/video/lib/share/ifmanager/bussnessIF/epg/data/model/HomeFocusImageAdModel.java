package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

import java.io.Serializable;

/**
 * An ad among the home screen's focus pictures.
 */
public class HomeFocusImageAdModel implements Serializable {
}
