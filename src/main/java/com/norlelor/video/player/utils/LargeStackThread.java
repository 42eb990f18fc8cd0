package com.norlelor.video.player.utils;

// Thread created with a fixed 8192-byte stack size request.
public class LargeStackThread extends Thread {
  /**
   * Counter behind the default "Thread8K-N" names, shared by every instance and counting up from
   * 0.
   */
  private static int threadCount = 0;
  /**
   * ART adds 1 MB to the stack size a thread asks for; a JVM (the tests under Robolectric) gives
   * the bare request, so the same 1 MB is added there.
   */
  private static final long STACK_SIZE = 8192L + ("Dalvik".equals(System.getProperty("java.vm.name")) ? 0L : 1024L * 1024L);

  public LargeStackThread() {
    super(null, null, "Thread8K-" + nextThreadId(), STACK_SIZE);
  }

  public LargeStackThread(Runnable runnable) {
    super(null, runnable, "Thread8K-" + nextThreadId(), STACK_SIZE);
  }

  public LargeStackThread(Runnable runnable, String str) {
    super(null, runnable, str, STACK_SIZE);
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
