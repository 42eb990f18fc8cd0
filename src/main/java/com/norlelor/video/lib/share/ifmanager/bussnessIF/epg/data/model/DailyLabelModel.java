package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

import java.io.Serializable;

/**
 * One label of the daily news.
 */
public class DailyLabelModel implements Serializable {
}
