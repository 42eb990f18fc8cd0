/*
 * Lazily created singleton that loads recommendation items and channel-filtered album search
 * results through callSync API calls, keeping the latest results in instance fields.
 * getRecommendList calls fetchRecommend, which resolves the recommendation tab once (from tab
 * info, or fixed defaults on error) and then requests that tab's resource group together with the
 * stored timestamp; GroupDetailCallback turns the group's labels into ItemModels in recommendList.
 * searchAlbums runs a search whose callback stores up to a limit of albums from the channels in
 * CHANNEL_IDS in searchList. The timestamp lives in shared preferences: it is refreshed on each
 * successful group request and cleared on failure.
 */
package com.norlelor.video.app.epg.androidtv.label;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TabInfo;
import com.norlelor.tvapi.tv2.model.Tconts;
import com.norlelor.tvapi.tv2.result.ApiResultAlbumList;
import com.norlelor.tvapi.tv2.result.ApiResultTabInfo;
import com.norlelor.tvapi.type.ResourceType;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.tvapi.vrs.VrsHelper;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.tvapi.vrs.model.ResourceGroup;
import com.norlelor.tvapi.vrs.result.ApiResultGroupDetail;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.IApiCallback;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.lib.share.uikit2.data.data.processor.ChannelLabelFactory;
import com.norlelor.video.lib.share.utils.NullCheckUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendationDataSource {
	private static RecommendationDataSource instance = null;
	
	/**
	 * An album's chnId must equal one of these for the album to survive search filtering in
	 * parseAlbumList.
	 */
	private static int[] CHANNEL_IDS = { 1, 2, 3, 4, 15, 6 };
	/**
	 * parseGroup replaces this list as a whole; a failed request or a response with no group
	 * leaves the previous list in place.
	 */
	private List<ItemModel> recommendList;
	private TabModel recommendTab;
	/**
	 * Set by saveSearchData: null when a search fails or keeps nothing, otherwise the filtered
	 * list.
	 */
	private List<Album> searchList;
	private static String[] STRING_CHANNEL_IDS = { "301", "305", "306","308"};
	
	
	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static RecommendationDataSource getInstance() {
		if (instance == null) {
			instance = new RecommendationDataSource();
		}
		try {
			// On every call, the stored timestamp is seeded with an empty string when
			// NullCheckUtils reports it null. Preferences need the application context, and the
			// IllegalStateException is caught and logged as the app not having started.
			if (NullCheckUtils.isNull(getTimestamp())) {
				saveTimestamp("");
			}
		} catch (IllegalStateException e) {
			LogUtils.d("LabelManager","app has not start yet");
		}

		return instance;
	}

	
    /**
     * An empty or null list is stored as null, so searchAlbums returns null rather than an empty
     * list.
     */
    private void saveSearchData(List<Album> data)
    {
    	if (ListUtils.isEmpty(data))
        {
    		if (LogUtils.mIsDebug) {
				LogUtils.d("LabelManager", "search no result");
			}
    	searchList = null;
    	} else
        {
    		if (LogUtils.mIsDebug) {
				LogUtils.d("LabelManager", "putSearchData start: labelList.size " + data.size());
			}
    		searchList = data;
    		
    		if (LogUtils.mIsDebug) {
				LogUtils.d("LabelManager", "putSearchData done: this.recoVideoList.size " + searchList.size());
			}
        }
    }

	public List<ItemModel> getRecommendList() {
		if (LogUtils.mIsDebug) {
			LogUtils.d("LabelManager", "getRecommendationVideoInfo start");
		}

		// The returned field is whatever the callbacks left, so a failed or empty fetch returns
		// the previous list, or null before any success.
		fetchRecommend();

		if (LogUtils.mIsDebug) {
			LogUtils.d("LabelManager", "getRecommendationVideoInfo end");
		}
		return recommendList;
	}

	public void fetchRecommend() {
		if (LogUtils.mIsDebug) {
			LogUtils.d("LabelManager", "fetchRecommendData start");
		}
		// The tab is resolved only once; later calls skip tab info and go straight to the group
		// request.
		if (recommendTab == null) {

			IApiCallback getTabCallback = new IApiCallback() {
				@Override
				public void onSuccess(Object result) {
					handleTabInfo((ApiResultTabInfo)result);
				}
				
				public void handleTabInfo(ApiResultTabInfo Result) {
					
					parseTabInfo(Result);
					
					// If parsing found no matching tab, recommendTab stays null, no group request
					// is made, and the next call tries tab info again.
					if (recommendTab != null) {
						requestGroupDetail();
					}
					
					LogUtils.d("LabelManager", "fetchRecommendData end");
				}		
				@Override
				public void onException(ApiException exception) {
					LogUtils.e("LabelManager", "Get tab info failed, get default resourceId");
					// On a tab-info failure the fixed default tab is used, so a group request is
					// still made.
					useDefaultTab();
					requestGroupDetail();			
				}
			};
			TVApi.tabInfo.callSync(getTabCallback);
		}else {
			requestGroupDetail();
			if (LogUtils.mIsDebug) {
				LogUtils.d("LabelManager", "fetchRecommendData end");
			}
		}
	}

	/**
	 * 请求推荐tab的资源组详情
	 */
	private void requestGroupDetail()
    {
		
	      GroupDetailCallback callback = new GroupDetailCallback();
	      // Needs recommendTab to be set; the stored timestamp is sent with the request.
	      VrsHelper.groupDetail.callSync(callback, recommendTab.getResourceGroupId(), getTimestamp());
    }
	
	/**
	 * 从tab信息中解析推荐tab
	 */
	private void parseTabInfo(ApiResultTabInfo result)
	{
		if (result == null || result.getData() == null) {
			return;
		}else {
			
			// Only the first TabInfo is examined; its first content entry with type1 equal to 7
			// whose name matches the localized recommendation string becomes recommendTab, and the
			// scan stops there.
			List<TabInfo> tabInfos = result.getData();
			if (tabInfos.size() > 0) {
				TabInfo  tabInfo = tabInfos.get(0);
				if (tabInfo != null && !NullCheckUtils.isEmpty(tabInfo.tconts)) {
					for(Tconts tconts:tabInfo.tconts){
						
						if(tconts.type1 == 7 && tconts.name.equals(AppRuntimeEnv.get()
				                  .getApplicationContext().getResources().getString(R.string.tabinfo_recommendation))){
							recommendTab = new TabModel();
							recommendTab.setTitle(tconts.name);
							recommendTab.setChannelId(tconts.chnId);
							recommendTab.setId(tconts.id);
							recommendTab.setIsVipTab(tconts.isVipTab);
							
							if (!NullCheckUtils.isEmpty(tconts.type2)) {
								// The resource group id is the first comma-separated part of
								// type2, so "1,2" gives "1"; with an empty type2 the id stays
								// unset.
								String[] strings = tconts.type2.split(",");
								if (!NullCheckUtils.isEmpty(strings)) {
									recommendTab.setResourceGroupId(strings[0]);
								}
							}
							return;
						}
					}
				}
			}
		}
		
	}
	/**
	 * 获取不到tab配置时使用缺省信息填充recommendTab
	 */
	private void useDefaultTab(){
		// Fixed fallback values used when tab info cannot be fetched; requestGroupDetail then
		// requests this resource group id.
		recommendTab = new TabModel();
		recommendTab.setTitle("推荐");
		recommendTab.setChannelId(-1);
		recommendTab.setId(15);
		recommendTab.setIsVipTab(0);
		recommendTab.setResourceGroupId("1347765712");
	}
	
	private class GroupDetailCallback implements IVrsCallback<ApiResultGroupDetail> {

		public void onSuccess(ApiResultGroupDetail resultGroupDetail) {
			if (LogUtils.mIsDebug) {
				LogUtils.d("LabelManager", "GroupDetail is successful" + recommendTab.getResourceGroupId());
			}

			if (LogUtils.mIsDebug) {
				LogUtils.d("LabelManager", "timestamp is : " + resultGroupDetail.timestamp);
			}
			
			// The timestamp is refreshed before the data checks, so even an empty response moves
			// it forward for the next request.
			saveTimestamp(String.valueOf(System.currentTimeMillis()));
			
			// A missing data block or an empty item list leaves recommendList unchanged.
			if (NullCheckUtils.isNull(resultGroupDetail)
					|| NullCheckUtils.isNull(resultGroupDetail.data)
					|| ListUtils.isEmpty(resultGroupDetail.data.items)
					|| NullCheckUtils.isNull(resultGroupDetail.data.items.get(0))) {
				return;
			}

			ResourceGroup resourceGroup = resultGroupDetail.data.items.get(0);
			if (NullCheckUtils.isNull(resourceGroup)) {
				return;
			}

			parseGroup(resourceGroup);

		}

		public void onException(ApiException vrsException) {
			// On failure the timestamp is reset to empty, so the next group request carries an
			// empty timestamp.
			saveTimestamp("");
			if (LogUtils.mIsDebug) {
				LogUtils.d("LabelManager", "GroupDetail is failed");
			}
		}

	}

	/**
	 * 解析获取到的标签
	 * 
	 * @param resourceGroup
	 */
	private void parseGroup(ResourceGroup resourceGroup) {
		// Each channel label becomes one ItemModel, in the same order; an empty item list produces
		// an empty recommendList.
		List<ChannelLabel> items = resourceGroup.items;
		// 创建ModelList
		List<ItemModel> recomModelList = new ArrayList<ItemModel>();
		// 遍历items
		for (ChannelLabel item : items) {
			ItemModel model = new ItemModel();
			model.setData(item);
			model.setPic(item.imageUrl);
			model.setTvPic(item.postImage);
			model.setItemPic(item.itemImageUrl);
			model.setTitle(ChannelLabelFactory.getTitle(item));
			// Vip only when boss is above 1: boss 2 is vip, while boss 1 or 0 is not.
			model.setIsVip(item.boss > 1 ? true : false);
			model.setChannelId(item.channelId);
			// With a video attached, qpId is the album id and tvId is the video's qipu id; without
			// one, qpId falls back to tvQipuId when albumQipuId is empty.
			if (!NullCheckUtils.isNull(item.video)) {
				model.setQpId(item.albumQipuId);
				model.setTvId(item.video.qipuId);
			} else {
				model.setQpId(NullCheckUtils.isEmpty(item.albumQipuId) ? item.tvQipuId : item.albumQipuId);
				model.setTvId(item.tvQipuId);
			}
			// An ALBUM type is marked as an album item, and any other item type as video.
			if (item.getType() == ResourceType.ALBUM) {
				model.setItemType(ItemDataType.ALBUM);
			} else {
				model.setItemType(ItemDataType.VIDEO);
			}
			setItemSize(item, model);

			recomModelList.add(model);
		}
		if (!NullCheckUtils.isNull(recomModelList)) {
			recommendList = recomModelList;
		}

		if (LogUtils.mIsDebug) {
			LogUtils.d("LabelManager", "recomModelList size:" + recommendList.size());
		}
	}

	private void setItemSize(ChannelLabel channel, ItemModel item) {
		// Width and height are set only when itemKvs exists, both itemImageUrl and defImg_size are
		// non-empty, and the parsed size has exactly two values; otherwise the model keeps its
		// defaults.
		if (!NullCheckUtils.isNull(channel.itemKvs) && !NullCheckUtils.isEmpty(channel.itemImageUrl) && !NullCheckUtils.isEmpty(channel.itemKvs.defImg_size)) {
			int[] size = ChannelLabelFactory.parseSize(channel.itemKvs.defImg_size);
			if (!NullCheckUtils.isEmpty(size) && size.length == 2) {
				item.setWidth(size[0]);
				item.setHigh(size[1]);
				return;
			}
		}

	}



	  /**
	   * Requests page 1 with 20 results per page in the given channel, then returns searchList as
	   * the callback left it; count is the keep limit, not the page size.
	   */
	  public List<Album> searchAlbums(String mKeyWord,int channelId,int count)
	  {
	    if (LogUtils.mIsDebug) {
	      LogUtils.d("LabelManager", "getSearchResultSync start");
	    }
	    SearchCallback callback = new SearchCallback(count);
	    TVApi.albumSearch.callSync(callback, mKeyWord, channelId+"", 1+"", 20+"");

	    if (LogUtils.mIsDebug) {
	      LogUtils.d("LabelManager", "getSearchResultSync done");
	    }
	        return searchList;
	    }
	  
	  private class SearchCallback
	  implements IApiCallback<ApiResultAlbumList>
	{
		  /**
		   * The default of 6 is always replaced by the constructor's argument.
		   */
		  int limit = 6;
	  	public SearchCallback(int limit)
	    {
	      this.limit = limit;
	    }
	    public void onSuccess(ApiResultAlbumList resultAlbumList)
	    {
	      onAlbumListSuccess(resultAlbumList);
	    }

	    public void onException(ApiException exception)
	    {
	      if (LogUtils.mIsDebug) {
	        LogUtils.w("LabelManager", "onException(" + exception + ")");
	      }
	      // A failure clears searchList to null.
	      saveSearchData(null);
	    }

	    public void onAlbumListSuccess(ApiResultAlbumList result) {
	      if (LogUtils.mIsDebug) {
	        LogUtils.d("LabelManager", "onSuccess(" + result + ")");
	      }
	      parseAlbumList(result,limit);
	    }
	  }
	  
	  /**
	   * 筛选属于指定频道的专辑，最多保留limit个
	   * 
	   * @param albums
	   */
	  private void parseAlbumList(ApiResultAlbumList albums,int limit){
		  // A null response or missing data block stores null.
		  if (albums == null || albums.data == null) {
			saveSearchData(null);
			return;
		}
		  List<Album> albumList = albums.getAlbumList();
		  List<Album> resultList = new ArrayList<Album>();
		  // count rises only for albums in CHANNEL_IDS, so at most limit albums are kept. With
		  // limit 2 and chnIds 1, 7, 2, 3: album 1 makes count 1, 7 is skipped, 2 makes count 2,
		  // and 3 makes count 3, which breaks the loop, keeping 1 and 2. A limit of 0 keeps
		  // nothing, and searchList becomes null.
		  int count = 0;
		  for(Album ablum : albumList){
			 if(!containsChannel(CHANNEL_IDS,ablum)){
				 continue;
			 }
			 count++;
			 if (count > limit) {
				 break;
			}
			 resultList.add(ablum);
		  }
		  saveSearchData(resultList);
	  }
	  
	  /**
	   * Linear scan; returns true when the album's chnId equals any entry.
	   */
	  private boolean containsChannel(int[] channels,Album album){
		  boolean flag = false;
		  for(int temp : channels){
			  if(album.chnId==temp){
				  flag = true;
				  break;
			  }
		  }
		  return flag;
	  }
	  
	

	/**
	 * 保存时间戳
	 * 
	 * @param time
	 */
	public static void saveTimestamp(String time) {
		// Stored under the key recomTimeStamp in the LabelManager preferences, with a new helper
		// on each call; needs the application context to be available.
		new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(),
				"LabelManager").save("recomTimeStamp", time);
	}

	/**
	 * 获取时间戳
	 * 
	 * @return 时间戳
	 */
	public static String getTimestamp() {
		// Reads the same key that saveTimestamp writes; getInstance seeds it with an empty string
		// when it is null.
		return new PreferenceHelper(
				AppRuntimeEnv.get().getApplicationContext(), "LabelManager")
				.get("recomTimeStamp");
	}

	


	

	

}
