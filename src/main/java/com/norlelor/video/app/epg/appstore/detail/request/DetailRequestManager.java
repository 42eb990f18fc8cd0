/*
 * Holds one process-wide set of device, user, product and endpoint settings and turns calls into
 * backend requests. The nested Builder collects and checks the settings, and its build() creates
 * the single instance that getInstance() then returns. Catalog queries and install-status updates
 * go through the AppBackendRest client. Each reportXxx method sends one statistics event through
 * the StatsRequest client, tagged with a literal event name such as "startdown" or "install". A
 * sign computed once at construction goes with every AppBackendRest call. The static device id,
 * user id and auth token can be changed after construction and are read at call time.
 */
package com.norlelor.video.app.epg.appstore.detail.request;

import com.norlelor.video.app.epg.appstore.detail.resolver.CodeResolver;
import com.norlelor.video.app.epg.appstore.detail.rest.AppBackendRest;
import com.norlelor.video.app.epg.appstore.detail.rest.BackendUrlHolder;
import com.norlelor.video.app.epg.appstore.detail.rest.CdnUrlHolder;
import com.norlelor.video.app.epg.appstore.detail.rest.ServerUrlHolder;
import com.norlelor.video.app.epg.appstore.detail.rest.StatsRequest;
import com.norlelor.video.app.epg.appstore.detail.model.AppCategoriesResponse;
import com.norlelor.video.app.epg.appstore.detail.model.AppDetailResponse;
import com.norlelor.video.app.epg.appstore.detail.model.RecommendResponse;
import com.norlelor.video.app.epg.appstore.detail.model.StatusResponse;

import java.util.Random;

public class DetailRequestManager {
    /**
     * Single shared instance. It stays null until Builder.build() runs and becomes null again
     * after release(), so getInstance() can return null.
     */
    private static DetailRequestManager instance = null;

    /**
     * Static, so the constructor, setDeviceId and every report share one value. Reports read it at
     * call time, so a setDeviceId after build changes later reports.
     */
    private static String deviceId;
    /**
     * Static user id. Each construction and each setUserId overwrite it, and getRecommend and
     * every report read it at call time.
     */
    private static String userId;
    /**
     * Starts as an empty string rather than null, and the constructor never assigns it. A token
     * set before build or before release() therefore survives, and getAppDetail sends whatever
     * value is current.
     */
    private static String authToken = "";

    /**
     * Filled from the builder's userName (see build()). It is sent next to the static userId in
     * recommendations, reports and modifyApp calls.
     */
    private String userIdValue;

    private final String packageName;
    private final String platform;
    private final String platformVersion;
    private final String product;
    private final String productId;
    private final String sourceId;
    private final String appVersion;
    private final String osVersion;
    private String sessionId;
    private final String charSet;
    private String channelId;
    private Boolean osRooted;
    private String extraParams;
    private String extraInfo;
    /**
     * Computed once in the constructor and passed unchanged to every AppBackendRest call made by
     * this instance.
     */
    private final String sign;
    private static String imei;
    private static String serverUrl;
    private String configUrl;
    private String detailUrl;
    private String reportUrl;
    private String statUrl;
    private String recommendUrl;
    private String extraUrl;

    private ServerUrlHolder serverDispatcher;
    private AppBackendRest recommendClient;
    private StatsRequest reportClient;
    private BackendUrlHolder detailClient;
    private CdnUrlHolder statClient;

