/*
 * Chooses which album-list fragments to create from an AlbumInfoModel's page type, data tag type,
 * channel id and tag fields. createFragments builds the two-slot left/right array.
 * createRightFragment and createFragmentWithTag pick the right-hand fragment, and both fall back
 * to createDefaultRightFragment, which decides by page type. createFragmentWithTag may also
 * rewrite the left fragment's current tag layout through applyLayoutKind before falling back. It
 * then gives the new fragment an arguments bundle.
 */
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

public class AlbumFragmentFactory
{
  /**
   * Returns a length-2 array in which only one slot is set: index 1 holds a grid fragment for page
   * type "channel_api_page", and index 0 holds a left fragment for any other value, including
   * null, since equals is called on the literal. Callers must expect a null element in the other
   * slot.
   */
  public static AlbumBaseFragment[] createFragments(String pageType)
  {
    AlbumBaseFragment[] fragments = new AlbumBaseFragment[2];
    if ("channel_api_page".equals(pageType)) {
      return fillGridFragment(fragments);
    }
    return fillLeftFragment(fragments);
  }
  
  /**
   * A tag type of "-101" picks a recommend fragment by channel id, testing variants 1, 2 and 3 in
   * that order and falling back to variant 1. "-114" gives the normal card fragment. Anything
   * else, null included, goes to the page-type default.
   */
  public static AlbumBaseRightFragment createRightFragment(AlbumInfoModel infoModel)
  {
    String str = infoModel.getDataTagType();
    if ("-101".equals(str))
    {
      if (AlbumChannelUtils.isRecommend1Channel(infoModel.getChannelId())) {
        return new ChannelRecommend1Fragment();
      }
      if (AlbumChannelUtils.isRecommend2Channel(infoModel.getChannelId())) {
        return new ChannelRecommend2Fragment();
      }
      if (AlbumChannelUtils.isRecommend3Channel(infoModel.getChannelId())) {
        return new ChannelRecommend3Fragment();
      }
      return new ChannelRecommend1Fragment();
    }
    if ("-114".equals(str)) {
      return new ChannelNormalCardFragment();
    }
    return createDefaultRightFragment(infoModel);
  }
  
  /**
   * The special branches run only when there are no multi-location tag ids, no first label
   * location tag id and no jump-by-rec-tag flag. They are then tried in order: default recommend
   * channel, channel page, has-recommend-tag (same 1-2-3 fallback as createRightFragment), and
   * otherwise the page-type default. leftFragment is dereferenced only on the paths that call
   * applyLayoutKind, so it may be null only when one of the earlier branches is taken.
   */
  public static AlbumBaseRightFragment createFragmentWithTag(AlbumInfoModel infoModel, ChannelLeftFragment leftFragment)
  {
    String str = infoModel.getFirstLabelLocationTagId();
    String[] multiLocationTagIds = infoModel.getFirstMultiLocationTagId();
    int channelId = infoModel.getChannelId();
    AlbumBaseRightFragment rightFragment;
    if ((StringUtils.isEmpty(multiLocationTagIds)) && (TextUtils.isEmpty(str)) && (!infoModel.isJumpNextByRecTag()))
    {
      if (AlbumInfoFactory.isDefaultRecommendChannel(infoModel.getChannelId()))
      {
        rightFragment = new ChannelRecommend1Fragment();
      }
      else if (AlbumInfoFactory.isChannelPage(infoModel.getChannelId(), infoModel.getPageType()))
      {
        rightFragment = new ChannelNormalCardFragment();
      }
      else if (infoModel.isHasRecommendTag())
      {
        if (AlbumChannelUtils.isRecommend1Channel(channelId)) {
          rightFragment = new ChannelRecommend1Fragment();
        } else if (AlbumChannelUtils.isRecommend2Channel(channelId)) {
          rightFragment = new ChannelRecommend2Fragment();
        } else if (AlbumChannelUtils.isRecommend3Channel(channelId)) {
          rightFragment = new ChannelRecommend3Fragment();
        } else {
          rightFragment = new ChannelRecommend1Fragment();
        }
      }
      else
      {
        applyLayoutKind(leftFragment, infoModel);
        rightFragment = createDefaultRightFragment(infoModel);
      }
    }
    else
    {
      applyLayoutKind(leftFragment, infoModel);
      rightFragment = createDefaultRightFragment(infoModel);
    }
    // Every fragment returned here gets a fresh bundle with the cache-without-data flag set to
    // true; createRightFragment attaches no such arguments.
    Bundle arguments = new Bundle();
    arguments.putBoolean("intent_show_cache_without_data", true);
    if (rightFragment != null) {
      rightFragment.setArguments(arguments);
    }
    return rightFragment;
  }
  
  /**
   * Writes the channel's layout kind into the left fragment's tag model so that the left side and
   * the chosen right fragment share a layout.
   */
  private static void applyLayoutKind(ChannelLeftFragment leftFragment, AlbumInfoModel infoModel)
  {
    int channelId = infoModel.getChannelId();
    // A search result page without a channel keeps its current layout
    if ((channelId == -1) && ("ChannelSearchResultCardFragment".equals(infoModel.getPageType()))) {
      return;
    }
    // The layout is looked up by the channel id as text, for example channel 5 looks up "5".
    QLayoutKind layoutKind = AlbumHelper.getLayoutKind(String.valueOf(channelId));
    if (leftFragment.getTagModel().getCurrentTag() != null) {
      leftFragment.getTagModel().getCurrentTag().setLayout(layoutKind);
    } else {
      // Without a current tag, a placeholder tag with three empty strings carries the layout.
      leftFragment.setCurrentTag(new Tag("", "", "", layoutKind));
    }
  }
  
  /**
   * The page type decides the fragment: search result, then intent detail, the play history, the
   * favourites, a star's albums, and anything else gets the grid view.
   */
  private static AlbumBaseRightFragment createDefaultRightFragment(AlbumInfoModel infoModel)
  {
    if (AlbumInfoFactory.isChannelSearchResultCardFragment(infoModel.getPageType())) {
      return new ChannelSearchResultCardFragment();
    }
    if (AlbumInfoFactory.isIntentDetailCardFragment(infoModel.getPageType())) {
      return new IntentDetailCardFragment();
    }
    // The two foot page types are matched by exact string here, while the other page types go
    // through AlbumInfoFactory checks, so renaming these fragment classes would not change the
    // match.
    if ("FootPlayhistoryFragment".equals(infoModel.getPageType())) {
      return new FootPlayhistoryFragment();
    }
    if ("FootFavouriteFragment".equals(infoModel.getPageType())) {
      return new FootFavouriteFragment();
    }
    if (AlbumInfoFactory.isStarPage(infoModel.getPageType())) {
      return new StarPageFragment();
    }
    return new ChannelGridViewFragment();
  }
  
  // Only the right-side slot is filled; the left slot stays empty
  private static AlbumBaseFragment[] fillGridFragment(AlbumBaseFragment[] fragments)
  {
    fragments[1] = new ChannelGridViewFragment();
    return fragments;
  }
  
  // Only the left-side slot is filled; the right slot stays empty
  private static AlbumBaseFragment[] fillLeftFragment(AlbumBaseFragment[] fragments)
  {
    fragments[0] = new ChannelLeftFragment();
    return fragments;
  }
}
