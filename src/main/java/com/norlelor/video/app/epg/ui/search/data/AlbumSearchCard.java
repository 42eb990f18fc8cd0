/*
 * Wraps one EPGData record as a search-result card implementing AlbumItem. The constructor wraps
 * the record in an AlbumData and derives a SearchCardModel from it. The getters answer text,
 * image, flag and type queries by reading the wrapped record or by delegating to ServiceManager's
 * album info helper and AlbumTextHelper. click sends a selection to a web page, a person tag
 * listing or the album launcher, depending on the record's resource type. Most queries return null
 * when the wrapped EPGData is null, as it is when subclasses construct with null data. The Album
 * form is converted on first use and then cached.
 */
package com.norlelor.video.app.epg.ui.search.data;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.ResourceType;
import com.norlelor.video.app.epg.home.component.item.corner.CornerHelper;
import com.norlelor.video.app.epg.ui.albumlist.AlbumPlayerLauncher;
import com.norlelor.video.app.epg.ui.albumlist.data.builder.AlbumTextHelper;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumInfoFactory;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumItemLauncher;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

public class AlbumSearchCard implements AlbumItem {

    private int index;
    private int tabIndex;
    /**
     * Passed to AlbumTextHelper.getText when image URLs are built; it can change after
     * construction through setEnabled.
     */
    private boolean enabled;

    /**
     * Stays null until setLayoutKind is called; titles, actor text and images are produced for
     * whatever kind is set at call time.
     */
    private QLayoutKind layoutKind;

    private SearchCardModel searchCardModel;
    /**
     * Filled by the first getAlbum call that finds EPG data, then reused by getFieldValue and
     * getTitle.
     */
    private Album album;

    /**
     * Built in the constructor, so this reference itself is set even when the EPGData inside it is
     * null.
     */
    private AlbumData albumWrapper;

    /**
     * Generic callers receive the derived SearchCardModel here, not the raw EPGData.
     */
    @Override
    public Object getCardData() {
        return getSearchCardModel();
    }

    public SearchCardModel getSearchCardModel() {
        return searchCardModel;
    }

    public AlbumSearchCard(EPGData epgData, int index, int tabIndex, boolean enabled) {
        albumWrapper = new AlbumData(epgData);
        this.index = index;
        this.tabIndex = tabIndex;
        this.enabled = enabled;
        // Must run after albumWrapper is assigned, because getEpgData reads the record through the
        // wrapper.
        searchCardModel = SearchCardModel.getModel(getEpgData());
    }

    public EPGData getEpgData() {
        return albumWrapper != null ? albumWrapper.getEpgData() : null;
    }

    public QLayoutKind getLayoutKind() {
        return layoutKind;
    }

    public void setLayoutKind(QLayoutKind style) {
        layoutKind = style;
    }

    public AlbumData getAlbumWrapper() {
        return albumWrapper;
    }

    @Override
    public void click(Context context, Object data) {
        // Only an AlbumInfoModel carries the channel, page type, tag and source fields used below;
        // anything else is logged and the click is dropped.
        if (data == null || !(data instanceof AlbumInfoModel)) {
            LogUtils.e(getClass().getSimpleName(), "click --- albumInfoModel  = " + data);
            return;
        }

        AlbumInfoModel info = (AlbumInfoModel) data;

        // A card without EPG data has nothing to launch, so its clicks do nothing.
        if (getEpgData() == null) {
            return;
        }

        EPGData epgInfo = albumWrapper.getEpgData();
        EPGData.ResourceType resourceType = epgInfo.getType();

        PlayParams playParams = null;

        // A playlist id is set in two cases. On a special channel or a placeholder card whose tag
        // resource type is "collection", the tag id is used; otherwise, if the record itself is a
        // collection, its tv qid is used. In every other case playParams stays null.
        if ((AlbumInfoFactory.isSpecialChannelId(info.getChannelId()) || AlbumInfoFactory.isPlaceholderCard(
                info.getChannelId(), info.getPageType()))
                && "collection".equalsIgnoreCase(info.getDataTagResourceType())) {
            playParams = new PlayParams();
            playParams.playListId = info.getDataTagId();
        } else if (EPGData.ResourceType.COLLECTION.equals(resourceType)) {
            playParams = new PlayParams();
            playParams.playListId = String.valueOf(epgInfo.getTvQid());
        }

        // The label passed to the launchers is the card model's title. If that is empty or there
        // is no model, getTitle(3) is used instead.
        String tagModel = "";

        if (getSearchCardModel() != null) {
            tagModel = getSearchCardModel().getTitle();
        }

        if (TextUtils.isEmpty(tagModel)) {
            tagModel = getTitle(3);
        }

        // DIY records open a web page at resPageUrl. PERSON records open a tag listing keyed by
        // qipuId. Every other type goes to AlbumItemLauncher, the only branch that uses
        // playParams.
        if (EPGData.ResourceType.DIY.equals(resourceType)) {
            WebIntentParams webParams = new WebIntentParams();
            webParams.pageUrl = epgInfo.resPageUrl;
            webParams.enterType = 13;
            webParams.buyFrom = "rec";
            webParams.from = info.getFrom();
            ServiceManager.getWebEntry().startWebPage(context, webParams);
        } else if (EPGData.ResourceType.PERSON.equals(resourceType)) {
            AlbumPlayerLauncher.launchWithTagAndCategory(context, info.getChannelId(), tagModel,
                    info.getSearchModel().getClickType(), String.valueOf(epgInfo.qipuId),
                    0, info.getChannelName());
        } else {
            AlbumItemLauncher.launch(context, albumWrapper, tagModel, info.getFrom(),
                    info.getBuySource(), playParams);
        }
    }