    /**
     * Private; only Builder.build() calls it, and it passes arguments by position. Adding or
     * moving a parameter needs the matching change in build().
     */
    private DetailRequestManager(final String deviceId, final String userId,
            final String userIdValue, String platform, String platformVersion, String packageName,
            String product, String productId, String sourceId, String appVersion,
            String osVersion, final String sessionId, Boolean osRooted, String charSet,
            String imei, String extraParams, String extraInfo, final String serverUrl,
            String recommendUrl, String statUrl, String reportUrl, String configUrl,
            String detailUrl, String extraUrl) {
        // The statics are assigned here, so a build after release() replaces values set earlier by
        // setDeviceId or setUserId.
        DetailRequestManager.deviceId = deviceId;
        DetailRequestManager.userId = userId;
        this.productId = productId;

        this.userIdValue = userIdValue;
        this.platform = platform;
        this.platformVersion = platformVersion;
        this.packageName = packageName;
        this.product = product;
        // productId here holds the builder's productVersion, so the sign depends on platform,
        // platform version, product and product version. Later changes to the statics do not
        // recompute it.
        this.sign = CodeResolver.resolveCode(platform, platformVersion, product, productId);
        this.sourceId = sourceId;
        this.appVersion = appVersion;
        this.osVersion = osVersion;
        this.sessionId = sessionId;
        this.osRooted = osRooted;
        this.charSet = charSet;

        // Static, so each construction replaces the server URL shared across instances.
        DetailRequestManager.serverUrl = serverUrl;
        this.statUrl = statUrl;
        this.recommendUrl = recommendUrl;
        this.reportUrl = reportUrl;
        this.configUrl = configUrl;
        this.detailUrl = detailUrl;
        this.extraUrl = extraUrl;
        this.extraInfo = extraInfo;

        this.channelId = this.channelId;
        DetailRequestManager.imei = imei;
        this.extraParams = extraParams;

        // Each client is built from one URL; a URL the builder never received arrives as null.
        serverDispatcher = new ServerUrlHolder(DetailRequestManager.serverUrl);
        recommendClient = new AppBackendRest(this.recommendUrl);
        reportClient = new StatsRequest(this.reportUrl);

        detailClient = new BackendUrlHolder(this.detailUrl);
        statClient = new CdnUrlHolder(this.statUrl);
    }

    /**
     * Returns what build() stored: null before the first build and after release(), so callers
     * must build first.
     */
    public static DetailRequestManager getInstance() {
        return instance;
    }

