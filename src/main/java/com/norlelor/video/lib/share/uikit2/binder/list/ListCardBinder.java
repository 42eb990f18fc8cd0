package com.norlelor.video.lib.share.uikit2.binder.list;

import com.norlelor.video.lib.share.uikit2.contract.ListContract;

/**
 * The binder of a list inside a card, under the name the home components use.
 */
public interface ListCardBinder extends ListContract.ListCardBinder {
}
