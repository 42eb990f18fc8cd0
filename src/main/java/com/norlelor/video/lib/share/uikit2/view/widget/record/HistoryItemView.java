/*
 * Lays out a history card as a horizontal row of two cloud-styled children, a content view and an
 * entrance view, and wires them to a HistoryItemContract presenter. The children are created in
 * the constructor but added only by setViewType, which sizes them from the item model and styles
 * them through the presenter. onBind must therefore set the presenter before setViewType runs.
 * Clicks pass each child's integer tag to the presenter, and focus changes scale the child and
 * update a shared focus background. History events from the message bus, received while bound,
 * make the presenter bind this view again.
 */
package com.norlelor.video.lib.share.uikit2.view.widget.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ViewUtils;
import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.bus.MessageBus;
import com.norlelor.video.lib.share.bus.SubscribeOnType;
import com.norlelor.video.lib.share.bus.Subscriber;
import com.norlelor.video.lib.share.bus.ThreadMode;
import com.norlelor.video.lib.share.common.widget.BgFocusUtils;
import com.norlelor.video.lib.share.uikit2.contract.HistoryItemContract;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.utils.StyleNameUtils;
import com.norlelor.video.lib.share.uikit2.view.ItemLifecycle;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;

public class HistoryItemView extends LinearLayout implements ItemLifecycle<HistoryItemContract.Presenter> {

    private HistoryContentView mContentView;
    private HistoryEntranceView mEntranceView;
    private String logTag = "HistoryItemView";
    private Context mContext;
    private HistoryItemContract.Presenter mPresenter;
    private int mViewItemHeight, mViewItemWidth, mContentViewWidth, mEntranceViewWidth;
    /**
     * Share of the item width given to the content view; the entrance view takes the remainder.
     */
    private double mContentViewPercent = 0.5282;
    /**
     * Guards the one-time style setup in setViewType.
     */
    private boolean mStylesSet = false;
    private HistoryChangeListener mListener = new HistoryChangeListener();
    protected static final int DEFAULT_DURATION = 300;
    /**
     * Scale applied to a focused child. The same value is stored in the focus start and end scale
     * tags.
     */
    protected static final float DEFAULT_SCALE = 1.22f;

    /**
     * Declared sticky and main-thread for the bus. Each of the three history events it is
     * registered for just rebinds the presenter.
     */
    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class HistoryChangeListener implements Subscriber.Listener<String> {

        @Override
        public void onEvent(String history) {
            LogUtils.d(logTag, "on receive history change event, event = ", history);
            refreshPresenter();
        }
    }

    public HistoryItemView(Context context) {
        super(context);
        logTag += Integer.toHexString(this.hashCode());
        initView(context);
    }

    @Override
    public void onBind(HistoryItemContract.Presenter presenter) {
        LogUtils.i(logTag, "onBind");
        mPresenter = presenter;
        mPresenter.bindView(this);
        // Unregistering first keeps repeated onBind calls from adding the same listener again.
        MessageBus.getInstance().unregister("history_cloud_sync_finished", mListener);
        MessageBus.getInstance().unregister("history_delete", mListener);
        MessageBus.getInstance().unregister("history_db_reload_finished", mListener);
        MessageBus.getInstance().register("history_cloud_sync_finished", mListener);
        MessageBus.getInstance().register("history_delete", mListener);
        MessageBus.getInstance().register("history_db_reload_finished", mListener);
    }

    @Override
    public void onUnbind(HistoryItemContract.Presenter presenter) {
        MessageBus.getInstance().unregister("history_cloud_sync_finished", mListener);
        MessageBus.getInstance().unregister("history_delete", mListener);
        MessageBus.getInstance().unregister("history_db_reload_finished", mListener);
    }

    /**
     * Each show rebinds the presenter to this view, as onBind does, but leaves bus registrations
     * untouched.
     */
    @Override
    public void onShow(HistoryItemContract.Presenter presenter) {
        LogUtils.i(logTag, "onShow");
        mPresenter = presenter;
        mPresenter.bindView(this);
    }

    @Override
    public void onHide(HistoryItemContract.Presenter presenter) {
    }

