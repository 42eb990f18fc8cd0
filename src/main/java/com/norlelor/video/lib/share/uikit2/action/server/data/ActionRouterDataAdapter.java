/*
 * Converts server EPG data and jump JSON strings into the models used for routing and playback:
 * Album, ChannelCarousel, RouteDataInfo and Channel. toAlbum hands off to buildAlbum, which first
 * fills ids, duration and times by resource type (album, live or other), then copies the shared
 * fields, stream flags, pictures and VIP info. For live items it asks getLivePlayingType to place
 * the server clock against the start and end times. The parse methods read JSON with fastjson.
 * Every method is static and keeps no state.
 */
package com.norlelor.video.lib.share.uikit2.action.server.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tools.DateLocalThread;
import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.tvapi.tv2.model.VipInfo;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.LivePlayingType;
import com.norlelor.tvapi.vrs.model.ChannelCarousel;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.uikit2.action.data.CarouselHistoryJumpData;
import com.norlelor.video.lib.share.uikit2.view.widget.livecorner.LivePlayingStateHelper;

import java.util.ArrayList;

public class ActionRouterDataAdapter {
	public static Album toAlbum(EPGData data) {
		return buildAlbum(data);
	}

	/**
	 * Non-live items stay DEFAULT. For live items both times come from the kvPairs date strings
	 * when both are present, otherwise from the epoch strings startTime and endTime via
	 * Long.parseLong, which throws if either is null or not numeric. The end is exclusive: with
	 * start 1000 and end 2000, now 1500 gives PLAYING and now 2000 gives END.
	 */
	public static LivePlayingType getLivePlayingType(EPGData liveEpg) {
		LivePlayingType type = LivePlayingType.DEFAULT;
		if (liveEpg.getType().equals(EPGData.ResourceType.LIVE)) {
			long startTime = 0;
			long endTime = 0;
			// prefer the times from kv pairs
			if (liveEpg.kvPairs != null && !StringUtils.isEmpty(liveEpg.kvPairs.LiveEpisode_StartTime) &&
					!StringUtils.isEmpty(liveEpg.kvPairs.LiveEpisode_EndTime)) {
				startTime = parseTimeMillis(liveEpg.kvPairs.LiveEpisode_StartTime);
				endTime = parseTimeMillis(liveEpg.kvPairs.LiveEpisode_EndTime);
			} else {
				startTime = Long.parseLong(liveEpg.startTime);
				endTime =  Long.parseLong(liveEpg.endTime);
			}
			long currentTimeInMs = DeviceUtils.getServerTimeMillis();

			if (currentTimeInMs < startTime) {
				type =  LivePlayingType.BEFORE;
			} else if (currentTimeInMs < endTime) {
				type = LivePlayingType.PLAYING;
			} else {
				type = LivePlayingType.END;
			}
		}
		return type;
	}

	/**
	 * Any parse failure returns 0, so a bad kv start reads as epoch 0 and a bad kv end as 0 too;
	 * with both at 0 any current time yields END.
	 */
	public static long parseTimeMillis(String datetime) {
			long result = 0;
			try {
				result = DateLocalThread.parseYH(datetime).getTime();
			} catch (Exception e) {
				// do nothing
			}
			return result;
	}


