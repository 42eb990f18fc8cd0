/*
 * Mutable holder for one ad's delivery and display settings: media URLs, timing, click-through,
 * image size and scale factors, tip texts, questionnaire data and QR data. Each field has a plain
 * getter and setter with no checks, so any value, null or negative included, is stored as given.
 * Only mShowImmediately starts at a value other than Java's default. The nested QRItem carries QR
 * code data, and AdPicPosition and QRPosition hold int position constants. toString prints every
 * field for logging.
 */
package com.norlelor.sdk.player;

public class AdItem {

	/**
	 * Named value 1 for the secondary type; setSecondaryType accepts any int, and nothing in this
	 * class compares against this constant.
	 */
	public static final int SECONDARY_TYPE_STARTUP = 1;

    /**
     * Starts true, so a new item answers needShowImmediately() with true until
     * setNeedShowImmediately(false) is called. Every other field starts at false, 0, 0.0 or null.
     */
    private boolean mShowImmediately = true;
    private boolean mIsCloseable;
    private boolean mNeedAdBadge;

    /**
     * A long, while the other timing fields (duration, skippable time, flip time) are int; no unit
     * is applied or converted here.
     */
    private long mStartTime;
    /**
     * Backing field for getUrl and setUrl; toString prints it under the key videoUrl.
     */
    private String mVideoUrl;
    private String mImageUrl;
    private int mDuration;
    private int mDeliverType;
    private int mSkippableTime;
    private int mClickThroughType;
    private String mClickThroughUrl;
    private int mRenderType;
    private int mTemplateType;
    private int mFlipTime;
    private int mCornerImgPosition;
    private int mWidth;
    private int mHeight;
    /**
     * The six image scale fields are doubles. No method here works one out from another or from
     * mWidth and mHeight, so each reads 0.0 until its own setter is called.
     */
    private double mXScale;
    private double mYScale;
    private double mMaxWidthScale;
    private double mMaxHeightScale;
    private double mWidthScale;
    private double mHeightScale;
    private String mStartTipContent;
    private String mEndTipContent;
    private boolean mNeedPushMobileTip;
    private int mPushMobileTipPosition;
    private int mSecondaryType;
    private boolean mIsQuestionnaire;
    private String mQuestionnaireUrl;
    private boolean mIsNeedQR;
    /**
     * Holds only a reference: setQRItem keeps the object passed in, so later changes to that
     * QRItem show through this item. isNeedQR is a separate flag and is not tied to whether this
     * is null.
     */
    private QRItem mQRItem;
    private int mId;
	/**
	 * Stored and printed only; nothing in this class reads it for any decision.
	 */
	private boolean mAcceleratable;
    /**
     * Backing field for getType and setType; toString prints it as adType.
     */
    private int mAdType;

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * Returns mVideoUrl, the same value setUrl stored.
     */
    public String getUrl() {
        return mVideoUrl;
    }

    public void setUrl(String url) {
        mVideoUrl = url;
    }
    
    /**
     * The start and end tip texts are independent strings; either may be null, and toString then
     * prints "null".
     */
    public String getStartTipContent(){
    	return mStartTipContent;
    }
    
    public void setStartTipContent(String startTipContent){
    	this.mStartTipContent = startTipContent;
    }
    
    public String getEndTipContent(){
    	return mEndTipContent;
    }
    
    public void setEndTipContent(String endTipContent){
    	this.mEndTipContent = endTipContent;
    }
    
    /**
     * An int with no named values in this class; any value is accepted.
     */
    public int getTemplateType(){
    	return mTemplateType;
    }
    
    public void setTemplateType(int templateType){
    	this.mTemplateType = templateType;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /**
     * The click-through URL and the click-through type are set separately, so an item can hold a
     * type with a null URL or the reverse.
     */
    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }
    
    public void setClickThroughUrl(String clickThroughUrl) {
        mClickThroughUrl = clickThroughUrl;
    }
    
    public int getClickThroughType(){
    	return mClickThroughType;
    }
    
    public void setClickThroughType(int clickThroughType) {
        mClickThroughType = clickThroughType;
    }
    
    public int getRenderType(){
    	return mRenderType;
    }
    public void setRenderType(int renderType) {
        mRenderType = renderType;
    }
    
    /**
     * Reads the flag only; it can be true while getQRItem() returns null.
     */
    public boolean isNeedQR(){
    	return mIsNeedQR;
    }
    
    public void setIsNeedQR(boolean needQR){
    	mIsNeedQR = needQR;
    }
    
    public QRItem getQRItem(){
    	return mQRItem;
    }
    
    public void setQRItem(QRItem qrItem){
    	mQRItem = qrItem;
    }
    
