package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

import java.io.Serializable;

/**
 * A banner ad of a page.
 */
public class BannerImageAdModel implements Serializable {
}
