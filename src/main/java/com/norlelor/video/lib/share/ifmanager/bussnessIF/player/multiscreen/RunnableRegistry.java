/*
 * Holds three separate RunnableMap instances, for exact, prefix and voice keywords, each filled
 * through its own add method, so one keyword can map to different runnables in each. Only the
 * voice map is read back, as a key list and by lookup.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen;

import java.util.List;

public class RunnableRegistry
{
  private String name;
  private RunnableMap exactRunnables = new RunnableMap();
  private RunnableMap prefixRunnables = new RunnableMap();
  private RunnableMap voiceRunnables = new RunnableMap();
  /**
   * Starts false until setEnabled changes it.
   */
  private boolean enabled = false;

  public void setName(String name)
  {
    this.name = name;
  }

  public void addExactRunnable(String keyword, Runnable runnable)
  {
    this.exactRunnables.addRunnable(keyword, runnable);
  }

  public void addPrefixRunnable(String keyword, Runnable runnable)
  {
    this.prefixRunnables.addRunnable(keyword, runnable);
  }

  public void addVoiceRunnable(String keyword, Runnable runnable)
  {
    this.voiceRunnables.addRunnable(keyword, runnable);
  }

  public List<String> getVoiceKeywords()
  {
    return this.voiceRunnables.getKeys();
  }

  public Runnable getVoiceRunnable(String keyword)
  {
    // Gives null when no voice runnable is stored under exactly this key.
    return this.voiceRunnables.getRunnable(keyword);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
