/*
 * Builds the registry of item and card types and creates engines that share it. create makes a
 * ComponentRegistry, fills it with the built-in item-type and card-type mappings through
 * registerDefaults, and wraps it together with the Context. Callers can add their own item types,
 * card types and special views through the factory. createEngine then exposes the registry's four
 * tables and the Context to a new engine as services.
 */
package com.norlelor.video.lib.share.uikit2;

import android.content.Context;
import android.view.View;

import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.card.GridCard;
import com.norlelor.video.lib.share.uikit2.card.HistoryFilterCard;
import com.norlelor.video.lib.share.uikit2.card.KidsRecordCard;
import com.norlelor.video.lib.share.uikit2.card.ListCard;
import com.norlelor.video.lib.share.uikit2.card.RankCard;
import com.norlelor.video.lib.share.uikit2.card.SearchCard;
import com.norlelor.video.lib.share.uikit2.card.SeriesGuideCard;
import com.norlelor.video.lib.share.uikit2.card.SingleItemCard;
import com.norlelor.video.lib.share.uikit2.card.TabCard;
import com.norlelor.video.lib.share.uikit2.card.ItemRefreshCard;
import com.norlelor.video.lib.share.uikit2.registry.CardClassRegistry;
import com.norlelor.video.lib.share.uikit2.registry.CardRegistry;
import com.norlelor.video.lib.share.uikit2.registry.HolderClassRegistry;
import com.norlelor.video.lib.share.uikit2.registry.ItemRegistry;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.item.BlankItem;
import com.norlelor.video.lib.share.uikit2.item.CardTagItem;
import com.norlelor.video.lib.share.uikit2.item.DrawableItem;
import com.norlelor.video.lib.share.uikit2.item.HistoryItemData;
import com.norlelor.video.lib.share.uikit2.item.LiveItem;
import com.norlelor.video.lib.share.uikit2.item.LoginGatedItem;
import com.norlelor.video.lib.share.uikit2.item.MessageUnreadItem;
import com.norlelor.video.lib.share.uikit2.item.MyCenterLoginItem;
import com.norlelor.video.lib.share.uikit2.item.RecordItemData;
import com.norlelor.video.lib.share.uikit2.item.SettingItem;
import com.norlelor.video.lib.share.uikit2.item.SubscribeItemData;
import com.norlelor.video.lib.share.uikit2.item.UpgradeSettingItem;
import com.norlelor.video.lib.share.uikit2.item.VipExpireItem;
import com.norlelor.video.lib.share.uikit2.item.VipInfoItem;
import com.norlelor.video.lib.share.uikit2.view.AppItemView;
import com.norlelor.video.lib.share.uikit2.view.HeaderView;
import com.norlelor.video.lib.share.uikit2.view.HistoryAllEntryItemView;
import com.norlelor.video.lib.share.uikit2.view.LoadingView;
import com.norlelor.video.lib.share.uikit2.view.SettingItemView;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;
import com.norlelor.video.lib.share.uikit2.view.SubscribeCollectionItemView;
import com.norlelor.video.lib.share.uikit2.view.SubscribeItemView;
import com.norlelor.video.lib.share.uikit2.view.VipItem2View;
import com.norlelor.video.lib.share.uikit2.view.VipItemView;
import com.norlelor.video.lib.share.uikit2.view.widget.record.HistoryItemView;
import com.norlelor.video.lib.share.uikit2.view.widget.record.RecordItemView;
import com.norlelor.video.lib.share.uikit2.view.widget.userinfo.VipInfoItemView;
import com.norlelor.video.lib.share.uikit2.view.widget.userinfo.UserInfoCard;

public class UiKitFactory {

    private Context context;
    /**
     * Holds the tables that createEngine hands to engines; a new one is made for each factory in
     * create.
     */
    private ComponentRegistry registry;

    // default types are registered only once per process
    private static boolean registered = false;

    /**
     * Package-private: reached through UiKitEngine.create, which then calls createEngine on the
     * result.
     */
    static UiKitFactory create(Context context) {
        ComponentRegistry registry = new ComponentRegistry();
        registerDefaults(registry);
        return new UiKitFactory(context, registry);
    }

