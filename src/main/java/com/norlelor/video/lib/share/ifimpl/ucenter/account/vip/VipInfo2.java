/*
 * Holds one user's membership state: an active and an expired flag for each numbered membership
 * kind, an auto-renew flag and two deadline timestamps. parseVipInfo builds an instance from a
 * JSON response by reading up to four sub-objects under "data", checking each for particular
 * vipType codes and calling the setters. The parser only ever sets flags to true, so a fresh
 * instance has every flag false and both times at 0. The getters then expose the result, and
 * isOverdue combines the active and expired flags into one answer.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.vip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class VipInfo2 {
	/**
	 * user avaliable status
	 */
	private boolean type3Active;
	private boolean type1Active;
	
	private boolean type4Active;
	
	private boolean type5Active;
	private boolean type6Active;
	private boolean type7Active;
	private boolean type8Active;
	
	/**
	 * vip auto renew flag
	 */
	private boolean autoRenew;
	/**
	 * vip expire time
	 */
	private long expireTime;
	/**
	 * Filled only from the tv_tennis_vip block when type 8 is active. expireTime, by contrast, is
	 * shared by types 4, 6 and 5.
	 */
	private long tennisExpireTime;

	
	/**
	 * expire flags
	 */
	private boolean type1Expired;
	private boolean type3Expired;
	
	private boolean type6Expired;
	
	private boolean type5Expired;
	
	private boolean type7Expired;
	private boolean type8Expired;
	
	private boolean type4Expired;
	private boolean otherVipFlag;
	
	
	public VipInfo2(){}
	
	public boolean getType1Active() {
		return type1Active;
	}

	public void setType1Active(boolean active) {
		type1Active = active;
	}

	public boolean getType3Active() {
		return type3Active;
	}

	public void setType3Active(boolean active) {
		type3Active = active;
	}

	public boolean getType4Active() {
		return type4Active;
	}

	public void setType4Active(boolean active) {
		type4Active = active;
	}

	public boolean getType5Active() {
		return type5Active;
	}
	
	public void setType5Active(boolean active) {
		type5Active = active;
	}

	
	public boolean getType8Active() {
		return type8Active;
	}
	
	public void setType8Active(boolean active) {
		type8Active = active;
	}
	
	public boolean getType7Active() {
		return type7Active;
	}
	
	public void setType7Active(boolean active) {
		type7Active = active;
	}
	
	public boolean getType5Expired() {
		return type5Expired;
	}
	
	public void setType5Expired(boolean expired) {
		type5Expired = expired;
	}
	
	public void setAutoRenew(boolean autoRenew) {
		this.autoRenew = autoRenew;
	}

	public boolean isAutoRenew() {
		return this.autoRenew;
	}
	/**
	 * parse the vip info obtain from api to VipInfo
	 * 
	 * @param VipInfoStr
	 * @return VipInfo
	 */
	public static VipInfo2 parseVipInfo(String VipInfoStr) {
		// This default instance is returned unchanged when parsing yields null or there is no
		// "data" object. In that case every flag reads false and isOverdue reports false.
		VipInfo2 vipInfo  = new VipInfo2(); 

		JSONObject jo = JSON.parseObject(VipInfoStr);

		if (jo != null) {
			JSONObject data = jo.getJSONObject("data");
			if (data != null) {
				JSONObject mainVipInfo = data.getJSONObject("main_vip_info");
				JSONObject tvVipInfo = data.getJSONObject("tv_vip_info");
				JSONObject tvTennisVip = data.getJSONObject("tv_tennis_vip");
				JSONObject mainTennisVip = data.getJSONObject("main_tennis_vip");
				// Only codes 3, 1, 4 and 6 are looked at here. Status "1" marks the kind active
				// and "0" or "2" marks it expired. Any other status leaves both flags false.
				if (mainVipInfo != null)
				{
					String vipType = mainVipInfo.getString("vipType");
					String status = mainVipInfo.getString("status");
					if (vipType.equals("3")) {
						if (status.equals("1")) {
							vipInfo.setType3Active(true);
						}else if(status.equals("0") || status.equals("2")){
							vipInfo.setType3Expired(true);
						}
					}
					if (vipType.equals("1")) {
						if (status.equals("1")) {
							vipInfo.setType1Active(true);
						}else if(status.equals("0") || status.equals("2")){
							vipInfo.setType1Expired(true);
						}
					}
					if (vipType.equals("4")) {
						if (status.equals("1")) {
							vipInfo.setType4Active(true);
							// Types 4, 6 and 5 all write the same expireTime field, so a later
							// block overwrites an earlier one. For example, main type 4 with t=100
							// and tv type 5 with t=200 leave getDeadline returning 200, because
							// the tv block runs after the main one.
							if (mainVipInfo.getJSONObject("deadline") != null) {
								vipInfo.setExpireTime(mainVipInfo.getJSONObject("deadline").getLongValue("t"));
							}
						}else if(status.equals("0") || status.equals("2")){
							vipInfo.setType4Expired(true);
						}
					}
					if (vipType.equals("6")) {
						if (status.equals("1")) {
							vipInfo.setType6Active(true);
							if (mainVipInfo.getJSONObject("deadline") != null) {
								vipInfo.setExpireTime(mainVipInfo.getJSONObject("deadline").getLongValue("t"));
							}
						}else if(status.equals("0") || status.equals("2")){
							vipInfo.setType6Expired(true);
						}
					}
				}
				if (tvVipInfo != null) {
					String vipType = tvVipInfo.getString("vipType");
					String status = tvVipInfo.getString("status");
					String autoRenew = tvVipInfo.getString("autoRenew");
					// Unlike the other blocks, status "0" or "2" also sets type5Active here. Only
					// a status other than "1", "0" or "2" marks type 5 expired.
					if (vipType.equals("5")) {
						if (status.equals("1")) {
							vipInfo.setType5Active(true);
							if (tvVipInfo.getJSONObject("deadline") != null) {
								vipInfo.setExpireTime(tvVipInfo.getJSONObject("deadline").getLongValue("t"));
							}
							// autoRenew is read only on the active path, so it stays false for
							// every other status.
							if(autoRenew.equals("1")){
								vipInfo.setAutoRenew(true);
							}
						}else if(status.equals("0") || status.equals("2")){
							vipInfo.setType5Active(true);
						}else{
							vipInfo.setType5Expired(true);
						}
					}
				}
				
				// The main tennis block checks code 7 only and records no deadline.
				if (mainTennisVip != null) {
					String vipType = mainTennisVip.getString("vipType");
					String status = mainTennisVip.getString("status");
					if (vipType.equals("7")) {
						if (status.equals("1")) {
							vipInfo.setType7Active(true);
						}else if(status.equals("0") || status.equals("2")){
							vipInfo.setType7Expired(true);
						}
					}
				}
				
				if(tvTennisVip != null){
					String vipType = tvTennisVip.getString("vipType");
					String status = tvTennisVip.getString("status");
					if (vipType.equals("8")) {
						if (status.equals("1")) {
							vipInfo.setType8Active(true);
							if (tvTennisVip.getJSONObject("deadline") != null) {
								// The type 8 deadline goes to tennisExpireTime rather than
								// expireTime, so getDeadline does not reflect it.
								vipInfo.setTennisExpireTime(tvTennisVip.getJSONObject("deadline").getLongValue("t"));
							}
						}else if(status.equals("0") || status.equals("2")){
							vipInfo.setType8Expired(true);
						}
					}
				}
			}
		}

		return vipInfo;
	}

	/**
	 * The time the VIP membership ends, 0 when unknown.
	 */
	public long getDeadline() {
		// Reads the same field as getExpireTime. It holds whichever of types 4, 6 or 5 was written
		// last during parsing.
		return expireTime;
	}

	/**
	 * True when a membership has lapsed and none is active.
	 */
	public boolean isOverdue() {
		// Returns true only when at least one expired flag is set and no active flag is. For
		// example, type1Expired with type5Active gives false. A fresh instance also gives false,
		// since nothing is expired.
		boolean active = type1Active || type3Active || type4Active || type5Active || type6Active || type7Active || type8Active;
		boolean expired = getType1Expired() || getType3Expired() || getType4Expired() || getType5Expired()
				|| getType6Expired() || getType7Expired() || getType8Expired();
		return !active && expired;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	
	public long getTennisExpireTime() {
		return tennisExpireTime;
	}
	
	public void setTennisExpireTime(long tennisExpireTime) {
		this.tennisExpireTime = tennisExpireTime;
	}

	public boolean getType6Active() {
		return type6Active;
	}

	public void setType6Active(boolean type6Active) {
		this.type6Active = type6Active;
	}

	public boolean getType3Expired() {
		return type3Expired;
	}

	public void setType3Expired(boolean type3Expired) {
		this.type3Expired = type3Expired;
	}

	public boolean getType1Expired() {
		return type1Expired;
	}

	public void setType1Expired(boolean type1Expired) {
		this.type1Expired = type1Expired;
	}

	public boolean getType4Expired() {
		return type4Expired;
	}

	public void setType4Expired(boolean type4Expired) {
		this.type4Expired = type4Expired;
	}

	public boolean getOtherVipFlag() {
		return otherVipFlag;
	}

	public boolean getType8Expired() {
		return type8Expired;
	}

	/**
	 * The expired setters for types 6, 7 and 8 are private, so outside code can read these flags
	 * but only parseVipInfo sets them.
	 */
	private void setType8Expired(boolean type8Expired) {
		this.type8Expired = type8Expired;
	}

	public boolean getType7Expired() {
		return type7Expired;
	}

	private void setType7Expired(boolean type7Expired) {
		this.type7Expired = type7Expired;
	}
	
	private void setType6Expired(boolean type6Expired) {
		this.type6Expired = type6Expired;
	}

	public boolean getType6Expired() {
		return type6Expired;
	}

}
