/*
 * Pairs a code with a message; the one-argument constructor uses the code for both, e.g.
 * JobError(x) has code x and message x.
 */
package com.norlelor.video.lib.framework.core.job;

/**
 * Why a job failed.
 */
public class JobError {
    private final String mCode;
    private final String mMessage;

    public JobError(String code) {
        this(code, code);
    }

    public JobError(String code, String message) {
        mCode = code;
        mMessage = message;
    }

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "JobError(" + mCode + ", " + mMessage + ")";
    }
}
