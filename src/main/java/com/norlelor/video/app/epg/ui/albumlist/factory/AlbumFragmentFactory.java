package com.norlelor.video.app.epg.ui.albumlist.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.norlelor.video.app.epg.ui.albumlist.data.channel.AlbumChannelUtils;
import com.norlelor.video.app.epg.ui.albumlist.fragment.AlbumBaseFragment;
import com.norlelor.video.app.epg.ui.albumlist.fragment.left.ChannelLeftFragment;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.AlbumBaseRightFragment;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.cardview.ChannelNormalCardFragment;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.cardview.ChannelSearchResultCardFragment;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.cardview.IntentDetailCardFragment;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.foot.FootFavouriteFragment;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.foot.FootPlayhistoryFragment;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.star.StarPageFragment;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.gridview.ChannelGridViewFragment;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.recommend.ChannelRecommend1Fragment;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.recommend.ChannelRecommend2Fragment;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.recommend.ChannelRecommend3Fragment;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumInfoFactory;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.data.albumprovider.recommend.AlbumHelper;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

/**
 * Picks the left (tag list) and right (content) fragments for the album list screen based on the
 * page type and the model's tag and channel data.
 */
public class AlbumFragmentFactory
{
  public static AlbumBaseFragment[] createFragments(String paramString)
  {
    // Slot 0 is the left fragment and slot 1 is the right fragment; exactly one of them is filled,
    // so callers must handle a null entry.
    AlbumBaseFragment[] arrayOfAlbumBaseFragment = new AlbumBaseFragment[2];
    if ("channel_api_page".equals(paramString)) {
      return fillGridFragment(arrayOfAlbumBaseFragment);
    }
    return fillLeftFragment(arrayOfAlbumBaseFragment);
  }
  
  /**
   * Chooses the right fragment from the data tag type alone; the left fragment and its layout are
   * not touched.
   */
  public static AlbumBaseRightFragment createRightFragment(AlbumInfoModel paramAlbumInfoModel)
  {
    String str = paramAlbumInfoModel.getDataTagType();
    // Tag type "-101" selects a recommend layout. A channel that matches none of the three
    // recommend checks falls back to the first recommend fragment.
    if ("-101".equals(str))
    {
      if (AlbumChannelUtils.isRecommend1Channel(paramAlbumInfoModel.getChannelId())) {
        return new ChannelRecommend1Fragment();
      }
      if (AlbumChannelUtils.isRecommend2Channel(paramAlbumInfoModel.getChannelId())) {
        return new ChannelRecommend2Fragment();
      }
      if (AlbumChannelUtils.isRecommend3Channel(paramAlbumInfoModel.getChannelId())) {
        return new ChannelRecommend3Fragment();
      }
      return new ChannelRecommend1Fragment();
    }
    if ("-114".equals(str)) {
      return new ChannelNormalCardFragment();
    }
    return createDefaultRightFragment(paramAlbumInfoModel);
  }
  
  /**
   * Builds the first right fragment when the page opens, using any preset location tags on the
   * model.
   */
  public static AlbumBaseRightFragment createFragmentWithTag(AlbumInfoModel paramAlbumInfoModel, ChannelLeftFragment paramChannelLeftFragment)
  {
    String str = paramAlbumInfoModel.getFirstLabelLocationTagId();
    String[] arrayOfString = paramAlbumInfoModel.getFirstMultiLocationTagId();
    int i = paramAlbumInfoModel.getChannelId();
    AlbumBaseRightFragment localAlbumBaseRightFragment;
    // The recommend or card fragments are only considered when the model carries no preset label
    // tag, no multi-location tags and no request to jump past the recommend tag. Otherwise the
    // tag's layout must be applied before the default fragment is built.
    if ((StringUtils.isEmpty(arrayOfString)) && (TextUtils.isEmpty(str)) && (!paramAlbumInfoModel.isJumpNextByRecTag()))
    {
      // The checks are ordered by priority. A default recommend channel wins over a normal card
      // page, which wins over the model's recommend tag.
      if (AlbumInfoFactory.isDefaultRecommendChannel(paramAlbumInfoModel.getChannelId()))
      {
        localAlbumBaseRightFragment = new ChannelRecommend1Fragment();
      }
      else if (AlbumInfoFactory.isChannelPage(paramAlbumInfoModel.getChannelId(), paramAlbumInfoModel.getPageType()))
      {
        localAlbumBaseRightFragment = new ChannelNormalCardFragment();
      }
      else if (paramAlbumInfoModel.isHasRecommendTag())
      {
        if (AlbumChannelUtils.isRecommend1Channel(i)) {
          localAlbumBaseRightFragment = new ChannelRecommend1Fragment();
        } else if (AlbumChannelUtils.isRecommend2Channel(i)) {
          localAlbumBaseRightFragment = new ChannelRecommend2Fragment();
        } else if (AlbumChannelUtils.isRecommend3Channel(i)) {
          localAlbumBaseRightFragment = new ChannelRecommend3Fragment();
        } else {
          localAlbumBaseRightFragment = new ChannelRecommend1Fragment();
        }
      }
      else
      {
        // The layout kind is written onto the left fragment's current tag before the grid or
        // search fragment is created, so that fragment sees the channel's layout.
        applyLayoutKind(paramChannelLeftFragment, paramAlbumInfoModel);
        localAlbumBaseRightFragment = createDefaultRightFragment(paramAlbumInfoModel);
      }
    }
    else
    {
      applyLayoutKind(paramChannelLeftFragment, paramAlbumInfoModel);
      localAlbumBaseRightFragment = createDefaultRightFragment(paramAlbumInfoModel);
    }
    Bundle localBundle = new Bundle();
    // Every fragment built here starts with this flag set to true. Fragments from
    // createRightFragment do not get it.
    localBundle.putBoolean("intent_show_cache_without_data", true);
    if (localAlbumBaseRightFragment != null) {
      localAlbumBaseRightFragment.setArguments(localBundle);
    }
    return localAlbumBaseRightFragment;
  }
  
