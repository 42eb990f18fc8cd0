/*
 * Builds the parameters needed to start carousel or item playback from jump JSON.
 * buildPlayParamBuilder fills a CarouselPlayParamBuilder with the carousel parsed by
 * ActionRouterDataAdapter plus pingback source values. PlayDataHolder parses an EPGData when
 * constructed, and prepare then fills the source, tab, optional play params and the converted
 * Album.
 */
package com.norlelor.video.lib.share.uikit2.action.server.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.share.common.model.player.CarouselPlayParamBuilder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.pingback.PingbackUtils;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

public class CarouselPlayFactory {
	/**
	 * The source string comes from the context with the "_rec" suffix, and the tab source is taken
	 * from the carousel pingback helper.
	 */
	public static CarouselPlayParamBuilder buildPlayParamBuilder(Context context, String jumpData,
																 String dataType) {
		String from = PingbackUtils.getFrom(context,
				"_rec");

		CarouselPlayParamBuilder carouselPlayParamBuilder = new CarouselPlayParamBuilder();
		carouselPlayParamBuilder.setChannel(ActionRouterDataAdapter.parseCarousel(jumpData, dataType));
		carouselPlayParamBuilder.setFrom(from);
		carouselPlayParamBuilder.setTabSource(PingbackUtils.getCarouselTabSource(context));

		return carouselPlayParamBuilder;
	}

	public static class PlayDataHolder {
		private String from;
		private Album album;
		private EPGData epgData;
		private PlayParams playParams;
		private String tabSource;
		private IMultiSubjectInfoModel multiSubjectInfo;

		/**
		 * Only the first extra argument is used and it is cast to IMultiSubjectInfoModel, so
		 * passing any other type there throws ClassCastException.
		 */
		public PlayDataHolder(String playJsonData, Object... extra) {
			epgData = JSON.parseObject(playJsonData,EPGData.class);
			if (extra != null && extra.length > 0) {
				multiSubjectInfo = (IMultiSubjectInfoModel) extra[0];
			}
		}

		public String getFrom() {
			return from;
		}

		public PlayParams getPlayParams() {
			return playParams;
		}

		public String getTabSource() {
			return tabSource;
		}

		public Album getAlbum()  {
			return album;
		}

		public EPGData getEpgData()	 {
			return epgData;
		}

		/**
		 * Until this is called, the from, album, playParams and tabSource getters return null;
		 * playParams stays null whenever no multi-subject info was passed.
		 */
		public PlayDataHolder prepare(final Context context) {
			from = PingbackUtils.getFrom(context,
					"_rec");
			if (multiSubjectInfo != null) {
				playParams = PingbackUtils.getPlayParams(context, multiSubjectInfo);
			}
			tabSource = PingbackUtils.getTabSource(context);
			album = ActionRouterDataAdapter.toAlbum(epgData);
			return this;
		}

		public IMultiSubjectInfoModel getMultiSubjectInfo() {
			return multiSubjectInfo;
		}
	}
}
