/*
 * Resolves the TabModel for one channel and reports the outcome only by posting a TabModelEvent on
 * AppEventBus. invoke first asks TabModelRepository for a cached model and posts it as a cache
 * success when it has a resource group id. Otherwise a network fetch follows, but only once device
 * auth is valid; until then a subscriber waits for the device-check-finished event and starts the
 * fetch from there. The fetched result is searched for an entry of type 0 matching the channel,
 * first in tconts and then in tconts2; a match is posted as a network success, no match as
 * no-such-data, and an API exception as a network failure.
 */
package com.norlelor.video.app.epg.home.childmode;

import android.os.Process;
import android.text.TextUtils;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.TabInfoResult;
import com.norlelor.tvapi.tv3.result.model.TCont;
import com.norlelor.tvapi.tv3.result.model.TabData;
import com.norlelor.video.app.epg.home.data.cache.TabModelRepository;
import com.norlelor.video.app.epg.home.data.hdata.task.BaseTask;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.bus.AppEventBus;
import com.norlelor.video.lib.share.bus.IEventBus;
import com.norlelor.video.lib.share.bus.SubscribeOnType;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.devicecheck.DeviceCheckManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.utils.NullCheckUtils;
import com.norlelor.video.lib.share.utils.ScreenUtils;

import java.util.List;

public class TabModeRequestTask extends BaseTask {

    private final String TAG = "home/TabModeRequestTask";

    /**
     * Compared with TCont.chnId when searching the fetched tab list.
     */
    private int channelId;

    /**
     * One subscriber per task; the same object is subscribed and unsubscribed, so onEvent removes
     * exactly this listener.
     */
    DeviceCheckSubscriber deviceCheckSubscriber = new DeviceCheckSubscriber();

    public TabModeRequestTask(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public void invoke() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        LogUtils.d(TAG, "perform TabModeRequestTask,channelId = " + channelId);
        TabModel tabModel = TabModelRepository.getInstance().getTabModel(channelId);
        // A cached model without a resource group id counts as a miss, because the presenter needs
        // that id to build its loader.
        if (tabModel != null && !TextUtils.isEmpty(tabModel.getResourceGroupId())) { //缓存取数据
            LogUtils.d(TAG, "get tabModel from diskcache success!");
            TabModelEvent event = new TabModelEvent(tabModel, TabModelEvent.REQUEST_SUCCEED_FROM_CACHE);
            AppEventBus.getInstance().post(event);
        } else { //缓存没数据
            LogUtils.d(TAG, "get tabModel from diskcache failed!");
            checkDeviceAndFetch();
        }
    }

    private void checkDeviceAndFetch() {
        if (DeviceCheckManager.getInstance().isAuthValid()) {
            LogUtils.d(TAG, "device check is legal, fetch tabinfo!");
            fetchTabInfoFromNetwork();
        } else {
            LogUtils.d(TAG, "device check is illegal,waiting for " + "DEVICE_CHECK_FISNISHED_EVENT!");
            // The fetch is deferred to DeviceCheckSubscriber; until that event arrives this task
            // posts nothing.
            AppEventBus.getInstance().subscribe("device_check_event_finished", deviceCheckSubscriber);
        }
    }

    @SubscribeOnType(sticky = true)
    class DeviceCheckSubscriber implements IEventBus.Subscriber<String> {
        @Override
        public void onEvent(String tag) {
            LogUtils.d(TAG, "device check success,start fetch tab info data!");
            ScreenUtils.init(AppRuntimeEnv.get().getApplicationContext());
            // Unsubscribing before the fetch keeps a repeated device-check event from starting a
            // second fetch for this task.
            AppEventBus.getInstance().unsubscribe("device_check_event_finished", deviceCheckSubscriber);
            fetchTabInfoFromNetwork();
        }
    }

