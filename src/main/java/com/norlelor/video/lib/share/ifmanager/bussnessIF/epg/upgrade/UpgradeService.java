/*
 * Upgrade service contract: callers set force mode, ask whether an update is available or in
 * progress, and start a check whose result arrives through UpgradeListener's onSuccess or
 * onFailure. The nested adapter supplies getInterface and a checked cast.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * 升级接口类
 */

public interface UpgradeService extends BaseBusinessInterface {

    public static interface UpgradeListener 
    {
        void onSuccess();
        void onFailure();
    }

    /**
     * 设置是否强制升级
     * 
     * @param isForce
     *            是否强制升级
     */
    public abstract void setForceUpgrade(boolean isForce);

    /**
     *  查询是否需要升级
     * 
     */
    public abstract boolean isUpdateAvailable ();

    /**
     * Default alias that only delegates to isUpdateAvailable, so implementations need to provide
     * just that one method.
     */
    public default boolean hasNewVersion() {
        return isUpdateAvailable();
    }

    /**
     *  是否正在升级
     * 
     */
    public abstract boolean isUpgrading ();

    /**
     * 检查升级
     * 
     * @param context 上下文
     * @param isWait 是否等待检测更新结果
     * @param listener 升级结果监听器
     * 
     */
    public abstract void checkUpgrade(Context context, boolean isWait, UpgradeListener listener);
        
    public static abstract class UpgradeServiceAdapter implements UpgradeService {

        /**
         * Returns null for null or for a non-UpgradeService object rather than throwing
         * ClassCastException.
         */
        public static UpgradeService cast(Object obj) {
            if (obj == null || !(obj instanceof UpgradeService))
                return null;
            return (UpgradeService) obj;
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }
}
