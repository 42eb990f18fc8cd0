/*
 * Serializable set of public fields a web page is opened with, carried in the intent.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model;

import java.io.Serializable;

/**
 * What a web page is opened with, passed in the intent.
 */
public class WebIntentModel implements Serializable {
    public String pageUrl;
    public int pageType;
    public String id;
    public String name;
    public String from;
    public String buySource;
    public String resGroupId;
    public boolean isFromOutside;
}
