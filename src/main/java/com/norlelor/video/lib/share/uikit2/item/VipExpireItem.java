/*
 * Supplies VIP status, expiry text and a stored bitmap for a VIP item. Status and deadlines come
 * from the account manager's current VipInfo. The login checks use the application context from
 * AppRuntimeEnv. The bitmap is only held here and is set by whoever calls setBitmap.
 */
package com.norlelor.video.lib.share.uikit2.item;

import android.graphics.Bitmap;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vip.VipInfo2;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VipExpireItem extends LiveItem implements com.norlelor.video.lib.share.uikit2.contract.VipItemContract.Presenter {
    private Bitmap bitmap;

    @Override
    public int getType() {
        return this.model.getType();
    }

    @Override
    public boolean isVip() {
        boolean z = false;
        // Boolean.valueOf(...).booleanValue() only unwraps the login result. A logged-out user is
        // never reported as VIP.
        if (Boolean.valueOf(ServiceManager.getAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())).booleanValue()) {
            VipInfo2 vipInfo = ServiceManager.getAccountManager().getVipInfo();
            // True only when VipInfo exists and reports either type 5 or type 4 active; missing
            // info gives false.
            if (vipInfo != null && (vipInfo.getType5Active() || vipInfo.getType4Active())) {
                z = true;
            }
            return z;
        }
        return false;
    }

    @Override
    public boolean isTennisVip() {
        if (Boolean.valueOf(ServiceManager.getAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())).booleanValue()) {
            VipInfo2 vipInfo = ServiceManager.getAccountManager().getVipInfo();
            // Only the type 8 flag is checked here, separately from isVip.
            return vipInfo != null ? vipInfo.getType8Active() : false;
        }
        return false;
    }

    @Override
    public String getVipDeadline() {
        // Unlike the status checks, this has no login check and returns null only when there is no
        // VipInfo.
        VipInfo2 vipInfo = ServiceManager.getAccountManager().getVipInfo();
        String str = null;
        if (vipInfo != null) {
            Date date = new Date(vipInfo.getExpireTime());
            // Date reads the expire time as milliseconds since the epoch. The pattern formats it
            // as year, month and day in the device's default time zone, and a fixed suffix is
            // appended.
            str = new SimpleDateFormat("yyyy-MM-dd").format(date) + "到期";
        }
        return str;
    }

    @Override
    public String getTennisVipDeadline() {
        VipInfo2 vipInfo = ServiceManager.getAccountManager().getVipInfo();
        String str = null;
        if (vipInfo != null) {
            Date date = new Date(vipInfo.getTennisExpireTime());
            // Same formatting as getVipDeadline, but it uses the separate tennis expire time.
            str = new SimpleDateFormat("yyyy-MM-dd").format(date) + "到期";
        }
        return str;
    }

    @Override
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