    /**
     * Each registerView call binds an item type to an item class and a view class, and many types
     * share one pair: for example 201, 212, 215, 220 and 222 all map to LiveItem with
     * StandardItemView. These defaults are registered without the special-view array, unlike types
     * added through registerItem.
     */
    private static void registerDefaults(ComponentRegistry registry) {
        if (!registered) {
            // The flag is set before any registration, so the guard stays closed for later calls
            // once the body has been entered, even if a call inside it throws.
            registered = true;
            registry.registerView(201, LiveItem.class, StandardItemView.class);
            registry.registerView(210, RecordItemData.class, RecordItemView.class);
            registry.registerView(212, LiveItem.class, StandardItemView.class);
            registry.registerView(215, LiveItem.class, StandardItemView.class);
            registry.registerView(216, LoginGatedItem.class, VipItemView.class);
            registry.registerView(217, LoginGatedItem.class, VipItemView.class);
            registry.registerView(2001, DrawableItem.class, AppItemView.class);
            registry.registerView(2002, DrawableItem.class, AppItemView.class);
            registry.registerView(2003, DrawableItem.class, AppItemView.class);
            registry.registerView(218, MyCenterLoginItem.class, SubscribeCollectionItemView.class);
            registry.registerView(219, MyCenterLoginItem.class, SubscribeCollectionItemView.class);
            registry.registerView(220, LiveItem.class, StandardItemView.class);
            registry.registerView(221, LoginGatedItem.class, VipItemView.class);
            registry.registerView(222, LiveItem.class, StandardItemView.class);

            // Types 223 to 235, plus 240, use SettingItemView; 225 and 227 pair it with
            // MessageUnreadItem and UpgradeSettingItem, the rest with SettingItem.
            registry.registerView(223, SettingItem.class, SettingItemView.class);
            registry.registerView(224, SettingItem.class, SettingItemView.class);
            registry.registerView(225, MessageUnreadItem.class, SettingItemView.class);
            registry.registerView(226, SettingItem.class, SettingItemView.class);
            registry.registerView(227, UpgradeSettingItem.class, SettingItemView.class);
            registry.registerView(228, SettingItem.class, SettingItemView.class);
            registry.registerView(229, SettingItem.class, SettingItemView.class);
            // Type 230 is registered only when the app capability reports customer support;
            // otherwise no item class or view is recorded for it.
            if (AppCapabilityManager.getInstance().getCapability().isSupportCustomer()) {
                registry.registerView(230, SettingItem.class, SettingItemView.class);
            }
            registry.registerView(231, SettingItem.class, SettingItemView.class);
            registry.registerView(232, SettingItem.class, SettingItemView.class);
            registry.registerView(233, SettingItem.class, SettingItemView.class);
            registry.registerView(234, SettingItem.class, SettingItemView.class);
            registry.registerView(235, SettingItem.class, SettingItemView.class);

            registry.registerView(237, LiveItem.class, StandardItemView.class);
            registry.registerView(238, LiveItem.class, StandardItemView.class);

            // VipExpireItem with VipItem2View serves 239 and 241, while 216, 217 and 221 use
            // LoginGatedItem with VipItemView.
            registry.registerView(239, VipExpireItem.class, VipItem2View.class);
            registry.registerView(240, SettingItem.class, SettingItemView.class);
            registry.registerView(241, VipExpireItem.class, VipItem2View.class);
            registry.registerView(242, LiveItem.class, StandardItemView.class);

            registry.registerView(236, HistoryItemData.class, HistoryItemView.class);
            registry.registerView(2007, SubscribeItemData.class, SubscribeItemView.class);
            registry.registerView(2004, BlankItem.class, LoadingView.class);
            registry.registerView(2006, CardTagItem.class, HeaderView.class);
            // Type 2009 registers the base BaseCardItem class itself rather than a subclass.
            registry.registerView(2009, BaseCardItem.class, HistoryAllEntryItemView.class);
            registry.registerView(2011, VipInfoItem.class, VipInfoItemView.class);

            registry.registerView(243, LiveItem.class, StandardItemView.class);
            registry.registerView(247, LiveItem.class, StandardItemView.class);
            registry.registerView(251, LiveItem.class, StandardItemView.class);
            registry.registerView(252, LiveItem.class, StandardItemView.class);
            registry.registerView(253, LiveItem.class, StandardItemView.class);


            // Card types map straight to card classes; eleven card types are registered here, none
            // of them conditionally.
            registry.registerCard(101, HistoryFilterCard.class);
            registry.registerCard(103, GridCard.class);
            registry.registerCard(104, TabCard.class);
            registry.registerCard(111, RankCard.class);
            registry.registerCard(999, SingleItemCard.class);
            registry.registerCard(1001, SearchCard.class);
            registry.registerCard(1002, ItemRefreshCard.class);
            registry.registerCard(116, ListCard.class);
            registry.registerCard(1004, UserInfoCard.class);
            registry.registerCard(1005, SeriesGuideCard.class);
            registry.registerCard(1007, KidsRecordCard.class);
        }
    }

    /**
     * Private, so every factory comes from create with its defaults already applied.
     */
    private UiKitFactory(Context context, ComponentRegistry registry) {
        this.context = context;
        this.registry = registry;
    }

    /**
     * 注册ItemView
     */
    public <V extends View> void registerItem(
            int viewType, Class<? extends BaseCardItem> holderClass, Class<V> viewClass) {
        // Unlike the defaults, item types added here get a ViewTypeHolder that carries the shared
        // special-view array.
        registry.registerViewWithSpecial(viewType, holderClass, viewClass);
    }

    public void registerCard(int cardType, Class<? extends Card> cardClass) {
        // Writes into the same card table that registerDefaults filled.
        registry.registerCardType(cardType, cardClass);
    }

    /**
     * 注册特殊的View
     */
    public <V extends View> void registerSpecialView(int viewType, V view) {
        // Throws a RuntimeException unless the view implements ItemLifecycle; otherwise the view
        // is stored under viewType in the array that registerItem types share.
        registry.registerSpecialView(viewType, view);
    }

    /**
     * Engines created from one factory receive the registry's own table objects, with no copies
     * made here, so items and cards registered on the factory after createEngine are still
     * reachable through the engine's getService.
     */
    public UiKitEngine createEngine() {
        UiKitEngine engine = new UiKitEngine();
        engine.registerService(HolderClassRegistry.class, registry.holderTypes);
        engine.registerService(CardClassRegistry.class, registry.cardTypes);
        engine.registerService(CardRegistry.class, registry.viewHolders);
        engine.registerService(ItemRegistry.class, registry.viewTypes);
        // The Context is offered under the Context.class key, which is the key getService must be
        // called with to retrieve it.
        engine.registerService(Context.class, context);
        return engine;
    }

}
