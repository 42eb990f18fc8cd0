/*
 * Base card item joined to the home-item presenter contract, with no members of its own.
 */
package com.norlelor.video.app.epg.uikit.item;

import com.norlelor.video.lib.share.uikit2.contract.HomeItemContract;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;

public class HomeItem extends BaseCardItem implements HomeItemContract.Presenter {
}
