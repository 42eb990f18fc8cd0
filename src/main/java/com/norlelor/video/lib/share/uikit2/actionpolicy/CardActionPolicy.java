/*
 * Manages focus and clicks for the items of one card in a TV grid. getCurrentLineViews gathers the
 * items that share a card line and a page line around a screen position, for CardFocusHelper.
 * onItemFocusChanged scales the item view and stores the start and end scale in view tags, so a
 * repeated focus event on an item that is already scaled does not replay the animation.
 * onItemClick turns a holder into an item and calls performAction. performAction may rewrite or
 * enrich the item's action, reports ad clicks, launches the action through the action router, and
 * then sends a click pingback. Every method reaches its page, items and BlocksView through the
 * card field.
 */
package com.norlelor.video.lib.share.uikit2.actionpolicy;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.AdsConstants;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.uikit2.action.Action;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.action.server.data.ActionRouterDataAdapter;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.contract.ActionItemContract;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.item.BlankItem;
import com.norlelor.video.lib.share.uikit2.item.CardTagItem;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.page.Page;
import com.norlelor.video.lib.share.uikit2.utils.UikitConfig;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 操作响应Policy
 *
 */
public class CardActionPolicy extends ActionPolicy {

    /**
     * Card this policy serves; its parent page supplies item lookup by position and the BlocksView
     * whose child views are measured.
     */
    protected Card card;

    public CardActionPolicy(Card card) {
        this.card = card;
    }

    /**
     * Returns null when no item exists at screen_position or its line is negative. Otherwise it
     * scans backward, then adds the focused item, then scans forward, so the list is not in
     * position order: with positions 3 to 6 on one line and focus on 5, it holds 4, 3, 5, 6.
     */
    @Override
    public List<CardFocusHelper.ItemInfo> getCurrentLineViews(View param,
                                                            int screen_position,
                                                            boolean focused){
        Page page = card.getParent();

        BaseCardItem item = page.getItem(screen_position);
        int page_line=-1;
        if(item != null) {
            page_line = item.getLine();
        }
        if(page_line >= 0) {
            int card_line = card.getLine();

            BlocksView blocksView = card.getParent().getBlocksView();
            // Six is only an initial capacity; the list grows for longer lines.
            List<CardFocusHelper.ItemInfo> list = new ArrayList<CardFocusHelper.ItemInfo>(6);
            int position;
            for (position = screen_position - 1; ; position--) {
                BaseCardItem i = page.getItem(position);
                // The backward scan stops at a missing item, a tag item, or the first item on
                // another card line or page line.
                if (i == null || i instanceof CardTagItem) {
                    break;
                }
                int cline = i.getCard().getLine();
                int pline = i.getLine();
                if (cline != card_line || pline != page_line) {
                    break;
                }
                if (cline == card_line && pline == page_line) {
                    list.add(createItemInfo(cline, pline, position, focused, getItemView(blocksView.getViewByPosition(position))));
                }
            }
            // The focused entry uses the view passed in and this card's line, not a BlocksView
            // lookup.
            list.add(createItemInfo(card_line, page_line, screen_position, focused, getItemView(param)));

            for (position = screen_position + 1; ; position++) {
                BaseCardItem i = page.getItem(position);

                // Unlike the backward scan, the forward scan also stops at a BlankItem.
                if (i == null || i instanceof CardTagItem || i instanceof BlankItem) {
                    break;
                }

                int cline = i.getCard().getLine();
                int pline = i.getLine();

                if (cline != card_line || pline != page_line) {
                    break;
                }
                if (cline == card_line && pline == page_line) {
                    list.add(createItemInfo(cline, pline, position, focused, getItemView(blocksView.getViewByPosition(position))));
                }
            }

            return list;
        }
        return null;
    }

    @NonNull
    private CardFocusHelper.ItemInfo createItemInfo(int cline,
                                               int pline,
                                               int position,
                                               boolean focused,
                                               View firstItemView) {
        CardFocusHelper.ItemInfo view = CardFocusHelper.ItemInfo.obtain();
        view.view = firstItemView;
        view.cardLine = cline;
        view.pageLine = pline;
        view.position = position;
        view.focused = focused;
        return view;
    }

    /**
     * 子类可重写，返回实际参与计算的View
     */
    protected View getItemView(View param) {
        // Default uses the given view unchanged; getCurrentLineViews passes every collected view
        // through here, so an override changes which view is measured for all entries.
        return param;
    }

    @Override
    public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {
        // Adds nothing to the inherited focus-loss handling.
        super.onFocusLost(parent, holder);
    }

