/*
 * Declares the page launches that the app's screens request through one service: search,
 * activation, the agreement page, web pages, live play, member package and rights pages, subject
 * pages, play by tvQid, ad clicks, the coupon dialog and an app restart. Each method takes the
 * Context to start from, plus ids and the source tags it passes on. Wrapper returns itself from
 * getInterface and casts objects with asInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model.CupidAdModel;
import com.norlelor.video.lib.share.pingback.HomeAdPingbackModel;
import com.norlelor.tvapi.tv2.model.Album;
import java.util.ArrayList;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IPageRouter extends BaseBusinessInterface {
    void startSearchPage(Context context);
    void startActivationPage(Context context, String from, int enterType);
    /**
     * Takes the same arguments as startActivationPage, plus the album id and play id.
     */
    void startActivationPageForAlbum(Context context, String from, int enterType, String albumId, String playId);
    void openAgreementPage(Context context);
    /**
     * Takes an explicit requestCode along with the Intent.
     */
    void startActivity(Context context, Intent intent, int requestCode);
    /**
     * Two overloads: one takes only a Context, the other also carries the CupidAdModel and its
     * HomeAdPingbackModel.
     */
    void handleAdClick(Context context);
    void handleAdClick(Context context, CupidAdModel adModel, HomeAdPingbackModel pingbackModel);
    /**
     * Takes an Activity where the other launchers take a Context.
     */
    void restartApp(Activity activity);
    void startCommonWebPage(Context context, String url);
    void startLivePlay(Context context, Album album, ArrayList<Album> flowerList, String from);
    void startMemberPackagePage(Context context, WebIntentParams params);
    void startMemberRightsPage(Context context, WebIntentParams params);
    void startPlayByTvQid(Context context, String tvQid, String from, String tabSource);
    void startSubjectPage(Context context, String listId, String listName, String from, String tabSource);
    /**
     * Takes the coupon key and sign, three string tags, an int enterType and a boolean fromOutside
     * flag.
     */
    void showCouponDialog(Context context, String couponKey, String couponSign, String from, String s2, String s3, int enterType, boolean fromOutside);

    abstract class Wrapper implements IPageRouter {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null for null, or for any object that is not an IPageRouter.
         */
        public static IPageRouter asInterface(Object object) {
            if (object instanceof IPageRouter) {
                return (IPageRouter) object;
            }
            return null;
        }
    }
}
