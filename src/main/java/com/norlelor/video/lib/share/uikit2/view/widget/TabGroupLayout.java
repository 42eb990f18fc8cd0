/*
 * Builds a horizontal row of text tabs separated by thin cut-line views and manages focus and
 * selection among them. Focus searches arriving from outside land on the layout itself, which
 * hands focus to the tab at selectedIndex. A tab that gains focus becomes the selected one, hides
 * its neighbouring cut lines, zooms up and reports its index to the parent HeaderView's tab action
 * policy. Held left or right keys step focus from tab to tab, and moving past either end keeps
 * focus where it is and shakes the end tab. selectedIndex is shared by all of these paths and is
 * also read from the parent when attached.
 */
package com.norlelor.video.lib.share.uikit2.view.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.contract.CardContract;
import com.norlelor.video.lib.share.uikit2.view.HeaderView;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Use this layout in {@link com.norlelor.video.lib.share.uikit2.view.HeaderView}
 * <br>
 * Support tab layout view that have one focus item.
 */
public class TabGroupLayout extends LinearLayout
{
    private static String logTag;

    /**
     * Tabs in display order; a tab's position here is the index passed to the tab action policy.
     */
    private List<TextView>  tabs;
    /**
     * Cut line i sits between tab i and tab i+1, so when every name fits this list holds one fewer
     * entry than tabs.
     */
    private List<View>      tabCutLines;
    private Context         context;

    /**
     * Index of the selected tab. The tab focus listener keeps it in step with the focused tab, and
     * it is the starting point both for held-key navigation and for where incoming focus is sent.
     */
    private int selectedIndex;

    public TabGroupLayout(Context context)
    {
        this(context, null);
    }

