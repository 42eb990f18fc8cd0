/*
 * Keeps one process-wide list of watch records, newest first, with each record's last-seen episode
 * marker, and mirrors that list to the disk cache. The constructor reads the stored list back
 * through setRecCache, and every change to the list (add, remove, clear, replace) ends with
 * saveLocal, which writes it on a worker thread. The class also keeps a snapshot of the records
 * currently shown, used to tell whether the home row needs redrawing. It also keeps a list of
 * layout items whose first entry is the style template for record slots. Each of these lists has
 * its own lock, so work on one does not block the others.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.cache.CacheHelper;
import com.norlelor.video.lib.framework.core.cache.type.CacheTypes;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public enum RecommendRecordCache {
	INSTANCE;
	private static final String TAG = "RecommendRecordCache";
	
	/**
	 * Newest record is at the front. add drops the last entry when more than nine remain before
	 * inserting, so a list filled only through add holds at most ten records.
	 */
	private LinkedList<RecommendRecordModel> mRecCache = new LinkedList<RecommendRecordModel>();
	private final Object lockRec = new Object();
	private Object lockShow = new Object();
	private Object lockLayout = new Object();
	
	private List<RecommendRecordModel> mShowList;//页面正在显示的观看记录
	
	//安插在观看记录需要展示的itemInfoModel列表
	private List<ItemInfoModel> mLayoutList;
	
	private List<Row> mRows = null;
	List<Row> getRows() {
		return mRows;
	}
	void setRows(List<Row> rows) {
		mRows = rows;
	}
	
	//获取当前展示在主页的观看记录列表
	List<RecommendRecordModel> getShowList() {
		List<RecommendRecordModel> newShowList = null;
		if(mShowList != null) {
			synchronized (lockShow) {
				newShowList = mShowList;
			}
		}
		return newShowList;
	}
	//设置主界面观看记录显示内容，同时检测是否当前观看记录相比上一次展示数据是否有变化。
	boolean setShowList(List<RecommendRecordModel> newShowList) {
		if (newShowList != null) {
			List<RecommendRecordModel> copyList = new ArrayList<RecommendRecordModel>();
			for(RecommendRecordModel record : newShowList) {
				copyList.add(record.copy());
			}
			LogUtils.d(TAG, "<setShowList>  newShowList = " + copyList);
			LogUtils.d(TAG, "<setShowList>  showingList = " + mShowList);
			synchronized (lockShow) {
				boolean hasChange = RecommendRecordUtils.isRecordListChanged(mShowList,copyList);
				LogUtils.d(TAG, "hasChange = " + hasChange);
				mShowList = copyList;
				return hasChange;
			}
		}else {
			mShowList = new LinkedList<RecommendRecordModel>();
		}
		return false;
	}
	
	LinkedList<RecommendRecordModel> getRecCache() {
		synchronized (lockRec) {
			LogUtils.d(TAG, "getRecCache :" + mRecCache);
			return mRecCache;
		}
	}

	void setRecCache(LinkedList<RecommendRecordModel> cache) {
		synchronized (lockRec) {
			if (cache != null) {
				LogUtils.d(TAG, "setRecCache, size = "+cache.size());
				// Each new record takes lastSet, lastCount and the update flag of its match in the
				// old cache before the new list replaces it.
				if(!ListUtils.isEmpty(mRecCache) && !ListUtils.isEmpty(cache)) {
					for(RecommendRecordModel rec : cache) {
						for(RecommendRecordModel cacheRec : mRecCache) {
							if(RecommendRecordUtils.isSameAlbumRecord(rec, cacheRec.album)) {
								rec.lastSet = cacheRec.lastSet;
								rec.lastCount = cacheRec.lastCount;
								rec.setHasUpdate(cacheRec.hasUpdate());
								break;
							}
						}
					}
				}
				mRecCache = cache;
			}else {
				LogUtils.d(TAG, "setRecCache, cache = null");
				mRecCache = new LinkedList<RecommendRecordModel>();
			}
			// Runs even for a null argument, so the empty list replaces what was on disk.
			saveLocal();
		}
	}
	
	
	 
	 List<ItemInfoModel> getLayoutListWithBIData() {
		List<ItemInfoModel> copyList = null;
		if(!ListUtils.isEmpty(mLayoutList)) {
			synchronized (lockLayout) {
				copyList =  mLayoutList;
			}
		}
		return copyList;
	}

	 /**
	  * Builds maxRecordCount fresh items that each take their style from the first layout item.
	  * Returns null while no layout list has been set; a count of 0 gives an empty list.
	  */
	 List<ItemInfoModel> copyLayoutList(int maxRecordCount) {
		List<ItemInfoModel> copyList = null;
		if(!ListUtils.isEmpty(mLayoutList)) {
			synchronized (lockLayout) {
				ItemInfoModel dataModel_layout = mLayoutList.get(0);//以第一项为模版复制样式
				copyList = new ArrayList<ItemInfoModel>(maxRecordCount);
				for(int i = 0; i < maxRecordCount; i++) {
					ItemInfoModel item = new ItemInfoModel();
					dataModel_layout.copyStyleInfo(item);
					copyList.add(item);
				}
			}
		}
		return copyList;
	}
	 //设置itemInfoModel，
	 void setItemList(List<ItemInfoModel> list) {
		synchronized (lockLayout) {
			mLayoutList = list;
		}
	 }
	
	/**
	 * Returns the live cached record for the album, not a copy, or null when none matches.
	 */
	RecommendRecordModel isInCache(Album aslbum) {
		RecommendRecordModel ret = null;
		if (!ListUtils.isEmpty(mRecCache)) {
			synchronized (lockRec) {
				for(RecommendRecordModel item : mRecCache) {
					if(RecommendRecordUtils.isSameAlbumRecord(item,aslbum)){
						ret = item;
						break;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * A known album is moved to the front and keeps its lastSet and lastCount. A new album is
	 * added only when RecommendRecordUtils accepts it. Example: ten cached records plus a new
	 * valid album, so the last one is dropped and the new one goes first, leaving ten.
	 */
	void add(Album album) {
		if (mRecCache != null) {
			synchronized (lockRec) {
				LogUtils.d(TAG, "<add>  mRecCache = " + mRecCache + ", album = "
						+ album +".  playTime = " + album.playTime);
				RecommendRecordModel removeItem = null;
				if (!ListUtils.isEmpty(mRecCache)) {
					for(RecommendRecordModel item : mRecCache) {
						if(RecommendRecordUtils.isSameAlbumRecord(item,album)){
							removeItem = item;
							mRecCache.remove(item);
							break;
						}
					}
				}
				if(removeItem != null || RecommendRecordUtils.isValidRecommendAlbum(album)){
					LogUtils.d(TAG, "<add>  isRecommendRecord");
					if (mRecCache.size() > 9) {
						mRecCache.removeLast();
					}
					// A missing or null marker becomes an empty string, which the model
					// constructor treats as finished for source-type series.
					String lastSet = (removeItem == null || removeItem.lastSet == null)?"":removeItem.lastSet;
					int lastCount = (removeItem == null)? 0: removeItem.lastCount;
					/* album.tvCount 为 0 的时候，把移除的removeItem的tvCount 赋给album
					 * */
					if (album.tvCount == 0 && removeItem != null) {
						if (removeItem.album != null) {
							album.tvCount = removeItem.album.tvCount;
						}
					}
					// The constructor works out isEnd and needShow from the album's play progress.
					RecommendRecordModel rec = new RecommendRecordModel(album,lastSet,lastCount);
					mRecCache.addFirst(rec);
					saveLocal();
				} else {
					LogUtils.d(TAG, "<add>  isn't RecommendRecord");
				}
			}
		}
	}

	/**
	 * Matches on qpId and removes at most one record. The list is saved whenever it was non-empty,
	 * even if nothing matched.
	 */
	void remove(String qpId) {
		if (!StringUtils.isEmpty(qpId)) {
			LogUtils.d(TAG, "remove , mRecCache = " + mRecCache + ", qpid = " + qpId);
			synchronized (lockRec) {
				if (mRecCache != null && mRecCache.size() >= 1) {
					for (RecommendRecordModel album2 : mRecCache) {
						if (album2 != null && album2.album !=null) {
							if (album2.album.qpId != null && qpId.equals(album2.album.qpId)) {
								mRecCache.remove(album2);
								break;
							}
						}
					}
					saveLocal();
				}
			}
		}
	}

	void clear() {
		LogUtils.d(TAG, "clear , mRecCache = " + mRecCache);
		if (mRecCache == null) {
			mRecCache = new LinkedList<RecommendRecordModel>();
		} else {
			synchronized (lockRec) {
				mRecCache.clear();
				saveLocal();
			}
		}
	}

	/**
	 * Takes lockRec inside the task, so the disk write cannot run while another thread holds the
	 * lock to change the list. Uses the same key the constructor reads from.
	 */
	private void saveLocal() {
		ThreadUtils.execute(new Runnable() {

			@Override
			public void run() {
				synchronized (lockRec) {
					LogUtils.d(TAG, "<saveLocal>, data = " + mRecCache);
					CacheHelper.getDiskCache().put(TAG + "_" + CACHE_KEY, mRecCache);
				}
			}
		});
	}

	private static final String CACHE_KEY = "record";
	/**
	 * CacheHelper must be initialised before the disk cache is read. A missing stored list becomes
	 * an empty one, and setRecCache writes the loaded list straight back to disk.
	 */
	RecommendRecordCache() {
		CacheHelper.init(AppRuntimeEnv.get().getApplicationContext());
		Class vType = CacheTypes.recordListClass();
		LinkedList<RecommendRecordModel> localCache = (LinkedList<RecommendRecordModel>) CacheHelper.getDiskCache().get(
				TAG + "_" + CACHE_KEY, vType);
		LogUtils.d(TAG,
				"load loaclCache List, size =  "+
						((localCache == null)?"null":localCache.size())+", list = " + localCache);
		setRecCache(localCache);
	}


	/**
	 * Saves without changing the list, for use after records were changed in place, for example
	 * through refreshAlbum.
	 */
	void upLoadAlbum() {
		synchronized (lockRec) {
			saveLocal();
		}
	}

	
}
