/*
 * sendRecorder claims a single busy flag, tells the listener the upload began and hands upload to
 * ThreadUtils.execute. upload builds a URL-encoded form from the recorder, the extra info and,
 * when the option asks for it, the LogRecord buffer. It POSTs the form and returns the trimmed
 * response body. Every failure of upload, including a missing URL or a non-2xx status, is an
 * exception that the Runnable turns into sendReportFailed.
 */
package com.norlelor.report.core.upload;

import com.norlelor.report.LogRecord;
import com.norlelor.report.core.upload.config.UploadExtraInfo;
import com.norlelor.report.core.upload.config.UploadOption;
import com.norlelor.report.core.upload.recorder.Recorder;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The feedback uploader: POSTs the recorder's fields, the extra info and the recorded log as a form
 * to the option's upload URL, one upload at a time. The server's answer is the feedback id.
 */
public class UploadCore implements IUploadCore {
    private static final String TAG = "UploadCore";
    private static final UploadCore sInstance = new UploadCore();

    /**
     * True from the moment an upload is accepted until its Runnable finishes; set and cleared
     * under the instance lock.
     */
    private volatile boolean sending;
    private volatile String lastFeedbackId;

    public static UploadCore getInstance() {
        return sInstance;
    }

    @Override
    public void sendRecorder(final UploadExtraInfo extraInfo, final UploadOption option, final Recorder recorder,
            final IFeedbackResultListener listener) {
        // The test and the set happen under one lock, so of two concurrent calls only one starts
        // and the other gets lastsendNotComplete.
        synchronized (this) {
            if (sending) {
                listener.lastsendNotComplete();
                return;
            }
            sending = true;
        }
        listener.beginsendLog();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                String id = null;
                try {
                    id = upload(extraInfo, option, recorder);
                } catch (Exception e) {
                    LogUtils.e(TAG, "upload failed: ", e);
                    // String.valueOf keeps error non-null even when the message is null, so a
                    // failure is never taken for success below.
                    error = String.valueOf(e.getMessage());
                }
                synchronized (UploadCore.this) {
                    // The flag is released before the listener is called, so a callback may start
                    // the next upload.
                    sending = false;
                }
                if (error != null) {
                    listener.sendReportFailed(error);
                } else {
                    lastFeedbackId = id;
                    listener.sendReportSuccess(id, DeviceUtils.getIpAddress());
                }
            }
        });
    }

    private String upload(UploadExtraInfo extraInfo, UploadOption option, Recorder recorder) throws Exception {
        // A null option means a default one: the log is included and the URL comes from the system
        // property.
        UploadOption opt = option != null ? option : new UploadOption();
        String url = opt.getUploadUrl();
        if (url == null || url.length() == 0) {
            throw new IllegalStateException("no feedback upload url");
        }
        // LinkedHashMap keeps insertion order and later puts win: an extra-info key "version"
        // replaces the recorder's value at the recorder's position, and "log" replaces any earlier
        // field of that name.
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (recorder != null) {
            fields.putAll(recorder.toFields());
        }
        if (extraInfo != null) {
            fields.putAll(extraInfo.getValues());
        }
        if (opt.isUploadLog()) {
            fields.put("log", LogRecord.getLog());
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are encoded as UTF-8; a null value is sent empty, e.g. a null mac
            // becomes "mac=" in the body.
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        byte[] data = body.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The fixed length must be a byte count, so the body is encoded to bytes before the
            // connection opens.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status outside 200-299, e.g. 404, fails the upload with the message "HTTP 404".
            if (code < 200 || code >= 300) {
                throw new IllegalStateException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    answer.write(buf, 0, n);
                }
                // Trimming drops surrounding whitespace and newlines, so an answer of "12345\n"
                // yields the id "12345".
                return answer.toString("UTF-8").trim();
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    @Override
    public void resetFeedbackValue() {
        lastFeedbackId = null;
    }
}
