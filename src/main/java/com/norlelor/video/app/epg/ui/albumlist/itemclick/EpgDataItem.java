/*
 * Presents one EPGData record, wrapped in an AlbumData, as an album list item. It answers id and
 * text queries by integer key, builds request parameters and launches on click. Click handling
 * follows the channel label item but reads type, qid and page URL from the EPG record. DIY records
 * open a web page, others go to the launcher with optional play-list params, and the click is then
 * recorded. Selection is not stored, so isSelected is always false. Album, text and flag answers
 * are all derived on demand from the wrapped AlbumData.
 */
package com.norlelor.video.app.epg.ui.albumlist.itemclick;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.ResourceType;
import com.norlelor.video.app.epg.home.component.item.corner.CornerHelper;
import com.norlelor.video.app.epg.ui.albumlist.data.builder.AlbumTextHelper;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumInfoFactory;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumItemLauncher;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumNavigator;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

public class EpgDataItem
  implements AlbumItem
{
  /**
   * Built once from the constructor's EPGData; every later query reads the record through it.
   */
  private AlbumData albumData;
  private QLayoutKind layoutKind;
  private int layoutPosition;
  private int index;
  private boolean selected;

  public EpgDataItem(EPGData param, QLayoutKind layoutKind, int layoutPos, AlbumInfoModel data)
  {
    this.albumData = new AlbumData(param);
    this.layoutKind = layoutKind;
    this.layoutPosition = layoutPos;
  }

  @Override
  public void setIndex(int index)
  {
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

  @Override
  public Object getItemData()
  {
    return getEpgData();
  }

  public EPGData getEpgData()
  {
    return this.albumData.getEpgData();
  }

  @Override
  public void onClick(Context context, Object itemData)
  {
    if ((itemData == null) || (!(itemData instanceof AlbumInfoModel)))
    {
      LogUtils.e(getClass().getSimpleName(), "click --- albumInfoModel  = " + itemData);
      return;
    }

    AlbumInfoModel albumInfoModel = (AlbumInfoModel)itemData;
    PlayParams playParams = null;
    // A collection data tag on a special channel or placeholder card wins, and its tag id becomes
    // the play list id. Failing that, a collection record uses its own tv qid converted to text.
    // Otherwise playParams stays null.
    if (((AlbumInfoFactory.isSpecialChannelId(albumInfoModel.getChannelId())) || (AlbumInfoFactory.isPlaceholderCard(albumInfoModel.getChannelId(), albumInfoModel.getPageType()))) && ("collection".equalsIgnoreCase(albumInfoModel.getDataTagResourceType())))
    {
      playParams = new PlayParams();
      playParams.playListId = albumInfoModel.getDataTagId();
    }
    else if (EPGData.ResourceType.COLLECTION.equals(this.albumData.getEpgData().getType()))
    {
      playParams = new PlayParams();
      playParams.playListId = String.valueOf(this.albumData.getEpgData().getTvQid());
    }

    // DIY records open their resource page URL in the web activity with enter type 13 and buy
    // source "rec" instead of going through the launcher.
    if (EPGData.ResourceType.DIY.equals(this.albumData.getEpgData().getType()))
    {
      WebIntentParams intentParams = new WebIntentParams();
      intentParams.pageUrl = this.albumData.getEpgData().resPageUrl;
      intentParams.enterType = 13;
      intentParams.buyFrom = "rec";
      intentParams.from = albumInfoModel.getFrom();
      ServiceManager.getWebEntry().startWebActivity(context, intentParams);
    }
    else
    {
      AlbumItemLauncher.launch(context, this.albumData, getInfoText(3), albumInfoModel.getFrom(), albumInfoModel.getBuySource(), playParams);
    }
    // The two recommend fragments record the wrapped AlbumData directly, star pages record
    // nothing, and any other page records the converted Album.
    if (("ChannelRecommend1Fragment".equals(albumInfoModel.getIdentification())) || ("ChannelRecommend2Fragment".equals(albumInfoModel.getIdentification())))
      AlbumNavigator.recordClick(albumInfoModel, this.albumData);
    else if ((!AlbumInfoFactory.isStarPage(albumInfoModel.getPageType())))
      AlbumNavigator.recordClick(getAlbum(), albumInfoModel, this.index);
  }

  @Override
  public String getRequestParam(int type)
  {
    return AlbumTextHelper.getRequestParam(this.albumData, type, this.layoutKind, this.selected);
  }

  @Override
  public String getItemId(int key)
  {
    // Keys 1 and 3 both give the tv qid as text, key 8 gives an empty string when the record has
    // no vip info, and keys 6, 7 and unmatched keys give null. For example, key 2 on a record with
    // chnId 7 gives "7".
    String result = null;
    if (this.albumData != null)
      switch (key)
      {
      case 5:
        result = this.albumData.getEpgData().name;
        break;
      case 4:
        // The record is converted to a whole Album only to read its event id.
        result = getAlbum().eventId;
        break;
      case 3:
        result = String.valueOf(this.albumData.getEpgData().getTvQid());
        break;
      case 8:
        result = (this.albumData.getEpgData().vipInfo == null) ? "" : this.albumData.getEpgData().vipInfo.payMarkUrl;
        break;
      case 2:
        result = String.valueOf(this.albumData.getEpgData().chnId);
        break;
      case 1:
        result = String.valueOf(this.albumData.getEpgData().getTvQid());
        break;
      case 6:
      case 7:
      }
    return result;
  }

  @Override
  public Album getAlbum()
  {
    // Converts through the album info helper on each call rather than caching, so getItemId key 4,
    // click recording and the album texts each trigger a conversion.
    return ServiceManager.getAlbumInfoHelper().toAlbum(this.albumData);
  }

  @Override
  public EPGData.ResourceType getEpgResourceType()
  {
    // Here the type comes from the EPG record, while getResourceType always returns null for this
    // item.
    return this.albumData.getEpgData().getType();
  }

  @Override
  public ResourceType getResourceType()
  {
    return null;
  }

  @Override
  public String getInfoText(int key)
  {
    // Keys 9 to 11 give an empty string for both collection and DIY records and otherwise go
    // through the converted Album; keys with no case give null.
    String result = null;
    switch (key)
    {
    case 8:
      result = CornerHelper.getCornerText(this.albumData);
      break;
    case 1:
      result = ServiceManager.getAlbumInfoHelper().getText(this.albumData);
      break;
    case 3:
      result = ServiceManager.getAlbumInfoHelper().getTitle(this.albumData, this.layoutKind);
      break;
    case 2:
      result = this.albumData.getEpgData().name;
      break;
    case 9:
      result = (EPGData.ResourceType.COLLECTION.equals(this.albumData.getEpgData().getType())) || (EPGData.ResourceType.DIY.equals(this.albumData.getEpgData().getType())) ? "" : ServiceManager.getAlbumInfoHelper().getAlbumText(getAlbum());
      break;
    case 10:
      result = (EPGData.ResourceType.COLLECTION.equals(this.albumData.getEpgData().getType())) || (EPGData.ResourceType.DIY.equals(this.albumData.getEpgData().getType())) ? "" : ServiceManager.getAlbumInfoHelper().getAlbumSubtitle(getAlbum(), this.layoutKind);
      break;
    case 11:
      result = (EPGData.ResourceType.COLLECTION.equals(this.albumData.getEpgData().getType())) || (EPGData.ResourceType.DIY.equals(this.albumData.getEpgData().getType())) ? "" : ServiceManager.getAlbumInfoHelper().getAlbumDescription(getAlbum(), this.layoutKind);
    }
    return result;
  }

  @Override
  public boolean hasFlag(int flag)
  {
    // Flags are checked against the wrapped AlbumData, not the bare EPG record.
    return ServiceManager.getAlbumInfoHelper().hasFlag(this.albumData, flag);
  }
}
