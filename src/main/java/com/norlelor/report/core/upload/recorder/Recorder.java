/*
 * A Recorder is built only through RecorderBuilder, whose constructor takes the six fixed fields
 * and whose setters add the question type and extra pairs. toFields flattens the result into the
 * ordered string map that UploadCore merges into the form.
 */
package com.norlelor.report.core.upload.recorder;

import com.norlelor.report.core.upload.feedback.FeedbackType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The description of one feedback: its type, how it was started, the app version, the device and
 * the question type, with extra key-values.
 */
public class Recorder {
    private final RecorderType type;
    private final RecorderLogType logType;
    private final String version;
    private final String model;
    private final String uuid;
    private final String mac;
    private final FeedbackType quesType;
    /**
     * Kept by reference from the builder, so later changes to the caller's map show up in
     * toFields.
     */
    private final Map<String, String> keyValueMaps;

    private Recorder(RecorderBuilder b) {
        type = b.type;
        logType = b.logType;
        version = b.version;
        model = b.model;
        uuid = b.uuid;
        mac = b.mac;
        quesType = b.quesType;
        keyValueMaps = b.keyValueMaps;
    }

    public RecorderType getRecorderType() {
        return type;
    }

    /** The recorder as the fields of an upload. */
    public Map<String, String> toFields() {
        Map<String, String> m = new LinkedHashMap<String, String>();
        // String.valueOf turns a null enum into the text "null", while null strings below stay
        // null and are sent empty.
        m.put("type", String.valueOf(type));
        m.put("logtype", String.valueOf(logType));
        m.put("version", version);
        m.put("model", model);
        m.put("uuid", uuid);
        m.put("mac", mac);
        m.put("questype", String.valueOf(quesType));
        if (keyValueMaps != null) {
            // Added last, so an extra pair named like a fixed field, e.g. "type", overrides that
            // field.
            m.putAll(keyValueMaps);
        }
        return m;
    }

    public static class RecorderBuilder {
        private final RecorderType type;
        private final RecorderLogType logType;
        private final String version;
        private final String model;
        private final String uuid;
        private final String mac;
        /**
         * COMMON unless setQuesType changes it; setQuesType(null) makes questype "null".
         */
        private FeedbackType quesType = FeedbackType.COMMON;
        private Map<String, String> keyValueMaps;

        public RecorderBuilder(RecorderType type, RecorderLogType logType, String version, String model, String uuid, String mac) {
            this.type = type;
            this.logType = logType;
            this.version = version;
            this.model = model;
            this.uuid = uuid;
            this.mac = mac;
        }

        public RecorderBuilder setQuesType(FeedbackType quesType) {
            this.quesType = quesType;
            return this;
        }

        public RecorderBuilder setKeyValueMaps(Map<String, String> keyValueMaps) {
            this.keyValueMaps = keyValueMaps;
            return this;
        }

        /**
         * Each build makes a new Recorder from the builder's current values, and all of them share
         * the same extra map.
         */
        public Recorder build() {
            return new Recorder(this);
        }
    }
}