    /**
     * Reads mAdType, which is separate from the fields read by getSecondaryType and
     * getAdDeliverType.
     */
    public int getType(){
    	return mAdType;
    }
    
    public void setType(int type) {
        mAdType = type;
    }
    
    /**
     * Reads the single mFlipTime field, which toString prints as flipTime.
     */
    public int getFlipTimes(){
    	return mFlipTime;
    }
    
    public void setFlipTimes(int times){
    	mFlipTime = times;
    }
    
    /**
     * Returns the stored int as is; the AdPicPosition constants below name 0, 1 and 2, but any
     * value set here is kept.
     */
    public int getCornerImgPosition(){
    	return mCornerImgPosition;
    }
    
    public void setCornerImgPosition(int position){
    	mCornerImgPosition = position;
    }
    
    /**
     * The push-mobile tip flag and its position are stored separately; the position is kept even
     * when the flag is false.
     */
    public boolean isNeedPushMobileTip(){
    	return mNeedPushMobileTip;
    }
    
    public void setIsNeedPushMobileTip(boolean flag){
    	mNeedPushMobileTip = flag;
    }
    
    public int getPushMobileTipPosition(){
    	return mPushMobileTipPosition;
    }
    
    public void setPushMobileTipPosition(int position){
    	mPushMobileTipPosition = position;
    }
    
    public boolean isCloseable(){
    	return mIsCloseable;
    }
    
    public void setIsCloseable(boolean closeable){
    	mIsCloseable = closeable;
    }

    /**
     * The image scale getters return the raw stored doubles; a scale that was never set reads 0.0.
     */
    public double getImageXScale(){
    	return mXScale;
    }
    
    public void setImageXScale(double xScale){
    	mXScale = xScale;
    }

    public double getImageYScale(){
    	return mYScale;
    }
    
    public void setImageYScale(double yScale){
    	mYScale = yScale;
    }
    
    public double getImageMaxWidthScale(){
    	return mMaxWidthScale;
    }
    public void setImageMaxWidthScale(double scale){
    	mMaxWidthScale =scale;
    }
    
    public double getImageMaxHeightScale(){
    	return mMaxHeightScale;
    }
    
    public void setImageMaxHeightScale(double scale){
    	mMaxHeightScale = scale;
    }

    public double getImageWidthScale(){
    	return mWidthScale;
    }
    
    public void setImageWidthScale(double widthScale){
    	mWidthScale = widthScale;
    }

    public double getImageHeightScale(){
    	return mHeightScale;
    }
    
    public void setImageHeightScale(double heightScale){
    	mHeightScale = heightScale;
    }
    
    /**
     * Width and height are ints, kept apart from the double scale fields; both start at 0.
     */
    public int getImageWidth(){
    	return mWidth;
    }
    public void setImageWidth(int width){
    	mWidth = width;
    }
    
    public int getImageHeight(){
    	return mHeight;
    }
    
    public void setImageHeight(int height){
    	mHeight = height;
    }
    
    public boolean isNeedAdBadge() {
        return mNeedAdBadge;
    }

    public void setIsNeedAdBadge(boolean needAdBadge){
        mNeedAdBadge = needAdBadge;
    }
    
    /**
     * Reads mShowImmediately, which is true on a new item.
     */
    public boolean needShowImmediately() {
        return mShowImmediately;
    }

    public void setNeedShowImmediately(boolean showImmediately){
        mShowImmediately = showImmediately;
    }
    
    public int getAdDeliverType(){
    	return mDeliverType;
    }
    
    public void setAdDeliverType(int deliverType) {
        mDeliverType = deliverType;
    }
    
    /**
     * Returns the int as stored; this class does not compare it with mDuration or clamp it.
     */
    public int getSkippableTime(){
    	return mSkippableTime;
    }
    
    public void setSkippableTime(int skippableTime){
    	mSkippableTime = skippableTime;
    }
    
    public void setSecondaryType(int secondaryType){
    	this.mSecondaryType = secondaryType;
    }
    
    public int getSecondaryType(){
    	return mSecondaryType;
    }
    
    /**
     * The questionnaire flag and its URL are set separately, so true with a null URL is accepted.
     */
    public boolean isQuestionnaire() {
		return mIsQuestionnaire;
	}
    
    public void setIsQuestionnaire(boolean isQuestionnaire) {
		this.mIsQuestionnaire = isQuestionnaire;
	}

	public String getQuestionnaireUrl() {
		return mQuestionnaireUrl;
	}

	public void setQuestionnaireUrl(String questionnaireUrl) {
		this.mQuestionnaireUrl = questionnaireUrl;
	}
	
	public boolean isAcceleratable() {
		return mAcceleratable;
	}
	
