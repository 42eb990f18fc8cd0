/*
 * Wraps the shared action bar data with this screen's source labels and lets the album screen
 * learn of clicks and steer focus. The bar's views are found through ActionBarController by this
 * adapter, so the focus settings and the focused index take effect only once a bar is bound to it.
 * onStart and onStop register and unregister the adapter, and updateItems refreshes state and then
 * restores the down-focus target.
 */
package com.norlelor.video.app.epg.ui.albumlist.adapter;

import android.content.Context;
import android.view.View;

import com.norlelor.video.app.epg.home.widget.actionbar.pingback.ActionBarPingback;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.share.common.widget.actionbar.ActionBarController;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarDataFactory;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAdapter;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarLayout;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;

/**
 * The action bar of the album list screen: the home bar's buttons; a button clicked is also told
 * to the screen's listener.
 */
public class AlbumAdapter extends ActionBarAdapter {
    /** Told of each button clicked, by its position. */
    public interface AdapterListener {
        void onItemClick(int position);
    }

    private AlbumInfoModel albumInfoModel;
    private AdapterListener adapterListener;
    /**
     * Kept so updateItems can reapply it; NO_ID means no target has been set.
     */
    private int nextFocusDownId = View.NO_ID;

    public AlbumAdapter(Context context, AlbumInfoModel albumInfoModel) {
        super(ActionBarDataFactory.getActionBarData(), context, new ActionBarPingback());
        this.albumInfoModel = albumInfoModel;
        // Inherited fields, set to "album" for clicks from this screen.
        from = "album";
        buyFrom = "album";
    }

    public void setAlbumInfoModel(AlbumInfoModel albumInfoModel) {
        this.albumInfoModel = albumInfoModel;
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /** Down from any button goes to the view of the id. */
    public void setNextFocusDownId(int id) {
        nextFocusDownId = id;
        // When no bar is bound yet, the id is only stored and reaches the buttons at the next
        // updateItems.
        ActionBarLayout bar = ActionBarController.getInstance().findBar(this);
        if (bar != null) {
            for (int i = 0; i < bar.getChildCount(); i++) {
                bar.getChildAt(i).setNextFocusDownId(id);
            }
        }
    }

    public void updateMessage(IMsgContent content) {
        setMsgContent(content);
    }

    /** The position of the button in focus, -1 when none is. */
    public int getSelectedIndex() {
        // hasFocus is also true when a child of the button holds focus; the first such button from
        // the left wins.
        ActionBarLayout bar = ActionBarController.getInstance().findBar(this);
        if (bar != null) {
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (bar.getChildAt(i).hasFocus()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The buttons of now (account, messages), and where down leads from them. */
    public void updateItems() {
        updateState();
        // Reapplied to the buttons as they are after updateState.
        setNextFocusDownId(nextFocusDownId);
    }

    public void onStart() {
        register();
    }

    public void onStop() {
        unregister();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The base handling runs before the screen's listener is told; a null listener is skipped.
        super.onItemClick(view, position);
        if (adapterListener != null) {
            adapterListener.onItemClick(position);
        }
    }
}
