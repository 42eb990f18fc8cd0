package com.norlelor.video.lib.share.ifimpl.netdiagnose.player;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDFileType;

/**
 * Entry point for playback diagnosis; implementations run one check at a time and report through
 * the listener set by setOutCallback.
 */
public interface PlayDiagnoser {
	/**
	 * 检查默认播放
	 */
	public void checkDefPlay();
	
	/**
	 * 检查文件播放
	 * @param allUserTypeStream 0 普通, 1 杜比, 2 HDR
	 * @param allUserSourceCode 作为 bid 传入
	 * @param androidVer 未使用
	 */
	public void checkPlay(Context context, Album album, JNDFileType typeFile, int allUserTypeStream, boolean allUserVipUser, String allUserCookie, String allUserUId, String allUserSourceCode, int androidVer);

	/**
	 * 发送日志
	 */
	public void sendLog(String strLog);
	
	/**
	 * 是否正在检查
	 */
	public boolean isChecking();
	
	/**
	 * 设置回调
	 */
	public void setOutCallback(PlayDiagnoseListener callback);
	
	/**
	 * 取消检查
	 */
	public void cancelCheck();
	
}