	/**
	 * The resource type picks where ids, length and publish time come from; the rest is copied the
	 * same way for every type.
	 */
	public static Album buildAlbum(final EPGData epgdata) {
		Album album = new Album();

		album.order = epgdata.order;

		EPGData.ResourceType type = epgdata.getType();
		if (type == EPGData.ResourceType.ALBUM) {
			// The ALBUM branch reads defaultEpi, so that object must be present for album
			// resources.
			album.tvQid = String.valueOf(epgdata.defaultEpi.qipuId);
			album.qpId = String.valueOf(epgdata.qipuId);
			album.len = String.valueOf(epgdata.defaultEpi.len);
			album.time = epgdata.defaultEpi.publishTime;
		} else if (type == EPGData.ResourceType.LIVE) {
			// chooseLiveTime runs before startTime and endTime are read here and again in
			// getLivePlayingType.
			epgdata.chooseLiveTime();
			album.qpId = epgdata.qipuId + "";
			album.tvQid = epgdata.getTvQid() + "";
			album.live_channelId = epgdata.liveChnId + "";
			album.isLive = 1;
			album.type = 0;
			album.sliveTime = epgdata.startTime;
			album.eliveTime = epgdata.endTime;
			if (epgdata.kvPairs != null) {
				album.tv_livecollection = epgdata.kvPairs.tv_livecollection;
				album.tv_livebackground = epgdata.kvPairs.tv_livebackground;
				album.desc = epgdata.kvPairs.tv_livedesc;
				// The playing state is only computed when kvPairs exists; otherwise it keeps
				// Album's default.
				album.mLivePlayingType = getLivePlayingType(epgdata);
			}
			album.liveType = epgdata.liveType;
			album.startTime = (int) Long.parseLong(epgdata.startTime);
			album.endTime = (int) Long.parseLong(epgdata.endTime);
		} else {
			album.tvQid = String.valueOf(epgdata.qipuId);
			album.qpId = String
					.valueOf((epgdata.albumId == 0 ? epgdata.qipuId : epgdata.albumId));
			album.len = String.valueOf(epgdata.len);
			album.time = epgdata.publishTime;
		}
		album.exclusive = epgdata.isExclusive;

		// 清晰度参数
		if (epgdata.is1080 == 1) {
			// Flags are appended as a comma list, so with an empty starting stream and both flags
			// set the result is "1080P,720p_dolby".
			if (album.stream.length() == 0)
				album.stream += "1080P";
			else
				album.stream += ",1080P";
		}
		if (epgdata.isDolby == 1) {
			if (album.stream.length() == 0)
				album.stream += "720p_dolby";
			else
				album.stream += ",720p_dolby";
		}
		// 频道ID
		album.chnId = epgdata.chnId;
		album.name = epgdata.name;
		// 资源图
		if (type == EPGData.ResourceType.LIVE) {
			album.tvPic = epgdata.resPic;
			album.pic = epgdata.livePic;
		} else {
			album.tvPic = epgdata.posterPic;
			// A null or empty albumPic falls back to pic.
			album.pic = ((epgdata.albumPic != null && !epgdata.albumPic.equals("")) ? epgdata.albumPic
					: epgdata.pic);
		}
		// 内容提供商
		album.sourceCode = String.valueOf(epgdata.sourceCode);
		// type
		album.type = (epgdata.getType() == EPGData.ResourceType.VIDEO ? 0 : 1);

		album.isSeries = epgdata.isSeries;

		// 影片名称
		album.tvName = epgdata.name;

		// 评分
		album.score = epgdata.score;
		// 分集个数
		album.tvsets = epgdata.total;
		// 3D
		album.is3D = epgdata.is3D;
		// 更新或总共多少集
		album.tvCount = epgdata.count;

		// 首播日期
		album.initIssueTime = epgdata.initIssueTime;

		// 频道名称
		album.chnName = epgdata.chnName;
		// albumShortName
		album.shortName = epgdata.shortName;
		// 评分
		album.score = epgdata.score;
		// vipInfo
		if (epgdata.vipInfo != null) {
			VipInfo vip = new VipInfo();
			// Type 1 fills the album-level pay fields and isPurchase; other types fill the
			// ep-prefixed episode fields and tvIsPurchase. Either flag becomes 1 when any of VIP,
			// TVOD or coupon equals 1.
			if (album.type == 1) {
				vip.isVip = epgdata.vipInfo.isVip;
				vip.isTvod = epgdata.vipInfo.isTvod;
				vip.isCoupon = epgdata.vipInfo.isCoupon;

				vip.payMarkUrl = epgdata.vipInfo.payMarkUrl;
				vip.payMark = epgdata.vipInfo.payMark;
				if (vip.isVip == 1 || vip.isTvod == 1 || vip.isCoupon == 1) {
					album.isPurchase = 1;
				} else {
					album.isPurchase = 0;
				}
			} else {
				vip.epIsVip = epgdata.vipInfo.isVip;
				vip.epIsTvod = epgdata.vipInfo.isTvod;
				vip.epIsCoupon = epgdata.vipInfo.isCoupon;

				vip.epPayMarkUrl = epgdata.vipInfo.payMarkUrl;
				vip.epPayMark = epgdata.vipInfo.payMark;
				if (vip.epIsVip == 1 || vip.epIsTvod == 1 || vip.epIsCoupon == 1) {
					album.tvIsPurchase = 1;
				} else {
					album.tvIsPurchase = 0;
				}
			}
			album.vipInfo = vip;
		}

		album.epVipType = epgdata.vipType;
		album.vipType = epgdata.vipType;

		album.dynamicRanges = epgdata.hdr;
		album.drm = epgdata.drm;

		album.contentType = TVApiTool.getContentType(epgdata.getContentType(), epgdata.chnId).getValue();
		// content type value 4 marks a flower item
		album.isFlower = album.contentType == 4 ? 1 : 0;
		return album;
	}

