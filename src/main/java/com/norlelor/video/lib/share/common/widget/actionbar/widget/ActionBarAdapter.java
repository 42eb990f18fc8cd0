/*
 * Holds the button list and context, and turns a click at a position into a pingback report
 * followed by a kind-specific action. Refreshing goes through ActionBarController.findBar, so it
 * reaches a bar only after that bar's setAdapter has registered it. Messages arrive only between
 * register and unregister: the inner listener hands each one to setMsgContent, which rebuilds the
 * bar. Destinations other than VIP are opened by launching an Action through the action router. A
 * subclass can set from, pageType and enterType, and can override the click methods.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.widget;

import android.content.Context;
import android.view.View;

import com.norlelor.video.lib.share.common.widget.actionbar.ActionBarController;
import com.norlelor.video.lib.share.common.widget.actionbar.ActionBarMsgManager;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarItemInfo;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarType;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar.IActionBarPingback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;
import com.norlelor.video.lib.share.uikit2.action.Action;
import com.norlelor.video.lib.share.uikit2.view.MarqueeTextViewWithNoGlitch;

import java.util.List;

/**
 * The buttons of an action bar and what a click on each does: the VIP page, the user page,
 * search, play history, messages or help. A screen's adapter sets where it is (from, page type)
 * and may change what a button does.
 */
public class ActionBarAdapter {
    /**
     * May be null, in which case getCount reports 0.
     */
    protected final List<ActionBarItemInfo> datas;
    protected final Context context;
    protected final IActionBarPingback pingback;
    /**
     * from and enterType are passed to the VIP page starter, and the name of pageType goes into
     * every click pingback.
     */
    protected String from = "top_bar";
    protected ActionBarPageType pageType = ActionBarPageType.HOME_PAGE;
    protected ActionBarType actionBarType = ActionBarType.HOME;
    protected int enterType;
    protected String buyFrom = "top_bar";

    public ActionBarAdapter(List<ActionBarItemInfo> datas, Context context, IActionBarPingback pingback) {
        this.datas = datas;
        this.context = context;
        this.pingback = pingback;
    }

    /**
     * Kept in a field so that unregister removes the same object register added; a fresh listener
     * each time would never match.
     */
    private final ActionBarMsgManager.MsgListener msgListener = new ActionBarMsgManager.MsgListener() {
        @Override
        public void onMessage(IMsgContent content) {
            setMsgContent(content);
        }
    };

    /** A new message for the bar: the bar is built again. */
    public void setMsgContent(IMsgContent content) {
        // The content itself is not kept. The bar is rebuilt from the same item list.
        refresh();
    }

    /** Builds the buttons of the bar that shows this adapter again. */
    public void refresh() {
        // Does nothing when no registered bar shows this adapter.
        ActionBarLayout bar = ActionBarController.getInstance().findBar(this);
        if (bar != null) {
            bar.refresh();
        }
    }

    /** The buttons follow the account and messages of now. */
    public void updateState() {
        refresh();
    }

    /** The VIP tip is the purchase text of the dynamic config; without one the tip hides. */
    public void updateVipTip(MarqueeTextViewWithNoGlitch tipView) {
        // Read on each call, so the tip follows the current dynamic config.
        IDynamicResult result = ServiceManager.getDynamicProvider().getDynamicResult();
        String text = result != null ? result.getPurchaseButtonTxt() : null;
        if (text == null || text.length() == 0) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setMarqueeText(text);
            tipView.setVisibility(View.VISIBLE);
        }
    }

    /** Messages that arrive reach this bar. */
    public void register() {
        ActionBarMsgManager.getInstance().register(msgListener);
    }

    public void unregister() {
        ActionBarMsgManager.getInstance().unregister(msgListener);
    }

    /** Focuses the button at the index. */
    public void selectItem(int index) {
        ActionBarLayout bar = ActionBarController.getInstance().findBar(this);
        // Out-of-range indexes and a missing bar are ignored. Children are the buttons in item
        // order, so the index equals the item position.
        if (bar != null && index >= 0 && index < bar.getChildCount()) {
            bar.getChildAt(index).requestFocus();
        }
    }

    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    public ActionBarItemInfo getItem(int position) {
        // No bounds check here: the position comes from the button the layout built for it.
        return datas.get(position);
    }

    /**
     * Runs what the button at the position does and reports the click.
     */
    public void onItemClick(View view, int position) {
        ActionBarItemInfo item = getItem(position);
        // The report goes out before the action, for every kind, including unknown ones.
        if (pingback != null) {
            pingback.reportButtonClick(buttonType(item.getKind()), pageType.name(), position);
        }
        switch (item.getKind()) {
            case ActionBarItemInfo.KIND_VIP:
                onVipClick();
                break;
            case ActionBarItemInfo.KIND_USER:
                onUserClick();
                break;
            case ActionBarItemInfo.KIND_SEARCH:
                onSearchClick(item.getId(), position);
                break;
            case ActionBarItemInfo.KIND_RECORD:
                onRecordClick(item.getId(), position);
                break;
            case ActionBarItemInfo.KIND_MESSAGE:
                onMessageClick(item.getId(), position);
                break;
            case ActionBarItemInfo.KIND_HELP:
                onHelpClick(item.getId(), position);
                break;
            default:
                break;
        }
    }

    /**
     * Only search, history and user have their own pingback type. VIP, message, help and unknown
     * kinds all report as HOME.
     */
    private static int buttonType(int kind) {
        switch (kind) {
            case ActionBarItemInfo.KIND_SEARCH:
                return IActionBarPingback.ButtonsType.SEARCH;
            case ActionBarItemInfo.KIND_RECORD:
                return IActionBarPingback.ButtonsType.RECORD;
            case ActionBarItemInfo.KIND_USER:
                return IActionBarPingback.ButtonsType.MY;
            default:
                return IActionBarPingback.ButtonsType.HOME;
        }
    }

    /**
     * Uses from and enterType as they stand at click time.
     */
    protected void onVipClick() {
        ServiceManager.getVipPageStarter().startVipPage(context, from, enterType);
    }

    public void onUserClick() {
        openUserPage();
    }

    /**
     * onUserClick reaches the page through this method, so overriding it changes where the user
     * button leads.
     */
    protected void openUserPage() {
        open("ucenter");
    }

    public void onSearchClick(String id, int position) {
        open("qsearch");
    }

    public void onRecordClick(String id, int position) {
        open("record_favourite/record");
    }

    public void onMessageClick(String id, int position) {
        open("msg_center");
    }

    public void onHelpClick(String id, int position) {
        open("setting_main?item_type=helpcenter");
    }

    /**
     * Example: help sets the path to setting_main?item_type=helpcenter, so the query stays part of
     * the path string.
     */
    private void open(String path) {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        action.path = path;
        ServiceManager.getActionRouter().launch(context, action, null, null);
    }
}
