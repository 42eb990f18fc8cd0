package com.norlelor.video.app.player.albumdetail;

import com.norlelor.video.app.player.controller.PlayerStatusHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerCallback;
import com.norlelor.video.lib.share.multiscreen.MultiScreenService;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Notify;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;

import java.util.List;

/**
 * Wraps another MultiScreenService. Video lists, key presses and releases, requests and actions go
 * to the wrapped service. Notify, position, text, seek and key-code queries are answered from
 * PlayerStatusHolder instead. The player listener is dropped.
 */
public class PlayerMultiScreenAdapter implements MultiScreenService {
    private final MultiScreenService service;

    public PlayerMultiScreenAdapter(MultiScreenService service) {
        this.service = service;
    }

    /**
     * 忽略多屏播放监听</br>
     * {@link PlayerCallback}
     * */
    @Override
    public void setPlayerListener(PlayerCallback callback) {
    }

    /**
     * 处理投送的视频源
     *
     * @param vl
     *            视频源
     * @return boolean true：已处理，false表示未处理
     */
    @Override
    public boolean handleVideoList(List<Video> vl) {
        // The wrapped service decides whether the pushed list was handled; this adapter adds no
        // filtering.
        return service.handleVideoList(vl);
    }

    /**
     * 模拟手机客发送指定key事件（播放循环控制）
     * */
    @Override
    public void onKeyPressed(MSMessage.KeyKind key) {
        service.onKeyPressed(key);
    }

    /**
     * 实现手机端请求获取数据 </br>
     *
     * @param kind
     *            请求类型
     * @param extra
     *            输入从手机客发来的信息
     * @return 请求结果字符串
     */
    @Override
    public String handleRequest(MSMessage.RequestKind kind, String extra) {
        return service.handleRequest(kind, extra);
    }

    /**
     * 模拟手机客发送指定key事件（播放循环控制）</br> 处理模拟按键的松开操作
     * */
    @Override
    public void onKeyReleased(MSMessage.KeyKind key) {
        service.onKeyReleased(key);
    }

    /**
     * 获取当前播放器状体信息
     * 
     * @see com.norlelor.video.lib.share.multiscreen.coreservice.model.Notify
     * */
    @Override
    public Notify getNotify() {
        // Player state comes from the shared PlayerStatusHolder singleton, not from the wrapped
        // service.
        return PlayerStatusHolder.getInstance().getNotify();
    }

    /**
     * 处理文字内容
     *
     * @param text
     *            文字内容
     * @return boolean true：已处理，false表示未处理
     */
    @Override
    public boolean handleText(String text) {
        // The text is only checked against PlayerStatusHolder support and is never forwarded, so
        // the result reports support rather than an action taken.
        return PlayerStatusHolder.getInstance().isSupported(text);
    }

    /**
     * 获取播放器当前播放位置信息
     *
     * @return 播放器当前播放位置
     */
    @Override
    public long getPosition() {
        return PlayerStatusHolder.getInstance().getPosition();
    }

    /**
     * 快进到指定位置
     *
     * @param position
     *            传入播放器播放位置
     * @return boolean true：已处理，false表示未处理
     */
    @Override
    public boolean handleSeek(long position) {
        // The status provider (the player page) seeks when the position is inside the video.
        return PlayerStatusHolder.getInstance().isSupported(position);
    }

    /**
     * 执行播放控制动作
     *
     * @param action
     *            播放控制动作
     * @return boolean true：已处理，false表示未处理
     */
    @Override
    public boolean handleAction(Action action) {
        return service.handleAction(action);
    }

    /**
     * 模拟手机键值按键操作
     *
     * @param keyCode
     *            系统键值按键
     * @return boolean true：已处理，false表示未处理
     */
    @Override
    public boolean handleKeyCode(int keyCode) {
        // The key code is only tested for support, unlike onKeyPressed, which forwards to the
        // service.
        return PlayerStatusHolder.getInstance().isSupported(keyCode);
    }
}
