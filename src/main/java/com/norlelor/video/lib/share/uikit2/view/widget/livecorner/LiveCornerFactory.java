/*
 * Drives a live-broadcast corner badge through before, playing and ended states for one observer
 * at a time. addObserver reads start and end times from the item model and classifies them against
 * server time with LivePlayingStateHelper. It shows the current state at once and schedules a
 * delayed message for the next switch on a lazily built handler on the main looper. When that
 * message fires, the callback shows the next state, and from BEFORE it schedules the END switch
 * for the carried end time. removeObserver drops the observer and all pending messages, and
 * addObserver calls it first.
 */
package com.norlelor.video.lib.share.uikit2.view.widget.livecorner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.norlelor.tvapi.type.LivePlayingType;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.utils.UikitConfig;
import com.norlelor.video.lib.share.utils.CallbackHandler;

/**
 * 此工厂会通过数据模型判断直播时间段并显示，同时管理handler，以便移除观察者时清除handler消息
 * 原理：
 *  1.通过ItemInfoModel#getCuteShowValue()获取开始、结束时间，计算LivePlayingType
 *  2.如果是BEFORE或者PLAYING，会进行handler延时切换
 */
public class LiveCornerFactory {

    /**
     * The single current observer. The handler callback reads it on each message and stops the
     * chain when it is null.
     */
    private LiveCornerObserver observer;
    /**
     * Built lazily by initHandler on the first scheduled switch. Until then it stays null, so
     * removeObserver has no messages to clear.
     */
    private CallbackHandler handler;

    /**
     * In debug builds the constructor appends this instance's hash, so logs from several factories
     * can be told apart.
     */
    private String logTag = "LiveCornerFactory@";
    public LiveCornerFactory() {
        if (UikitConfig.debug) {
            logTag += Integer.toHexString(this.hashCode());
            LogUtils.d(logTag, "build factory, init handler");
        }
    }

    /**
     * 移除数据以及handler消息
     */
    public void removeObserver() {
        if (UikitConfig.debug) {
            LogUtils.d(logTag, "removeObserver");
        }
        this.observer = null;
        // Clearing with a null token removes every pending message and callback, so no switch
        // scheduled earlier reaches an observer that was just dropped.
        if (handler != null) {
            handler.removeCallbacksAndMessages((Object) null);
        }
    }

