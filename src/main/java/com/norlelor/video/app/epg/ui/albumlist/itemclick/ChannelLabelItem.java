/*
 * Presents one ChannelLabel as an album list item. It answers id and text queries by integer key
 * and builds request parameters from the label, layout kind and selection flag. On click it opens
 * either a web page or the album launcher and then records the click. The label, layout kind and
 * layout position come from the constructor, while the list sets the index and selection flag
 * later. Album-based answers are derived on demand by converting the label through the album info
 * helper.
 */
package com.norlelor.video.app.epg.ui.albumlist.itemclick;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.ResourceType;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.app.epg.home.component.item.corner.CornerHelper;
import com.norlelor.video.app.epg.ui.albumlist.data.builder.AlbumTextHelper;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumInfoFactory;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumItemLauncher;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumNavigator;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

public class ChannelLabelItem<T>
  implements AlbumItem
{
  private ChannelLabel label;
  private QLayoutKind layoutKind;
  private int layoutPosition;
  /**
   * Set by the list through setIndex and read only when a click is recorded outside the two
   * recommend fragments.
   */
  private int index;
  /**
   * Stored by setSelected and passed into the request parameter that getRequestParam builds.
   */
  private boolean selected;

  public ChannelLabelItem(ChannelLabel data, QLayoutKind layoutKind, int layoutPos, AlbumInfoModel data2)
  {
    this.label = data;
    this.layoutKind = layoutKind;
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
    this.selected = selected;
  }

  @Override
  public boolean isSelected()
  {
    return this.selected;
  }

  public ChannelLabel getLabel()
  {
    return this.label;
  }

  @Override
  public void onClick(Context context, Object itemData)
  {
    // A click needs the page's AlbumInfoModel for source, buy source, page type and channel id;
    // any other object is logged and ignored.
    if ((itemData == null) || (!(itemData instanceof AlbumInfoModel)))
    {
      LogUtils.e(getClass().getSimpleName(), "click --- albumInfoModel  = " + itemData);
      return;
    }

    AlbumInfoModel albumInfoModel = (AlbumInfoModel)itemData;
    PlayParams playParams = null;
    // A collection data tag on a special channel or placeholder card takes priority, and its tag
    // id becomes the play list id. Failing that, a collection label supplies its own id. In every
    // other case playParams stays null.
    if (((AlbumInfoFactory.isSpecialChannelId(albumInfoModel.getChannelId())) || (AlbumInfoFactory.isPlaceholderCard(albumInfoModel.getChannelId(), albumInfoModel.getPageType()))) && ("collection".equalsIgnoreCase(albumInfoModel.getDataTagResourceType())))
    {
      playParams = new PlayParams();
      playParams.playListId = albumInfoModel.getDataTagId();
    }
    else if (ResourceType.COLLECTION.equals(this.label.getType()))
    {
      playParams = new PlayParams();
      playParams.playListId = this.label.id;
    }

    // DIY labels open their item page in the web activity with enter type 13 and buy source "rec";
    // every other type goes to the launcher with the title text (key 3) and the play params chosen
    // above.
    if (ResourceType.DIY.equals(this.label.getType()))
    {
      WebIntentParams intentParams = new WebIntentParams();
      intentParams.pageUrl = this.label.itemPageUrl;
      intentParams.enterType = 13;
      intentParams.buyFrom = "rec";
      intentParams.from = albumInfoModel.getFrom();
      ServiceManager.getWebEntry().startWebActivity(context, intentParams);
    }
    else
    {
      AlbumItemLauncher.launch(context, this.label, getInfoText(3), albumInfoModel.getFrom(), albumInfoModel.getBuySource(), playParams);
    }
    // Recording runs after either launch path. The two recommend fragments record the label
    // itself, star pages record nothing, and any other page records the converted Album with this
    // item's index.
    if (("ChannelRecommend1Fragment".equals(albumInfoModel.getIdentification())) || ("ChannelRecommend2Fragment".equals(albumInfoModel.getIdentification())))
      AlbumNavigator.recordClick(albumInfoModel, this.label);
    else if (!AlbumInfoFactory.isStarPage(albumInfoModel.getPageType()))
      AlbumNavigator.recordClick(getAlbum(), albumInfoModel, this.index);
  }

  @Override
  public String getRequestParam(int type)
  {
    return AlbumTextHelper.getRequestParam(this.label, type, this.layoutKind, this.selected);
  }

  /**
   * Maps a key to one label field, or null for a null label or an unmatched key; for example, key
   * 2 on a label with channelId 5 gives "5".
   */
  @Override
  public String getItemId(int key)
  {
    String result = null;
    if (this.label != null)
      switch (key)
      {
      case 3:
        result = this.label.tvQipuId;
        break;
      case 8:
        result = this.label.payMarkUrl;
        break;
      case 2:
        result = String.valueOf(this.label.channelId);
        break;
      case 1:
        result = this.label.albumQipuId;
        break;
      case 5:
        result = this.label.name;
        break;
      case 4:
        // Key 4 converts the whole label to an Album just to read its event id; the fall-through
        // into cases 6 and 7 leaves that result unchanged.
        result = getAlbum().eventId;
      case 6:
      case 7:
      }
    return result;
  }

  @Override
  public Album getAlbum()
  {
    // The label is converted through the album info helper on every call and never cached, so
    // onClick, getItemId and getInfoText each trigger their own conversion.
    return ServiceManager.getAlbumInfoHelper().toAlbum(this.label);
  }

  @Override
  public EPGData.ResourceType getEpgResourceType()
  {
    return null;
  }

  @Override
  public ResourceType getResourceType()
  {
    // Labels report their type here, while getEpgResourceType always returns null for them.
    return this.label.getType();
  }

  @Override
  public Object getItemData()
  {
    return this.label;
  }

  @Override
  public String getInfoText(int key)
  {
    // Keys 9 to 11 give album text, subtitle and description, but an empty string for collection
    // labels; keys with no case, such as 4, give null.
    String result = null;
    switch (key)
    {
    case 8:
      result = CornerHelper.getCornerText(this.label);
      break;
    case 1:
      result = ServiceManager.getAlbumInfoHelper().getText(this.label);
      break;
    case 3:
      result = ServiceManager.getAlbumInfoHelper().getTitle(this.label, this.layoutKind);
      break;
    case 2:
      result = this.label.name;
      break;
    case 9:
      result = ResourceType.COLLECTION.equals(this.label.getType()) ? "" : ServiceManager.getAlbumInfoHelper().getAlbumText(getAlbum());
      break;
    case 10:
      result = ResourceType.COLLECTION.equals(this.label.getType()) ? "" : ServiceManager.getAlbumInfoHelper().getAlbumSubtitle(getAlbum(), this.layoutKind);
      break;
    case 11:
      result = ResourceType.COLLECTION.equals(this.label.getType()) ? "" : ServiceManager.getAlbumInfoHelper().getAlbumDescription(getAlbum(), this.layoutKind);
    }
    return result;
  }

  @Override
  public boolean hasFlag(int flag)
  {
    return ServiceManager.getAlbumInfoHelper().hasFlag(this.label, flag);
  }
}
