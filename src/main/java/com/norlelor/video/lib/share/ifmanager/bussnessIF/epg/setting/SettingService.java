/*
 * Contract for a settings service that is plugged in through the business interface layer. It
 * reports a setting key and builds a ConfirmDialog for a context and a type string.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.setting;

import android.content.Context;

import com.norlelor.video.lib.share.common.widget.ConfirmDialog;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

/**
 * 系统设置接口类
 */
public interface SettingService extends BaseBusinessInterface {

    public abstract String getSettingKey();

    public abstract ConfirmDialog createDialog(Context context, String type);

    public static abstract class SettingServiceAdapter implements SettingService {

        /**
         * Returns null for null or for any object that does not implement SettingService, and
         * otherwise the same object.
         */
        public static SettingService cast(Object obj) {
            if (obj == null || !(obj instanceof SettingService))
                return null;
            return (SettingService) obj;
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }
}