    @Override
    public void onItemFocusChanged(ViewGroup param, BlocksView.ViewHolder holder,
                                   boolean isSelect) {
        if (isSelect) {
            // Raised to the front so that its scaled-up bounds draw over neighbouring items.
            holder.itemView.bringToFront();

            if(UikitConfig.debug) {
                LogUtils.d("/actionpolicy/CardActionPolicy",
                        "holder.itemView = " + holder.itemView + " position = "
                                + holder.getLayoutPosition()
                                + " first = "
                                + getBlocksView(param).getFirstAttachedPosition()
                                + " last = "
                                + getBlocksView(param).getLastAttachedPosition()
                                + " count = "
                                + param.getChildCount() + " Bottom = "
                                + holder.itemView.getPaddingBottom());
            }
        }

        // An ArrayIndexOutOfBoundsException from the lookup or scale query falls back to a fixed
        // 1.22 focus scale.
        try {
            BaseCardItem item = card.getParent().getItem(holder.getLayoutPosition());

            if (item != null) {
                float scale = card.getItemScale(item);
                // 为了解决按键事件累积响应问题，正常如果焦点未移动，也会再次设置焦点，此时都会播放一次动画
                // 但此时实际不需要播放，所以需要避免重新激发该事件
                if (isSelect) {
                    // A view with no end-scale tag has not been animated yet, so 1.0 is assumed.
                    float endScale = 1.0f;
                    if (holder.itemView.getTag(R.id.focus_end_scale) != null) {
                        endScale = (float) holder.itemView
                                .getTag(R.id.focus_end_scale);
                    }
                    // Skips when (the view is already at a non-1.0 scale and the last end scale
                    // was not 1.0) or (the last end scale equals the target and the view is
                    // already focus-scaled). Example: scale 1.1, tag 1.1, scaleX 1.1 gives an
                    // early return with no animation.
                    if (scale == holder.itemView
                            .getScaleX()
                            && scale != 1.0
                            && endScale != 1.0
                            || endScale == scale
                            && FocusAnimUtils.isFocusScaled(holder.itemView)) {
                        return;
                    }
                }

                // Gaining focus animates for 300 ms and losing focus for 200 ms, both toward or
                // back from the card's item scale.
                FocusAnimUtils.animateFocus(holder.itemView, isSelect,
                        scale,
                        isSelect ? 300 : 200, true);

                // The tags record the direction of the last animation. After a focus loss the end
                // tag is 1.0, so the next selection passes the skip check and animates again.
                if (isSelect) {
                    holder.itemView.setTag(R.id.focus_start_scale, 1.0f);
                    holder.itemView.setTag(R.id.focus_end_scale, scale);
                } else {
                    holder.itemView.setTag(R.id.focus_start_scale, scale);
                    holder.itemView.setTag(R.id.focus_end_scale, 1.0f);
                }

                if (isSelect && UikitConfig.debug) {
                    LogUtils.d("Card/ItemInfoModel",
                            "gainFocus, " + item.getModel() + ","
                                    + item.getCard().getModel());
                }
                CardFocusHelper.onFocusChanged(holder.itemView, isSelect);
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            // Storing 1.22 as the end scale keeps the skip check consistent with the fallback
            // animation.
            holder.itemView.setTag(R.id.focus_end_scale, 1.22f);
            FocusAnimUtils.animateFocus(holder.itemView, isSelect,
                    1.22f, 300, true);
            CardFocusHelper.onFocusChanged(holder.itemView, isSelect);
        }
    }

    @Override
    public void onItemClick(ViewGroup param, BlocksView.ViewHolder holder) {
        // The adjusted position is used for the bounds check and the pingback position, while the
        // item is fetched by raw layout position. For layout position 7 and item width 2, position
        // is 5 and the pingback position is "6".
        int position = holder.getLayoutPosition()
                - card.getBlockLayout().getItemWidth();

        if (position >= 0 && position < card.getParent().getItemCount()) {
            BaseCardItem item = card.getParent().getItem(holder.getLayoutPosition());

            // The pingback position is one-based.
            performAction(param, position, String.valueOf(position + 1), item);
        }

    }

    protected void performAction(ViewGroup param,
                                        int position,
                                        String itemPingbackPos,
                                        BaseCardItem item) {
        // Order matters: validation, path rewrite, data assembly, ad report, launch, then
        // pingback.
        if (item != null && item.getModel() != null) {
            // An item without an action is logged by type and dropped; no launch and no pingback
            // happen.
            if(item.getModel().getAction()==null){
                LogUtils.i("/actionpolicy/CardActionPolicy", "performClick exception item.type = ",item.getType());
                return;
            }
            String actionPath = item.getModel().getAction().path;
            // Forbidden actions return silently, before any launch or pingback.
            if (item.getModel().getAction().forbidenAction) {
                return;
            }
            // 判断是否需要跳转详情页
            if ("player/common".equals(actionPath)) {
                // The item data is converted to EPGData and then to an Album, so the album helper
                // can choose the jump kind.
                Album album = ActionRouterDataAdapter
                        .toAlbum(JSON.parseObject(item.getModel().getData()
                                .toJSONString(), EPGData.class));
                IAlbumInfoHelper.JumpKind kind = ServiceManager.getAlbumInfoHelper()
                        .getJumpKind(album);
                if (IAlbumInfoHelper.JumpKind.DETAILS == kind) {
                    // The rewrite is stored on the model, so later clicks on this item skip the
                    // player check and go straight to the detail page.
                    item.getModel().getAction().path = "album_detail";
                }
            }
            // Extra launch data defaults to the multi-subject model; only payload actions replace
            // it.
            Object data = item.getModel().getIMultiSubjectInfoModel();
            // 设置一下拼装数据
            if (item.getModel() != null
                    && item.getModel().getAction() != null
                    && TextUtils.equals(item.getModel().getAction().path,
                    ActionFactory.getMoreSourceAction().path)) {

                // 数据拼装处理，获得拼装的数据，存到itemInfoModel中
                CardInfoModel cardInfo = item.getCard().getModel();
                // Requires the page to hold at least one model; the first one supplies the page
                // id.
                PageInfoModel pageInfo = item
                        .getCard().getParent().getModels().get(0);

                // Item data is overwritten before launch, so the router receives the built
                // source-card JSON instead of the original data.
                item.getModel().setData(
                        ActionFactory.buildSourceCardJson(pageInfo
                                .getBase().getId(), cardInfo.getId()));

            } else if (item.getModel() != null
                    && item.getModel().getAction() != null
                    && TextUtils.equals(item.getModel().getAction().path,
                    ActionFactory.getPayloadAction().path)
                    && item instanceof ActionItemContract.Item) {
                // Only items that implement ActionItemContract.Item get payload data, built with
                // type 0 from their action payload.
                data = ActionFactory.createPayloadData(0, ((ActionItemContract.Item) item).getActionPayload());
            }

            // Ad errors are caught inside handleAdClick, so a failed ad report never blocks the
            // launch that follows. Launch receives the action, the possibly rewritten data and the
            // extra data.
            handleAdClick(item);
            //跳转
            ServiceManager.getActionRouter().
                    launch(param.getContext(), item.getModel().getAction(),
                            item.getModel().getData(), null, data);
            // 发送PingBack
            sendPingback(param, position, itemPingbackPos, item);

        } else {
            // Reached when the item or its model is null; nothing is launched and nothing is
            // reported.
            LogUtils.d("onItemClick", "pos=" + position
                    + ",itemPingbackPos=" + itemPingbackPos
                    + ",actionModel=null");
        }
    }


    /**
     * Builds a click map from the context, the one-based position, the item and its multi-subject
     * model, then sends it. Any exception is logged and gives false; performAction ignores the
     * result.
     */
    protected boolean sendPingback(ViewGroup param, int position, String itemPingbackPos, BaseCardItem item) {
        try {
            HashMap<String, String> pingBackMap = ServiceManager.getPingbackHelper().buildClickPingback(param.getContext(), itemPingbackPos, item, item.getModel()
                    .getIMultiSubjectInfoModel());
            // 发送PingBack
            ServiceManager.getPingbackHelper().sendPingback(pingBackMap);
        } catch (Exception e) {
            LogUtils.e("/actionpolicy/CardActionPolicy", "performClick Exception e.getMessage() = " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * An item counts as an ad when its action path contains "item_type=ad". It returns false only
     * when an exception is caught, for example when adId is absent and intValue() hits null.
     */
    protected boolean handleAdClick(BaseCardItem item) {
        try {
            ItemInfoModel itemInfo = item.getModel();
            Action action = itemInfo.getAction();

            // 判断广告跳转
            if (action != null
                    && action.path != null
                    && action.path.contains("item_type=ad")) {
                JSONObject data = itemInfo.getData();
                if (data != null) {
                    String clickThroughInfo = data
                            .getString("clickThroughInfo");
                    String adClickType = data
                            .getString("adClickType");

                    LogUtils.d("/actionpolicy/CardActionPolicy", "clickthroughtinfo-"+clickThroughInfo);
                    // A null adClickType does not equal the NONE value, so a non-empty
                    // clickThroughInfo alone is enough to send the ad click pingback.
                    if (!StringUtils.isEmpty(clickThroughInfo) && !AdsConstants.AdClickType.NONE.getValue().equals(adClickType)) {
                        AdsClientUtils.sendAdClickPingback(data.getInteger("adId").intValue());
                    }
                }
            }

        } catch (Exception e) {
            LogUtils.e("/actionpolicy/CardActionPolicy", "performClick ad Exception e.getMessage() = " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
