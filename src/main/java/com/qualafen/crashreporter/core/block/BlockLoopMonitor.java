/*
 * Times each message dispatched by a Looper whose message-logging Printer is set to this object,
 * treating println calls as alternating start and end markers. At each start it records wall and
 * thread-CPU time and starts the block sampler. At each end it reports the message to the
 * listener, reports a block if wall time passed the threshold, and then stops the sampler.
 * Listener calls are posted to JobManager, so the looper thread only takes timestamps.
 * BlockHandler must already be initialized, since the sampler and strategy are fetched from it on
 * every call.
 */
package com.qualafen.crashreporter.core.block;

import android.os.SystemClock;
import android.util.Printer;

import com.qualafen.crashreporter.utils.JobManager;

public class BlockLoopMonitor implements Printer {
    private long mBlockThresholdMillis = 500;
    private BlockListener mBlockListener = null;
    private boolean mPrintingStarted; // msg dispatch意味着app要去响应一件事情了
    private long mStartTimestamp;
    private long mStartThreadTimestamp;

    BlockLoopMonitor(BlockListener blockListener, long blockThreshold) {
        this.mBlockThresholdMillis = blockThreshold;
        this.mBlockListener = blockListener;
    }

    /**
     * Reads the threshold once from BlockHandler, so init must have set it before this is
     * constructed.
     */
    public BlockLoopMonitor() {
        this(BlockHandler.getInstance(), BlockHandler.getInstance().getBlockThresholdMillis());
    }

    @Override
    public void println(String x) {
        // The strategy's answer is fixed per process; when it is false nothing is timed and the
        // start/end toggle never moves.
        if (BlockHandler.getInstance().getBlockSampler().getSamplerStrategy().isNeedSampler()) { // 按策略判断是否开启Sampler
            // The message text is ignored; pairing relies only on calls strictly alternating
            // between dispatch start and finish.
            if (!mPrintingStarted) {
                mStartTimestamp = System.currentTimeMillis();
                mStartThreadTimestamp = SystemClock.currentThreadTimeMillis();
                mPrintingStarted = true;
                startDump();
            } else {
                mPrintingStarted = false;
                long endTimestamp = System.currentTimeMillis();
                notifyLoopEvent(endTimestamp);
                if (isBlock(endTimestamp)) {
                    notifyBlockEvent(endTimestamp);
                }
                stopDump();
            }
        }
    }

    private void startDump() {

        BlockSampler blockSampler = BlockHandler.getInstance().getBlockSampler();
        if (null != blockSampler) {
            blockSampler.start();
        }
    }

    private void stopDump() {

        BlockSampler blockSampler = BlockHandler.getInstance().getBlockSampler();
        if (null != blockSampler) {
            blockSampler.stop();
        }
    }

    /**
     * Strictly greater: with a 500 ms threshold, 500 ms is not a block and 501 ms is.
     */
    private boolean isBlock(long endTime) {
        return endTime - mStartTimestamp > mBlockThresholdMillis;
    }

    private void notifyBlockEvent(final long endTimestamp) {
        // Copied into finals because the next message overwrites the fields before the job runs.
        final long startTime = mStartTimestamp;
        final long startThreadTime = mStartThreadTimestamp;
        // Read here on the looper thread, since SystemClock.currentThreadTimeMillis inside the job
        // would measure the worker thread instead.
        final long endThreadTime = SystemClock.currentThreadTimeMillis();
        JobManager.getInstance().postRunnable(new Runnable() {

            @Override
            public void run() {
                mBlockListener.onBlockEvent(startTime, endTimestamp, startThreadTime, endThreadTime);
            }
        });
    }

    private void notifyLoopEvent(final long endTimestamp) {
        final long startTime = mStartTimestamp;
        JobManager.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                mBlockListener.onLoopEvent(startTime, endTimestamp);
            }
        });
    }

    public interface BlockListener {

        /**
         * @param realTimeStart   系统时间start
         * @param realTimeEnd     系统时间end
         * @param threadTimeStart 线程时间start
         * @param threadTimeEnd   线程时间end
         */
        void onBlockEvent(long realTimeStart, long realTimeEnd, long threadTimeStart, long threadTimeEnd);

        void onLoopEvent(long realTimeStart, long realTimeEnd);
    }
}