    /**
     * When a child, not this view itself, holds focus, that child is drawn last so its scaled-up
     * image overlaps its sibling. Example with two children and child 0 focused: position 1
     * returns 0 and position 0 returns 1. With child 1 focused, the order stays 0, 1.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        boolean hasFocus = hasFocus();
        boolean isFocused = isFocused();
        if (hasFocus && (!isFocused)) {
            int i = indexOfChild(getFocusedChild());
            if (drawingPosition == childCount - 1) {
                return i;
            }

            if (drawingPosition >= i) {
                return drawingPosition + 1;
            }

            return drawingPosition;
        }
        return drawingPosition;
    }

    private void initView(Context context) {
        setId(ViewUtils.generateViewId());
        // Enabling this makes the view group use getChildDrawingOrder. Turning clipping off lets a
        // scaled child draw past its own bounds.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setFocusable(true);
        // FOCUS_AFTER_DESCENDANTS lets a child take focus before this container does.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mContext = context;
        setOrientation(HORIZONTAL);
        // The size fields are still 0 here, so the children start with 0 x 0 layout params until
        // setViewType fills them in.
        createViews();
        setTags();
        attachAllListeners();
    }


    private void createViews() {
        mContentView = createContentView();
        mEntranceView = createEntranceView();
    }

    private HistoryContentView createContentView() {
        HistoryContentView contentView = new HistoryContentView(mContext);
        contentView.setId(ViewUtils.generateViewId());
        contentView.setLayoutParams(new LinearLayout.LayoutParams(mContentViewWidth, mViewItemHeight));
        return contentView;
    }

    private HistoryEntranceView createEntranceView() {
        HistoryEntranceView entranceView = new HistoryEntranceView(mContext);
        entranceView.setId(ViewUtils.generateViewId());
        entranceView.setLayoutParams(new LinearLayout.LayoutParams(mEntranceViewWidth, mViewItemHeight));
        return entranceView;
    }

    private void setTags(){
        // These plain tags are what the click listener passes to the presenter. The keyed tags set
        // elsewhere do not replace them.
        mContentView.setTag(Integer.valueOf(10));
        mEntranceView.setTag(Integer.valueOf(12));
    }

    private void attachAllListeners() {
        attachListeners(mContentView);
        attachListeners(mEntranceView);
    }

    /**
     * Hooks the focus and click listeners onto a sub view of this item.
     *
     * @param view the sub view to hook
     */
    private void attachListeners(View view) {
        if (view != null) {
            view.setOnFocusChangeListener(mItemFocusChangeListener);
            view.setOnClickListener(mItemOnClickListener);
        }
    }

    private void refreshPresenter(){
        if(null != mPresenter){
            mPresenter.bindView(HistoryItemView.this);
        }
    }

    public void setEmptyUI(){
        mContentView.setEmptyUI();
    }

    public void setData(HistoryContentView.LongHistoryItemModel item) {
        mContentView.setData(item);
    }

    public void setViewType(ItemInfoModel itemInfoModel) {
        LogUtils.i(logTag, "setViewType getChildCount() =  " + this.getChildCount());
        // Runs only while no children are attached, so sizing, styling and adding happen once per
        // view. Example: width 1000 gives content (int) 528.2 = 528 and entrance 472.
        if (this.getChildCount() == 0) {
            int width = itemInfoModel.getW();
            int height = itemInfoModel.getH();
            mViewItemHeight = height;
            mViewItemWidth = width;
            mContentViewWidth = (int) (width * mContentViewPercent);
            mEntranceViewWidth = width - mContentViewWidth;

            // Edits the existing params in place; the new sizes take effect when addView attaches
            // the children below.
            final LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            final LinearLayout.LayoutParams entranceLp = (LinearLayout.LayoutParams) mEntranceView.getLayoutParams();

            contentLp.height = mViewItemHeight;
            contentLp.width = mContentViewWidth;
            entranceLp.height = mViewItemHeight;
            entranceLp.width = mEntranceViewWidth;

            // mPresenter must be non-null here. Each style name combines a fixed prefix with the
            // presenter's card style.
            if (!mStylesSet) {
                mStylesSet = true;
                String cardStyle = mPresenter.getCardStyle();
                String contentStyle = StyleNameUtils.getStyleName("historycontent", cardStyle);
                String entranceStyle = StyleNameUtils.getStyleName("historyentrance", cardStyle);
                mContentView.setStyleByName(contentStyle);
                mEntranceView.setStyleByName(entranceStyle);

                mContentView.setTag(R.id.focus_res_ends_with, cardStyle);
                mEntranceView.setTag(R.id.focus_res_ends_with, cardStyle);
            }

            addView(mContentView);
            addView(mEntranceView);
        }
    }

    private View.OnFocusChangeListener mItemFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isHasfocus) {
            if(isHasfocus){
                // This is the row's own bringToFront, which lifts the whole item above its
                // siblings in the parent. It runs before the null check on the child.
                bringToFront();
            }
            if (view == null) {
                LogUtils.e("mItemFocusChangeListener---view== null.return.");
                return;
            }
            LogUtils.d(logTag, "mItemFocusChangeListener >view.getTag() =  " + view.getTag(),"hasFocus = " + isHasfocus);

            // Tags are written before the background helper is called. The start and end scale
            // tags swap with focus direction: 1 to 1.22 on gain and 1.22 to 1 on loss.
            view.setTag(BgFocusUtils.TAG_FOCUS_RES, "share_bg_focus_home_v2");
            view.setTag(BgFocusUtils.TAG_FOCUS_EXTRA, mPresenter.getFocusExtra());
            FocusAnimUtils.animateFocus(view, isHasfocus, DEFAULT_SCALE, DEFAULT_DURATION, true);
            if(isHasfocus){
                view.setTag(R.id.focus_start_scale, 1f);
                view.setTag(R.id.focus_end_scale, DEFAULT_SCALE);
            }else{
                view.setTag(R.id.focus_start_scale, DEFAULT_SCALE);
                view.setTag(R.id.focus_end_scale, 1f);
            }

            BgFocusUtils bgFocusUtils = BgFocusUtils.getInstance(getContext());
            if (isHasfocus) {
                if (bgFocusUtils != null) {
                    bgFocusUtils.onFocusGained(view);
                }
            } else {
                if (bgFocusUtils != null) {
                    bgFocusUtils.onFocusLost(view);
                }
            }
        }
    };

    private OnClickListener mItemOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the plain tag from setTags: 10 for content, 12 for entrance.
            int tag = (Integer) v.getTag();
            mPresenter.onItemClick(tag);
        }
    };


}
