/*
 * Maps string keywords to runnables for RunnableRegistry. Each added keyword is stored under the
 * key returned by StringUtils.filter with the given filter list, and may also be stored under
 * aliases. Lookups are plain exact map hits.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen;

import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RunnableMap
{
  private Map<String, Runnable> runnables = new HashMap();

  public void addRunnable(String keyword, Runnable runnable)
  {
    // A null keyword is ignored, so nothing is registered and no error is raised.
    if (keyword != null) {
      // Aliases go in first. A later add whose alias or filtered key matches an existing key
      // replaces that runnable, because HashMap.put overwrites.
      putAliases(keyword, runnable);
      String key = StringUtils.filter(keyword, ".,（,）");
      this.runnables.put(key, runnable);
    }
  }

  public List<String> getKeys() {
    // Builds a new list of the current keys, in HashMap order, which is unspecified.
    List keys = new ArrayList();
    for (String key : this.runnables.keySet()) {
      keys.add(key);
    }
    return keys;
  }

  public Runnable getRunnable(String keyword) {
    // Gives null for an unknown keyword. The argument is not filtered here, so callers must pass
    // the key in the form it was stored.
    return this.runnables.containsKey(keyword) ? this.runnables.get(keyword) : null;
  }

  // Also registers the text before and inside full-width parentheses
  private void putAliases(String keyword, Runnable runnable) {
    if (keyword.contains("（")) {
      String alias = StringUtils.getBeforeAString(keyword, "（");
      this.runnables.put(alias, runnable);
      alias = StringUtils.getBetweenAandB(keyword, "（", "）");
      this.runnables.put(alias, runnable);
    }
  }
}
