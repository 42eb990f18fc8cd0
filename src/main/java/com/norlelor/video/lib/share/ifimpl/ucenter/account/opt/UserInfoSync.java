/*
 * Writes the current login and VIP state as JSON to gala/user/user.info on external storage.
 * syncUserInfo first asks SyncUtils whether a sync is due. It then builds a UserInfo from two 0/1
 * flags, makes sure the file and its folders exist, and saves the JSON through Utils.saveData.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt;

import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.data.UserInfo;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.utils.SyncUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.utils.ResourceUtils;
import com.lordaza.Utils;

import java.io.File;
import java.io.IOException;

public class UserInfoSync {

    /**
     * Synchronized on the class so two syncs cannot create or write the file at once; returns
     * without writing when SyncUtils reports no sync is due.
     */
    public synchronized static void syncUserInfo() {
        if (!SyncUtils.shouldSyncUserInfo()) {
            return;
        }
        boolean isLoginB = ServiceManager.getAccountManager().isLogin(ResourceUtils.getAppContext());
        boolean isVipB = ServiceManager.getAccountManager().isVip();
        // Booleans become 1 or 0, so a logged-in user who is not VIP gives UserInfo(1, 0).
        int isLogin = isLoginB ? 1 : 0;
        int isVip = isVipB ? 1 : 0;
        UserInfo userInfo = new UserInfo(isLogin, isVip);
        String jsonStr = JSON.toJSONString(userInfo);
        Log.e("AccountSyncOuter", "syncUserInfo path :" + Environment.getExternalStorageDirectory() + "/gala/user/user.info");
        Log.e("AccountSyncOuter", "syncUserInfo isLoginB :" + isLoginB + " ,isVipB :" + isVipB + " ,jsonStr :" + jsonStr);
        Log.e("AccountSyncOuter", "syncUserInfo  getFilePath() :" + getUserInfoPath());
        makeFile(getUserInfoPath());
        Log.e("AccountSyncOuter", "syncUserInfo  after makeFile ");
        Utils.saveData(ResourceUtils.getAppContext(), getUserInfoPath(), jsonStr);

    }

    /**
     * 获取用户信息存储的路径
     */
    private static String getUserInfoPath() {
        return Environment.getExternalStorageDirectory() + "/gala/user/user.info";
    }

    /**
     * Creates missing parent folders and an empty file and leaves an existing file as is; an
     * IOException is only printed, so saveData still runs afterwards.
     */
    private static void makeFile(String mFilePath) {
        File file = new File(mFilePath);
        File fileParent = file.getParentFile();
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
