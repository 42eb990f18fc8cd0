/*
 * Presents one list item as a single model while reading from two: layout and style calls (style,
 * type, id, spacing, size, scale, show lists, toString) go to a view model held by strong
 * reference, and content calls (action, data type, JSON data, detail cache, multi-subject model,
 * no-login flag) go to a data model fetched anew from an ISources on every call. The source is
 * held weakly, so once it is collected or cleared the content calls quietly fall back to the
 * wrapper's own inherited fields. Likewise a missing view model makes the style calls use the
 * inherited fields. A value written during such a fallback stays in the wrapper and is hidden
 * again once the delegate reappears.
 */
package com.norlelor.video.lib.share.uikit2.model;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.uikit2.action.Action;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * ItemInfoModelWrapper wraps one style ItemInfoModel and one data ItemInfoModel.
 * <p>
 *  <pre>
 *             ItemInfoModel
 *                  /\
 *                  |
 *      -----------------------------------
 *      |                                 |
 *      |                                 |
 *      |                                 |
 *  ItemInfoModel              ItemInfoModelWrapper
 *  (dest as style)                       /\
 *                                        |
 *                                        |
 *                                  ItemInfoModel
 *                                  (dest as data)
 *  </pre>
 *  </p>
 */
public class ItemInfoModelWrapper extends ItemInfoModel {

    /**
     * Target of every style-side getter and setter; null means those calls read and write the
     * fields this object inherits.
     */
    private ItemInfoModel mViewInfoModel;
    /**
     * Weak so the wrapper does not keep the data source alive; null both when no source was given
     * and after setSources(null).
     */
    private WeakReference<ISources> mSourcesRef;

    /**
     * Model can have data info model and view info model, but user only want to get once model.
     * @param viewInfoModel view info model
     * @param sources source who holds dataInfoModel model
     */
    public ItemInfoModelWrapper(ItemInfoModel viewInfoModel, ISources sources) {
        // The inherited fields are set up here and act as the fallback store for any side whose
        // delegate is absent.
        super();
        mViewInfoModel = viewInfoModel;
        if (sources != null) {
            mSourcesRef = new WeakReference<ISources>(sources);
        }
    }

    /**
     * @return The InfoModel holds data
     */
    public ItemInfoModel getDataInfoModel() {
        // Resolved on each call rather than cached, so a source that returns a different model
        // later is picked up at once, and a collected source yields null.
        ISources sources = getSources();
        if (sources != null) {
            return sources.getDataInfoModel();
        }

        return null;
    }

    /**
     * @return The InfoModel holds view info (apply data)
     */
    public ItemInfoModel getViewInfoModel() {
        return mViewInfoModel;
    }

    /**
     * Replacing the view model does not copy anything across; style values set on the old model or
     * on the wrapper are not carried over.
     */
    public void setViewInfoModel(ItemInfoModel viewInfoModel) {
        mViewInfoModel = viewInfoModel;
    }

    /**
     * Returns null in two cases: no reference was ever set, or the referent has been garbage
     * collected.
     */
    private ISources getSources() {
        if (mSourcesRef == null)
            return null;
        return mSourcesRef.get();
    }

    /**
     * Set the source holds the data model
     * @param sources sources
     */
    public void setSources(ISources sources) {
        // A null argument drops the reference instead of wrapping null, keeping getSources to a
        // single null check.
        if (sources != null) {
            mSourcesRef = new WeakReference<>(sources);
        } else {
            mSourcesRef = null;
        }
    }

    //action相关
    @Override
    public Action getAction() {
        // Example: setAction(a) with no source stores a in the wrapper; after setSources(s) where
        // s supplies a model whose action is b, this returns b, not a.
        ItemInfoModel dataInfoModel = getDataInfoModel();
        if (dataInfoModel != null) {
            return dataInfoModel.getAction();
        }
        return super.getAction();
    }

    /**
     * Writes land in the data model when one exists, otherwise in the wrapper's own field; the
     * same pattern holds for every setter below.
     */
    @Override
    public void setAction(Action action) {
        ItemInfoModel dataInfoModel = getDataInfoModel();
        if (dataInfoModel != null) {
            dataInfoModel.setAction(action);
        } else {
            super.setAction(action);
        }
    }

    //data_type
    @Override
    public void setData_type(String data_type) {
        // Same routing as setAction: the data model if present, else the wrapper's inherited
        // field.
        ItemInfoModel dataInfoModel = getDataInfoModel();
        if (dataInfoModel != null) {
            dataInfoModel.setData_type(data_type);
        } else {
            super.setData_type(data_type);
        }
    }

    @Override
    public String getData_type() {
        ItemInfoModel dataInfoModel = getDataInfoModel();
        if (dataInfoModel != null) {
            return dataInfoModel.getData_type();
        }
        return super.getData_type();
    }

    //数据
    @Override
    public void setData(JSONObject data) {
        // The JSON object is handed over as is; no copy is made here.
        ItemInfoModel dataInfoModel = getDataInfoModel();
        if (dataInfoModel != null) {
            dataInfoModel.setData(data);
        } else {
            super.setData(data);
        }
    }

    @Override
    public JSONObject getData() {
        ItemInfoModel dataInfoModel = getDataInfoModel();
        if (dataInfoModel != null) {
            return dataInfoModel.getData();
        }
        return super.getData();
    }

    //模型数据缓存
    @Override
    public Album getDetailCache() {
        // The album cache lives on the data model, so wrappers sharing one source share one cache.
        ItemInfoModel dataInfoModel = getDataInfoModel();
        if (dataInfoModel != null) {
            return dataInfoModel.getDetailCache();
        }
        return super.getDetailCache();
    }

