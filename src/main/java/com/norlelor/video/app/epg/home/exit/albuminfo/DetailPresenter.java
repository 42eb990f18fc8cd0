/*
 * Loads album details for the exit dialog's operation slot, shows them, and handles favouriting
 * and playing that album. A sticky ExitAppEvent delivered on the main thread starts a background
 * album-info request for the EPG item taken from the exit presenter. On success the album is
 * stored, the view is filled through UI-thread posts, the cover is loaded, the favourite key and
 * type are derived, the favourite state is checked, and the exit presenter is told the detail is
 * showing. Favourite actions share the volatile album, favKey, favType and isFavourite fields,
 * which network callbacks write and user actions read.
 */
package com.norlelor.video.app.epg.home.exit.albuminfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.result.ApiResultAlbum;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.CollectType;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.IApiCallback;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.data.ResourceOperatePingbackModel;
import com.norlelor.video.app.epg.home.data.model.ExitOperateImageModel;
import com.norlelor.video.app.epg.home.data.tool.DataBuildTool;
import com.norlelor.video.app.epg.home.exit.ExitAppEvent;
import com.norlelor.video.app.epg.home.exit.ExitContract;
import com.norlelor.video.app.epg.home.exit.ExitPingbackModel;
import com.norlelor.video.app.epg.home.resource.OperateHelper;
import com.norlelor.video.app.epg.utils.FocusShakeHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.pingback.PingBackGlobals;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailPresenter implements DetailContract.Presenter {
    private ExitContract.ExitPresenter exitCallback;
    private ExitOperateImageModel operateImageModel;
    private Context context;
    private DetailContract.View2 view;

    /**
     * Volatile so that writes from the background load are seen by the threads that handle
     * favourite actions and callbacks. Stays null until an album arrives.
     */
    private volatile Album album = null;
    /**
     * Key and type sent with every collect check, upload and cancel request. They stay empty until
     * parseAlbumData runs for a loaded album.
     */
    private volatile String favKey = "";
    private volatile String favType = "";
    /**
     * Last known favourite state, set only in collect-request callbacks. It stays false for a
     * logged-out user, since no check is made then.
     */
    private volatile boolean isFavourite = false;
    /**
     * Set to true once an album arrives and never reset; isDataLoaded returns it.
     */
    private boolean isDataLoaded = false;

    /**
     * Attaches to the view before registering on EventBus, so a sticky event delivered during
     * registration already finds the view wired to this presenter.
     */
    public DetailPresenter(Context context, DetailContract.View2 view, ExitContract.ExitPresenter exitCallback) {
        this.context = context;
        this.view = view;
        this.view.attach(this);
        this.exitCallback = exitCallback;

        EventBus.getDefault().register(this);
    }

    /**
     * Sticky, so an OPERATE_DETAIL_DATA event posted before this presenter registered is still
     * delivered; other ExitAppEvent values are ignored. The operate model is read again from the
     * exit presenter on each event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onExitAppEvent(ExitAppEvent event) {
        if (ExitAppEvent.OPERATE_DETAIL_DATA == event) {
            operateImageModel = exitCallback.getOperateImage();
            loadAlbumDetail();
        }
    }

    /**
     * Pairs with the EventBus registration in the constructor.
     */
    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isDataLoaded() {
        return this.isDataLoaded;
    }

    /**
     * With no operate model this only logs. Otherwise the album id from the model's EPG data is
     * requested on a background task, and each view update that follows is posted to the UI thread
     * by showAlbumInfo, showImage or setFavouriteState.
     */
    public void loadAlbumDetail() {
        if (operateImageModel == null) {
            LogUtils.w("ExitOperateDetailPresenter", "loadOperateDetailData, operate data is null");
        } else {
            GalaTask.runBackground(new Runnable() {
                @Override
                public void run() {
                    final EPGData epgData = operateImageModel.getEpgData();
                    LogUtils.d("ExitOperateDetailPresenter", "loadOperateDetailData, current album id : " + epgData.getAlbumId());
                    TVApi.albumInfo.callSync(new IApiCallback<ApiResultAlbum>() {
                        @Override
                        public void onSuccess(ApiResultAlbum result) {
                            Album data = result.data;
                            // A successful response without album data only logs, and the exit
                            // presenter is not notified.
                            if (data == null) {
                                LogUtils.w("ExitOperateDetailPresenter", "loadOperateDetailData, TVApi.albuminfo.callSync->>onSuccess, but the Album is null");
                            } else {
                                // album is stored before the helpers run because the favourite
                                // requests read album.chnId. parseAlbumData must run before
                                // checkFavourite, since the check sends favType and favKey.
                                album = data;
                                isDataLoaded = true;
                                showAlbumInfo(data);
                                loadAlbumImage(data);
                                parseAlbumData(data);
                                checkFavourite(data);

                                // Detail-show pingback: block operation_fav, the item's qpId, its
                                // channel id as c1, and the r value from OperateHelper.
                                ExitPingbackModel model = new ExitPingbackModel();
                                model.setBlock("operation_fav");
                                model.setQpid(getQpId());
                                model.setC1(String.valueOf(epgData.chnId));
                                model.setR(getPingbackR());

                                // The ad is marked as showing before the detail show is reported.
                                exitCallback.setAdShowing(true);// 表明广告正在展示
                                exitCallback.onOperateDetailShow(model);
                            }
                        }

                        // On a failed request the panel falls back to the default block with
                        // qtcurl exit, reported through onNoDataShow.
                        @Override
                        public void onException(ApiException e) {
                            LogUtils.d("ExitOperateDetailPresenter", "show, TVApi.albuminfo.callSync, onException: code=" + e.getCode() + ", msg=" + e.getMessage());

                            ExitPingbackModel model = new ExitPingbackModel();
                            model.setBlock("default");
                            model.setQtcurl("exit");
                            exitCallback.onNoDataShow(model);
                        }

                    }, String.valueOf(epgData.getAlbumId()));
                }
            });
        }
    }

    /**
     * Opens the operate item through OperateHelper with an exit-type pingback model, resets the
     * global pingback source to others, closes the dialog and sends an ok click pingback. With no
     * operate model it only logs.
     */
    @Override
    public void playAlbum() {
        if (operateImageModel == null) {
            LogUtils.d("ExitOperateDetailPresenter", "play, exit operate image data is null");
        } else {
            ResourceOperatePingbackModel model = OperateHelper.createPingbackModel(operateImageModel.getEpgData(), IDynamicResult.OperationImageType.EXIT);
            model.setIncomesrc("others");
            model.setS2("home_exit");
            model.setEnterType(13);
            OperateHelper.jump(context, operateImageModel.getEpgData(), model);
            PingBackGlobals.setSourceType("others"); // 重新设置来源
            exitCallback.dismissView();
            exitCallback.sendClickPingback("ok");
        }
    }

    /**
     * Returns an empty string when the operate model or its EPG data is missing; otherwise it
     * returns the qpId of the EPG data converted to an Album.
     */
    private String getQpId() {
        String result = "";
        if (operateImageModel != null) {
            EPGData epgData = operateImageModel.getEpgData();
            if (epgData != null) {
                result = epgData.toAlbum().qpId;
            }
        }
        return result;
    }

    /**
     * Passes null to OperateHelper when no operate model is set.
     */
    private String getPingbackR() {
        EPGData epgData = operateImageModel != null ? operateImageModel.getEpgData() : null;
        return OperateHelper.getPingbackRValue(epgData);
    }

    /**
     * Loads the cover asynchronously through the image provider. On success the bitmap goes to the
     * view on the UI thread; on failure only the URL and exception are logged, and the view keeps
     * its current image.
     */
    private void loadAlbumImage(Album data) {
        final String url = buildImageUrl(data.tvPic, data.pic);
        ImageProviderFacade.getImageLoader().loadImage(new ImageRequest(url),
                new ImageLoadCallback() {
                    @Override
                    public void onSuccess(ImageRequest imagerequest, Bitmap argbitmap) {
                        DetailPresenter.this.showImage(argbitmap);
                    }

                    @Override
                    public void onFailure(ImageRequest imagerequest, Exception exception) {
                        LogUtils.d("ExitOperateDetailPresenter", "loadAlbumDetailImage, albuminfo, load image failed, url : " + url + ", Exception : ", exception);
                    }
                });
    }

    /**
     * The first picture is used with the suffix _354_490. Only when it is empty is the second
     * picture used, with _440_608. loadAlbumImage passes tvPic first and pic second.
     */
    private String buildImageUrl(String pic1, String pic2) {
        String url;
        if (!StringUtils.isEmpty(pic1)) {
            url = DataBuildTool.getImageUrlWithSize(pic1, "_354_490");
        } else {
            url = DataBuildTool.getImageUrlWithSize(pic2, "_440_608");
        }
        return url;
    }

    /**
     * A null album is ignored. Otherwise the content is shown and listeners are bound before every
     * text field is filled, all within one UI-thread runnable.
     */
    private void showAlbumInfo(final Album album) {
        if (album != null) {
            GalaTask.runInUiThread(new Runnable() {
                @Override
                public void run() {
                    view.showDetailContent();
                    view.bindListeners();
                    // Falls back to tvName when name is empty.
                    view.setTitle(StringUtils.isEmpty(album.name) ? album.tvName : album.name);
                    // The score is placed in a format string resource; the play count goes through
                    // formatPlayCount.
                    view.setScore(context.getResources().getString(R.string.epg_exit_app_album_info_score, album.score));
                    view.setPlayCount(formatPlayCount(album.pCount, context));
                    // A focus text shorter than six characters is replaced by the default
                    // recommend tip.
                    view.setRecommend(StringUtils.getLength(album.focus) < 6
                            ? context.getResources().getString(R.string.epg_exit_app_recommend_tip)
                            : album.focus);
                }
            });
        }
    }

    /**
     * Both this helper and setFavouriteState post to the UI thread, so callers on any thread can
     * use them. Here only the view changes; callers set isFavourite themselves.
     */
    private void showImage(final Bitmap bitmap) {
        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                view.setAlbumImage(bitmap);
            }
        });
    }

    private void setFavouriteState(final boolean favourite) {
        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                view.setFavourite(favourite);
            }
        });
    }

    /**
     * Formats a digit string as a prefixed play count, shortening it by digit count and truncating
     * without rounding. An empty input yields an empty string, without even the prefix. The string
     * is cut by position, so it is expected to hold digits only.
     */
    private String formatPlayCount(String s, Context context) {
        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(s)) {
            int j = s.length();
            builder.append(context.getString(R.string.epg_exit_app_album_info_play_count));
            // Up to five digits get thousands separators: 12345 becomes 12,345.
            if (j < 6)
                builder.append(formatThousands(s));
            else if (j < 7) {
                // Six digits: the first two, a dot, the third, and the ten-thousand unit, so
                // 123456 becomes 12.3万.
                builder.append(s.substring(0, 2));
                builder.append(".");
                builder.append(s.charAt(2));
                builder.append("万");
            } else if (j < 9) {
                // Seven or eight digits drop the last four: 12345678 becomes 1234万.
                builder.append(s.substring(0, j - 4));
                builder.append("万");
            } else {
                // Nine or more digits: the digits before the last eight, a dot, the next two, and
                // the hundred-million unit, so 123456789 becomes 1.23亿.
                builder.append(s.substring(0, j - 8));
                builder.append(".");
                builder.append(s.substring(j - 8, j - 6));
                builder.append("亿");
            }
        }
        return builder.toString();
    }

    /**
     * Splits the string into three-digit groups from the right and joins them with commas, most
     * significant first. For 1234567 the groups collected are 567, 234 and 1, which yields
     * 1,234,567. Empty input returns an empty string.
     */
    private String formatThousands(String s) {
        if (StringUtils.isEmpty(s))
            return "";
        List<String> list = new ArrayList();
        String s1 = s;
        while (s1.length() > 3) {
            list.add(s1.substring(s1.length() - 3));
            s1 = s1.substring(0, s1.length() - 3);
        }
        list.add(s1);
        int i = list.size();
        StringBuilder builder = new StringBuilder();
        // Walks the groups backwards so the leftmost group comes first. list.get(0), the last
        // three digits, is appended without a trailing comma.
        for (int j = i - 1; j > 0; j--)
            builder.append(list.get(j)).append(",");
        builder.append(list.get(0));
        return builder.toString();
    }

    /**
     * Derives the favourite type and key used by all collect requests. A non-zero subType with a
     * non-empty subKey is used as is. Otherwise the type is SERIES or SINGLE according to
     * isSeries, and the key is tvQid for channel 1 and qpId for every other channel. A null album
     * leaves both fields unchanged.
     */
    private void parseAlbumData(Album album) {
        if (album == null) {
            if (LogUtils.mIsDebug)
                LogUtils.e("ExitOperateDetailPresenter", "parseAlbumData: invalid album");
        } else if (album.subType != 0 && !StringUtils.isEmpty(album.subKey)) {
            favKey = album.subKey;
            favType = String.valueOf(album.subType);
            LogUtils.e("ExitOperateDetailPresenter", "parseAlbumData, album.subType != 0 updateFavData: subType=" + favType + ", subKey=" + favKey);
        } else {
            if (album.isSeries())
                favType = String.valueOf(CollectType.SERIES.getValue());
            else
                favType = String.valueOf(CollectType.SINGLE.getValue());
            switch (album.chnId) {
                case 1:
                    favKey = album.tvQid;
                    break;
                case 2:
                case 3:
                case 4:
                case 15:
                    favKey = album.qpId;
                    break;
                default:
                    favKey = album.qpId;
            }
            LogUtils.e("ExitOperateDetailPresenter", "parseAlbumData: subType=" + favType + ", subKey=" + favKey);
        }
    }

    /**
     * Skips the check for a null album or a logged-out user, leaving isFavourite unchanged. When
     * logged in, a collect check is sent with the account cookie, favType, favKey and the album's
     * channel id. Success marks the album as a favourite and any exception marks it as not.
     */
    private void checkFavourite(final Album album) {
        if (album == null) {
            LogUtils.d("ExitOperateDetailPresenter", "checkHasFavourite, album is null");
        } else {
            if (ServiceManager.getAccountManager().isLogin(context)) {
                String s = ServiceManager.getAccountManager().getCookie();
                LogUtils.d("ExitOperateDetailPresenter", "checkHasFavourite, has cookie=" + !StringUtils.isEmpty(s));
                ITVApi.checkCollect().callAsync(new com.norlelor.tvapi.tv3.IApiCallback<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult apiresult) {
                        LogUtils.d("ExitOperateDetailPresenter", "checkHasFavourite, login, UserHelper.checkCollect.call, onSuccess");
                        isFavourite = true;
                        setFavouriteState(true);
                    }

                    @Override
                    public void onException(com.norlelor.tvapi.tv3.ApiException apiexception) {
                        LogUtils.d("ExitOperateDetailPresenter",
                                "checkHasFavourite, login, UserHelper.checkCollect.call, onException , e.getCode = " + apiexception.getCode(), apiexception);
                        isFavourite = false;
                        setFavouriteState(false);
                    }

                }, favType, favKey, s, String.valueOf(album.chnId));
            } else {
                LogUtils.d("ExitOperateDetailPresenter", "checkHasFavourite, not login");
            }
        }
    }

    /**
     * A logged-in user gets an upload when isFavourite is false and a cancel when it is true. The
     * flag and the view change only in success callbacks, so a failed request leaves both as they
     * were. A logged-out user gets a toast and is sent to the login page. Reads album.chnId, so it
     * relies on an album having been loaded.
     */
    @Override
    public void toggleFavourite() {
        if (ServiceManager.getAccountManager().isLogin(context)) {
            String s = ServiceManager.getAccountManager().getCookie();
            if (!isFavourite) {
                ITVApi.uploadCollect().callAsync(new com.norlelor.tvapi.tv3.IApiCallback<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult apiresult) {
                        LogUtils.d("ExitOperateDetailPresenter", "onClickFavouriteBtn, collectUploadAsync login onSuccess");
                        // A successful upload also records the album through the favourite record
                        // manager.
                        ServiceManager.getFavRecordManager().onAddFavRecord(album);
                        isFavourite = true;
                        setFavouriteState(true);
                    }

                    @Override
                    public void onException(com.norlelor.tvapi.tv3.ApiException apiexception) {
                        LogUtils.d("ExitOperateDetailPresenter", "onClickFavouriteBtn, collectUploadAsync login onException:" + apiexception.getCode(),
                                apiexception.getException());
                    }

                }, favType, favKey, s, String.valueOf(album.chnId));
            } else {
                ITVApi.cancelCollect().callAsync(new com.norlelor.tvapi.tv3.IApiCallback<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult apiresult) {
                        LogUtils.d("ExitOperateDetailPresenter", "UserHelper.cancelCollect.call, login, onSuccess");
                        isFavourite = false;
                        setFavouriteState(false);
                    }

                    @Override
                    public void onException(com.norlelor.tvapi.tv3.ApiException apiexception) {
                        LogUtils.d("ExitOperateDetailPresenter", "UserHelper.cancelCollect.call, login, onException:" + apiexception.getCode(),
                                apiexception.getException());
                    }
                }, favType, favKey, s, String.valueOf(album.chnId));
            }
        } else {
            ToastUtils.showToast(context, context.getResources().getText(R.string.epg_exit_app_album_info_open_login_tips), 5000);
            ServiceManager.getLoginManager().startLoginPage(context, "tcapk", 7, 2);
        }
        // The click pingback depends on isFavourite as read here, just after the asynchronous
        // request is issued, and it is sent whether or not the user is logged in: fav when the
        // album was not a favourite, cancelfav otherwise.
        if (!isFavourite)
            exitCallback.sendClickPingback("fav");
        else
            exitCallback.sendClickPingback("cancelfav");
    }

    /**
     * Only adds a favourite. When logged in and not already a favourite, the album is uploaded; on
     * success it is recorded and the view is updated. Nothing happens for a logged-out user, and
     * no pingback is sent.
     */
    @Override
    public void favouriteCurrentAlbum() {
        if (ServiceManager.getAccountManager().isLogin(context)) {
            String s = ServiceManager.getAccountManager().getCookie();
            if (!isFavourite) {
                ITVApi.uploadCollect().callAsync(new com.norlelor.tvapi.tv3.IApiCallback<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult apiresult) {
                        LogUtils.d("ExitOperateDetailPresenter", "favouriteCurrentAlbum, UserHelper.uploadCollect.call, login,  onSuccess");
                        ServiceManager.getFavRecordManager().onAddFavRecord(album);
                        isFavourite = true;
                        setFavouriteState(true);
                    }

                    @Override
                    public void onException(com.norlelor.tvapi.tv3.ApiException apiexception) {
                        LogUtils.d("ExitOperateDetailPresenter", "favouriteCurrentAlbum, UserHelper.uploadCollect.call, login, onException:" + apiexception.getCode());
                    }

                }, favType, favKey, s, String.valueOf(album.chnId));
            } else {
                LogUtils.d("ExitOperateDetailPresenter", "favouriteCurrentAlbum, not login");
            }
        }
    }

    /**
     * Key events are only passed to FocusShakeHelper along with the container and the focused
     * view.
     */
    @Override
    public void dispatchKeyEvent(ViewGroup parent, View focused, KeyEvent keyEvent) {
        FocusShakeHelper.getInstance().onKeyEvent(parent, focused, keyEvent);
    }
}
