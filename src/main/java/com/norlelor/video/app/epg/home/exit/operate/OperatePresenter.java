/*
 * Decides what the exit dialog's operation slot shows and handles clicks on it. A sticky
 * OPERATE_DATA event makes it read the cached operate model. A playable album or video that can
 * jump and has a supported type goes to the exit presenter for the detail panel. Any other item
 * has its local image decoded in the background and shown as a plain image, and missing data falls
 * back to the default block. Clicks jump to the item when isJumpEnabled holds and otherwise go to
 * OperateHelper's no-jump handling.
 */
package com.norlelor.video.app.epg.home.exit.operate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.home.data.ResourceOperatePingbackModel;
import com.norlelor.video.app.epg.home.data.cache.OperateDataManager;
import com.norlelor.video.app.epg.home.data.model.ExitOperateImageModel;
import com.norlelor.video.app.epg.home.data.tool.ItemTypeTool;
import com.norlelor.video.app.epg.home.exit.ExitAppEvent;
import com.norlelor.video.app.epg.home.exit.ExitContract;
import com.norlelor.video.app.epg.home.exit.ExitPingbackModel;
import com.norlelor.video.app.epg.home.resource.OperateHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.pingback.PingBackGlobals;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OperatePresenter implements OperateContract.Presenter {
    /**
     * Replaced on every loadOperateData call. It is null before that, which makes isJumpEnabled
     * false.
     */
    private ExitOperateImageModel operateImageModel;
    private ExitContract.ExitPresenter exitCallback;
    private Context context;
    private OperateContract.View2 view;

    /**
     * Attaches to the view before registering, so a sticky event delivered during registration
     * finds the view wired.
     */
    public OperatePresenter(Context context, OperateContract.View2 view, ExitContract.ExitPresenter exitCallback) {
        this.context = context;
        this.view = view;
        this.view.attach(this);
        this.exitCallback = exitCallback;

        EventBus.getDefault().register(this);
    }

    /**
     * Sticky, so an OPERATE_DATA event posted before registration still triggers loading; other
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onExitAppEvent(ExitAppEvent event) {
        if (ExitAppEvent.OPERATE_DATA == event) {
            loadOperateData();
        }
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * operateImageModel is dereferenced only on the jump branch, which isJumpEnabled allows only
     * when the model is non-null. The ok click pingback is sent on both branches.
     */
    @Override
    public void onOperateClick() {
        if(!isJumpEnabled()){
            OperateHelper.handleClickWithoutJump(context);
        } else {
            ResourceOperatePingbackModel model = OperateHelper.createPingbackModel(operateImageModel.getEpgData(), IDynamicResult.OperationImageType.EXIT);
            model.setIncomesrc("others");
            model.setS2("home_exit");
            model.setEnterType(13);
            model.setS1("tcapk");

            OperateHelper.jump(context, operateImageModel.getEpgData(), model);
            PingBackGlobals.setSourceType("others"); // 重新设置来源
            exitCallback.dismissView();
        }

        exitCallback.sendClickPingback("ok");
    }

    /**
     * True only when a model is set and OperateHelper reports both jump support and a supported
     * exit resource type. The checks run once for logging and again for the result.
     */
    @Override
    public boolean isJumpEnabled() {
        boolean result = false;

        if (operateImageModel != null) {
            boolean isCanJump = OperateHelper.isSupportJump(operateImageModel.getEpgData());
            boolean isSupportType = OperateHelper.isSupportResourceType(operateImageModel.getEpgData(), IDynamicResult.OperationImageType.EXIT);
            if (!isCanJump) {
                LogUtils.d("ExitOperatePresenter", "isEnableJump, exit operate image, not support jump");
            }
            if (!isSupportType) {
                LogUtils.d("ExitOperatePresenter", "isEnableJump, exit operate image, not support Resource type :" +
                        ItemTypeTool.getItemType(operateImageModel.getEpgData()));
            }
            result = OperateHelper.isSupportJump(operateImageModel.getEpgData())
                    && OperateHelper.isSupportResourceType(operateImageModel.getEpgData(), IDynamicResult.OperationImageType.EXIT);
        }

        return result;
    }

    /**
     * Needs both a positive local image count and a model; otherwise the default no-data block is
     * reported. For example, an album that can jump and has a supported type goes to
     * requestOperateDetail without its image being decoded here, while an album that cannot jump
     * is decoded and shown.
     */
    public void loadOperateData() {
        boolean isOperateDataAvailable = hasLocalOperateImage();
        operateImageModel = getOperateImageModel();

        if (isOperateDataAvailable && operateImageModel != null) {
            EPGData epgData = operateImageModel.getEpgData();
            ItemDataType type = ItemTypeTool.getItemType(epgData);
            boolean canPlay = ItemDataType.ALBUM == type || ItemDataType.VIDEO == type;
            boolean canJump = OperateHelper.isSupportJump(epgData);
            boolean isSupportType = OperateHelper.isSupportResourceType(epgData, IDynamicResult.OperationImageType.EXIT);

            // The model is stored on the exit presenter before requestOperateDetail;
            // DetailPresenter reads it back through getOperateImage.
            if(canPlay && canJump && isSupportType){
                exitCallback.setOperateImage(operateImageModel);
                exitCallback.requestOperateDetail();
            } else {
                LogUtils.w("ExitOperatePresenter", "loadOperateData, is can play directly : " + canPlay
                        + ", is support resource type : " + isSupportType +", is support jump : " + canJump);
                decodeOperateImage(operateImageModel);
            }

        } else {
            LogUtils.w("ExitOperatePresenter", "loadOperateData, hasLocalOperateImage :"
                    + isOperateDataAvailable + ", operate image model : " + operateImageModel);
            ExitPingbackModel model = new ExitPingbackModel();
            model.setBlock("default");
            model.setQtcurl("exit");
            exitCallback.onNoDataShow(model);
        }
    }

    private String getPingbackR() {
        EPGData epgData = operateImageModel != null ? operateImageModel.getEpgData() : null;
        return OperateHelper.getPingbackRValue(epgData);
    }

    /**
     * Decoding runs in the background. A file that fails to decode reports the default no-data
     * block. Otherwise the bitmap goes to the view and ad-showing is set to whether jumping is
     * enabled. A point-task item is then reported through onPointShow with block point_task; any
     * other item goes through onOperateShow with opration_jump or operation.
     */
    private void decodeOperateImage(final ExitOperateImageModel imageModel) {
        GalaTask.runBackground(new Runnable() {
            @Override
            public void run() {
                String iconPath = imageModel.getImagePath();
                long startLoad = SystemClock.elapsedRealtime();
                Bitmap operateImageBitmap = BitmapFactory.decodeFile(iconPath);
                if (operateImageBitmap == null) {
                    LogUtils.d("ExitOperatePresenter", "decodeImage, failed, operate image bitmap is null, path = "
                            + iconPath);
                    ExitPingbackModel model = new ExitPingbackModel();
                    model.setBlock("default");
                    model.setQtcurl("exit");
                    exitCallback.onNoDataShow(model);
                } else {
                    // OperateView.showImage posts to its root view, so the view work runs on the
                    // UI thread even though this runs in the background.
                    view.showImage(operateImageBitmap);

                    // send pingback
                    ExitPingbackModel model = new ExitPingbackModel();
                    model.setR(getPingbackR());
                    exitCallback.setAdShowing(isJumpEnabled());

                    EPGData epgData = imageModel.getEpgData();
                    if(epgData != null && OperateHelper.isPointTask(epgData)){
                        model.setBlock("point_task");
                        exitCallback.onPointShow(model);
                    } else {
                        model.setBlock(isJumpEnabled() ? "opration_jump" : "operation");
                        exitCallback.onOperateShow(model);
                    }

                    LogUtils.d("ExitOperatePresenter", "decodeImage, cost time :" + (SystemClock.elapsedRealtime() - startLoad));
                }
            }
        });
    }

    /**
     * Any positive local image count means a local image is available.
     */
    private boolean hasLocalOperateImage() {
        return OperateDataManager.getInstance().getLocalImageCount() > 0;
    }

    private ExitOperateImageModel getOperateImageModel() {
        return OperateDataManager.getInstance().getExitOperateImageModel();
    }
}
