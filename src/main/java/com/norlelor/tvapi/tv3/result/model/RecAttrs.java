/*
 * Serializable recommendation reason: a reason code, a type code and its text.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * Why a resource is recommended.
 */
public class RecAttrs implements Serializable {
    public int reason;
    public int type;
    public String content;
}
