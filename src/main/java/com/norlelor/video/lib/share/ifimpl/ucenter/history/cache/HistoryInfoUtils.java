/*
 * Filters, sorts, merges and caps lists of HistoryInfo entries. isValidHistory passes the entry's
 * album to isValidAlbum, which judges it by length, content type and ids. merge joins two lists
 * and sorts them oldest first with addTimeAscending, so that map puts keep the newest entry per
 * tvQid and then per qpId, and caps the result at 200. getLatest sorts newest first with
 * addTimeDescending and keeps the first 200. Both sorts reorder the caller's own list, so a list
 * handed in comes back changed. getPayMarkCode turns a PayMarkType into a small integer code.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.history.cache;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.PayMarkType;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryInfoUtils
{
	private static Context context;


	/**
	 * Ties return 0; Collections.sort is stable, so entries with equal add times keep their input
	 * order.
	 */
	private static Comparator<HistoryInfo>	addTimeAscending		= new Comparator()
																	{
																		// The raw Comparator receives Objects and casts
																		// them, so it may only sort lists whose elements are
																		// all HistoryInfo; any other element throws
																		// ClassCastException.
																		public int compare(Object first, Object second) {
																			return compareAscending((HistoryInfo) first,
																					(HistoryInfo) second);
																		}

																		public int compareAscending(HistoryInfo a,
																				HistoryInfo b) {
																			// Example: add times 5 and 3 give 1, so the entry
																			// with 5 sorts after the one with 3 and the oldest
																			// entry ends up first.
																			return (a.getAddTime() > b.getAddTime() ? 1
																					: ((a.getAddTime() < b.getAddTime()) ? -1
																							: 0));
																		}
																	};

	/**
	 * Same tie rule as addTimeAscending, but with the operands swapped so the newest add time
	 * comes first.
	 */
	private static Comparator<HistoryInfo>	addTimeDescending		= new Comparator()
																	{
																		public int compare(Object first, Object second) {
																			return compareDescending(
																					(HistoryInfo) first,
																					(HistoryInfo) second);
																		}

																		public int compareDescending(HistoryInfo a,
																				HistoryInfo b) {
																			// Example: a at 3 and b at 5 give 1, so a is placed
																			// after b and a list of 3, 5 becomes 5, 3.
																			return (b.getAddTime() > a.getAddTime() ? 1
																					: ((b.getAddTime() < a.getAddTime()) ? -1
																							: 0));
																		}
																	};


	static {
		// The application context is captured once, when the class is initialised.
		if (context == null) {
			context = AppRuntimeEnv.get().getApplicationContext();
		}
	}

	// A null album counts as valid; short clips and ids ending in "09" do not.
	public static boolean isValidAlbum(Album album)
	{
		boolean filter = true;
 		if(album != null)
		{
			// An unparsable len becomes -1, which counts as shorter than 1200.
			long len = StringUtils.parse(album.len, -1l);

			// Rejects the album when any of three holds: length under 1200 with qpId equal to
			// tvQid; a qpId ending in "09"; or contentType other than 1 with length under 1200.
			// Example: len "600", contentType 1, qpId "A" and tvQid "A" is rejected, while the
			// same album with tvQid "B" passes.
			if(	(len < 1200 && album.qpId != null && album.qpId.equals(album.tvQid))
					||(album.qpId != null && album.qpId.endsWith("09"))
							|| (album.contentType != 1 && len < 1200))
						filter = false;
			else filter = true;
		}
		return filter;
	}
	/**
	 * Unlike isValidAlbum, a null HistoryInfo is invalid. A non-null entry whose album is null
	 * still passes, because isValidAlbum accepts null.
	 */
	public static boolean isValidHistory(HistoryInfo ho)
	{
		if(ho != null)
		{
			return isValidAlbum(ho.getAlbum());
		}
		else return false;
	}

	
	/**
	 * Needs a non-null, modifiable list. It returns the same reference it was given, now reordered
	 * oldest first.
	 */
	public static List<HistoryInfo> sortByAddTime(List<HistoryInfo> fInfo)
	{
		Collections.sort(fInfo, addTimeAscending);
		return fInfo;
	}

	public static List<HistoryInfo> getLatest(List<HistoryInfo> fInfo)
	{
		// Sorts the caller's list in place. When more than 200 entries are kept, the result is a
		// subList view of that list, not a copy.
		Collections.sort(fInfo, addTimeDescending);
		List<HistoryInfo> lInfo = fInfo;
		// Example: 250 entries keep the 200 newest, and 200 or fewer are returned whole. Changes
		// to the caller's list afterwards show through the subList view.
		if(fInfo.size()>200)
		{
			lInfo = fInfo.subList(0, 200);
		}
		if (LogUtils.mIsDebug) {
			// Logs the size before and after the cap, for example 250 and 200.
			LogUtils.d("HistoryCacheManager","getLastest("+fInfo.size()+") return "+lInfo.size());
		}
		return lInfo;
	}

	public static List<HistoryInfo> merge(List<HistoryInfo> list1, List<HistoryInfo> list2)
	{
		List<HistoryInfo> fInfo;
		// With one list null, the result is a copy of the other, neither sorted, deduped nor
		// filtered by tvQid. With both null it is an empty list. Either way the 200 cap below
		// still applies.
		if(list1 == null || list2 == null)
		{
			if(list1 == null && list2 != null)
			{
				fInfo = new ArrayList<HistoryInfo>(list2.size());
				fInfo.addAll(list2);
			}
			else if(list2 == null && list1 != null)
			{
				fInfo = new ArrayList<HistoryInfo>(list1.size());
				fInfo.addAll(list1);
			}
			else
				fInfo = new ArrayList<HistoryInfo>(1);
		}
		else
		{
			// Both lists are present, so they are concatenated into a new list. The inputs
			// themselves are not reordered here.
			fInfo = new ArrayList<HistoryInfo>(list1.size() + list2.size());
			fInfo.addAll(list1); fInfo.addAll(list2);
			// An ascending sort means later puts overwrite earlier ones, so for each key the entry
			// with the newest add time remains.
			fInfo = sortByAddTime(fInfo);
			// Dedupe by tvQid, then by qpId; the entry added last wins.
			Map<String, HistoryInfo> map1 = new HashMap<String, HistoryInfo>();
			for(HistoryInfo ho : fInfo)
			{
				// Entries whose album has a null tvQid are dropped from the result.
				if(ho.getAlbum().tvQid != null)
				map1.put(ho.getAlbum().tvQid, ho);
			}
			Map<String, HistoryInfo> map2 = new HashMap<String, HistoryInfo>(map1.size());
			// A second pass keys by qpId, so entries with different tvQid but the same qpId
			// collapse to one.
			for(String key : map1.keySet())
			{
				HistoryInfo cur = map1.get(key);
				// The pass runs in map1's hash order, not time order, so the add time is compared
				// again. Example: for one qpId, a current entry at 10 replaces a held one at 7,
				// and one at 5 does not. On equal times the entry visited later wins.
				HistoryInfo prev = cur != null ? map2.get(cur.getQpId()) : null;
				if(cur != null && (prev == null || prev.getAddTime() <= cur.getAddTime()))
				map2.put(cur.getQpId(), cur);
			}
			// The result is rebuilt in HashMap iteration order, so it is no longer sorted by add
			// time.
			fInfo.clear();
			for(String key : map2.keySet())
			{
				fInfo.add(map2.get(key));
			}
		}

		if(!ListUtils.isEmpty(fInfo))
		{
			// Caps the merged list at 200. The list returned is a subList view, and which 200
			// survive depends on the map order.
			if(fInfo.size() > 200)
				fInfo = fInfo.subList(0, 200);
		}
		
		return fInfo;
	}
	
	/**
	 * A null or unlisted mark type maps to 0.
	 */
	public static  int getPayMarkCode(PayMarkType markType){
		if(markType != null){
			// Example: VIP_MARK gives 1, PAY_ON_DEMAND_MARK gives 2, COUPONS_ON_DEMAND_MARK gives
			// 3.
			switch (markType){
				case VIP_MARK:
					return 1;
				case PAY_ON_DEMAND_MARK:
					return 2;
				case COUPONS_ON_DEMAND_MARK:
					return 3;
			}
		}
		return 0;
	}

	
}
