/*
 * Holds an immutable result code and an optional token; the one-argument constructor leaves the
 * token null.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.data;

/**
 * The answer sent to the third-party app: rv 0 with the token, or -1 without one.
 */
public class OptToken {
    private int rv;
    private String token;

    public OptToken(int rv) {
        this(rv, null);
    }

    public OptToken(int rv, String token) {
        this.rv = rv;
        this.token = token;
    }

    public int getRv() {
        return rv;
    }

    public String getToken() {
        return token;
    }
}
