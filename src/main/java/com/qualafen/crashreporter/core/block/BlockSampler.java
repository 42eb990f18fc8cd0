/*
 * Captures a snapshot of one thread's stack, the main thread as BlockHandler builds it, into a
 * JSON log entry for block reports. doSample, the AbstractSampler hook, writes a text header with
 * the process name and the thread's priority, id and state, then one "at" line per frame. It
 * passes that text to SamplerUtils.constructCommonLog and keeps the result in mBlockJson.
 * BlockHandler reads mBlockJson when a block is reported, so each report carries the most recent
 * sample, which replaces any earlier one.
 */
package com.qualafen.crashreporter.core.block;

import android.content.Context;

import com.qualafen.crashreporter.generic.CrashReportParams;
import com.qualafen.crashreporter.utils.CommonUtils;
import com.qualafen.crashreporter.utils.SamplerUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class BlockSampler extends AbstractSampler {
    private static final String TAG = "BlockSampler";
    private final static int BLOCK_TYPE_BLOCK = 1;
    private static final int DEFAULT_MAX_ENTRY_COUNT = 100;
    private static final LinkedHashMap<Long, String> sStackMap = new LinkedHashMap<>();
    private int mMaxEntryCount = DEFAULT_MAX_ENTRY_COUNT; // 最大保存的堆栈数量
    String blockPath;
    private Context mContext;
    private String mProcessName; // only used to construct log body
    /**
     * The thread whose stack is read; getStackTrace is called on it from whichever thread runs
     * doSample.
     */
    private Thread mCurrentThread; // UI线程的thread
    private CrashReportParams mParams;
    private JSONObject mBlockJson;

    public BlockSampler(Context context, String processName, Thread thread, int maxEntryCount, long sampleInterval, CrashReportParams params, ISamplerStrategy samplerStrategy) {
        super(sampleInterval);
        mContext = context;
        mProcessName = processName;
        mCurrentThread = thread;
        mMaxEntryCount = maxEntryCount;
        mParams = params;
        mSamplerStrategy = samplerStrategy;
        blockPath = CommonUtils.getBlockDirectory(mContext);
    }

    /**
     * Defaults to 100 entries and a sample interval of 0 for AbstractSampler.
     */
    public BlockSampler(Context context, String processName, Thread thread, CrashReportParams params, ISamplerStrategy samplerStrategy) {
        this(context, processName, thread, DEFAULT_MAX_ENTRY_COUNT, 0, params, samplerStrategy);
    }

    public JSONObject getBlockJson() {
        return mBlockJson;
    }

    @Override
    protected void doSample() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\nCmd line: " + mProcessName + "\n");
        // The header labels the thread "main" whatever thread was passed in.
        stringBuilder.append("\"main\" prio=").append(mCurrentThread.getPriority()).append(" tid=")
                .append(mCurrentThread.getId()).append(" " + mCurrentThread.getState()).append("\n");

        for (StackTraceElement stackTraceElement : mCurrentThread.getStackTrace()) {
            stringBuilder.append("at ").append(stackTraceElement.toString()).append("\n");
        }
        stringBuilder.append("\n");
        mBlockJson = SamplerUtils.constructCommonLog(mContext, stringBuilder.toString(), mProcessName, mParams, 5);
        try {
            // btype 1 marks this entry as a block sample.
            mBlockJson.put("btype", BLOCK_TYPE_BLOCK);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