    /**
     * 释放实例
     */
    public static void release() {
        // Only drops the reference. The static deviceId, userId, imei, serverUrl and authToken
        // keep their values, and the next build() creates a fresh instance from that builder's
        // settings.
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 获取一个推荐的列表
     * 
     * @param page 第几页
     * @return {@link RecommendResponse}
     */
    public RecommendResponse getRecommend(String displayName, String sortType, String tag,
            int page) {

        // Arguments are reordered for the client: tag goes before sortType, the second argument is
        // always null, and the static userId plus userIdValue identify the user.
        return recommendClient.getRecommend(displayName, null, page, userId, userIdValue, tag,
                sortType, this.sign);
    }

    /**
     * 获取一个分类的列表
     * 
     * @return {@link AppCategoriesResponse}
     */
    public AppCategoriesResponse getCategories(int pv) {
        // Only pv and the sign are sent, with no user or device data.
        return recommendClient.getCategories(pv, this.sign);
    }

    /**
     * 获取一个应用的详细信息
     * 
     * @return {@link AppDetailResponse}
     */
    public AppDetailResponse getAppDetail(String appId, String imei, String appVersionCode,
            String reqtype) {

        // Sends the imei parameter rather than the static field, together with the auth token as
        // it stands at call time.
        return recommendClient.getAppDetail(appId, imei, appVersionCode, reqtype, this.sign,
                authToken);
    }

    /**
     * 上报boot动作到后台
     * 
     * @return 上报的结果
     */
    public String reportBoot(String packageName, String fileName, String fileSize,
            String productId, String deviceId) {
        // A fresh Random per call supplies an int sent as a string, which may be negative, e.g.
        // -42 becomes "-42".
        Random rand = new Random();
        // Boot sends null where the other reports send packageName and fileName, and also where
        // they send the caller's userId. The instance's productId and the static deviceId fill the
        // early fixed slots, while the caller's productId and deviceId go in the later slots.
        return reportClient.sendStats(platform, platformVersion, product, this.productId,
                DetailRequestManager.userId, userIdValue, String.valueOf(rand.nextInt()), "boot",
                null, null, DetailRequestManager.deviceId, sourceId, osVersion, appVersion,
                sessionId, PlatformTypes.jdtvPlatform, fileSize, productId, deviceId, null,
                extraInfo, null);
    }

    /**
     * 上报开始下载的日志
     * 
     * @return 上报的结果
     */
    public String reportStartDown(String packageName, String fileName, String fileSize,
            String productId, String deviceId, String userId) {
        Random rand = new Random();
        // Shape shared by every report: fixed instance data, the random value, the event name,
        // file details, session, the PlatformTypes.jdtvPlatform tag, then the caller's fileSize,
        // productId, deviceId and userId, extraInfo, and a final slot that only reportDownFail
        // fills.
        return reportClient.sendStats(platform, platformVersion, product, this.productId,
                DetailRequestManager.userId, userIdValue, String.valueOf(rand.nextInt()),
                "startdown", packageName, fileName, DetailRequestManager.deviceId, sourceId,
                osVersion, appVersion, sessionId, PlatformTypes.jdtvPlatform, fileSize, productId,
                deviceId, userId, extraInfo, null);
    }

    /**
     * 上报结束下载的日志
     * 
     * @return 上报的结果
     */
    public String reportEndDown(String packageName, String fileName, String fileSize,
            String productId, String deviceId, String userId) {
        Random rand = new Random();
        return reportClient.sendStats(platform, platformVersion, product, this.productId,
                DetailRequestManager.userId, userIdValue, String.valueOf(rand.nextInt()),
                "enddown", packageName, fileName, DetailRequestManager.deviceId, sourceId,
                osVersion, appVersion, sessionId, PlatformTypes.jdtvPlatform, fileSize, productId,
                deviceId, userId, extraInfo, null);
    }

    /**
     * 上报取消下载的日志
     * 
     * @return 上报的结果
     */
    public String reportCancelDown(String packageName, String fileName, String fileSize,
            String productId, String deviceId) {
        Random rand = new Random();
        // Cancel passes null in the caller-userId slot, as boot does.
        return reportClient.sendStats(platform, platformVersion, product, this.productId,
                DetailRequestManager.userId, userIdValue, String.valueOf(rand.nextInt()),
                "canceldown", packageName, fileName, DetailRequestManager.deviceId, sourceId,
                osVersion, appVersion, sessionId, PlatformTypes.jdtvPlatform, fileSize, productId,
                deviceId, null, extraInfo, null);
    }

    /**
     * 上报下载失败的日志到后台
     * 
     * @param errorReason 失败的原因
     * @param errorCode 失败的代码
     * @return 上报的结果
     */
    public String reportDownFail(String packageName, String fileName, String fileSize,
            String productId, String deviceId, String errorCode, String errorReason) {
        Random rand = new Random();
        // errorReason takes the slot other reports use for the caller's userId, and errorCode
        // fills the final slot that every other report leaves null.
        return reportClient.sendStats(platform, platformVersion, product, this.productId,
                DetailRequestManager.userId, userIdValue, String.valueOf(rand.nextInt()),
                "downfail", packageName, fileName, DetailRequestManager.deviceId, sourceId,
                osVersion, appVersion, sessionId, PlatformTypes.jdtvPlatform, fileSize, productId,
                deviceId, errorReason, extraInfo, errorCode);
    }

    /**
     * 上报运行完游戏的日志
     * 
     * @return 上报的结果
     */
    public String reportDoneGame(String packageName, String fileName, String fileSize,
            String productId, String deviceId, String userId) {
        Random rand = new Random();
        // The event name sent is the literal "dedonegame".
        return reportClient.sendStats(platform, platformVersion, product, this.productId,
                DetailRequestManager.userId, userIdValue, String.valueOf(rand.nextInt()),
                "dedonegame", packageName, fileName, DetailRequestManager.deviceId, sourceId,
                osVersion, appVersion, sessionId, PlatformTypes.jdtvPlatform, fileSize, productId,
                deviceId, userId, extraInfo, null);
    }

    /**
     * 上报安装应用的到后台日志
     * 
     * @return 上报的结果
     */
    public String reportInstall(String packageName, String fileName, String fileSize,
            String productId, String deviceId, String userId) {
        Random rand = new Random();
        return reportClient.sendStats(platform, platformVersion, product, this.productId,
                DetailRequestManager.userId, userIdValue, String.valueOf(rand.nextInt()),
                "install", packageName, fileName, DetailRequestManager.deviceId, sourceId,
                osVersion, appVersion, sessionId, PlatformTypes.jdtvPlatform, fileSize, productId,
                deviceId, userId, extraInfo, null);
    }

    /**
     * 上报安装完成到后端服务器
     * 
     * @return 上报的结果 {@link StatusResponse}
     */
    public StatusResponse reportInstalled(String packageName, String fileName, String fileSize,
            String productId, String deviceId, String userId) {
        Random rand = new Random();
        // The statistics result is discarded and the method returns modifyApp's response. Because
        // the stats call runs first, an exception there skips the status update.
        reportClient.sendStats(platform, platformVersion, product, this.productId,
                DetailRequestManager.userId, userIdValue, String.valueOf(rand.nextInt()),
                "installed", packageName, fileName, DetailRequestManager.deviceId, sourceId,
                osVersion, appVersion, sessionId, PlatformTypes.jdtvPlatform, fileSize, productId,
                deviceId, userId, extraInfo, null);

        // Sends "1" as the fifth argument; reportUpdateEnd sends "2" and reportUninstalled "3",
        // the only difference among the three status updates. The static deviceId is used here,
        // not the caller's deviceId.
        return recommendClient.modifyApp(userIdValue, DetailRequestManager.deviceId, packageName,
                fileName, "1", this.sign);
    }

    /**
     * 上报开始更新的到后端服务器
     * 
     * @return 上报的结果
     */
    public String reportStartUpdate(String packageName, String fileName, String fileSize,
            String productId, String deviceId, String userId) {
        Random rand = new Random();
        return reportClient.sendStats(platform, platformVersion, product, this.productId,
                DetailRequestManager.userId, userIdValue, String.valueOf(rand.nextInt()),
                "startupdate", packageName, fileName, DetailRequestManager.deviceId, sourceId,
                osVersion, appVersion, sessionId, PlatformTypes.jdtvPlatform, fileSize, productId,
                deviceId, userId, extraInfo, null);
    }

    /**
     * 上报更新完成日志到后台
     * 
     * @return 上报的结果{@link StatusResponse}
     */
    public StatusResponse reportUpdateEnd(String packageName, String fileName, String fileSize,
            String productId, String deviceId, String userId) {
        Random rand = new Random();
        // As in reportInstalled, this result is dropped and only the modifyApp response is
        // returned.
        reportClient.sendStats(platform, platformVersion, product, this.productId,
                DetailRequestManager.userId, userIdValue, String.valueOf(rand.nextInt()),
                "updateend", packageName, fileName, DetailRequestManager.deviceId, sourceId,
                osVersion, appVersion, sessionId, PlatformTypes.jdtvPlatform, fileSize, productId,
                deviceId, userId, extraInfo, null);
        // Same call as reportInstalled except for the value "2".
        return recommendClient.modifyApp(userIdValue, DetailRequestManager.deviceId, packageName,
                fileName, "2", this.sign);
    }

    /**
     * 上报卸载的日志到后台
     * 
     * @return 上报的结果
     */
    public String reportUninstall(String packageName, String fileName, String fileSize,
            String productId, String deviceId, String userId) {
        Random rand = new Random();
        return reportClient.sendStats(platform, platformVersion, product, this.productId,
                DetailRequestManager.userId, userIdValue, String.valueOf(rand.nextInt()),
                "uninstall", packageName, fileName, DetailRequestManager.deviceId, sourceId,
                osVersion, appVersion, sessionId, PlatformTypes.jdtvPlatform, fileSize, productId,
                deviceId, userId, extraInfo, null);
    }

    /**
     * 上报卸载完成的日志到到服务器
     * 
     * @return 上报的结果 {@link StatusResponse}
     */
    public StatusResponse reportUninstalled(String packageName, String fileName, String fileSize,
            String productId, String deviceId, String userId) {
        Random rand = new Random();
        // Result dropped; only the modifyApp response below is returned.
        reportClient.sendStats(platform, platformVersion, product, this.productId,
                DetailRequestManager.userId, userIdValue, String.valueOf(rand.nextInt()),
                "uninstalled", packageName, fileName, DetailRequestManager.deviceId, sourceId,
                osVersion, appVersion, sessionId, PlatformTypes.jdtvPlatform, fileSize, productId,
                deviceId, userId, extraInfo, null);
        // Same call as reportInstalled except for the value "3".
        return recommendClient.modifyApp(userIdValue, DetailRequestManager.deviceId, packageName,
                fileName, "3", this.sign);
    }

    /**
     * 上报访问应用的到服务器
     * 
     * @return 上报的结果
     */
    public String reportVisit(String packageName, String fileName, String fileSize,
            String productId, String deviceId, String userId) {
        Random rand = new Random();
        // Event name "visit"; otherwise identical to reportClick apart from the name.
        return reportClient.sendStats(platform, platformVersion, product, this.productId,
                DetailRequestManager.userId, userIdValue, String.valueOf(rand.nextInt()),
                "visit", packageName, fileName, DetailRequestManager.deviceId, sourceId,
                osVersion, appVersion, sessionId, PlatformTypes.jdtvPlatform, fileSize, productId,
                deviceId, userId, extraInfo, null);
    }

    /**
     * 上报点击的应用的到服务器
     * 
     * @return 上报的结果
     */
    public String reportClick(String packageName, String fileName, String fileSize,
            String productId, String deviceId, String userId) {
        Random rand = new Random();
        return reportClient.sendStats(platform, platformVersion, product, this.productId,
                DetailRequestManager.userId, userIdValue, String.valueOf(rand.nextInt()),
                "click", packageName, fileName, DetailRequestManager.deviceId, sourceId,
                osVersion, appVersion, sessionId, PlatformTypes.jdtvPlatform, fileSize, productId,
                deviceId, userId, extraInfo, null);
    }

    /**
     * Takes effect on the next getAppDetail call, since the token is read there at call time, and
     * it survives release().
     */
    public static void setAuthToken(String token) {
        authToken = token;
    }

    /**
     * Changes the device id used by later reports and modifyApp calls of the current instance; the
     * next construction overwrites it.
     */
    public static void setDeviceId(String devId) {
        deviceId = devId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getAuthToken() {
        return authToken;
    }

    /**
     * The next construction overwrites this with the builder's imei.
     */
    public static void setImei(String imei) {
        DetailRequestManager.imei = imei;
    }

    /**
     * Affects later getRecommend and report calls; the next construction overwrites it.
     */
    public static void setUserId(String userId) {
        DetailRequestManager.userId = userId;
    }

    /**
     * 配置信息
     * 
     */
    public static class Builder {
        private String deviceId;
        private String userId;
        private String userName;
        private String packageName;
        private String platform;
        private String platformVersion;
        private String product;
        private String productVersion;
        private String sourceId;
        private String appVersion;
        private String osVersion;
        private String channelId;
        private Boolean osRooted;
        private String charSet;
        private String imei;
        private String extraParams;
        private String extraData;
        private String serverUrl;
        private String recommendUrl = null;
        private String reportUrl = null;
        private String statUrl = null;
        private String extraInfo = null;
        private String configUrl = null;
        private String detailUrl = null;
        private String extraUrl = null;

        public Builder setDeviceId(String deviceId) {
            // Whitespace-only input counts as blank, so "  " throws just like null.
            if (deviceId == null || deviceId.trim().length() == 0) {
                throw new NullPointerException("DeviceID may not be blank.");
            }
            this.deviceId = deviceId;
            return this;
        }

        public Builder setUser(String userId, String userName) {
            // Throws only when both values are blank. userId "" with userName "tv" is accepted,
            // leaving one of the two blank or null.
            if (((userName == null) || (userName.trim().length() == 0))
                    && ((userId == null) || (userId.trim().length() == 0))) {

                throw new NullPointerException("UserID can not be all blank.");
            }
            this.userName = userName;
            this.userId = userId;
            return this;
        }

        public Builder setProduct(String product, String productVersion) {
            // Only product is checked. productVersion may be null, and it later becomes the
            // constructor's productId and an input to the sign.
            if (product == null || product.trim().length() == 0) {
                throw new NullPointerException("Product should not be blank.");
            }
            this.product = product;
            this.productVersion = productVersion;
            return this;
        }

        public Builder setPlatform(String platform, String platformVersion) {
            // Both parts are required; a valid platform with a blank version still throws.
            if ((platform == null) || (platform.trim().length() == 0) || (platformVersion == null)
                    || (platformVersion.trim().length() == 0)) {
                throw new NullPointerException("Platform should not be blank.");
            }
            this.platform = platform;
            this.platformVersion = platformVersion;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setAppVersion(String version) {
            if (version == null || version.trim().length() == 0) {
                throw new NullPointerException("AppVersion may not be blank.");
            }
            this.appVersion = version;
            return this;
        }

        public Builder setOsVersion(String version) {
            if (version == null || version.trim().length() == 0) {
                throw new NullPointerException("OsVersion may not be blank.");
            }
            this.osVersion = version;
            return this;
        }

        public Builder setChannelId(String channelId) {
            if (channelId == null || channelId.trim().length() == 0) {
                throw new NullPointerException("ChannelID may not be blank.");
            }
            this.channelId = channelId;
            return this;
        }

        public Builder setOsRooted(Boolean rooted) {
            if (rooted == null) {
                throw new NullPointerException("OsRooted may not be blank.");
            }
            this.osRooted = rooted;
            return this;
        }

        public Builder setCharSet(String charSet) {
            // Only null is rejected; an empty or whitespace string is stored.
            if (charSet == null) {
                throw new NullPointerException("charSet can not be blank.");
            }
            this.charSet = charSet;
            return this;
        }

        public Builder setImei(String imei) {
            // Only null is rejected; an empty string is stored.
            if (imei == null) {
                throw new NullPointerException("IMEI can not be blank.");
            }
            this.imei = imei;
            return this;
        }

        public Builder setUrls(String serverUrl, String recommendUrl, String reportUrl,
                String configUrl, String statUrl, String detailUrl, String extraUrl) {
            // Each URL replaces the stored one only when non-blank, so null or "" keeps a value
            // from an earlier setUrls call. The parameter order here differs from the
            // constructor's, and build() passes the fields by name in the constructor's order.
            if (serverUrl != null && serverUrl.trim().length() > 0) {
                this.serverUrl = serverUrl;
            }
            if (recommendUrl != null && recommendUrl.trim().length() > 0) {
                this.recommendUrl = recommendUrl;
            }
            if (reportUrl != null && reportUrl.trim().length() > 0) {
                this.reportUrl = reportUrl;
            }
            if (statUrl != null && statUrl.trim().length() > 0) {
                this.statUrl = statUrl;
            }
            if (configUrl != null && configUrl.trim().length() > 0) {
                this.configUrl = configUrl;
            }
            if (detailUrl != null && detailUrl.trim().length() > 0) {
                this.detailUrl = detailUrl;
            }
            if (extraUrl != null && extraUrl.trim().length() > 0) {
                this.extraUrl = extraUrl;
            }
            return this;
        }

        public Builder setExtraParams(String filter) {
            this.extraParams = filter;
            return this;
        }

        public Builder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        private void validate() {
        }

        public DetailRequestManager build() {
            // Locks on the class so two threads building at once cannot both create an instance.
            synchronized (DetailRequestManager.class) {
                // An existing instance wins. This builder's settings are ignored entirely until
                // release() clears it.
                if (DetailRequestManager.getInstance() != null) {
                    return DetailRequestManager.getInstance();
                }
                validate();
                // Arguments map by position: userName lands in userIdValue, productVersion in
                // productId, and extraData in extraInfo.
                DetailRequestManager instance = new DetailRequestManager(this.deviceId,
                        this.userId, this.userName, this.platform, this.platformVersion,
                        this.packageName, this.product, this.productVersion, this.sourceId,
                        this.appVersion, this.osVersion, this.channelId, this.osRooted,
                        this.charSet, this.imei, this.extraParams, this.extraData, this.serverUrl,
                        this.recommendUrl, this.statUrl, this.reportUrl, this.configUrl,
                        this.detailUrl, this.extraUrl);
                // Stored inside the lock, so later getInstance() calls see it once build returns.
                DetailRequestManager.instance = instance;
                return DetailRequestManager.instance;
            }
        }
    }
}
