/*
 * Receives per-message timings from BlockLoopMonitor and app transitions from AppLifecycleMonitor,
 * and turns them into two uploads. One is a report for each main-thread block, built from the
 * sampler's latest stack JSON; the other is a frozen-frame summary per session. init must run
 * first: it stores the context and params, builds the sampler with its strategy, and registers
 * this object for lifecycle events. While the app is in the foreground the counters tally
 * messages, blocks and total block time. On going to background they are written to a small file,
 * and on a new-session return they are reported and reset. All uploads go out only over Wi-Fi or
 * Ethernet.
 */
package com.qualafen.crashreporter.core.block;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qualafen.crashreporter.CrashReporter;
import com.qualafen.crashreporter.bean.BlockStatistics;
import com.qualafen.crashreporter.bean.FrozenFrameStatistics;
import com.qualafen.crashreporter.generic.CrashReportParams;
import com.qualafen.crashreporter.utils.CommonUtils;
import com.qualafen.crashreporter.utils.DebugLog;
import com.qualafen.crashreporter.utils.DeliverUtils;
import com.qualafen.crashreporter.utils.FileUtils;
import com.qualafen.crashreporter.utils.JobManager;
import com.qualafen.crashreporter.utils.NetworkUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BlockHandler used to
 * 1. Collect block sample if block occured
 * 2. Upload block sample and frozen frame count statistics data
 */
public class BlockHandler implements BlockLoopMonitor.BlockListener, IAppLifecycleListener {
    private final static String TAG = "BlockHandler";
    private final static String FRAME_COUNT_FILE = "frame_count";

    private static BlockHandler sInstance;

    private Context mContext;
    private String mProcessName;
    private CrashReportParams mParams;
    private BlockSampler mBlockSampler;
    /**
     * Default only; init replaces it with the configured threshold.
     */
    private long mBlockThresholdMillis = 500; // block threshold.
    /**
     * Counts of blocked messages, of all timed messages, and the summed block time in ms; they are
     * updated in JobManager jobs and read in lifecycle callbacks, hence volatile.
     */
    private volatile long mBlockFrameCount = 0;
    private volatile long mTotalFrameCount = 0;
    private volatile long mTotalBlockFrame = 0;
    /**
     * Gates all counting: false until the first return to foreground, and false again while the
     * app is in the background.
     */
    private boolean mIsCountFrame = false;

    private BlockHandler() {
    }

    public static BlockHandler getInstance() {
        if (sInstance == null) {
            sInstance = new BlockHandler();
        }
        return sInstance;
    }

    /**
     * BlockLoopMonitor.println calls getBlockSampler() without a null check, so this must run
     * before that monitor is installed.
     */
    public void init(Context context, String processName, CrashReportParams params) {
        mContext = context;
        mProcessName = processName;
        mParams = params;
        // A block switch of 0 closes sampling, and the strategy then never asks for it.
        final boolean isBlockOpen = params.getBlockSwitch() != 0;
        mBlockThresholdMillis = params.getBlockThresholdMills();
        ISamplerStrategy samplerStrategy = new BlockSamplerStrategy(isBlockOpen, params.getBlockSamplerRate());
        mBlockSampler = new BlockSampler(context, processName, Looper.getMainLooper().getThread(), params, samplerStrategy);
        // Without an Application context no lifecycle events arrive, so mIsCountFrame stays false
        // and no frame statistics are gathered or sent.
        if (context instanceof Application) {
            AppLifecycleMonitor.getInstance().attach((Application) context);
            AppLifecycleMonitor.getInstance().setAppLifecycleListener(this);
        } else {
            DebugLog.e(TAG, "context is not application");
        }
    }

    public BlockSampler getBlockSampler() {
        return mBlockSampler;
    }

    /**
     * Example: a 500 ms threshold gives 400 ms.
     */
    public long getSampleDelay() {
        return (long) (mBlockThresholdMillis * 0.8f);
    }

    public long getBlockThresholdMillis() {
        return mBlockThresholdMillis;
    }

