/*
 * Holds the answer code and message that every parsed tv3 answer shares; CommonApi reads code to
 * decide whether a call succeeded.
 */
package com.norlelor.tvapi.tv3;

import java.io.Serializable;

/**
 * Base of the parsed answers of the tv3 api; code is the server's answer code ("0" or "A00000" on success).
 */
public class ApiResult implements Serializable {
    public String code;
    public String msg;
}
