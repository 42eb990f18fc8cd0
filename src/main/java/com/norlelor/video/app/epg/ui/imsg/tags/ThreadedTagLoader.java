/*
 * Wraps a DefaultTagLoader so that message loading runs through ThreadUtils.execute, while getTags
 * still runs on the calling thread.
 */
package com.norlelor.video.app.epg.ui.imsg.tags;

import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;

import java.util.List;

public class ThreadedTagLoader
  implements TagLoader
{
  private TagLoader tagLoader = new DefaultTagLoader();
  
  public List<Tag> getTags()
  {
    return this.tagLoader.getTags();
  }
  
  public void loadMessages(final int index, final MsgCallback callback)
  {
    // Loads on a worker thread and forwards the result to the caller's callback
    ThreadUtils.execute(new Runnable()
    {
      public void run()
      {
        // The caller's callback runs on whatever thread the wrapped loader calls it from; nothing
        // here posts it back to a UI thread.
        ThreadedTagLoader.this.tagLoader.loadMessages(index, new MsgCallback()
        {
          public void onFailed()
          {
            callback.onFailed();
          }
          
          public void onLoaded(List<IMsgContent> messages)
          {
            callback.onLoaded(messages);
          }
        });
      }
    });
  }
}
