/*
 * Collects the lookup tables a UI kit page works from: card types to card classes, item types to
 * item classes, and item types to view descriptors. Registering an item writes its item class and
 * a ViewTypeHolder under the same item type. ensureSpecialViews creates one SparseArray of
 * prebuilt views on first need, and that array is what registerViewWithSpecial passes to its
 * descriptors. The four tables are package-visible fields so the factory can hand them out
 * directly.
 */
package com.norlelor.video.lib.share.uikit2;

import android.util.SparseArray;
import android.view.View;

import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.core.ViewTypeHolder;
import com.norlelor.video.lib.share.uikit2.registry.CardClassRegistry;
import com.norlelor.video.lib.share.uikit2.registry.CardRegistry;
import com.norlelor.video.lib.share.uikit2.registry.HolderClassRegistry;
import com.norlelor.video.lib.share.uikit2.registry.ItemRegistry;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.view.ItemLifecycle;

public class ComponentRegistry {

    final CardClassRegistry cardTypes = new CardClassRegistry();
    final HolderClassRegistry holderTypes = new HolderClassRegistry();
    final CardRegistry viewHolders = new CardRegistry();
    final ItemRegistry viewTypes = new ItemRegistry();

    /**
     * Null until the first special registration; registerView never touches it and passes null
     * instead.
     */
    SparseArray<View> specialViews;

    public <V extends View> void registerView(int itemType, Class<? extends BaseCardItem> holderClass, Class<V> viewClass) {
        holderTypes.register(itemType, holderClass);
        viewTypes.register(itemType, new ViewTypeHolder(itemType, viewClass, null));
    }

    public <V extends View> void registerCard(int cardType, Class<? extends Card> cardClass) {
        cardTypes.register(cardType, cardClass);
    }

    public <V extends View> void registerViewWithSpecial(
            int itemType, Class<? extends BaseCardItem> holderClass, Class<V> viewClass) {
        holderTypes.register(itemType, holderClass);
        ensureSpecialViews();
        // Passes the registry's single specialViews array object, the same one registerSpecialView
        // fills.
        viewTypes.register(itemType, new ViewTypeHolder(itemType, viewClass, specialViews));
    }

    public <V extends View> void registerSpecialView(
            int viewType, V view) {
        // Only views implementing ItemLifecycle are accepted; any other view throws a
        // RuntimeException before the array is created or changed.
        if (!(view instanceof ItemLifecycle)) {
            throw new RuntimeException("registerSpecialView view is not instanceof IViewLifecycle");
        }
        ensureSpecialViews();
        specialViews.put(viewType, view);
    }

    public <V extends View> void registerCardType(int cardType, Class<? extends Card> cardClass) {
        cardTypes.register(cardType, cardClass);
    }

    private void ensureSpecialViews() {
        if (specialViews == null) {
            specialViews = new SparseArray<>(4);
        }
    }
}