    /**
     * 缓存没数据则tabInfo接口赋值
     */
    private void fetchTabInfoFromNetwork() {
        LogUtils.d(TAG, "fetch TabInfo from internet");
        // onSuccess casts the result to TabInfoResult and parses it; onException posts a failed
        // event with a null model.
        ITVApi.tabInfoApi().callSync(new IApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                onTabInfoResult((TabInfoResult) obj);
            }

            public void onTabInfoResult(TabInfoResult result) {
                LogUtils.d(TAG, "fetch TabInfo success");
                parseTabInfo(result);
            }

            @Override
            public void onException(ApiException e) {
                //获取tabinfo数据异常的情况
                LogUtils.d(TAG, "fetch TabInfo failed, post request exception event");
                TabModelEvent event = new TabModelEvent(null, TabModelEvent.REQUEST_FAILED_FROM_INTERNET);
                AppEventBus.getInstance().post(event);
            }
        });
    }

    /**
     * 解析tabInfo获取到的数据，如果有目标channelId的tabmodel则发消息通知去请求feed流
     *
     * @param result
     */
    private void parseTabInfo(TabInfoResult result) {

        // Any null or empty level here (result, data list, first element or its tconts) skips the
        // search and ends in the no-such-data event below.
        if (result != null && result.data != null) {
            List<TabData> tabDatas = result.data;
            if (tabDatas.size() > 0) {
                // Only the first TabData is examined; any later entries are ignored.
                TabData data = tabDatas.get(0);
                if (data != null && !NullCheckUtils.isEmpty(data.tconts)) {
                    TabModel tabModel;
                    for (TCont entrancesBean : data.tconts) {
                        // 查到指定的目标channelId
                        if (entrancesBean.type == 0 && entrancesBean.chnId == channelId) {
                            tabModel = new TabModel();
                            tabModel.setTitle(entrancesBean.name);
                            tabModel.setChannelId(entrancesBean.chnId);
                            tabModel.setId(entrancesBean.id);
                            tabModel.setIsVipTab(entrancesBean.isVipTab);
                            tabModel.setIsLookTab(entrancesBean.isLookTab);
                            // Only an isSupportSort value of 1 marks the tab sortable.
                            tabModel.setIsSupportSort(entrancesBean.isSupportSort == 1);
                            tabModel.setResourceGroupId(entrancesBean.value);

                            // Ad-tab images are set only when both unFocusIcon and focusIcon are
                            // non-empty.
                            if (!StringUtils.isEmpty(entrancesBean.unFocusIcon) && !StringUtils.isEmpty(entrancesBean.focusIcon)) {
                                tabModel.setIsAdTab(true);
                                tabModel.setDefaultImage(entrancesBean.unFocusIcon);
                                tabModel.setSelectImage(entrancesBean.selectedIcon);
                                tabModel.setBackImg(entrancesBean.bgPic);
                                tabModel.setFocusImage(entrancesBean.focusIcon);
                            }

                            // In builds where isOttTaiwanVersion is true, an entry with bgPic and
                            // selectedIcon also becomes an ad tab, and its select image is then
                            // replaced by focusIcon; if both blocks apply, selectImage ends up as
                            // focusIcon rather than selectedIcon.
                            if (AppCapabilityManager.getInstance().getBuildConfig().isOttTaiwanVersion()
                                    && !StringUtils.isEmpty(entrancesBean.bgPic) && !StringUtils.isEmpty(entrancesBean.selectedIcon)) {
                                tabModel.setIsAdTab(true);
                                tabModel.setSelectImage(entrancesBean.focusIcon);
                                tabModel.setBackImg(entrancesBean.bgPic);
                            }

                            if (entrancesBean.isFocusTab == 1) {
                                tabModel.setIsFocusTab(true);
                            } else {
                                tabModel.setIsFocusTab(false);
                            }

                            LogUtils.d(TAG, "fetch TabInfo success,send success event");
                            TabModelEvent event = new TabModelEvent(tabModel, TabModelEvent.REQUEST_SUCCEED_FROM_INTERNET);
                            AppEventBus.getInstance().post(event);
                            // Returning stops the scan and skips both tconts2 and the no-such-data
                            // event at the end.
                            return;
                        }
                    }
                    // tconts中没有找到时再查tconts2
                    if (!NullCheckUtils.isEmpty(data.tconts2)) {
                        for (TCont entrancesBean : data.tconts2) {
                            // 查到指定的目标channelId
                            if (entrancesBean.type == 0 && entrancesBean.chnId == channelId) {
                                tabModel = new TabModel();
                                tabModel.setTitle(entrancesBean.name);
                                tabModel.setChannelId(entrancesBean.chnId);
                                tabModel.setId(entrancesBean.id);
                                tabModel.setIsVipTab(entrancesBean.isVipTab);
                                // A tconts2 match is always marked sortable and alternative;
                                // isLookTab and isFocusTab are left unset, and the build-config
                                // check is not applied.
                                tabModel.setIsSupportSort(true);
                                tabModel.setIsAlternative(true);
                                tabModel.setResourceGroupId(entrancesBean.value);

                                if (!StringUtils.isEmpty(entrancesBean.unFocusIcon) && !StringUtils.isEmpty(entrancesBean.focusIcon)) {
                                    tabModel.setIsAdTab(true);
                                    tabModel.setDefaultImage(entrancesBean.unFocusIcon);
                                    tabModel.setSelectImage(entrancesBean.selectedIcon);
                                    tabModel.setBackImg(entrancesBean.bgPic);
                                    tabModel.setFocusImage(entrancesBean.focusIcon);
                                }

                                LogUtils.d(TAG, "fetch TabInfo success,send  success event");
                                TabModelEvent event = new TabModelEvent(tabModel, TabModelEvent.REQUEST_SUCCEED_FROM_INTERNET);
                                AppEventBus.getInstance().post(event);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached for a null or empty result, an empty first entry, or no match in either list.
        LogUtils.d(TAG, "fetch TabInfo success,but there is no data whitch channelid is" + channelId);
        //获取tabinfo数据异常的情况
        TabModelEvent event = new TabModelEvent(null, TabModelEvent.REQUEST_NO_SUCH_DATA);
        AppEventBus.getInstance().post(event);
    }

    @Override
    public void onOneTaskFinished() {
        // Only logs; the outcome has already been posted as an event.
        LogUtils.d(TAG, "perform HomePageInitTask finished");
    }
}
