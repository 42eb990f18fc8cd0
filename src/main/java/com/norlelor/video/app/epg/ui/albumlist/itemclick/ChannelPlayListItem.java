/*
 * Presents one ChannelPlayListLabel as an album list item with a narrower surface than the other
 * item types. Selection is ignored, no Album, resource type or flag is ever reported, and ids and
 * text cover only a few keys. A click passes the label to the launcher with the page's source and
 * buy source. Except on star pages, the click is then recorded with the label's id in both id
 * positions and its channel id.
 */
package com.norlelor.video.app.epg.ui.albumlist.itemclick;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.ResourceType;
import com.norlelor.tvapi.vrs.model.ChannelPlayListLabel;
import com.norlelor.video.app.epg.ui.albumlist.data.builder.AlbumTextHelper;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumInfoFactory;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumItemLauncher;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumNavigator;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;

public class ChannelPlayListItem<T>
  implements AlbumItem
{
  private ChannelPlayListLabel label;
  private int layoutPosition;
  private int index;

  public ChannelPlayListItem(ChannelPlayListLabel data, int layoutPos, AlbumInfoModel data2)
  {
    this.label = data;
    this.layoutPosition = layoutPos;
  }

  @Override
  public void setIndex(int index)
  {
    this.index = index;
  }

  @Override
  public void setSelected(boolean selected)
  {
  }

  @Override
  public boolean isSelected()
  {
    return false;
  }

  public ChannelPlayListLabel getLabel()
  {
    return this.label;
  }

  @Override
  public Object getItemData()
  {
    return this.label;
  }

  @Override
  public void onClick(Context context, Object itemData)
  {
    // Without an AlbumInfoModel there is no source or page type to launch with, so the click is
    // logged and dropped.
    if ((itemData == null) || (!(itemData instanceof AlbumInfoModel)))
    {
      LogUtils.e(getClass().getSimpleName(), "click --- albumInfoModel  = " + itemData);
      return;
    }

    AlbumInfoModel albumInfoModel = (AlbumInfoModel)itemData;
    AlbumItemLauncher.launch(context, this.label, albumInfoModel.getFrom(), albumInfoModel.getBuySource());

    if (!AlbumInfoFactory.isStarPage(albumInfoModel.getPageType()))
      AlbumNavigator.recordClick(this.label.id, this.label.channelId, this.label.id, albumInfoModel);
  }

  @Override
  public String getRequestParam(int type)
  {
    // The type argument is ignored; the parameter depends on the label alone.
    return AlbumTextHelper.getRequestParam(this.label);
  }

  @Override
  public String getItemId(int key)
  {
    // Key 1 gives the label id and key 2 the channel id as text. Key 8 gives an empty string
    // rather than null, and every other key gives null.
    String result = null;
    switch (key)
    {
    case 1:
      result = this.label.id;
      break;
    case 2:
      result = String.valueOf(this.label.channelId);
      break;
    case 8:
      result = "";
      break;
    default:
      result = null;
    }
    return result;
  }

  @Override
  public Album getAlbum()
  {
    return null;
  }

  @Override
  public EPGData.ResourceType getEpgResourceType()
  {
    return null;
  }

  @Override
  public ResourceType getResourceType()
  {
    return null;
  }

  @Override
  public String getInfoText(int key)
  {
    // Only key 3 yields a value, the label name; the fall-through into cases 4 to 11 keeps it, and
    // every other key returns null.
    String result = null;
    switch (key)
    {
    case 2:
    default:
      result = null;
      break;
    case 3:
      result = this.label.name;
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
    case 9:
    case 10:
    case 11:
    }
    return result;
  }

  @Override
  public boolean hasFlag(int flag)
  {
    return false;
  }
}
