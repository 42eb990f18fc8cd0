/*
 * Static helpers for operation images built from EPGData. They decide whether a resource may
 * appear on a given image type and whether a click on it can lead anywhere. On click they open the
 * detail player or an in-app web page, and they build the pingback model that carries the image
 * type and the resource's id or name. The item type from ItemTypeTool drives every choice, and the
 * page URL is read one way for jumping, jump support and the points check.
 */
package com.norlelor.video.app.epg.home.resource;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.data.ResourceOperatePingbackModel;
import com.norlelor.video.app.epg.home.data.tool.ItemTypeTool;
import com.norlelor.video.app.epg.playback.PlaybackLauncher;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Rules and jumps of the operation images (start screen, top bar, exit dialog): which resources an
 * image may show, where a click on it leads and the pingback values it reports.
 */
public class OperateHelper {
    private static final String TAG = "home/OperateHelper";

    /** A click on an image that leads nowhere only says so. */
    public static void handleClickWithoutJump(Context context) {
        Toast.makeText(context, R.string.epg_operate_no_jump, Toast.LENGTH_SHORT).show();
    }

    /**
     * The type must be non-null, since its name() is read. For TOPBAR, s1 is "topbar_operate", s2
     * is "topbar" and enterType is the ordinal; any type but EXIT and TOPBAR gets "start_operate".
     */
    public static ResourceOperatePingbackModel createPingbackModel(EPGData epgData, IDynamicResult.OperationImageType type) {
        ResourceOperatePingbackModel model = new ResourceOperatePingbackModel();
        model.setS1(type == IDynamicResult.OperationImageType.EXIT ? "exit_operate" : type == IDynamicResult.OperationImageType.TOPBAR ? "topbar_operate" : "start_operate");
        // Locale.US keeps the lower-casing the same whatever the device locale is.
        model.setS2(type.name().toLowerCase(Locale.US));
        model.setIncomesrc(getPingbackRValue(epgData));
        // The ordinal follows the declaration order of OperationImageType, so reordering that enum
        // changes the reported value.
        model.setEnterType(type.ordinal());
        return model;
    }

    /** Videos and albums open their detail page, web resources their page in the app. */
    public static void jump(Context context, EPGData epgData, ResourceOperatePingbackModel model) {
        // Any type other than the three playable ones and H5, null included, ends in the toast.
        // The model only supplies the from value, which is an empty string when the model is null.
        ItemDataType type = ItemTypeTool.getItemType(epgData);
        LogUtils.d(TAG, "jump, type=" + type);
        if (type == ItemDataType.VIDEO || type == ItemDataType.ALBUM || type == ItemDataType.PLAY_LIST) {
            PlaybackLauncher.startAlbumDetailPlay(context, epgData.toAlbum(), model != null ? model.getS1() : "", null, "");
        } else if (type == ItemDataType.H5) {
            WebIntentParams params = new WebIntentParams();
            params.pageUrl = getPageUrl(epgData);
            params.from = model != null ? model.getS1() : "";
            ServiceManager.getWebService().openWebPageInApp(context, params);
        } else {
            handleClickWithoutJump(context);
        }
    }

    /**
     * True for every non-null type except an H5 resource with no page URL; a null type gives
     * false.
     */
    public static boolean isSupportJump(EPGData epgData) {
        ItemDataType type = ItemTypeTool.getItemType(epgData);
        return type != null && (type != ItemDataType.H5 || !TextUtils.isEmpty(getPageUrl(epgData)));
    }

    /** The exit dialog shows playable and web resources; the other images also lives and apps. */
    public static boolean isSupportResourceType(EPGData epgData, IDynamicResult.OperationImageType imageType) {
        ItemDataType type = ItemTypeTool.getItemType(epgData);
        if (type == ItemDataType.VIDEO || type == ItemDataType.ALBUM || type == ItemDataType.PLAY_LIST || type == ItemDataType.H5) {
            return true;
        }
        // Example: a LIVE resource passes for the top bar and the start screen but not for EXIT,
        // and a type outside these lists never passes.
        return imageType != IDynamicResult.OperationImageType.EXIT
                && (type == ItemDataType.LIVE || type == ItemDataType.LIVE_CHANNEL || type == ItemDataType.RECOMMEND_APP);
    }

    public static String getPingbackRValue(EPGData epgData) {
        if (epgData == null) {
            return "";
        }
        // A positive qipuId wins, so 123 gives "123". With qipuId 0 the resource name is used, or
        // an empty string when that is null too.
        return epgData.qipuId > 0 ? String.valueOf(epgData.qipuId) : (epgData.resName != null ? epgData.resName : "");
    }

    /** A resource that leads to the points page. */
    public static boolean isPointData(EPGData epgData) {
        String url = getPageUrl(epgData);
        // A case-sensitive substring test on the URL from getPageUrl; a null URL or null data
        // gives false.
        return url != null && url.contains("point");
    }

    public static boolean isPointTask(EPGData epgData) {
        return isPointData(epgData);
    }

    /** A live is shown until its end time has passed; one without an end time always. */
    public static boolean checkLive(EPGData epgData) {
        if (epgData == null || TextUtils.isEmpty(epgData.endTime)) {
            return true;
        }
        try {
            // The value is first read as epoch milliseconds: "1000" lies in the past and gives
            // false, while "0" or a negative value counts as having no end.
            long end = Long.parseLong(epgData.endTime);
            return end <= 0 || end > System.currentTimeMillis();
        } catch (NumberFormatException e) {
            try {
                // A non-numeric value is parsed in the device's default time zone, and a string
                // the pattern cannot parse keeps the live shown.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(epgData.endTime).getTime() > System.currentTimeMillis();
            } catch (Exception ignored) {
                return true;
            }
        }
    }

    /** The resources carry no minimum app version, so every one passes. */
    public static boolean checkMinVersion(EPGData epgData) {
        return true;
    }

    /**
     * A non-empty kvPairs.pageUrl takes precedence; otherwise resPageUrl is returned as it is, and
     * may be null or empty.
     */
    private static String getPageUrl(EPGData epgData) {
        if (epgData == null) {
            return null;
        }
        if (epgData.kvPairs != null && !TextUtils.isEmpty(epgData.kvPairs.pageUrl)) {
            return epgData.kvPairs.pageUrl;
        }
        return epgData.resPageUrl;
    }
}
