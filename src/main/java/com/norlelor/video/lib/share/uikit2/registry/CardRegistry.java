/*
 * Binder registry for card holders; it uses BinderRegistry's shared static table.
 */
package com.norlelor.video.lib.share.uikit2.registry;

import com.norlelor.video.lib.share.uikit2.card.Card;

public class CardRegistry extends BinderRegistry<Card>
{
}
