/*
 * Supplies message tags and loads the messages for the tag at an index, reporting through a
 * MsgCallback.
 */
package com.norlelor.video.app.epg.ui.imsg.tags;

import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

import java.util.List;

public abstract interface TagLoader
{
  public abstract List<Tag> getTags();
  
  public abstract void loadMessages(int index, MsgCallback callback);
}