    @Override
    public void setDetailCache(Album detailCache) {
        ItemInfoModel dataInfoModel = getDataInfoModel();
        if (dataInfoModel != null) {
            dataInfoModel.setDetailCache(detailCache);
        } else {
            super.setDetailCache(detailCache);
        }
    }

    /**
     * 模型数据缓存
     */
    @Override
    public IMultiSubjectInfoModel getIMultiSubjectInfoModel() {
        // Read from the data model when the source is present, otherwise from the wrapper's own
        // field.
        ItemInfoModel dataInfoModel = getDataInfoModel();
        if (dataInfoModel != null) {
            return dataInfoModel.getIMultiSubjectInfoModel();
        }
        return super.getIMultiSubjectInfoModel();
    }

    @Override
    public void setIMultiSubjectInfoModel(IMultiSubjectInfoModel model) {
        ItemInfoModel dataInfoModel = getDataInfoModel();
        if (dataInfoModel != null) {
            dataInfoModel.setIMultiSubjectInfoModel(model);
        } else {
            super.setIMultiSubjectInfoModel(model);
        }
    }

    /**
     * Only the getter is overridden; the flag is read from the data model, falling back to the
     * wrapper's own value.
     */
    @Override
    public boolean isDisableInNoLogin() {
        ItemInfoModel dataInfoModel = getDataInfoModel();
        if (dataInfoModel != null) {
            return dataInfoModel.isDisableInNoLogin();
        }
        return super.isDisableInNoLogin();
    }

    //style相关
    @Override
    public String getStyle() {
        // Style-side values come from the view model; they do not depend on the data source at
        // all.
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            return viewInfoModel.getStyle();
        }
        return super.getStyle();
    }

    @Override
    public void setStyle(String style) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.setStyle(style);
        } else {
            super.setStyle(style);
        }
    }

    @Override
    public int getType() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            return viewInfoModel.getType();
        }
        return super.getType();
    }

    /**
     * Printing a wrapper prints its view model, so logs cannot tell the two apart.
     */
    @Override
    public String toString() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            return viewInfoModel.toString();
        }
        return super.toString();
    }

    @Override
    public void setType(int type) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.setType(type);
        } else {
            super.setType(type);
        }
    }

    /**
     * The id is a style-side value here, taken from the view model rather than the data model.
     */
    @Override
    public int getId() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            return viewInfoModel.getId();
        }
        return super.getId();
    }

    @Override
    public void setId(int id) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.setId(id);
        } else {
            super.setId(id);
        }
    }

    @Override
    public int getSpace_v() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            return viewInfoModel.getSpace_v();
        }
        return super.getSpace_v();
    }

    @Override
    public void setSpace_v(int space_v) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.setSpace_v(space_v);
        } else {
            super.setSpace_v(space_v);
        }
    }

    @Override
    public int getSpace_h() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            return viewInfoModel.getSpace_h();
        }
        return super.getSpace_h();
    }

    @Override
    public void setSpace_h(int space_h) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.setSpace_h(space_h);
        }
        super.setSpace_h(space_h);
    }

    @Override
    public int getW() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            return viewInfoModel.getW();
        }
        return super.getW();
    }

    @Override
    public void setW(int w) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.setW(w);
        } else {
            super.setW(w);
        }
    }

    @Override
    public int getH() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            return viewInfoModel.getH();
        }
        return super.getH();
    }

    @Override
    public void setH(int h) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.setH(h);
        } else {
            super.setH(h);
        }
    }

    @Override
    public float getScale() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            return viewInfoModel.getScale();
        }
        return super.getScale();
    }

    @Override
    public void setScale(float mScale) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.setScale(mScale);
        } else {
            super.setScale(mScale);
        }
    }

    @Override
    public List<HashMap<String, String>> getShow() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            return viewInfoModel.getShow();
        }
        return super.getShow();
    }

    @Override
    public void setShow(List<HashMap<String, String>> show) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.setShow(show);
        } else {
            super.setShow(show);
        }
    }

    /**
     * Lookups in the show list are answered entirely by the view model when present.
     */
    @Override
    public HashMap<String, String> getCuteShowFromID(String id) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            return viewInfoModel.getCuteShowFromID(id);
        }
        return super.getCuteShowFromID(id);
    }

    @Override
    public String getCuteShowValue(String id, String key) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            return viewInfoModel.getCuteShowValue(id, key);
        }
        return super.getCuteShowValue(id, key);
    }

    /**
     * Entries are added to the view model's show list, so every wrapper sharing that view model
     * sees them.
     */
    @Override
    public void addCuteShow(HashMap<String, String> map) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.addCuteShow(map);
        } else {
            super.addCuteShow(map);
        }
    }

    @Override
    public void addShowList(List<HashMap<String, String>> list) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.addShowList(list);
        } else {
            super.addShowList(list);
        }
    }

    @Override
    public void removeCuteShow(String id) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.removeCuteShow(id);
        } else {
            super.removeCuteShow(id);
        }
    }

    /**
     * Copies the other model's style into the view model, not into the wrapper's own fields,
     * whenever a view model is set.
     */
    @Override
    public void copyStyleInfo(ItemInfoModel infoModel) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        if (viewInfoModel != null) {
            viewInfoModel.copyStyleInfo(infoModel);
        } else {
            super.copyStyleInfo(infoModel);
        }
    }

    /**
     * ISources used to get the source InfoModel
     */
    public interface ISources {
        /**
         * Called on every content-side access of the wrapper; whatever it returns at that moment,
         * including null, decides where those calls go.
         */
        ItemInfoModel getDataInfoModel();
    }
}