	/**
	 * A null or empty dataType parses the JSON as EPGData; "local" parses it as
	 * CarouselHistoryJumpData, whose string table number and id fall back to 0 when unparsable.
	 * Any other dataType returns a carousel with only default fields.
	 */
	public static ChannelCarousel parseCarousel(String jumpdata, String dataType) {
		ChannelCarousel carousel = new ChannelCarousel();
		if (TextUtils.isEmpty(dataType)) {
			EPGData epgData = JSON.parseObject(jumpdata,EPGData.class);
			carousel.tableNo = epgData.tableNo;
			carousel.id = epgData.qipuId;
			carousel.name = epgData.name;
		} else if (dataType.equals("local")) {
			CarouselHistoryJumpData data = JSON.parseObject(jumpdata,CarouselHistoryJumpData.class);
			carousel.tableNo = StringUtils.parse(data.getTableNo(), 0);
			carousel.id = StringUtils.parse(data.getId(), 0L);
			carousel.name = data.getName();
		}

		return carousel;
	}

	/**
	 * Returns true only when the playing type is END, despite the local name isLive. An empty or
	 * non-numeric time is logged and treated as 0.
	 */
	public static boolean isLiveEnded(final EPGData data) {
		data.chooseLiveTime();
		final String STime = data.startTime;
		final String ETime = data.endTime;

		long starTime = 0;
		long endTime = 0;
		try {
			starTime = TextUtils.isEmpty(STime) ? 0 : Long.parseLong(STime);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		try {
			endTime = TextUtils.isEmpty(ETime) ? 0 : Long.parseLong(ETime);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		boolean isLive = false;
		final LivePlayingType type = LivePlayingStateHelper.getPlayingType(starTime, endTime);
		if (LivePlayingType.END.equals(type)) {
			isLive = true;
		}

		return isLive;
	}

	/**
	 * Returns null, not an empty list, when there is no follower string, and kvPairs must be
	 * non-null. Each comma-separated id becomes an Album with tvQid and qpId both set to it, so
	 * "11,22" gives two albums.
	 */
	public static ArrayList<Album> getFollowerAlbums(EPGData epgData) {
		ArrayList<Album> followerList = null;
		String fllowString = epgData.kvPairs.tv_livefollower;
		if (!TextUtils.isEmpty(fllowString)) {
			String[] followers = fllowString.split(",");
			followerList = new ArrayList<Album>(followers.length);
			for (int i = 0; i < followers.length; i++) {
				Album album = new Album();
				album.tvQid = followers[i];
				album.qpId = followers[i];
				followerList.add(album);
			}
		}
		return followerList;
	}

	public static RouteDataInfo parseActionRouteInfo(String jumpData) {
		EPGData jumpEpg = JSON.parseObject(jumpData,EPGData.class);
		RouteDataInfo routeInfo = new RouteDataInfo();
		// The title falls back from resDesc to resName to shortName.
		routeInfo.title = !StringUtils.isEmpty(jumpEpg.resDesc) ? jumpEpg.resDesc : 
							(!StringUtils.isEmpty(jumpEpg.resName) ? jumpEpg.resName : jumpEpg.shortName);
		routeInfo.qipuId = jumpEpg.qipuId + "";
		return routeInfo;
	}

	public static String getPageIdString(String actionData) {
		CMSModel cmsModel = JSON.parseObject(actionData,CMSModel.class);
		// A missing pageId stays at the long default 0, so the result is "0".
		return cmsModel.getPageId() + "";
	}

	public static Channel toChannel(ChannelModel cm) {
		Channel channel = new Channel();
		channel.id = cm.getId() + "";
		channel.type = cm.getType();
		channel.name = cm.getName();
		return channel;
	}

	public static class TagActionModel {
		int tagChannelId;
		String[] tagIds;
		String tagName;
	}

}