    /**
     * Maps numeric codes to strings. Codes 1 and 3 both give the tv qid. Code 4 reads eventId from
     * the lazily converted Album. Code 8 gives the pay-mark URL, or "" when vipInfo is absent. Any
     * other code gives null.
     */
    @Override
    public String getFieldValue(int fieldCode) {
        if (getEpgData() == null) {
            return null;
        }

        String content = null;
        switch (fieldCode) {
            case 1:
                content = String.valueOf(albumWrapper.getEpgData().getTvQid());
                break;
            case 2:
                content = String.valueOf(albumWrapper.getEpgData().chnId);
                break;
            case 3:
                content = String.valueOf(albumWrapper.getEpgData().getTvQid());
                break;
            case 4:
                content = getAlbum().eventId;
                break;
            case 5:
                content = albumWrapper.getEpgData().name;
                break;
            case 8:
                content = albumWrapper.getEpgData().vipInfo == null ? "" : albumWrapper.getEpgData().vipInfo.payMarkUrl;
                break;
        }

        return content;
    }

    @Override
    public String getImageUrl(int i) {
        if (getEpgData() == null) {
            return null;
        }
        // Code 2 is answered by the search card model when one exists. Other codes, or a missing
        // model, go through AlbumTextHelper with the current layout and enabled state.
        if (i == 2 && searchCardModel != null) {
            return searchCardModel.getImageUrl();
        }
        return AlbumTextHelper.getText(albumWrapper, i, layoutKind, enabled);
    }

    @Override
    public String getTitle(int titleCode) {
        if (getEpgData() == null) {
            return null;
        }

        String content = null;
        // 1 gives the follow title, 2 the raw name, 3 the model's title for the layout (or the
        // helper's episode title), and 8 the corner text. Unlisted codes return null.
        switch (titleCode) {
            case 1:
                content = ServiceManager.getAlbumInfoHelper().getFollowTitle(albumWrapper);
                break;
            case 2:
                content = albumWrapper.getEpgData().name;
                break;
            case 3:
                content = searchCardModel != null ? searchCardModel.getTitle(layoutKind) : ServiceManager.getAlbumInfoHelper()
                        .getEpisodeTitle(albumWrapper, layoutKind);
                break;
            case 8:
                content = CornerHelper.getCornerText(albumWrapper);
                break;
            case 9: {
                // Collections show "" for publish date, actors and episode count. Only other types
                // trigger the Album conversion in these three cases.
                content = EPGData.ResourceType.COLLECTION.equals(albumWrapper.getEpgData().getType()) ? "" :
                        ServiceManager.getAlbumInfoHelper().getPublishDate(getAlbum());
            }
            break;
            case 10: {
                content = EPGData.ResourceType.COLLECTION.equals(albumWrapper.getEpgData().getType()) ? "" :
                        ServiceManager.getAlbumInfoHelper().getActorText(getAlbum(), layoutKind);
            }
            break;
            case 11: {
                content = EPGData.ResourceType.COLLECTION.equals(albumWrapper.getEpgData().getType()) ? "" :
                        ServiceManager.getAlbumInfoHelper().getEpisodeCountText(getAlbum(), layoutKind);
                break;
            }
        }
        return content;
    }

    @Override
    public boolean hasFlag(int flag) {
        // Without EPG data every flag reads false.
        return getEpgData() == null ? false : ServiceManager.getAlbumInfoHelper().hasFlag(albumWrapper, flag);
    }

    @Override
    public ResourceType getResourceType() {
        // Returns null whatever the data. The EPG resource type is exposed through getType
        // instead.
        return null;
    }

    @Override
    public EPGData.ResourceType getType() {
        return getEpgData() == null ? null : getEpgData().getType();
    }

    @Override
    public void setIndex(int i) {
        index = i;
    }

    @Override
    public Album getAlbum() {
        // With null data this returns null and caches nothing.
        if (album == null && getEpgData() != null) {
            album = ServiceManager.getAlbumInfoHelper().toAlbum(albumWrapper);
        }
        return album;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
