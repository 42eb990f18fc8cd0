/*
 * Declares the getters an implementation fills to describe the app, the device and the signed-in
 * user to a page. Nothing here says how the values are gathered or what units they use.
 */
package com.norlelor.video.webview.data;

/**
 * What the web pages are told about the app, the device and the user.
 */
public interface WebBaseContract {

    /**
     * Mixes device values such as screen size, chip, memory and Dolby or H265 flags with account
     * values such as cookie, uid and VIP state, all from one implementation.
     */
    interface IWebDufaultField {
        String getApikey();

        String getAuthid();

        String getMac();

        String getVersion();

        String getUuid();

        String getCustomer();

        String getDomain();

        String getUIType();

        boolean getIsDolby();

        boolean getIsH265();

        boolean getIsHuawei();

        boolean getLowConfig();

        boolean getSupportSmallWindow();

        String getHwver();

        String getP2();

        String getDeviceId();

        boolean getIsPlayerMultiProcess();

        int getTVWidth();

        int getTVHeight();

        String getChip();

        String getMod();

        int getMemory();

        String getABTest();

        String getPurchaseBtnTxt();

        String getEngine();

        String getCookie();

        String getUid();

        String getUserAccount();

        int getUserType();

        String getUserName();

        String getVipDate();

        long getVipTime();

        String getVipMark();

        boolean getIsLitchi();
    }
}
