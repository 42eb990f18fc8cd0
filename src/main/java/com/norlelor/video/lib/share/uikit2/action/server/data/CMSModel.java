/*
 * Serializable bean that carries a CMS action payload as private fields with getters and setters.
 * getPageIdString in ActionRouterDataAdapter deserializes it from JSON with fastjson and reads
 * only pageId; the other fields hold carousel, channel, tag, page and display settings as the
 * payload supplies them.
 */
package com.norlelor.video.lib.share.uikit2.action.server.data;

import java.io.Serializable;

public class CMSModel implements Serializable {

	private String tvShowName;
	private String threeCategory;

	/**
	 * Carousel ids, table numbers, channel and tag ids are kept as raw strings; nothing here
	 * converts them to numbers.
	 */
	private String carousel_qipuId;
	private String carousel_tableNo;
	private String carousel_name;
	private String chnId;
	private String tagId;

	/**
	 * itemId and pageId are numeric, so when the JSON omits them they stay 0 rather than null.
	 */
	private long itemId;
	private long pageId;
	private String appkey;
	private String itemName;
	/**
	 * Kept as a string, not a boolean, so callers must interpret its text themselves.
	 */
	private String isDisableInNoLogin;
	/**
	 * The field name starts with a capital letter, but its accessors are getPageUrl and
	 * setPageUrl.
	 */
	private String PageUrl;
	private String showtype;
	private String jump;
	private String dataproperty;

	public String getTvShowName() {
		return tvShowName;
	}

	public void setTvShowName(String tvShowName) {
		this.tvShowName = tvShowName;
	}

	public String getThreeCategory() {
		return threeCategory;
	}

	public void setThreeCategory(String threeCategory) {
		this.threeCategory = threeCategory;
	}

	public String getChnId() {
		return chnId;
	}

	public void setChnId(String chnId) {
		this.chnId = chnId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagId() {
		return tagId;
	}

	public String getCarousel_qipuId() {
		return carousel_qipuId;
	}

	public void setCarousel_qipuId(String carousel_qipuId) {
		this.carousel_qipuId = carousel_qipuId;
	}

	public String getCarousel_tableNo() {
		return carousel_tableNo;
	}

	public void setCarousel_tableNo(String carousel_tableNo) {
		this.carousel_tableNo = carousel_tableNo;
	}

	public String getCarousel_name() {
		return carousel_name;
	}

	public void setCarousel_name(String carousel_name) {
		this.carousel_name = carousel_name;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public long getPageId() {
		return pageId;
	}

	public String getAppkey() {
		return appkey;
	}

	public String getItemName() {
		return itemName;
	}

	public String getIsDisableInNoLogin() {
		return isDisableInNoLogin;
	}

	public String getPageUrl() {
		return PageUrl;
	}

	public String getShowtype() {
		return showtype;
	}

	public String getJump() {
		return jump;
	}

	public String getDataproperty() {
		return dataproperty;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setIsDisableInNoLogin(String isDisableInNoLogin) {
		this.isDisableInNoLogin = isDisableInNoLogin;
	}

	public void setPageUrl(String pageUrl) {
		PageUrl = pageUrl;
	}

	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	public void setJump(String jump) {
		this.jump = jump;
	}

	public void setDataproperty(String dataproperty) {
		this.dataproperty = dataproperty;
	}

	public void setPageId(long pageId) {
		this.pageId = pageId;
	}

}
