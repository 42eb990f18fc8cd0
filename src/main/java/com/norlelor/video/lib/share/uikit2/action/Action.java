/*
 * Defines a route as a scheme, host and path, plus a flag for blocked actions, that can be copied
 * with clone().
 */
package com.norlelor.video.lib.share.uikit2.action;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Action implements Serializable, Cloneable {

    private static final long serialVersionUID = 4416573255743646824L;

    public String scheme;

    public String host;

    public String path;

    public boolean forbidenAction;


    @Override
    @JSONField(serialize = false)
    public Action clone () {
        Action action = null;
        try {
            // The class implements Cloneable, so super.clone() makes a shallow field copy. The
            // method returns null only if that call throws.
            action = (Action) super.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return action;
    }
}
