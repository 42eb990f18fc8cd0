/*
 * Picks, for a new user's gift activity, the exit-dialog picture of a gift that can be claimed on
 * the next sign-in day, preloads it through the image loader and hands its address out through
 * getExitPicUrl. One shared instance holds the latest result in two volatile fields. A preference
 * store named NewUserGiftExitDialog keeps one boolean per sign-in day. downloadExitPic skips days
 * whose dialog was already shown, and saveStatusToLocal marks the current day, so that save must
 * follow the downloadExitPic call for the same day.
 */
package com.norlelor.video.app.epg.home.exit;

import android.content.Context;
import android.graphics.Bitmap;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class NewUserGiftController
{
    private static final String TAG = "NewUserGiftController";
    /**
     * Empty until downloadExitPic finds a matching gift, and cleared again at the start of every
     * download call, so readers see no picture when the last result was null, already shown or had
     * no match.
     */
    private volatile String mExitPicUrl = "";
    // mSignDays of saveStatusToLocal() method must be same with current one.
    private volatile int mSignDays = -1;

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final NewUserGiftController instance = new NewUserGiftController();

    private NewUserGiftController()
    {

    }

    public static NewUserGiftController getInstance()
    {
        return instance;
    }


    /**
     * download picture for new user gift
     */
    public void downloadExitPic(GiftActivityDetailResult giftActivityDetailResult)
    {
        //reset first
        resetExitGiftImage();
        // The reset runs before this check, so a null result also clears the previous picture and
        // day.
        if(giftActivityDetailResult == null){
            return;
        }
        List<Gift> giftList = giftActivityDetailResult.giftList;
        mSignDays = giftActivityDetailResult.currSignDays;
        // Looks up the shown flag keyed by the day number as text: day 3 reads key "3", and a
        // missing key counts as not shown.
        boolean b = PreferenceHelper.get(AppRuntimeEnv.get().getApplicationContext(), "NewUserGiftExitDialog")
                .getBoolean(String.valueOf(mSignDays), false);
        LogUtils.d(TAG, "current sign Days : " + mSignDays + ", has show exit gift image : " + b);
        //如果当前签到天数未显示过弹框
        if(!b){
            if(!ListUtils.isEmpty(giftList)){
                LogUtils.d(TAG, "downLoadExitPic, gif list: " + giftList.toString());
                List<Gift> dayGifts = new ArrayList<>();
                for(Gift data : giftList){
                    if(data != null){
                        // Keeps only gifts exactly one day ahead with status 2: with currSignDays
                        // 3, a gift at signDays 4 with status 2 is kept, while one at 5, or one at
                        // 4 with another status, is dropped.
                        Integer days = data.signDays - mSignDays;
                        //status 2 means can take now
                        if(days == 1 && data.status == 2){
                            dayGifts.add(data);
                        }
                    }
                }

                LogUtils.d(TAG, "downLoadExitPic, second day can take gif list: " + dayGifts.toString());
                if(!ListUtils.isEmpty(dayGifts)){
                    //获取第二天可领取的，优先显示 type=1 或者 3 的
                    for(Gift data : dayGifts){
                        if(data != null){
                            // The first kept gift of type 1 or 3 wins, so for kept gifts [type 2
                            // A, type 3 B] the picture of B is used.
                            if(data.giftType == 1 || data.giftType == 3){
                                mExitPicUrl = data.exitDialogPic;
                                break;
                            }
                        }
                    }

                    // Only when no type 1 or 3 gift gave a non-empty picture does the first type 2
                    // gift get its turn.
                    if(StringUtils.isEmpty(mExitPicUrl)){
                        //没有 type=1/3 的，去获取 type=2 的
                        for(Gift data : dayGifts){
                            if(data != null){
                                if(data.giftType == 2){
                                    mExitPicUrl = data.exitDialogPic;
                                    break;
                                }
                            }
                        }
                    }

                    LogUtils.d(TAG, "downLoadExitPic, image url: " + mExitPicUrl);
                    // The bitmap is not kept here and both callbacks only log; the address stays
                    // in mExitPicUrl for later readers.
                    ImageRequest imageRequest = new ImageRequest(mExitPicUrl);
                    ImageProviderFacade.getImageLoader().loadImage(imageRequest, new ImageLoadCallback() {
                        @Override
                        public void onSuccess(ImageRequest request, Bitmap bitmap) {
                            LogUtils.d(TAG, "downLoadExitPic, success: ");
                        }

                        @Override
                        public void onFailure(ImageRequest request, Exception e) {
                            LogUtils.d(TAG, "downLoadExitPic, failed ,image url: " + request.getUrl());
                        }
                    });

                }
            }
        }

    }

    public String getExitPicUrl()
    {
        return mExitPicUrl;
    }

    /**
     * reset mExitPicUrl and mSignDays
     */
    private void resetExitGiftImage()
    {
        LogUtils.d(TAG, "resetExitGiftImage");
        mExitPicUrl = "";
        mSignDays = -1;
    }

    /**
     * save mSignDays state to local preference.
     */
    public void saveStatusToLocal()
    {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        LogUtils.d(TAG, "saveStatusToLocal, current signDays : " + mSignDays);
        // Marks the day held in mSignDays as shown, so the next downloadExitPic for that day skips
        // the picture; if a reset ran last, the key written is "-1".
        PreferenceHelper.get(context, "NewUserGiftExitDialog").save(String.valueOf(mSignDays), true);
    }
}
