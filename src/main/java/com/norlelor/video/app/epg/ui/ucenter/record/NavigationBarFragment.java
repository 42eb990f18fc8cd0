/*
 * Implements a vertical tag list that works as a navigation bar: a presenter supplies tags, album
 * info and a default page, and this fragment reports which page the user settles on. When an item
 * gains focus, a message is posted to FocusHandler, and after a delay it resolves the tag name to
 * a page and notifies the OnPageSelectedListener. currentPage, defaultPage and the adapter's
 * selected position together decide which item stays highlighted after focus leaves the list.
 * setDefaultPage has to run before bindAlbumInfo, because bindAlbumInfo dereferences defaultPage
 * when it first builds the adapter.
 */
package com.norlelor.video.app.epg.ui.ucenter.record;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist4.widget.LayoutManager;
import com.norlelor.video.albumlist4.widget.ListView;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.constant.AlbumListConstants;
import com.norlelor.video.app.epg.ui.albumlist.enums.IFootEnum;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.app.epg.ui.albumlist.mvp.BasePresenter;
import com.norlelor.video.app.epg.ui.albumlist.widget.adapter.BaseTagListAdapter;
import com.norlelor.video.app.epg.ui.albumlist.widget.tag.TagListAdapter;
import com.norlelor.video.app.epg.ui.ucenter.record.contract.navigation.RecordNavigationPresenter;
import com.norlelor.video.app.epg.ui.ucenter.record.contract.navigation.RecordNavigationView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NavigationBarFragment extends Fragment implements RecyclerView.OnItemFocusChangedListener,
        RecordNavigationView
{

    /**
     * Delay before a newly focused tag switches the page, so that scrolling quickly past tags does
     * not fire a page change for each one.
     */
    private static final int focusDelay = AlbumListConstants.FOCUS_DELAY;
    private View.OnFocusChangeListener focusChangeListener;
    /**
     * Owned list that setTags refills in place; findTagIndex and onItemFocusChanged read it by
     * position.
     */
    private List<Tag> tags = new ArrayList<Tag>();

    public interface OnPageSelectedListener
    {
        void onPageSelected(IFootEnum.FootLeftRefreshPage page);
    }


    /**
     * Leaves out the divider line next to level-1 tags, which sets those tags apart from the items
     * around them.
     */
    public class DividerDrawableProvider extends ListView.ItemDivider
    {
        @Override
        public Drawable getItemDivider(int position, RecyclerView parent)
        {
            if (isLevelBoundary(position))
            {
                return null;
            }
            else
            {
                return ResourceUtils.getDrawable2(R.drawable.epg_album_label_line);
            }
        }
    }

    /**
     * Spacing mirrors the divider rule: 1dp where a level-1 tag is involved, 8dp between ordinary
     * tags.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration
    {
        @Override
        public int getItemOffset(int position, RecyclerView parent)
        {
            if (isLevelBoundary(position))
            {
                return ResourceUtils.getDimension2(R.dimen.dimen_1dp);
            }
            else
            {
                return ResourceUtils.getDimension2(R.dimen.dimen_8dp);
            }
        }
    }

    // Reports the focused tag's page after the focus delay
    private static class FocusHandler extends Handler
    {
        /**
         * Held weakly so that a queued delayed message does not keep the fragment alive.
         */
        private WeakReference<NavigationBarFragment> fragmentRef;
        public FocusHandler(NavigationBarFragment fragment)
        {
            fragmentRef = new WeakReference<NavigationBarFragment>(fragment);
        }
        @Override
        public void handleMessage(Message message)
        {
            Tag tag = (Tag) message.obj;
            // The tag name is mapped back to a page through IFootEnum.fromName, so a tag's name
            // must match a page's name.
            IFootEnum.FootLeftRefreshPage page = IFootEnum.fromName(tag.getName());
            fragmentRef.get().adapter.clearSelectedPosition();
            // The listener fires only on a real change: refocusing the tag of the page already
            // shown updates nothing downstream.
            if (fragmentRef.get().pageListener != null && fragmentRef.get().currentPage != page)
            {
                fragmentRef.get().pageListener.onPageSelected(page);
            }
            fragmentRef.get().currentPage = page;
        }
    }

    private ListView listView;
    private BaseTagListAdapter adapter;
    private FocusHandler handler;
    private OnPageSelectedListener pageListener;
    private RecordNavigationPresenter presenter;
    protected boolean isFirstFocus = true;

    private IFootEnum.FootLeftRefreshPage currentPage = IFootEnum.FootLeftRefreshPage.NONE;
    private IFootEnum.FootLeftRefreshPage defaultPage;
    private RecyclerView.OnFocusLostListener focusLostListener = new RecyclerView.OnFocusLostListener()
    {
        @Override
        public void onFocusLost(ViewGroup parent, RecyclerView.ViewHolder holder)
        {
            // Cancels a pending page switch, so leaving the list before the delay runs out does
            // not change the page.
            handler.removeMessages(0);

            if (adapter.getSelectedPosition() != -1)
            {
                // Keeps the list's remembered focus on the highlighted item, so focus returns
                // there when it re-enters the list.
                listView.setFocusPosition(adapter.getSelectedPosition());
            }
        }
    };

    @Override
    public void setPresenter(BasePresenter presenter)
    {
        attachPresenter((RecordNavigationPresenter) presenter);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent; the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.epg_fragment_navigation_bar, null);
        listView = (ListView) rootView.findViewById(R.id.epg_list_view);
        initListView();
        handler = new FocusHandler(this);
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Assumes attachPresenter or setPresenter has already run; presenter is otherwise null
        // here.
        presenter.start();
    }

    @Override
    public void setTags(List<Tag> tags)
    {
        this.tags.clear();
        this.tags.addAll(tags);
    }

    @Override
    public int getListViewId()
    {
        // Returns 0 before onCreateView has created the list.
        return listView != null ? listView.getId() : 0;
    }

    private void initListView()
    {
        listView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
        // setFocusMode(1) and the three scroll scale factors are passed straight to the list
        // widget.
        listView.setFocusMode(1);
        listView.setScrollRoteScale(1.7f, 1.5f, 2.8f);
        listView.setFocusLeaveForbidden(130); // View.FOCUS_DOWN
        listView.setItemDivider(new DividerDrawableProvider());
        listView.setItemDecoration(new ItemSpacingDecoration());
        listView.setDividerWidth((int) getResources().getDimension(R.dimen.dimen_169dp));
        listView.setBackgroundWidth((int) getResources().getDimension(R.dimen.dimen_218dp));
        listView.setPadding(0, ResourceUtils.scalePx(84), 0, 0);
        listView.setShakeForbidden(83); // View.FOCUS_LEFT | View.FOCUS_RIGHT
        listView.setOnItemFocusChangedListener(this);
        listView.setOnFocusLostListener(focusLostListener);
    }

    // True when the item or the one after it is a level-1 tag
    private boolean isLevelBoundary(int position)
    {
        List<Tag> tags = adapter.getTags();
        if (ListUtils.isEmpty(tags))
        {
            return false;
        }
        else
        {
            // Reads the following item too, so the divider and spacing rules above look at pairs
            // of neighbouring tags.
            Tag tag = tags.get(position);
            Tag tag1 = tags.get(position + 1);
            if (tag == null || tag1 == null)
            {
                return false;
            }
            return tag.getLevel() == 1 || tag1.getLevel() == 1;
        }
    }

    @Override
    public void setItemClickListener(RecyclerView.OnItemClickListener clickListener)
    {
        listView.setOnItemClickListener(clickListener);
    }

    public void attachPresenter(RecordNavigationPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void bindAlbumInfo(AlbumInfoModel info)
    {
        // The adapter is built only once; later calls keep the first AlbumInfoModel.
        if (adapter == null)
        {
            adapter = new TagListAdapter(getActivity(), tags, info);
            // Highlights the default page's tag before any focus, e.g. a default page at index 2
            // marks item 2 as selected.
            adapter.setSelectedPosition(findTagIndex(defaultPage.valueName()));
            listView.setAdapter(adapter);
            // Focusing the list right away triggers onItemFocusChanged, which sends the first page
            // message with no delay.
            listView.requestFocus();
        }
    }

    @Override
    public void setPageListener(OnPageSelectedListener listener)
    {
        pageListener = listener;
    }

    @Override
    public void requestListFocus()
    {
        listView.requestFocus();
    }

    @Override
    public void setFocusLeaveForbidden(int direction)
    {
        listView.setFocusLeaveForbidden(direction);
    }

    @Override
    public void setFocusChangeListener(View.OnFocusChangeListener listener)
    {
        focusChangeListener = listener;
    }

    @Override
    public void onItemFocusChanged(ViewGroup parent, RecyclerView.ViewHolder itemHolder, boolean hasFocus)
    {
        // Only one page message (what 0) is pending at a time: moving from item 2 to item 3 inside
        // the delay drops item 2's message, so only item 3's page is reported.
        handler.removeMessages(0);
        int position = itemHolder.getLayoutPosition();
        if (hasFocus)
        {
            Message msg = handler.obtainMessage(0);
            msg.obj = tags.get(position);
            // The first focus reports at once so the initial page loads without waiting; later
            // focus moves wait focusDelay.
            handler.sendMessageDelayed(msg, isFirstFocus ? 0 : focusDelay);
            isFirstFocus = false;
            // The focused item shows its own focus state, so its separate selected highlight is
            // cleared to avoid showing both.
            if (adapter.getSelectedPosition() == position)
            {
                adapter.clearSelectedPosition();
            }
        }
        else
        {
            // When focus leaves, the highlight moves to the page actually shown, or to the default
            // page if no focus message has been handled yet, e.g. currentPage NONE and a default
            // at index 3 gives a highlight on index 3.
            adapter.setSelectedPosition(currentPage != IFootEnum.FootLeftRefreshPage.NONE ? findTagIndex(currentPage.valueName()) : findTagIndex(defaultPage.valueName()));
            adapter.notifyDataSetChanged();
        }
        // Scales the item to 1.05 while focused and back when focus is lost, with 100 as the
        // animation duration argument.
        FocusAnimUtils.scaleOnFocus(itemHolder.itemView, hasFocus, 1.05f, 100);

        if (focusChangeListener != null)
        {
            // Passes on the list's own focus change, with the list as the view, to whoever
            // registered through setFocusChangeListener.
            focusChangeListener.onFocusChange(parent, hasFocus);
        }
    }

    @Override
    public IFootEnum.FootLeftRefreshPage getSelectedPage()
    {
        // currentPage stays NONE until FocusHandler handles its first message, so callers get the
        // default page until then.
        return currentPage == IFootEnum.FootLeftRefreshPage.NONE ? defaultPage : currentPage;
    }

    @Override
    public void focusItem(int position)
    {
        // Clears the highlight first so the item given focus is not also drawn as selected.
        adapter.clearSelectedPosition();
        listView.setFocusPosition(position);
    }

    @Override
    public void setDefaultPage(IFootEnum.FootLeftRefreshPage page)
    {
        defaultPage = page;
        // Needs listView and tags; the position falls back to 1 when no tag carries the default
        // page's name.
        listView.setFocusPosition(findTagIndex(defaultPage.valueName()));
    }

    // Index of the tag with the given name, 1 if none matches
    private int findTagIndex(String name)
    {
        if (tags != null)
        {
            for (int i = 0; i < tags.size(); i++)
            {
                if (tags.get(i).getName().equals(name))
                {
                    return i;
                }
            }
        }
        return 1;
    }
}