    public TabGroupLayout(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TabGroupLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        logTag = "TabGroupLayout@" + hashCode();
        this.context = context;
        this.tabs = new ArrayList<TextView>();
        this.tabCutLines = new ArrayList<View>();
        init();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if (getParent() != null && getParent() instanceof HeaderView)
        {
            // Takes the selection index kept by the parent HeaderView; only the index is restored
            // here, and the tab views' selected state is left as it is.
            selectedIndex = ((HeaderView) getParent()).getTabIndex();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Held-down left and right keys are consumed by handleKeyRepeat. Every other event,
        // including the first press, goes through normal dispatch and so reaches focusSearch.
        return handleKeyRepeat(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(View focused, int direction)
    {
        View result = focused;
        // Moving left from the first tab or right from the last one returns the current view, so
        // focus stays put and the tab shakes instead. indexOfTab gives -1 for views that are not
        // tabs.
        if ((direction == FOCUS_LEFT && indexOfTab(focused) == 0)
                || (direction == FOCUS_RIGHT && indexOfTab(focused) == tabs.size() - 1))
        {
            animateTabScale(focused, direction);
        }
        else
        {
            result = super.focusSearch(focused, direction);
        }
        return result;
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode)
    {
        // Until this layout or a tab holds focus, only the layout is offered as a target. Searches
        // from outside therefore land here and go through onFocusChanged to the selected tab, not
        // to whichever tab is nearest.
        if (hasFocus())
        {
            super.addFocusables(views, direction, focusableMode);
        }
        else
        {
            views.add(this);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect)
    {
        // Forwards focus to the selected tab and skips super in that case. With no tabs, or an
        // index past the end, the layout keeps focus itself.
        if (gainFocus && selectedIndex < tabs.size())
        {
            tabs.get(selectedIndex).requestFocus();
        }
        else
        {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }
    }

    /**
     * set the tab data to show in widget
     *
     * @param tabNames
     *            the tab data
     * @param isVip
     *            if the user is vip
     */
    public void setData(List<String> tabNames, boolean isVip)
    {
        addTabs(tabNames, isVip);
    }

    /**
     * get the selected tab position index
     *
     * @return the tab index
     */
    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * set the select tab position
     *
     * @param index
     *            tab index
     */
    public void setTabSelected(int index)
    {
        if (tabs == null || tabs.size() == 0)
        {
            return;
        }

        if (index < 0 || index >= tabs.size())
        {
            return;
        }

        // Only updates the selected state; it neither moves focus nor notifies the tab action
        // policy. Out-of-range indices are ignored by the checks above.
        selectedIndex = index;
        tabs.get(index).setSelected(true);
        for (int i = 0; i < tabs.size(); ++i)
        {
            if (i != index)
            {
                tabs.get(i).setSelected(false);
            }
        }
    }

    /**
     * request the focus to special position tab
     *
     * @param index
     *            tab index
     */
    public void setTabFocused(int index)
    {
        if (tabs == null || tabs.size() == 0)
        {
            return;
        }

        if (index < 0 || index >= tabs.size())
        {
            return;
        }

        // Focusing the tab runs its focus listener, which selects it, animates it and notifies the
        // policy.
        tabs.get(index).requestFocus();
    }

    /**
     * clear the focus to all tab
     */
    public void clearTabFocus()
    {
        if (tabs == null || tabs.size() == 0)
        {
            return;
        }

        for (int i = 0; i < tabs.size(); ++i)
        {
            tabs.get(i).clearFocus();
        }
    }

    /**
     * set tab focus down id
     *
     * @param id
     *            the id of nextFocusDownId
     */
    public void setTabFocusDownId(int id)
    {
        if (tabs == null)
        {
            return;
        }

        for (int i = 0; i < tabs.size(); ++i)
        {
            // Every tab gets the same target, so pressing down from any tab moves to the view with
            // this id.
            tabs.get(i).setNextFocusDownId(id);
        }
    }

    private void init()
    {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setClipToPadding(false);
        // The padding is scaled, and the horizontal padding also shrinks the width budget in
        // addTabs.
        this.setPadding(ResourceUtils.scalePx(30), ResourceUtils.scalePx(10), ResourceUtils.scalePx(30), ResourceUtils.scalePx(10));
        this.setFocusable(true);
        // Lets the layout take focus before its tabs, which is what routes incoming focus through
        // onFocusChanged.
        this.setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
    }

    /**
     * get the tab action policy interface
     *
     * @return tab action policy interface
     */
    @Nullable
    private CardContract.TabActionPolicy getTabActionPolicy()
    {
        // Returns null when there is no parent or the parent is not a HeaderView, and callers then
        // skip the policy call.
        if (getParent() instanceof HeaderView)
        {
            return ((HeaderView) getParent()).getTabActionPolicy();
        }
        return null;
    }

    /**
     * handle the repeat key event for change tab.
     *
     * @param event
     *            the key event
     * @return true if handle event properly, otherwise return false
     */
    private boolean handleKeyRepeat(KeyEvent event)
    {
        // Only repeats of a held key are handled here; the first press has a repeat count of 0 and
        // goes to focusSearch.
        if (event.getRepeatCount() > 0)
        {
            switch (event.getKeyCode())
            {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Steps from selectedIndex rather than from the focused view; the two match
                // because focusing a tab selects it.
                if (selectedIndex > 0 && selectedIndex <= tabs.size())
                {
                    tabs.get(selectedIndex - 1).requestFocus();
                }

                if (selectedIndex == 0 && !tabs.isEmpty())
                {
                    animateTabScale(tabs.get(selectedIndex), FOCUS_LEFT);
                }

                // Repeated left and right keys are consumed even when nothing moved, so they never
                // reach normal focus search.
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (selectedIndex < tabs.size() - 1)
                {
                    tabs.get(selectedIndex + 1).requestFocus();
                }

                // With no tabs, size() - 1 is -1, so neither branch runs and the key is still
                // consumed.
                if (selectedIndex == tabs.size() - 1)
                {
                    animateTabScale(tabs.get(selectedIndex), FOCUS_RIGHT);
                }

                return true;

            default:
                return false;
            }
        }

        return false;
    }

    private void addTabs(List<String> tabNames, boolean isVip)
    {
        // Tab and cut-line views already added are removed and both lists are reset here.
        for (View oldTab : this.tabs)
        {
            removeView(oldTab);
        }
        for (View oldCutLine : this.tabCutLines)
        {
            removeView(oldCutLine);
        }
        this.tabCutLines.clear();
        this.tabs.clear();
        int totalWidth = 0;
        // The width budget is a scaled 1880 minus the horizontal padding; at scale 1 with 30 px of
        // padding on each side, that leaves 1820.
        int definedWidth = ResourceUtils.scalePx(1880);
        definedWidth -= getPaddingLeft() + getPaddingRight();

        for (int i = 0; i < tabNames.size(); ++i)
        {
            TextView tab = createTab(tabNames.get(i), isVip);
            LayoutParams lp = createTabLayoutParams(tab);

            // The tab's width is counted before deciding whether it fits. Example at scale 1 with
            // tabs 600 wide: the totals go 600, 603 with its line, 1203, 1206, 1806, 1809, then
            // 2409 exceeds 1820, so only three tabs are added.
            totalWidth += lp.width;
            if (totalWidth > definedWidth)
            {
                LogUtils.log(logTag, "Total width of tab is more than max width of layout !!! Last tab will not show. totalWidth = "
                        + totalWidth + ", MAX_WIDTH = " + definedWidth);

                // The cut line added after the previous tab would now trail the row, so it is
                // taken out of the view. It exists because tab i-1 was not the last name.
                if (i > 0)
                {
                    removeView(tabCutLines.get(i - 1));
                }

                // All remaining names are dropped too, so tabs can end up with fewer entries than
                // tabNames.
                break;
            }

            this.tabs.add(tab);
            addView(tab, lp);

            // No line follows the last name, and each 3-wide line also counts toward the width
            // budget.
            if (i != tabNames.size() - 1)
            {
                View cutline = createCutLine();
                this.tabCutLines.add(cutline);
                addView(cutline, new LayoutParams(ResourceUtils.scalePx(3), ResourceUtils.scalePx(27)));
                totalWidth += ResourceUtils.scalePx(3);
            }
        }
    }

    /**
     * create tab with the tab name
     *
     * @param name
     *            tab name
     * @return tab view
     */
    private TextView createTab(String name, boolean isVip)
    {
        TextView tab = new TextView(context);
        tab.setFocusable(true);
        tab.setClickable(true);
        tab.setGravity(Gravity.CENTER);

        // The background has only a focused state, so an unfocused tab draws no background.
        setViewBackground(tab, createTabBackground(isVip));

        tab.setTextColor(ResourceUtils.getColor(isVip ? R.color.tab_group_item_text_color_vip
                : R.color.tab_group_item_text_color));

        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.dimen_20dp));

        tab.setText(name);
        tab.setSingleLine();

        tab.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The index is looked up at click time, so it reflects the tab's current position
                // in the list.
                int index = indexOfTab(view);
                if (index >= 0 && getTabActionPolicy() != null)
                {
                    getTabActionPolicy().onTabClicked(index);
                }
            }
        });

