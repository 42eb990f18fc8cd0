/*
 * Supplies the album detail page's top action bar with its items and click handling. The
 * two-argument constructor attaches a DetailActionBarPingback to report clicks. The context
 * constructor picks the item list and sets the source fields that onVipClick later copies into the
 * parameters of whichever VIP page it opens. onVipClick tries three routes in order: the native
 * VIP page when configured, then a web page at the dynamic header URL when it is non-empty, then
 * the purchase page.
 */
package com.norlelor.video.app.player.albumdetail.ui.overlay.actionbar;

import android.content.Context;
import android.view.View;

import com.norlelor.video.app.player.controller.EventDispatcher;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarDataFactory;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarItemInfo;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarType;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAdapter;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarPageType;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.pingback.PingBackGlobals;

import java.util.List;

public class AlbumTopAdapter extends ActionBarAdapter
{
    public AlbumTopAdapter(List<ActionBarItemInfo> datas, Context context)
    {
        super(datas, context, new DetailActionBarPingback());
    }

    public AlbumTopAdapter(Context context)
    {
        // The item list is picked from the home mode once, at construction time: simple mode gets
        // the simple-mode items and any other mode gets the default items.
        this(((ServiceManager.getHomeModeProvider().isSimpleMode()) ? ActionBarDataFactory.getSimpleModeItems() :
                ActionBarDataFactory.getDefaultItems()), context);
        // These fields are assigned after this(...) and so after the superclass constructor has
        // run. onVipClick copies from, buyFrom and enterType into the page parameters.
        from = "top_detail";
        pageType = ActionBarPageType.DETAIL_PAGE;
        actionBarType = ActionBarType.HOME;
        enterType= 25;
        buyFrom = "detail_top";
    }

    @Override
    protected void onVipClick()
    {
        // str starts empty, so a null dynamic result falls through to the purchase-page branch
        // unless the native page is enabled.
        String str = "";
        IDynamicResult dynamic = ServiceManager.getDynamicProvider().getDynamicResult();
        if (dynamic != null)
        {
            str = dynamic.getHomeHeaderVipUrl();
        }
        // The native check comes first, so a configured header URL is ignored whenever the native
        // VIP page is in use.
        if (ServiceManager.getVipPageConfig().useNativeVipPage())
        {
            ServiceManager.getVipPageStarter().startVipPage(context, from, 7);
        }
        else if (!StringUtils.isEmpty(str))
        {
            LogUtils.d("AlbumTopAdapter", "vip click url = " + str);
            WebIntentParams params = new WebIntentParams();
            params.pageUrl = str;
            params.from = from;
            params.buyFrom = buyFrom;
            ServiceManager.getWebPageStarter().startWebPage(context, params);
        }
        else
        {
            // No configured VIP url: open the purchase page with the income source built from pingback data
            LogUtils.w("AlbumTopAdapter", "vip click url is empty");
            // With block "b", recommend "r", subject "s" and album "a", src becomes
            // "b_r_c_s_item_a".
            String src = PingBackGlobals.getFromBlock() + "_" + PingBackGlobals.getFromRecommend() + "_c_" + PingBackGlobals.getFromSubject() + "_item_" + PingBackGlobals.getFromAlbum();
            WebIntentParams params = new WebIntentParams();
            params.incomesrc = src;
            params.from = from;
            params.buySource = "detailtop";
            params.pageType = 2;
            params.enterType = enterType;
            params.buyFrom = buyFrom;
            ServiceManager.getWebPageStarter().startVipBuyPage(context, params);
        }
    }

    @Override
    public void onUserClick()
    {
        // Replaces the inherited user-click handling with the inherited openUserPage.
        openUserPage();
    }

    /**
     * This override and the next three only forward to the superclass and add nothing.
     */
    @Override
    public void onSearchClick(String id, int position)
    {
        super.onSearchClick(id, position);
    }

    @Override
    public void onRecordClick(String id, int position)
    {
        super.onRecordClick(id, position);
    }

    @Override
    public void onMessageClick(String id, int position)
    {
        super.onMessageClick(id, position);
    }

    @Override
    public void onHelpClick(String id, int position)
    {
        super.onHelpClick(id, position);
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // The default item handling runs first, and then event 14 is dispatched with the clicked
        // view.
        super.onItemClick(view, position);
        EventDispatcher.getInstance().dispatch(context, 14, view);
    }
}
