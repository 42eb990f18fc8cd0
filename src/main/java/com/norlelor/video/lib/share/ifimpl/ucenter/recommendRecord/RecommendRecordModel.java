/*
 * Models one watch record: the album, the last-seen episode marker, and three flags. The marker is
 * lastSet (the album's time) for source-type albums and lastCount (the episode count) for the
 * rest. The constructor works out isEnd from play progress, and refreshAlbum compares freshly
 * fetched album data with the stored marker to set hasUpdate and work out isEnd again. Every
 * change to isEnd or hasUpdate through its setter also recomputes needShow, which is false only
 * for a finished record with no update.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.io.Serializable;

/*观看记录的数据模型
 * 记录上一次本地存储的信息，用于和新返回的数据进行比较
 * */
public class RecommendRecordModel implements Serializable{
	
	private boolean hasUpdate = false;
	private boolean needShow = true;// default value
	private boolean isEnd = false;
	public String lastSet = "";
	public int lastCount = 0;
	public Album album;
	
	/**
	 * Used only by copy, which sets every field directly and skips the finished check.
	 */
	private RecommendRecordModel() {};
	
	public RecommendRecordModel(Album album, String lastSet, int lastCount) {
		this.lastSet = lastSet;
		this.lastCount = lastCount;
		this.album = album;

		// Stays -1 when len is not a number, so only playTime 0 can then count as finished.
		// Example: len "3600", playTime 3400 leaves 200, under 300, so the series checks run.
		int len = -1;
		try {
			len = Integer.parseInt(album.len);
		} catch (NumberFormatException e) {
		}
		int playTime = album.playTime;
		if (album.chnId == 15 || album.chnId == 29
				|| album.chnId == 12){// 这些频道不通过playTime判断是否看完
			isEnd = false;
		}else if (playTime == 0 || (len > 0 && (len - album.playTime) < 300)) {// 5分钟误差
			// A source-type series counts as finished when the marker is empty or equals
			// album.time. Other series count as finished when order equals tvCount. Anything that
			// is not a series counts as finished.
			if (album.isSeries()) {
				if (album.isSourceType()) {
					if(StringUtils.isEmpty(lastSet)) {
						isEnd = true;
					}else if (lastSet.equals(album.time)) {// 已看完
						isEnd = true;
					}else {
						isEnd = false;
					}
				} else {
					if (album.order == album.tvCount) {// 已看完
						isEnd = true;
					}
				}
			} else {// 不是series也完成
				isEnd = true;
			}
		}
		checkNeedShow();
	}

	public RecommendRecordModel(Album album) {
		this(album, "", 0);
	}
	
	/**
	 * The argument is new data; this.album stays the stored record. Example: stored tvCount 20 and
	 * new tvCount 22 gives hasUpdate true, while a stored 0 just takes 22 without flagging an
	 * update. The only path that sets hasUpdate back to false is a source-type album with an empty
	 * lastSet.
	 */
	public void refreshAlbum(Album album) {
		try {
			needShow = true;
			isEnd = false;
			//纪录tvSet
			if (album.isSourceType()) {
				if(StringUtils.isEmpty(lastSet)) {//无对应纪录，则首次添加
					setHasUpdate(false);
				}else if(!(album.time.equals(lastSet))) {
					setHasUpdate(true);
				}
				lastSet = (album.time != null) ? album.time : "";
			} else {
				if (album.tvCount != this.album.tvCount && this.album.tvCount != 0) {// tvCount
																		// 0说明为新增
					setHasUpdate(true);
				}
				if (this.album.tvCount == 0) {
					this.album.tvCount = album.tvCount;
				}
				lastCount = album.tvCount;
			}
			// 检测是否完成
			int len = -1;
			try {
				len = Integer.parseInt(this.album.len);
			} catch (NumberFormatException e) {
			}
			int playTime = this.album.playTime;
			if (this.album.chnId == 15 || this.album.chnId == 29
					|| this.album.chnId == 12){// 这些频道不通过playTime判断是否看完
				isEnd = false;
			}else if (playTime == 0 || (len > 0 && (len - this.album.playTime) < 300)) {// 5分钟误差
				// Progress comes from the stored album's playTime and len, but the comparison uses
				// the new album's time or tvCount.
				if (this.album.isSeries()) {
					if (this.album.isSourceType()) {
						if (this.album.time.equals(album.time)) {// 已看完
							setEnd(true);
						}
					} else {
						if (this.album.order == album.tvCount) {// 已看完
							setEnd(true);
						}
					}
				} else {
					setEnd(true);
				}
			}
			checkNeedShow();
		} catch (Exception e) {
		}
	}
	/**
	 * Only raises tvCount; a smaller value is ignored.
	 */
	public void setTvCount(int tvCount){
		if(album != null && album.tvCount < tvCount){
			album.tvCount = tvCount;
		}
	}
	private void setNeedShowFlag(Boolean flag){
		this.needShow = flag;
	}
	public boolean needShow() {
		return needShow;
	}
	public boolean hasUpdate() {
		return hasUpdate;
	}
	public void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
		checkNeedShow();
	}
	public boolean isEnd() {
		return isEnd;
	}
	private void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
		checkNeedShow();
	}
	
	private boolean checkNeedShow() {
		boolean isNeed = false;
		if (isEnd() && !hasUpdate()) {
			setNeedShowFlag(false);
		} else {
			setNeedShowFlag(true);
			isNeed = true;
		}
		return isNeed;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (album == null) {
			builder.append("[album = null");
		} else {
			builder.append("[qpid = " + album.qpId).append(", name = " + album.name)
					.append(", tvqid = " + album.tvQid).append(", isSeries = " + album.isSeries())
					.append(", tvSet = " + album.tvsets).append(", tvCount = " + album.tvCount)
					.append(", time = " + album.time).append(", playTime = " + album.playTime)
					.append(", len = " + album.len).append(", lastSet = "+lastSet).append(", lastCount = "+lastCount);
		}
		builder.append(", hasUpdate = " + hasUpdate).append(", needShow = " + needShow)
				.append(", isEnd = " + isEnd).append("]");
		return  builder.toString();
	}
	
	/**
	 * The copy shares the same Album object, so changes to album fields show in both records.
	 */
	public RecommendRecordModel copy() {
		RecommendRecordModel result = new RecommendRecordModel();
		result.album = this.album;
		result.lastSet = lastSet;
		result.lastCount = lastCount;
		result.hasUpdate = this.hasUpdate;
		result.isEnd = this.isEnd;
		result.needShow = this.needShow;
		return result;
	}
}
