/*
 * A presenter for a VIP info view with four clickable entries, at positions 0 to 3. bindView
 * stores the view and builds its children; updateView adopts a view only when none is stored, then
 * refreshes it. A click opens the account or login page, a purchase page, a web page or a tag
 * channel, then sends a click pingback whose positions come from the card's place in its page. A
 * view must be stored before any click, because handling reads its context.
 */
package com.norlelor.video.lib.share.uikit2.item;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.params.ClickPingbackParams;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.pingback.PingBackGlobals;
import com.norlelor.video.lib.share.pingback2.PingbackUtils;
import com.norlelor.video.lib.share.uikit2.action.Action;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.contract.VipInfoContract;
import com.norlelor.video.lib.share.uikit2.view.widget.userinfo.VipInfoItemView;
import com.norlelor.video.lib.share.utils.ResourceUtils;

/**
 * This class processes the data displayed by a {@link VipInfoItemView}, which it keeps in {@link #vipInfoView}.
 */
public class VipInfoItem extends BaseCardItem implements VipInfoContract.Presenter {
	private VipInfoItemView vipInfoView;

	@Override
	public void bindView(VipInfoItemView view) {
		vipInfoView = view;
		vipInfoView.addViews();
	}
	
	@Override
	public void updateView(VipInfoItemView view) {
		if (vipInfoView == null) {
			// Once a view is stored, any view passed later is ignored.
			vipInfoView = view;
		}
		vipInfoView.updateUI();
	}

	@Override
	public void onItemClick(int postion) {
		handleClick(postion);
	}

	/**
	 * Opens the page of the clicked entry and sends the click pingback. **/
	private void handleClick(int position) {
		// Position 0 opens the account page for a logged-in user and the login page otherwise.
		if (position == 0) {
			if(ServiceManager.getUserProvider().isLogin(vipInfoView.getContext())){
				ServiceManager.getLoginProvider().startMyAccount(vipInfoView.getContext());
			}else {
				ServiceManager.getLoginProvider().startLogin(vipInfoView.getContext(),"viptab", 2);
			}

		} else if (position == 1) {
			// The purchase page argument depends on whether the user is already a VIP.
			ServiceManager.getWebEntry().startPurchasePage(vipInfoView.getContext(),
					ServiceManager.getUserProvider().isVip() ? 34 : 33);
		} else if (position == 2) {
			ServiceManager.getWebEntry().startWebPage(vipInfoView.getContext(), (WebIntentParams) null);
		}else if(position == 3){
			Action tagTvaction = ActionFactory.createTagTvAction();
			JSONObject json = new JSONObject();
			json.put("jump","1");
			json.put("chnName", "VIP会员");
			json.put("chnId", 1000002);
			json.put("tagId","222141712");
			ServiceManager.getActionRouter().launch(vipInfoView.getContext(), tagTvaction,json,null);
		}
		// A pingback is sent for every position, including values outside 0 to 3, which open
		// nothing.
		sendClickPingback(position);
	}

	void sendClickPingback(int position) {
		ClickPingbackParams parameter = new ClickPingbackParams();
		// The base position for entry 0 is the view's position in the root minus the block
		// layout's item width, plus one. For example, a position of 5 with an item width of 2
		// gives 4. The line number is also made one-based.
		int view_pos = getCard().getParent().getRoot().getViewPosition(vipInfoView)
				- getCard().getBlockLayout().getItemWidth() + 1;
		// 行
		int lineNumber = PingbackUtils.getLineNumber(getCard().getParent(),
				getCard(), this) + 1;
		// 项
		String item = "1";
		// Entries 1 to 3 replace the computed position and item with the fixed values 2 to 4;
		// entry 0 keeps item 1 and the computed position.
		if (position == 1) {
			item = "2";
			view_pos = 2;
		} else if (position == 2) {
			item = "3";
			view_pos = 3;
		}else if(position ==3){
			item = "4";
			view_pos = 4;
		}
		// 来源只有在首页的时候传，其它页面不传
		if (com.norlelor.video.lib.share.pingback.PingbackUtils.getPingbackPage(vipInfoView
				.getContext()) == PingbackPage.HomePage) {
			PingBackGlobals.setFromSubject(lineNumber + "");
			PingBackGlobals.setFromAlbum(view_pos + "");
			PingBackGlobals.setSourceType(PingBackGlobals.getFromBlock() + "_"
					+ PingBackGlobals.getFromRecommend() + "_c_" + lineNumber
					+ "_item_" + view_pos);
			LogUtils.d("VipInfoItem", "incomesrc = " + PingBackGlobals.getSourceType());
		}
		parameter.setItemPosition(view_pos);
		parameter.setTabIndex("1");
		parameter.setPageIndex("1");
		parameter.setLine(lineNumber + "");
		parameter.setCardId(getCard().getId() + "");
		//模块内ID
		parameter.setSubviewIndex(vipInfoView.getSubviewIndex(position) + 1);
		parameter.setClickType(3);
		// A failing sender is logged and the exception is swallowed, so the page has already
		// opened regardless.
		try {
			ServiceManager.getClickPingbackSender().sendClickPingback(vipInfoView.getContext(), parameter,
					VipInfoItem.this, item, view_pos + "");
		} catch (Exception e) {
			LogUtils.e("VipInfoItem", "sendClickPingback Exception e.getMessage() = " + e.getMessage());
			e.printStackTrace();
		}

	}

	@Override
	public int getType() {
		return 2011;
	}

	@Override
	public int getWidth() {
		// The width of -2 is fixed, whatever size bindModel derives.
		return -2;
	}

	@Override
	public int getHeight() {
		// The height is 168 scaled to the screen, ignoring the model.
		return ResourceUtils.scalePx(168);
	}

}
