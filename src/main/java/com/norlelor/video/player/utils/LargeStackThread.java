package com.norlelor.video.player.utils;

// Thread created with a fixed 8192-byte stack size request.
public class LargeStackThread extends Thread {
  /**
   * Counter behind the default "Thread8K-N" names, shared by every instance and counting up from
   * 0.
   */
  private static int threadCount = 0;

  public LargeStackThread() {
    super(null, null, "Thread8K-" + nextThreadId(), 8192L);
  }

  public LargeStackThread(Runnable runnable) {
    super(null, runnable, "Thread8K-" + nextThreadId(), 8192L);
  }

  public LargeStackThread(Runnable runnable, String str) {
    super(null, runnable, str, 8192L);
  }

  /**
   * Returns the current count and then increments it, so the first default name is "Thread8K-0".
   */
  private static synchronized int nextThreadId() {
    int i;
    synchronized (LargeStackThread.class) {
      i = threadCount;
      threadCount = i + 1;
    }
    return i;
  }
}