    /**
     * Runs in a JobManager job posted by BlockLoopMonitor. It counts the block if counting is on,
     * then uploads the sampler's latest stack JSON with both costs added.
     */
    @Override
    public void onBlockEvent(long realStartTime, long realTimeEnd, long threadTimeStart, long threadTimeEnd) {
        long timeCost = realTimeEnd - realStartTime;
        long threadTimeCost = threadTimeEnd - threadTimeStart;
        DebugLog.w(TAG, "onBlockEvent timeCost = " + timeCost + " threadTimeCost = " + threadTimeCost);
        if (!isDirty(timeCost, threadTimeCost)) { // 不统计那些离谱的耗时情况
            if (mIsCountFrame) {
                mBlockFrameCount++; // 产生一次Block
                mTotalBlockFrame += timeCost;
            }
            // Null until the sampler has taken its first sample; in that case the block is still
            // counted but nothing is uploaded.
            JSONObject blockJson = getBlockSampler().getBlockJson();
            if (blockJson != null) {
                String pchv = CrashReporter.getInstance().getPatchVersion();
                String crpo = mParams.getCrpo();
                String crplg = mParams.getCrplg();
                BlockStatistics publicParamStat = new BlockStatistics(crpo, crplg, "", pchv);
                String deliverUrl = DeliverUtils.constructUrl(mContext, publicParamStat);
                try {
                    blockJson.put("ttcost", threadTimeCost);
                    blockJson.put("tcost", timeCost);
                    DeliverUtils.addMirrorPublicParamsToBody(mContext, blockJson, publicParamStat);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                boolean result = postBlockReport(blockJson, deliverUrl);
                DebugLog.d(TAG, "postBlockReport result: " + result);
            }
        }
    }

    @Override
    public void onLoopEvent(long realStartTime, long realTimeEnd) {
        if (mIsCountFrame) {
            mTotalFrameCount++;
        }
    }

    /**
     * Example: 800 ms wall time with 5 ms thread time is dropped because the thread barely ran;
     * 12000 ms wall time is dropped as too long; 800 ms with 300 ms thread time is kept.
     */
    private boolean isDirty(long timeCost, long threadTimeCost) {
        return threadTimeCost < 10 || timeCost > 10000 || threadTimeCost > 10000;
    }

    /**
     * get the frame count and send
     */
    private void postBlockFrameCount() {
        // Prefers the live counters. When nothing was counted since the last clear, for instance
        // in a new process whose first session was not counted, it falls back to the snapshot
        // saved at the last move to background.
        if (mTotalFrameCount > 0) {
            // Average block time per block: 3 blocks totalling 2400 ms give 800. With zero blocks,
            // Math.max turns the divisor into 1, so the result is 0.
            postBlockFrameCount(mBlockFrameCount, mTotalFrameCount, mTotalBlockFrame / Math.max(1, mBlockFrameCount));
        } else {
            postSavedFrameCount();
        }
    }

    private void postSavedFrameCount() {
        JobManager.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                // The file holds "blocks,total,average" as written in onForegroundToBackground,
                // for example "3,1200,800"; text with no comma or fewer than three fields sends
                // nothing.
                String frameCountString = FileUtils.readFile(getFrameCountFile(), "utf-8").toString();
                if (!TextUtils.isEmpty(frameCountString) && frameCountString.contains(",")) {
                    String[] frameCounts = frameCountString.split(",");
                    if (frameCounts.length >= 3) {
                        postBlockFrameCount(Long.parseLong(frameCounts[0]), Long.parseLong(frameCounts[1]), Long.parseLong(frameCounts[2]));
                    }
                }
            }
        });
    }

    /**
     * The three values are copied into the job when this is called, so a later clearFrameCount
     * cannot change what is sent.
     */
    private void postBlockFrameCount(final long blockFrameCount, final long totalFrameCount, final long averageBlockFrame) {
        JobManager.getInstance().postRunnable(new Runnable() {

            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                String pchv = CrashReporter.getInstance().getPatchVersion();
                String crpo = mParams.getCrpo();
                String crplg = mParams.getCrplg();
                FrozenFrameStatistics publicParamStat = new FrozenFrameStatistics(crpo, crplg, "", pchv);
                String deliverUrl = DeliverUtils.constructUrl(mContext, publicParamStat);
                // Public params go into the body before the three counters are added.
                DeliverUtils.addMirrorPublicParamsToBody(mContext, jsonObject, publicParamStat);
                try {
                    jsonObject.put("ffc", blockFrameCount);
                    jsonObject.put("tfc", totalFrameCount);
                    jsonObject.put("aff", averageBlockFrame);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                postBlockFrameCount(jsonObject, deliverUrl);
            }
        });
    }

    /**
     * Returns false when init has not run or the network is not Wi-Fi or Ethernet; the frame-count
     * caller ignores the result.
     */
    private boolean postBlockFrameCount(JSONObject jsonObject, String urlStr) {
        boolean result = false;
        if (mContext != null) {
            boolean isNetworkOn = NetworkUtil.isWifiOrEthernetOn(mContext);
            if (isNetworkOn) {
                result = DeliverUtils.postWithMirror(jsonObject, urlStr);
            } else {
                DebugLog.log(TAG, "Send BlockFrameCount: not in wifi or ethernet status");
            }
        } else {
            DebugLog.e(TAG, "BlockHandler not initialized");
            result = false;
        }
        return result;
    }

    /**
     * Block reports are sent gzip-compressed, while frame counts use the mirror post.
     */
    private boolean postBlockReport(JSONObject json, String urlStr) {
        boolean result = false;
        Log.i(TAG, "post block report");
        if (mContext != null) {
            boolean isNetworkOn = NetworkUtil.isWifiOrEthernetOn(mContext);
            if (isNetworkOn) {
                result = DeliverUtils.postWithGzip(json, urlStr);
            } else {
                DebugLog.log(TAG, "Send BlockReport: not in wifi or ethernet status");
            }
        } else {
            DebugLog.e(TAG, "BlockHandler not initialized");
        }
        return result;
    }

    private void clearFrameCount() {
        mBlockFrameCount = 0;
        mTotalFrameCount = 0;
        mTotalBlockFrame = 0;
    }

    private String getFrameCountFile() {
        return CommonUtils.getBlockDirectory(mContext) + File.separator + FRAME_COUNT_FILE;
    }

    @Override
    public void onForegroundToBackground(Activity activity) {
        // Counting stops first; the snapshot is then written off the calling thread.
        mIsCountFrame = false;
        JobManager.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                // When nothing was counted, the previously saved file is left as it was.
                if (mTotalFrameCount <= 0) {
                    return;
                }
                StringBuilder sb = new StringBuilder("");
                sb.append(mBlockFrameCount).append(",").append(mTotalFrameCount).append(",").append(mTotalBlockFrame / Math.max(1, mBlockFrameCount));
                FileUtils.writeFile(getFrameCountFile(), sb.toString());
            }
        });
    }

    @Override
    public void onBackgroundToForeground(Activity activity, Boolean isNewSession) {
        // The report is started from the current values before clearFrameCount zeroes them. On a
        // same-session return nothing is sent or cleared, and counting simply continues into that
        // session.
        if (isNewSession) {
            postBlockFrameCount();
            clearFrameCount();
        }
        // Counting resumes here on every return to the foreground, new session or not.
        mIsCountFrame = true;
    }
}
