/*
 * Single shared provider of the default fields a web page asks for, each answered by reading
 * another component at call time. API key, auth id, MAC, device id and platform come from the
 * TVApi property. Version, uuid, customer, domain and feature flags come from the app capability
 * config. Cookie, uid, VIP and account data come from ServiceManager's user info provider. AB test
 * and purchase text come from the dynamic config. Pingback, screen, memory and build values come
 * from their own utilities. Nothing is stored except the instance itself, so each getter fetches
 * again on every call.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.provider;

import android.os.Build;

import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.type.PlatformType;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.UrlUtils;
import com.norlelor.video.lib.share.common.configs.AppClientUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.utils.MemoryLevelInfo;
import com.norlelor.video.lib.share.utils.ResourceUtils;
import com.norlelor.video.webview.data.WebBaseContract;

public class DefaultWebFields implements WebBaseContract.IWebDufaultField
{
    /**
     * Created lazily by getInstance. The private constructor leaves that method as the only way to
     * get an instance, and every later call returns this same object.
     */
    private static DefaultWebFields instance;

    private DefaultWebFields()
    {
    }

    public static DefaultWebFields getInstance()
    {
        if (instance == null)
            instance = new DefaultWebFields();
        return instance;
    }

    
    @Override
    public String getApikey()
    {
        return TVApi.getTVApiProperty().getApiKey();
    }

    
    @Override
    public String getAuthid()
    {
        return TVApi.getTVApiProperty().getAuthId();
    }

    
    @Override
    public String getMac()
    {
        return TVApi.getTVApiProperty().getMacAddress();
    }

    
    @Override
    public String getVersion()
    {
        return AppCapabilityManager.getInstance().getConfig().getVersionString();
    }

    
    @Override
    public String getUuid()
    {
        return AppCapabilityManager.getInstance().getConfig().getVrsUUID();
    }

    
    @Override
    public String getCustomer()
    {
        return AppCapabilityManager.getInstance().getConfig().getCustomerName();
    }

    
    @Override
    public String getDomain()
    {
        return AppCapabilityManager.getInstance().getConfig().getDomainName();
    }

    
    @Override
    public String getUIType()
    {
        return AppCapabilityManager.getInstance().getConfig().getUIVersionName();
    }

    
    @Override
    public boolean getIsDolby()
    {
        return false;
    }

    
    @Override
    public boolean getIsH265()
    {
        // Decided by AppClientUtils rather than by the capability config that the neighbouring
        // flags read.
        return AppClientUtils.isSupportH265();
    }

    
    @Override
    public boolean getIsHuawei()
    {
        return false;
    }

    
    @Override
    public boolean getLowConfig()
    {
        // The low-memory classification comes from MemoryLevelInfo, independent of the total that
        // getMemory reports.
        return MemoryLevelInfo.isLowConfigDevice();
    }

    
    @Override
    public boolean getSupportSmallWindow()
    {
        return AppCapabilityManager.getInstance().getConfig().isSupportSmallWindowPlay();
    }

    
    @Override
    public String getHwver()
    {
        // Spaces become hyphens, so a model string "Box X 2" is reported as "Box-X-2"; other
        // characters are left as they are.
        return android.os.Build.MODEL.replace(" ", "-");
    }

    
    @Override
    public String getP2()
    {
        return AppCapabilityManager.getInstance().getConfig().getPingbackP2();
    }

    
    @Override
    public String getDeviceId()
    {
        return TVApi.getTVApiProperty().getPassportDeviceId();
    }

    
    @Override
    public boolean getIsPlayerMultiProcess()
    {
        return AppCapabilityManager.getInstance().getConfig().supportPlayerMultiProcess();
    }

    
    @Override
    public int getTVWidth()
    {
        return ResourceUtils.getScreenWidth();
    }

    
    @Override
    public int getTVHeight()
    {
        return ResourceUtils.getScreenHeight();
    }

    
    @Override
    public String getChip()
    {
        // Hardware info is URL-encoded, so spaces or '&' in it can't split a query string it is
        // placed into.
        return UrlUtils.urlEncode(DeviceUtils.getHardwareInfo());
    }

    
    @Override
    public String getMod()
    {
        // The mod value is the one held in pingback's init params, read on each call.
        return PingBack.getInstance().getPingbackInitParams().mod;
    }

    
    @Override
    public int getMemory()
    {
        return AppRuntimeEnv.get().getTotalMemory();
    }

    
    @Override
    public String getABTest()
    {
        return ServiceManager.getDynamicConfigProvider().getDynamicResult().getABTest();
    }

    
    @Override
    public String getPurchaseBtnTxt()
    {
        return ServiceManager.getDynamicConfigProvider().getDynamicResult().getPurchaseButtonTxt();
    }

    
    @Override
    public String getEngine()
    {
        return "webview";
    }

    
    @Override
    public String getCookie()
    {
        // This getter and the user getters that follow all ask ServiceManager's user info
        // provider, so they reflect its state at the moment of the call.
        return ServiceManager.getUserInfoProvider().getCookie();
    }

    
    @Override
    public String getUid()
    {
        return ServiceManager.getUserInfoProvider().getUid();
    }

    
    @Override
    public String getUserAccount()
    {
        return ServiceManager.getUserInfoProvider().getUserAccount();
    }

    
    @Override
    public int getUserType()
    {
        return ServiceManager.getUserInfoProvider().getUserType();
    }

    
    @Override
    public String getUserName()
    {
        return ServiceManager.getUserInfoProvider().getUserName();
    }

    
    @Override
    public String getVipDate()
    {
        return ServiceManager.getUserInfoProvider().getVipDate();
    }

    
    @Override
    public long getVipTime()
    {
        return ServiceManager.getUserInfoProvider().getVipTime();
    }

    
    @Override
    public String getVipMark()
    {
        return null;
    }

    
    @Override
    public boolean getIsLitchi()
    {
        return ServiceManager.getUserInfoProvider().isLitchi();
    }

    
    public int getSdkInt()
    {
        // This is the SDK level of the Android system the app runs on, not the app's compile or
        // target level.
        return android.os.Build.VERSION.SDK_INT;
    }

	public String getEncryptKey() {
        // Starts empty so that, if the provider throws, the method logs the exception under the
        // WebDataProvider tag and returns this initial value instead of failing.
        String encryptKey = "";
        try
        {
            encryptKey = ITVApiDataProvider.getInstance().getEncryptKey();
        }
        catch (Exception e)
        {
            LogUtils.e("WebDataProvider", "getEncryptKey:" + e);
        }
        return encryptKey;
    }

	public boolean isSupportTennisVip2() {
		return AppCapabilityManager.getInstance().getConfig().isSupportTennisVip();
	}

	public String getCommonPingbackParams() {
		StringBuilder sb = new StringBuilder(PingBack.getInstance().getCommonParams());
        final int length = sb.length();
        // Adds a separator only when the common params are non-empty and don't already end in '&'.
        // For example, "a=1" becomes "a=1&" before the basic fields are appended, "a=1&" is left
        // as it is, and an empty string gets no leading '&', so the result starts directly with
        // the basic fields.
        if (length > 0 && '&' != sb.charAt(length-1)) {
            sb.append('&');
        }
        sb.append(PingBackParams.getBasicFiled());
        return sb.toString();
	}

	public String getAuthorization2() {
		// Unlike getEncryptKey, an exception thrown here is not caught and reaches the caller.
		return ITVApiDataProvider.getInstance().getAuthorization();
	}

	public String getAbTestValue() {
		// Comes from PingBackUtils, a different source from getABTest, which reads the dynamic
		// config result.
		return PingBackUtils.getAbTest();
	}

	public PlatformType getPlatform() {
		return TVApi.getTVApiProperty().getPlatform();
	}

}