  /**
   * Sets the left fragment's current tag to the layout kind registered for the model's channel id.
   * If no tag is current, a placeholder tag with empty fields is created to hold the layout.
   */
  private static void applyLayoutKind(ChannelLeftFragment paramChannelLeftFragment, AlbumInfoModel paramAlbumInfoModel)
  {
    int i = paramAlbumInfoModel.getChannelId();
    // A search result page without a channel keeps its current layout
    if ((i == -1) && ("ChannelSearchResultCardFragment".equals(paramAlbumInfoModel.getPageType()))) {
      return;
    }
    // The channel id is looked up as a string, so a channel id of -1 on other page types is looked
    // up as "-1".
    QLayoutKind localQLayoutKind = AlbumHelper.getLayoutKind(String.valueOf(i));
    if (paramChannelLeftFragment.getTagModel().getCurrentTag() != null) {
      paramChannelLeftFragment.getTagModel().getCurrentTag().setLayout(localQLayoutKind);
    } else {
      paramChannelLeftFragment.setCurrentTag(new Tag("", "", "", localQLayoutKind));
    }
  }
  
  /**
   * The page type decides the fragment: search result, then intent detail, the play history, the
   * favourites, a star's albums, and anything else gets the grid view.
   */
  private static AlbumBaseRightFragment createDefaultRightFragment(AlbumInfoModel paramAlbumInfoModel)
  {
    if (AlbumInfoFactory.isChannelSearchResultCardFragment(paramAlbumInfoModel.getPageType())) {
      return new ChannelSearchResultCardFragment();
    }
    if (AlbumInfoFactory.isIntentDetailCardFragment(paramAlbumInfoModel.getPageType())) {
      return new IntentDetailCardFragment();
    }
    if ("FootPlayhistoryFragment".equals(paramAlbumInfoModel.getPageType())) {
      return new FootPlayhistoryFragment();
    }
    if ("FootFavouriteFragment".equals(paramAlbumInfoModel.getPageType())) {
      return new FootFavouriteFragment();
    }
    if (AlbumInfoFactory.isStarPage(paramAlbumInfoModel.getPageType())) {
      return new StarPageFragment();
    }
    return new ChannelGridViewFragment();
  }
  
  // Only the right-side slot is filled; the left slot stays empty
  private static AlbumBaseFragment[] fillGridFragment(AlbumBaseFragment[] paramArrayOfAlbumBaseFragment)
  {
    // Slot 0 stays null.
    paramArrayOfAlbumBaseFragment[1] = new ChannelGridViewFragment();
    return paramArrayOfAlbumBaseFragment;
  }
  
  // Only the left-side slot is filled; the right slot stays empty
  private static AlbumBaseFragment[] fillLeftFragment(AlbumBaseFragment[] paramArrayOfAlbumBaseFragment)
  {
    // Slot 1 stays null, so the right fragment has to be created separately, for example through
    // createFragmentWithTag.
    paramArrayOfAlbumBaseFragment[0] = new ChannelLeftFragment();
    return paramArrayOfAlbumBaseFragment;
  }
}
