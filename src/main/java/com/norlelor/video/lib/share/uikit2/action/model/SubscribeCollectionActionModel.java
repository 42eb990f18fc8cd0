/*
 * Action model for subscribe and collection items that holds a display title and a login-required
 * flag. buildActionModel fills the title from a ChannelLabel through ChannelLabelFactory and
 * returns this same object, so each call overwrites the previous title.
 */
package com.norlelor.video.lib.share.uikit2.action.model;

import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.uikit2.data.data.processor.ChannelLabelFactory;

public class SubscribeCollectionActionModel extends BaseActionModel<ChannelLabel> {
    private String mTitle;
    private boolean mNeedToLogin;

    public SubscribeCollectionActionModel(boolean needToLogin) {
        super();
        mNeedToLogin = needToLogin;
    }

    /**
     * This constructor does not set the login flag, so it stays false unless setNeedToLogin is
     * called.
     */
    public SubscribeCollectionActionModel(ItemDataType itemDataType) {
        super(itemDataType);
    }

    @Override
    public BaseActionModel buildActionModel(ChannelLabel channel) {
        // The title is replaced on every call and returned by getTitle. It stays null until this
        // method runs.
        mTitle = ChannelLabelFactory.buildTitle(channel);
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setNeedToLogin(boolean needToLogin) {
        mNeedToLogin = needToLogin;
    }

    public boolean isNeedToLogin() {
        return mNeedToLogin;
    }
}
