/*
 * Holds the home screen's top menu and its name in a singleton and saves both to the disk cache.
 * getMenus loads the cached menu list once and then keeps it in memory. When nothing is cached, it
 * builds a five-item default list that is not stored, so later calls read the disk again.
 * isDefault tells callers whether the last list came from the default builder. setMenus and
 * setMenuName replace the in-memory values and write them through to disk.
 */
package com.norlelor.video.app.epg.home.data.cache;

import com.norlelor.video.lib.framework.core.cache.CacheHelper;
import com.norlelor.video.lib.framework.core.cache.util.ListTypes;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemModel;
import com.norlelor.video.lib.share.utils.NullCheckUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuProvider {
    private static final HomeMenuProvider instance = new HomeMenuProvider();
    private List<ItemModel> menus;
    private String menuName = "";
    /**
     * True while the built-in menu is in use, and set to false once cached or supplied menus are
     * returned.
     */
    public boolean isDefault = true;

    public static HomeMenuProvider getInstance() {
        return instance;
    }

    public List<ItemModel> getMenus() {
        if (NullCheckUtils.isEmpty(this.menus)) {
            try {
                Class listClass = ListTypes.getListClass();
                this.menus = (List<ItemModel>) CacheHelper.getDiskCache().readObject("home/home_cache/home_menu.dem", listClass);
                // Nothing cached yet: fall back to the built-in menu
                if (NullCheckUtils.isEmpty(this.menus)) {
                    return createDefaultMenus();
                }
            } catch (Exception e) {
                // If reading throws, the built-in menu is returned.
                e.printStackTrace();
                return createDefaultMenus();
            }
        }
        this.isDefault = false;
        return this.menus;
    }

    /**
     * The in-memory list is replaced before the write, so a failed disk write is only logged and
     * the new menus still serve later getMenus calls.
     */
    public void setMenus(List<ItemModel> list) {
        this.isDefault = false;
        this.menus = list;
        try {
            CacheHelper.getDiskCache().writeObject("home/home_cache/home_menu.dem", this.menus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the search, record, login, feedback and setting items in that order.
     */
    private List<ItemModel> createDefaultMenus() {
        this.isDefault = true;
        List<ItemModel> arrayList = new ArrayList(5);
        ItemModel itemModel = new ItemModel();
        itemModel.setItemType(ItemDataType.SEARCH);
        itemModel.setTitle("搜索");
        arrayList.add(itemModel);
        itemModel = new ItemModel();
        itemModel.setItemType(ItemDataType.RECORD);
        itemModel.setTitle("记录");
        arrayList.add(itemModel);
        itemModel = new ItemModel();
        itemModel.setItemType(ItemDataType.LOGIN);
        // The login item's title reflects the login state at the moment the defaults are built, so
        // it is not refreshed until the menus are built again.
        if (ServiceManager.getLoginProvider().isLogin(AppRuntimeEnv.get().getApplicationContext())) {
            itemModel.setTitle("我的");
        } else {
            itemModel.setTitle("登录");
        }
        arrayList.add(itemModel);
        itemModel = new ItemModel();
        itemModel.setItemType(ItemDataType.FEEDBACK);
        itemModel.setTitle("客服反馈");
        arrayList.add(itemModel);
        itemModel = new ItemModel();
        itemModel.setItemType(ItemDataType.SETTING);
        itemModel.setTitle("设置");
        arrayList.add(itemModel);
        return arrayList;
    }

    public void setMenuName(String str) {
        this.menuName = str;
        try {
            CacheHelper.getDiskCache().writeObject("home/home_cache/home_menu_name.dem", this.menuName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
