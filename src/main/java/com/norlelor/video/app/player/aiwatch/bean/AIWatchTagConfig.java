/*
 * Plain data holder for the tag picker's settings: three tip strings, a skip count, a jump
 * percentage that the parser keeps within 0 to 100, the list of selectable tags, and where the
 * settings came from. AIWatchTagParser fills it either from the stored JSON or from built-in
 * defaults, and AIWatchTagDataManager can hold one instance for shared access.
 */
package com.norlelor.video.app.player.aiwatch.bean;

import java.util.List;

public class AIWatchTagConfig {

	private Integer skipTimes;

	private String tips11;
	private String tips12;
	private String tips21;

	private Integer jumpFeaturePercent;

	private ConfigFrom configFrom;

	private List<AIWatchTagInfo> tagInfos;

	public Integer getSkipTimes() {
		return skipTimes;
	}

	public void setSkipTimes(Integer skipTimes) {
		this.skipTimes = skipTimes;
	}

	public String getTips11() {
		return tips11;
	}

	public void setTips11(String tips11) {
		this.tips11 = tips11;
	}

	public String getTips12() {
		return tips12;
	}

	public void setTips12(String tips12) {
		this.tips12 = tips12;
	}

	public String getTips21() {
		return tips21;
	}

	public void setTips21(String tips21) {
		this.tips21 = tips21;
	}

	public Integer getJumpFeaturePercent() {
		return jumpFeaturePercent;
	}

	public void setJumpFeaturePercent(Integer jumpFeaturePercent) {
		this.jumpFeaturePercent = jumpFeaturePercent;
	}

	public List<AIWatchTagInfo> getTags() {
		return tagInfos;
	}

	public void setTags(List<AIWatchTagInfo> tagInfos) {
		this.tagInfos = tagInfos;
	}

	public void setConfigFrom(ConfigFrom configFrom) {
		this.configFrom = configFrom;
	}

	public enum ConfigFrom {
		DynamicQ, Default
	}

}
