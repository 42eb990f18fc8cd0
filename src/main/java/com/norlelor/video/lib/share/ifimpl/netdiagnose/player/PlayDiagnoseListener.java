package com.norlelor.video.lib.share.ifimpl.netdiagnose.player;

import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDPlayerStep;

/**
 * 播放侦测回调
 *
 */
public interface PlayDiagnoseListener {
	/**
	 * 步骤回调
	 * 
	 * @param progress 当前步骤
	 * @param json     步骤信息
	 */
	public void onStep(JNDPlayerStep progress, String json);

	/**
	 * 成功回调
	 * 
	 * @param large      //下载进度回调中最近上报的数值
	 * @param json       //结果json信息
	 */
	public void onSuccess(JNDPlayerStep progress, int large, String json);

	/**
	 * 失败回调
	 */
	public void onFailed(JNDPlayerStep progress, String erroCode);
	
	
	/**
	 * 下载进度, 每5%回调一次
	 * @param percent 百分比
	 * @param speed 单位KB/s
	 */
	public void onProgress(int percent, int speed);

	/**
	 * 发送日志结果
	 */
	public void onSendLogDone(String strLog, boolean bIsSuccess);
}
