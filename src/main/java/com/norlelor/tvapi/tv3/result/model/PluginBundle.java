/*
 * Serializable plugin offer for upgrade: uri, version, download url, md5, package and action code.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * A plugin offered by the upgrade call.
 */
public class PluginBundle implements Serializable {
    public String uri;
    public String version;
    public String url;
    public String md5;
    public String pkg;
    public int action;
}
