/*
 * Binder registry for card item holders; it uses BinderRegistry's shared static table.
 */
package com.norlelor.video.lib.share.uikit2.registry;

import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;

public class ItemRegistry extends BinderRegistry<BaseCardItem>
{
}