	public void setAcceleratable(boolean acceleratable) {
		this.mAcceleratable = acceleratable;
	}

    /**
     * Starts with the identity hash in hex, because hashCode is not overridden, so two items with
     * equal fields still print differently. Null strings print as "null", and the QR item is shown
     * through its own toString.
     */
    @Override
    public String toString() {
        return "AdItem@" + Integer.toHexString(hashCode()) + "{" +
                "id=" + mId +
                ", adType=" + mAdType +
                ", ShowImmediately=" + mShowImmediately +
                ", duration=" + mDuration +
                ", videoUrl=" + mVideoUrl +
                ", deliverType=" + mDeliverType +
                ", skippableTime=" + mSkippableTime +
                ", imageUrl=" + mImageUrl +
                ", mClickThroughType=" + mClickThroughType +
                ", clickThroughUrl=" + mClickThroughUrl +
                ", mRenderType=" + mRenderType +
                ", mTemplateType=" + mTemplateType +
                ", flipTime=" + mFlipTime +
                ", isCloseable="+mIsCloseable+
                ", needAdBadge="+mNeedAdBadge+
                ", imageWidth="+mWidth+
                ", imageHeight="+mHeight+
                ", xScale="+mXScale+
                ", yScale="+mYScale+
                ", maxWidthScale="+mMaxWidthScale+
                ", maxHeightScale="+mMaxHeightScale+
                ", widthScale="+mWidthScale+
                ", heightScale="+mHeightScale+
                ", cornerImgPosition="+mCornerImgPosition+
                ", startTime=" + mStartTime+
                ", isNeedPushMobileTip=" + mNeedPushMobileTip+
                ", mStartTipContent=" + mStartTipContent+
                ", mEndTipContent=" + mEndTipContent+
                ", PushMobileTipPosition="+mPushMobileTipPosition+
                ", mSecondaryType="+mSecondaryType+
                ", isQuestionnaire="+mIsQuestionnaire+
                ", questionnaireUrl="+mQuestionnaireUrl+
                ", isNeedQR="+mIsNeedQR+
                ", QRItem="+mQRItem+
                ", Acceleratable="+mAcceleratable+
                '}';
    }
    
    /**
     * Inner, non-static class that holds only constants. They are compile-time static finals, so
     * code reads AdItem.AdPicPosition.LEFT without an instance. Values: 0 unknown, 1 left, 2
     * right.
     */
    public final class AdPicPosition{
    	/**
    	 * unknown
    	 */
    	public static final int UNKNOWN = 0;
    	/**
    	 * left
    	 */
    	public static final int LEFT = 1;
    	/**
    	 * right
    	 */
    	public static final int RIGHT = 2;
    }

    /**
     * Static nested, so it can be created without an AdItem. The URL is fixed by the constructor
     * and has no setter; the other fields start at null, 0 or 0.0f until set.
     */
    public static class QRItem {
        private String mUrl;
        private String mTitle;
        private String mContent;
        private int mPosition;
        /**
         * A float here, while AdItem's own scale fields are doubles.
         */
        private float mHeightScale;
        private int mDuration;

        /**
         * Unlike AdPicPosition there is no 0 constant, so a QRItem whose setPosition was never
         * called reports 0, which matches neither LEFT nor RIGHT.
         */
        public final class QRPosition{
        	/**
        	 * the QR image in the left
        	 */
        	public static final int LEFT = 1;
        	/**
        	 * the QR image in the right
        	 */
        	public static final int RIGHT = 2;
        }
        public QRItem(String url){
            mUrl = url;
        }

        public String getUrl(){
            return mUrl;
        }

        public void setTitle(String title){
            mTitle = title;
        }

        public String getTitle(){
            return mTitle;
        }

        public void setContent(String content){
            mContent = content;
        }

        public String getContent(){
            return mContent;
        }

        public void setPosition(int position){
            mPosition = position;
        }

        public int getPosition(){
            return mPosition;
        }

        public void setDuration(int duration){
            mDuration = duration;
        }

        public int getDuration(){
            return mDuration;
        }
        
        public void setHeightScale(float heightScale){
        	mHeightScale = heightScale;
        }
        
        public float getHeightScale(){
        	return mHeightScale;
        }

        /**
         * Uses the same identity-hash prefix as AdItem.toString and lists each field inside
         * parentheses.
         */
        @Override
        public String toString() {
            return "QRItem@" + Integer.toHexString(hashCode()) + "(" +
                    "url=" + mUrl +
                    ", title="+mTitle+
                    ", content="+mContent+
                    ", postion="+mPosition+
                    ", heightScale="+mHeightScale+
                    ", duration="+mDuration+
                    ")";
        }
    }
}
