/*
 * An immutable error record made through Builder, where every field is optional and starts as
 * null. toString is the only way the shown code reads the record back.
 */
package com.norlelor.report.core.upload.tracker;

import java.util.Map;

/**
 * One error to track: its code, message, API, module, type, page and extra key-values.
 */
public class TrackerRecord {
    /**
     * Broad class of the error: data, system player, native player or anything else.
     */
    public enum ECTYPE {
        ERROR_DATA, ERROR_SYSTEMPLAYER, ERROR_NATIVEPLAYER, OTHER
    }

    public enum ECMODULE {
        PLAYER
    }

    private final String errorCode;
    private final String errorMessage;
    private final String errorApiName;
    private final ECMODULE errorModule;
    private final ECTYPE errorType;
    private final String errorPage;
    private final Map<String, String> keyValueMaps;

    /**
     * Copies the builder's values at build time, except the extra map, which is shared by
     * reference.
     */
    private TrackerRecord(Builder b) {
        errorCode = b.errorCode;
        errorMessage = b.errorMessage;
        errorApiName = b.errorApiName;
        errorModule = b.errorModule;
        errorType = b.errorType;
        errorPage = b.errorPage;
        keyValueMaps = b.keyValueMaps;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and the extra map uses Map's own toString, e.g.
        // params={k=v}.
        return "TrackerRecord{code=" + errorCode + ", msg=" + errorMessage + ", api=" + errorApiName + ", module=" + errorModule
                + ", type=" + errorType + ", page=" + errorPage + ", params=" + keyValueMaps + "}";
    }

    public static class Builder {
        private String errorCode;
        private String errorMessage;
        private String errorApiName;
        private ECMODULE errorModule;
        private ECTYPE errorType;
        private String errorPage;
        private Map<String, String> keyValueMaps;

        /**
         * Sets the error code; the method keeps this spelling, so callers must use setErroCode.
         */
        public Builder setErroCode(String code) {
            errorCode = code;
            return this;
        }

        public Builder setErrorMessage(String message) {
            errorMessage = message;
            return this;
        }

        public Builder setErrorApiName(String apiName) {
            errorApiName = apiName;
            return this;
        }

        public Builder setErrorModule(ECMODULE module) {
            errorModule = module;
            return this;
        }

        public Builder setErrorType(ECTYPE type) {
            errorType = type;
            return this;
        }

        public Builder setErrorPage(String page) {
            errorPage = page;
            return this;
        }

        public Builder setKeyValueMaps(Map<String, String> maps) {
            keyValueMaps = maps;
            return this;
        }

        /**
         * A builder may be reused: each build takes the values current at that moment, so setting
         * a field afterwards does not change records already built.
         */
        public TrackerRecord build() {
            return new TrackerRecord(this);
        }
    }
}
