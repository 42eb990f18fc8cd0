/*
 * Holds the data for one sign-in gift. GiftApiProvider fills it from the server's GiftInfo and
 * keeps a gift in the result list only when isGiftLegal accepts its type.
 */
package com.norlelor.video.lib.share.ifimpl.api.model;

/**
 * 礼品实体类
 */
public class Gift {
    /**
     * These three codes are the only giftType values that isGiftLegal accepts.
     */
    public static final int TYPE_VIP = 1; // VIP类型礼品
    public static final int TYPE_VOUCHER = 2; // 代金券类型礼品
    public static final int TYPE_LOTTERY = 3; // 抽奖类型礼品

    public int giftId;
    public int signDays; // 连续签到的天数
    public int status; // 礼品状态
    public int giftType; // 礼品类型
    public String copyWriting; // 获取礼品的文案
    public String exitPic; // 退出图片
    public String promptPic; // 提示图片
    public String exitPicNew; // 新退出图片
    public String tomorrowPic; // 明日图片
    public int giftKind; // 礼品种类
    public int giftRule; // 礼品规则
    public int giftRuleMin; // 礼品最小值
    public int giftRuleMax; // 礼品最大值
    public String localGiftId; // 本地礼品ID
    public String raffleCode; // 抽奖码
    public String succPic; // 领取礼品成功的图片
    public String showPic; // 展示图片
    public String exitDialogPic; // 退出时礼物弹窗图片
    public String giftTips; // 礼物说明
    public String giftPropagatePic1; // 宣传图片1
    public String giftPropagatePic2; // 宣传图片2
    public String giftPropagateDesc; // 宣传说明
    /**
     * convertGift does not copy this flag, so gifts built there always report false.
     */
    public boolean isLotteryDraw = false; //是否为抽奖

    /**
     * 是否为合法礼品，即为VIP、代金券或抽奖类型
     * @return true表示是合法礼品，false是非法礼品
     */
    public boolean isGiftLegal(){
        // An unset giftType of 0, or any code other than 1, 2 or 3, returns false, and the
        // provider's filter then drops the gift.
        return giftType == TYPE_VIP || giftType == TYPE_VOUCHER || giftType == TYPE_LOTTERY;
    }

    @Override
    public String toString() {
        // Lists every instance field, isLotteryDraw included, for logging.
        return "Gift{" +
                "giftId=" + giftId +
                ", signDays=" + signDays +
                ", status=" + status +
                ", giftType=" + giftType +
                ", copyWriting='" + copyWriting + '\'' +
                ", exitPic='" + exitPic + '\'' +
                ", promptPic='" + promptPic + '\'' +
                ", exitPicNew='" + exitPicNew + '\'' +
                ", tomorrowPic='" + tomorrowPic + '\'' +
                ", giftKind=" + giftKind +
                ", giftRule=" + giftRule +
                ", giftRuleMin=" + giftRuleMin +
                ", giftRuleMax=" + giftRuleMax +
                ", localGiftId='" + localGiftId + '\'' +
                ", raffleCode='" + raffleCode + '\'' +
                ", succPic='" + succPic + '\'' +
                ", showPic='" + showPic + '\'' +
                ", exitDialogPic='" + exitDialogPic + '\'' +
                ", giftTips='" + giftTips + '\'' +
                ", giftPropagatePic1='" + giftPropagatePic1 + '\'' +
                ", giftPropagatePic2='" + giftPropagatePic2 + '\'' +
                ", giftPropagateDesc='" + giftPropagateDesc + '\'' +
                ", isLotteryDraw="+isLotteryDraw +
                '}';
    }
}
