/*
 * An atomic flag makes start and stop idempotent and decides whether the self-reposting runnable
 * keeps going on the shared timer thread. Subclasses only supply doSample.
 */
package com.qualafen.crashreporter.core.block;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Samples on the timer thread while a message runs on the main thread: start schedules the first
 * sample after the block handler's sample delay, then one every sample interval (once when the
 * interval is 0), until stop.
 */
abstract class AbstractSampler {
    protected ISamplerStrategy mSamplerStrategy;
    private final long mSampleInterval;
    private final AtomicBoolean mShouldSample = new AtomicBoolean(false);

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doSample();
            // The flag is checked after the sample, so a stop during doSample ends the chain; an
            // interval of 0 or less samples just once.
            if (mShouldSample.get() && mSampleInterval > 0) {
                HandlerThreadFactory.getTimerThreadHandler().postDelayed(mRunnable, mSampleInterval);
            }
        }
    };

    AbstractSampler(long sampleInterval) {
        mSampleInterval = sampleInterval;
    }

    public ISamplerStrategy getSamplerStrategy() {
        return mSamplerStrategy;
    }

    public void start() {
        // A second start while running is ignored, so only one chain of samples is ever scheduled.
        if (mShouldSample.getAndSet(true)) {
            return;
        }
        // Clears any run still queued from an earlier cycle before the first sample of this one is
        // scheduled.
        HandlerThreadFactory.getTimerThreadHandler().removeCallbacks(mRunnable);
        HandlerThreadFactory.getTimerThreadHandler().postDelayed(mRunnable, BlockHandler.getInstance().getSampleDelay());
    }

    public void stop() {
        if (!mShouldSample.getAndSet(false)) {
            return;
        }
        HandlerThreadFactory.getTimerThreadHandler().removeCallbacks(mRunnable);
    }

    protected abstract void doSample();
}