        tab.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                int index = indexOfTab(view);
                if (index >= 0)
                {
                    if (hasFocus)
                    {
                        setTabSelected(index);
                        // Cut line index-1 lies left of this tab and cut line index lies right of
                        // it. hideCutLine ignores -1 and indices past the list, which covers the
                        // first and last tabs.
                        hideCutLine(index - 1);
                        hideCutLine(index);
                        // Scales the tab from 1.0 to 1.1; the focus-loss branch below reverses it.
                        AnimationUtil.zoomAnimation(view, 1.0f, 1.1f, 0);

                        if (getTabActionPolicy() != null)
                        {
                            getTabActionPolicy().onTabSelected(index);
                        }
                    }
                    else
                    {
                        showCutLine(index - 1);
                        showCutLine(index);
                        AnimationUtil.zoomAnimation(view, 1.1f, 1.0f, 0);
                    }
                }
            }
        });

        return tab;
    }

    private int indexOfTab(View view)
    {
        // Gives -1 for views that are not TextViews, such as the cut lines, and for views not in
        // the current tab list.
        return view instanceof TextView ? tabs.indexOf(view) : -1;
    }

    private void hideCutLine(int index)
    {
        if (index >= 0 && index < tabCutLines.size())
        {
            tabCutLines.get(index).setVisibility(View.INVISIBLE);
        }
    }

    private void showCutLine(int index)
    {
        if (index >= 0 && index < tabCutLines.size())
        {
            tabCutLines.get(index).setVisibility(View.VISIBLE);
        }
    }

    /**
     * create tab state list drawable
     *
     * @return StateListDrawable
     */
    private StateListDrawable createTabBackground(boolean isVip)
    {
        StateListDrawable stateListDrawable = new StateListDrawable();

        if (isVip)
        {
            stateListDrawable.addState(new int[]{android.R.attr.state_focused},
                    ResourceUtils.getDrawable(R.drawable.tab_group_bg_focused_vip));
        }
        else
        {
            stateListDrawable.addState(new int[]{android.R.attr.state_focused},
                    ResourceUtils.getDrawable(R.drawable.tab_group_bg_focused));
        }

        return stateListDrawable;
    }

    /**
     * the LinearLayout.LayoutParams of tab view
     *
     * @param tab
     *            tab view
     * @return LinearLayout.LayoutParams
     */
    private LinearLayout.LayoutParams createTabLayoutParams(TextView tab)
    {
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        String tabName = tab.getText().toString();
        Paint textPaint = tab.getPaint();
        Rect bounds = new Rect();
        // Measures the tight glyph bounds of the label with the tab's own paint, so the size
        // follows the text size set in createTab.
        textPaint.getTextBounds(tabName, 0, tabName.length(), bounds);
        int width = bounds.width();
        int height = bounds.height();

        // Adds fixed scaled margins: text bounds of 80 by 20 at scale 1 give a tab 150 by 54.
        lp.width = width + ResourceUtils.scalePx(70);
        lp.height = height + ResourceUtils.scalePx(34);

        return lp;
    }

    /**
     * create the cut line view
     *
     * @return View of cut line
     */
    private View createCutLine()
    {
        View view = new View(context);
        setViewBackground(view, ResourceUtils.getDrawable(R.drawable.tab_group_cut_line));
        return view;
    }

    private void setViewBackground(View view, Drawable drawable)
    {
        // Uses setBackground above JELLY_BEAN and the older setBackgroundDrawable otherwise.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
        {
            view.setBackground(drawable);
        }
        else
        {
            view.setBackgroundDrawable(drawable);
        }
    }

    private void animateTabScale(View tab, int direction)
    {
        // Plays a shake on the tab toward the given direction; it is used where focus cannot move
        // any further that way.
        AnimationUtil.shakeAnimation(context, tab, direction, 500, 3.0f, 4.0f);
    }
}
