/*
 * Serializable tab entry: ids, name, value, boolean VIP and look flags, focus and sort flags held
 * as ints, and icon and background urls.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * An entry of a tab.
 */
public class TCont implements Serializable {
    public long id;
    public int type;
    public int chnId;
    public String name;
    public String value;
    public boolean isVipTab;
    public boolean isLookTab;
    public int isFocusTab;
    public int isSupportSort;
    public String focusIcon;
    public String unFocusIcon;
    public String selectedIcon;
    public String bgPic;
}
