package com.norlelor.video.app.player.ui.overlay;

public interface EventListener {
    /**
     * 发送命令
     *
     * @param cmdType 命令类型
     */
    void onCommand(int cmdType);

    /**
     * 发送命令
     *
     * @param cmdType 命令类型
     * @param param   参数
     */
    void onCommandWithData(int cmdType, Object param);
}
