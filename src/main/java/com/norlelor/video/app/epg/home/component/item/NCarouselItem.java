package com.norlelor.video.app.epg.home.component.item;

import com.norlelor.video.app.epg.uikit.item.HomeItem;

/**
 * The carousel channel item of the home page (type 214): a home item whose click opens the
 * carousel channel named by its action.
 */
public class NCarouselItem extends HomeItem {
}