    /**
     * 添加观察者对象：会先removeObserver，清除之前的handler消息。
     * handler执行时，是通过切换状态来达到显示不同图标的。
     *
     * @param itemInfoModel 数据模型
     * @param observer 观察者
     */
    public void addObserver(ItemInfoModel itemInfoModel, LiveCornerObserver observer) {
        if (itemInfoModel == null) {
            LogUtils.d(logTag, "addObserver itemInfoModel == null");
            return;
        }
        if (UikitConfig.debug) {
            LogUtils.d(logTag, "addObserver," + itemInfoModel);
        }
        // Reset first so that messages scheduled for a previous item cannot change the badge after
        // it is bound to this one.
        removeObserver();
        this.observer = observer;
        // A missing or unparsable time stays 0. With both at 0, server time is neither before
        // start nor before end, so the badge goes straight to END.
        long startMs = 0, endMs = 0;
        try {
            String startTime = itemInfoModel.getCuteShowValue("ID_LIVE", "live_start_time");
            startMs = TextUtils.isEmpty(startTime) ? 0L : Long.parseLong(startTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            String endTime = itemInfoModel.getCuteShowValue("ID_LIVE", "live_end_time");
            endMs = TextUtils.isEmpty(endTime) ? 0L : Long.parseLong(endTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Example: start = now + 60 s and end = now + 2 h gives BEFORE. Start = now - 10 min with
        // the same end gives PLAYING.
        LivePlayingType inline = LivePlayingStateHelper.getPlayingType(startMs, endMs);
        boolean isBefore = LivePlayingType.BEFORE.equals(inline);
        boolean isPlaying = LivePlayingType.PLAYING.equals(inline);
        boolean isEnd = LivePlayingType.END.equals(inline);
        if (isBefore) {
            sendBeforeMsg(startMs, endMs);
        } else if (isPlaying) {
            sendPlayingMsg(endMs);
        } else if (isEnd) {
            showEnd();
        }
    }

    /**
     * Shows BEFORE and schedules the switch to PLAYING at startMs. The message carries endMs so
     * the callback can then schedule the END switch.
     */
    private void sendBeforeMsg(long startMs, long endMs) {
        long ms = startMs - DeviceUtils.getServerTimeMillis();
        // Server time may reach startMs between classification and this check. In that case it
        // falls through to PLAYING instead of scheduling a non-positive delay.
        if (ms <= 0) {
            if (UikitConfig.debug) {
                LogUtils.d(logTag, "addObserver,sendBeforeMsg, but ms<=0, sendPlayingMsg");
            }
            sendPlayingMsg(endMs);
            return;
        }
        if (observer != null) {
            if (UikitConfig.debug) {
                LogUtils.d(logTag, "addObserver,sendBeforeMsg");
            }
            observer.showBefore();
        }
        LiveCornerModel liveModel = new LiveCornerModel();
        liveModel.endTime = endMs;
        liveModel.livePlayingType = LivePlayingType.BEFORE;
        Message msg = Message.obtain();
        msg.obj = liveModel;
        if (UikitConfig.debug) {
            LogUtils.d(logTag, "addObserver,sendBeforeMsg,delay=" + ms + ",liveModel=" + liveModel);
        }
        initHandler();
        handler.sendMessageDelayed(msg, ms);
    }

    /**
     * Shows PLAYING and schedules a message for endMs, whose arrival shows END. Example: endMs 90
     * 000 ms past server time gives a 90 s delay.
     */
    private void sendPlayingMsg(long endMs) {
        long ms = endMs - DeviceUtils.getServerTimeMillis();
        // If the end has already passed, shows END directly and schedules nothing.
        if (ms <= 0) {
            if (UikitConfig.debug) {
                LogUtils.d(logTag, "addObserver,sendPlayingMsg, but ms<=0, showEnd");
            }
            showEnd();
            return;
        }
        if (observer != null) {
            if (UikitConfig.debug) {
                LogUtils.d(logTag, "addObserver,sendPlayingMsg");
            }
            observer.showPlaying();
        }
        LiveCornerModel liveModel = new LiveCornerModel();
        liveModel.endTime = endMs;
        liveModel.livePlayingType = LivePlayingType.PLAYING;
        Message msg = Message.obtain();
        msg.obj = liveModel;
        if (UikitConfig.debug) {
            LogUtils.d(logTag, "addObserver,sendPlayingMsg,delay=" + ms + ",liveModel=" + liveModel);
        }
        initHandler();
        handler.sendMessageDelayed(msg, ms);
    }

    /**
     * Terminal state: no message is scheduled, so the chain of switches ends here.
     */
    private void showEnd() {
        if (observer != null) {
            if (UikitConfig.debug) {
                LogUtils.d(logTag, "addObserver,start showEnd");
            }
            observer.showEnd();
        }
        if (UikitConfig.debug) {
            LogUtils.d(logTag, "addObserver,end");
        }
    }

    /**
     * Creates the handler once, on the main looper. Its callback advances BEFORE to PLAYING and
     * PLAYING to END using the state carried in each message.
     */
    private void initHandler() {
        if (handler == null) {
            if (UikitConfig.debug) {
                LogUtils.d(logTag, "initHandler");
            }
            handler = new CallbackHandler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (UikitConfig.debug) {
                        LogUtils.d(logTag, "handleMessage...");
                    }
                    // A null observer means removeObserver has run. Returning early also stops any
                    // further scheduling.
                    if (msg == null || observer == null) {
                        return false;
                    }
                    final LiveCornerModel liveModel = (LiveCornerModel) msg.obj;
                    LivePlayingType type = liveModel.livePlayingType;
                    if (UikitConfig.debug) {
                        LogUtils.d(logTag, "handleMessage, lastType=" + type);
                    }
                    if (LivePlayingType.BEFORE.equals(type)) {
                        if (observer != null) {
                            if (UikitConfig.debug) {
                                LogUtils.d(logTag, "handleMessage,start showPlaying");
                            }
                            observer.showPlaying();
                        }
                        // The follow-up PLAYING message needs no end time, because on arrival it
                        // only shows END.
                        LiveCornerModel nextLiveModel = new LiveCornerModel();
                        nextLiveModel.livePlayingType = LivePlayingType.PLAYING;
                        Message nextMsg = Message.obtain();
                        nextMsg.obj = nextLiveModel;
                        // The delay counts from now to the end time carried by the BEFORE message.
                        // If that end has already passed, the delay is not positive.
                        long sendDelay = liveModel.endTime - DeviceUtils.getServerTimeMillis();
                        handler.sendMessageDelayed(nextMsg, sendDelay);
                        if (UikitConfig.debug) {
                            LogUtils.d(logTag, "handleMessage,sendDelay:" + sendDelay + ",nextLiveModel:" + nextLiveModel);
                        }
                    } else if (LivePlayingType.PLAYING.equals(type)) {
                        if (observer != null) {
                            if (UikitConfig.debug) {
                                LogUtils.d(logTag, "handleMessage,start showEnd");
                            }
                            observer.showEnd();
                        }
                    }
                    return false;
                }
            });
        }
    }
}
