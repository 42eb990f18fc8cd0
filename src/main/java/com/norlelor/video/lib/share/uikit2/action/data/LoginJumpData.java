/*
 * Serializable bean for the data sent with a login route; buildLoginJson fills it and converts it
 * through its getters.
 */
package com.norlelor.video.lib.share.uikit2.action.data;

import java.io.Serializable;

public class LoginJumpData implements Serializable {
    private static final long serialVersionUID = -7067986356723831090L;
    private String s1;
    private int loginSucessTo;

    public LoginJumpData() {}

    public String getS1() {
        return s1;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }

    /**
     * fastjson derives the JSON keys from these getters, so the keys come out as "s1" and
     * "loginSucessTo", with that spelling.
     */
    public int getLoginSucessTo() {
        return loginSucessTo;
    }

    public void setLoginSucessTo(int loginSucessTo) {
        this.loginSucessTo = loginSucessTo;
    }

    @Override
    public String toString() {
        return "LoginJumpData{" +
                "s1='" + s1 + '\'' +
                ", loginSucessTo=" + loginSucessTo +
                '}';
    }
}
