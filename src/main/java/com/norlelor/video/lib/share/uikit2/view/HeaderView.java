/*
 * Draws a card header: the title, an optional subtitle beside it and a row of tab labels with
 * divider lines are painted directly in onDraw, while an optional tip and a tab group are child
 * views laid out by the LinearLayout. onBind copies the presenter's card model into drawing
 * fields, builds or clears the subtitle, then updates the tip and the tab group before asking for
 * a redraw. Title, tab labels, dividers and tip measurement share one Paint, so each step sets its
 * own color, size and typeface first. Nothing is painted while no presenter is bound.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norlelor.cloudui.utils.CuteUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.uikit2.contract.CardContract.CardPresenter;
import com.norlelor.video.lib.share.uikit2.contract.CardContract.CardView2;
import com.norlelor.video.lib.share.uikit2.contract.CardContract.TabActionPolicy;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.utils.ValueUtils;
import com.norlelor.video.lib.share.uikit2.view.widget.TabGroupLayout;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.List;

public class HeaderView extends LinearLayout implements CardView2, ItemLifecycle<CardPresenter> {
    private static final String TAG = HeaderView.class.getSimpleName();

    private CardPresenter presenter;
    /**
     * Glyph bounds of the title measured relative to its baseline origin, refreshed by drawTitle
     * and updateTip; its top is normally negative, which is why positions subtract it.
     */
    private Rect titleBounds = new Rect();
    /**
     * Card-supplied title padding, held as left, top, right and bottom values in a Rect rather
     * than as an area.
     */
    private Rect titlePadding = new Rect();
    private int titleColor;
    private int titleSize;
    private String title;
    private Paint paint;
    private Typeface typeface;
    private MarqueeTextViewWithNoGlitch tipView;
    private TabGroupLayout tabLayout;
    // the titles the tab group was last given
    private List<String> tabTitles;
    private Context context;

    /**
     * Set only when the bound card has a subtitle and a non-empty title of at most 12 characters;
     * null otherwise.
     */
    private TextDrawer subtitle;

    public HeaderView(Context context) {
        this(context, null);
    }
    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView creates the shared Paint before any bind or draw can use it.
        initView();
        initData();
    }

    private void initView() {
        // Horizontal padding of 20 scaled pixels on both sides; the header starts unfocusable and
        // becomes focusable only when updateTabs finds tabs.
        int mapah = ResourceUtils.scalePx(20);
        setPadding(mapah, 0, mapah, 0);
        setFocusable(false);
        setFocusableInTouchMode(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);
    }
    private int tabTextSize;
    private void initData() {
        tabTextSize = ResourceUtils.scalePx(30);
        // When the build check is true, typeface stays null and the title and subtitle fall back
        // to the Paint's default font.
        if (!AppCapabilityManager.getInstance().getBuild().isOttTaiwanVersion()) {
            typeface = FontManager.getInstance().getTypeface();
        }
    }

    @Override
    public void onBind(CardPresenter model) {
        this.presenter = model;
        this.presenter.setView(this);
        CardInfoModel cardInfo = model.getModel();

        title = cardInfo.getTitle();
        titleColor = CuteUtils.parseColor(cardInfo.getHeaderTitle_color());
        titleSize = cardInfo.getHeaderTitle_size();
        titlePadding.set(cardInfo.getHeaderPd_l(), cardInfo.getHeaderPd_t(), cardInfo.getHeaderPd_r(), cardInfo.getHeaderPd_b());
        // ViewGroups skip onDraw by default; clearing the flag lets the title, subtitle and tab
        // labels be painted.
        setWillNotDraw(false);
        // A 13-character title drops the subtitle even when the card has one; a missing title
        // drops it too, because its position comes from the title's width.
        if (!TextUtils.isEmpty(cardInfo.getSubtitle()) && hasTitle() && title.length() <= 12) {
            subtitle = new TextDrawer();
            subtitle.setText(cardInfo.getSubtitle());
            subtitle.setTextColor(CuteUtils.parseColor(cardInfo.getHeaderSubtitle_color()));
            subtitle.setTextSize(cardInfo.getHeaderSubtitle_size());
            subtitle.setPaddingX((float)ResourceUtils.scalePx(29));
            if (typeface != null) {
                subtitle.setTypeface(typeface);
            }
        } else {
            // Cleared explicitly so a reused view does not keep the previous card's subtitle.
            subtitle = null;
        }
        // The color-state resource is chosen by appending the presenter's theme to a base name;
        // drawTabLabels uses its default and focused colors.
        tabColors = CuteUtils.getColorStateList(StringUtils.append("share_normal_item_text_color", presenter.getTheme()));
        // updateTip relies on title, titleColor and titleSize set above to measure where the title
        // ends.
        updateTip(model);
        updateTabs(model);
        invalidate();
    }

    @Override
    public void onUnbind(CardPresenter t) {
        // With presenter null, onDraw skips all painting, getTabIndex returns 0 and
        // getTabActionPolicy returns null.
        presenter.setView(null);
        presenter = null;
    }

    @Override
    public void onShow(CardPresenter t) {
        if (tipView != null) {
            // Selecting the tip container passes the selected state down to its children.
            tipView.setSelected(true);
        }
        if (tabLayout != null) {
            // Reapplies the tab group's current selection each time the card is shown again.
            tabLayout.setTabSelected(tabLayout.getSelectedIndex());
        }
    }

    @Override
    public void onHide(CardPresenter t) {
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw the labels
        if (presenter != null) {
            // drawTitle must run first: it refreshes titleBounds, which drawSubtitle uses for its
            // position and drawTabs uses through getLabelBottom.
            drawTitle(canvas);
            drawTabs(canvas);
            drawSubtitle(canvas);
        }
    }
    /**
     * Gap between the bottom of the title block and the tab line, which is also the vertical
     * centre of the tab labels.
     */
    private static final int labelGap = ResourceUtils.scalePx(16);
    private static final int[] FOCUSED_STATE = new int[]{android.R.attr.state_focused};
    private static final int LINE_COLOR = Color.parseColor("#EBEBEB");
    private static final int lineHeight = ResourceUtils.scalePx(2);
    private ColorStateList tabColors;

    private void drawSubtitle(Canvas canvas) {
        if (subtitle != null) {
            // The subtitle starts where the title ends: padding left 20, bounds left 2 and width
            // 100 give x = 18 + 100 = 118, on the same baseline as the title.
            float reservedLeft = titlePadding.left - titleBounds.left;
            float deltaTop = titlePadding.top - titleBounds.top;
            float offsetLeft = reservedLeft + titleBounds.width();
            subtitle.setPosition(offsetLeft, deltaTop);
            // The scroll offset is handed to the drawer, matching the title's translation by
            // getScrollX.
            subtitle.draw(canvas, getScrollX());
        }
    }

    /**
     * whether the title exists.
     * @return true if a title is available, otherwise false.
     */
    private boolean hasTitle() {
        return title != null && !title.isEmpty();
    }

    /**
     * Draws the title, kept in place against horizontal scrolling.
     * @param canvas  {@link Canvas} from <i>drawXXX</i> operation.
     */
    private void drawTitle(Canvas canvas) {
        // save and restore undo the scroll translation, so the tab labels and dividers drawn next
        // use unscrolled coordinates.
        canvas.save();
        if (hasTitle()) {
            paint.setTypeface(typeface);
            paint.setColor(titleColor);
            paint.setTextSize(titleSize);
            paint.getTextBounds(title, 0, title.length(), titleBounds);

            // Translating by the scroll offset cancels the view's horizontal scroll, so the title
            // stays at the same screen position.
            canvas.translate(getScrollX(), 0);
            // Subtracting the bounds puts the glyphs' top-left at the padding corner: padding (20,
            // 10) with bounds left 2 and top -28 gives the baseline origin (18, 38).
            float deltaLeft = titlePadding.left - titleBounds.left; 
            float deltaTop = titlePadding.top - titleBounds.top;
            canvas.drawText(title, deltaLeft, deltaTop, paint);
        }
        canvas.restore();
    }

    private void drawTabs(Canvas canvas) {
        if (presenter.getLabels() != null) {
            drawTabLabels(canvas);
        }
    }

    private int getLabelBottom() {
        // Height of the title block: top padding 10, bottom padding 6 and a 30-pixel-tall title
        // give 46; without a title the tab row starts at the top.
        return hasTitle() ? titlePadding.top + titlePadding.bottom + titleBounds.height() : 0;
    }

    /**
     * Draws the tab labels below the title with divider lines between them.
     * @param canvas {@link Canvas} from <i>drawXXX</i> operation.
     */
    private void drawTabLabels(Canvas canvas) {
        // Label centres, line starts and line ends are presenter lists indexed by the same i, so
        // each must be at least as long as the labels.
        int num = presenter.getLabels().size();
        for (int i = 0; i < num; i++) {
            String text = presenter.getLabels().get(i);
            // A null label is drawn as an empty string and still gets its divider segments.
            if (text == null) {
                text = "";
            }
            // The selected label takes the focused-state color and the others the default; with no
            // color list the paint keeps the color it last had.
            if (tabColors != null) {
                int color = tabColors.getDefaultColor();
                if (presenter.getSelectedLabelIndex() == i) {
                    color = tabColors.getColorForState(FOCUSED_STATE, 0);
                }
                paint.setColor(color);
            }
            paint.setTypeface(null);
            paint.setTextSize(tabTextSize);
            int width = (int) paint.measureText(text);
            int left = ValueUtils.toInt(presenter.getLabelCenters().get(i));
            // The width used for placement is capped at the presenter's maximum; the label is
            // centred on its centre point, so centre 200 and width 60 give labelX 170.
            width = Math.min(width, presenter.getMaxLabelWidth());
            int labelX = left - width / 2;
            FontMetrics fm = paint.getFontMetrics();
            // Baseline that centres the text on the divider line: half the font height minus the
            // part below the baseline, added to the line's y.
            int labelY = getLabelBottom() + labelGap + (int) ((fm.bottom - fm.top) / 2 - fm.bottom);
            canvas.save();
            canvas.drawText(text, labelX, labelY, paint);
            canvas.restore();
            // One segment runs from the line start to the label's left edge minus padding, another
            // from its right edge plus padding to the line end; with labelX 170, width 60 and
            // padding 10 the gap spans 160 to 240.
            int divStart = ValueUtils.toInt(presenter.getLineStarts().get(i));
            int divEnd = labelX - presenter.getLabelPadding();
            drawDivider(canvas, divStart, divEnd);
            divStart = labelX + width + presenter.getLabelPadding();
            divEnd = ValueUtils.toInt(presenter.getLineEnds().get(i));
            drawDivider(canvas, divStart, divEnd);
            // Neighbouring labels are joined from this label's line end to the next one's line
            // start; the last label has no successor.
            if (i != num - 1) {
                drawDivider(canvas, divEnd, ValueUtils.toInt(presenter.getLineStarts().get(i + 1)));
            }
        }
    }

    private void drawDivider(Canvas canvas, int left, int right) {
        // The line sits at the labels' vertical centre, labelGap below the title block, and is
        // lineHeight pixels thick.
        int height = labelGap + getLabelBottom();
        int y = height;
        int lineTop = y;
        int lineBottom = lineTop + lineHeight;
        canvas.save();
        // Because the divider sets its own color, each label sets its color again before drawing.
        paint.setColor(LINE_COLOR);
        canvas.drawRect(left, lineTop, right, lineBottom, paint);
        canvas.restore();
    }

    /**
     * Shows the tip right after the title when there is one, otherwise hides it.
     * @param model the bound presenter
     */
    private void updateTip(CardPresenter model) {
        IconDrawable iconDrawable = model.getTip();
        // prepare tip layout
        if (iconDrawable != null && !TextUtils.isEmpty(iconDrawable.getLabel()) && hasTitle()) {
            ensureTipView();
            paint.setTypeface(typeface);
            paint.setColor(titleColor);
            paint.setTextSize(titleSize);
            // Measured here because onDraw has not yet refreshed titleBounds for the newly bound
            // card.
            paint.getTextBounds(title, 0, title.length(), titleBounds);
            tipView.setVisibility(View.VISIBLE);
            tipView.setMarqueeText(iconDrawable.getLabel());
            tipView.setMarqueeTextSize(model.getModel().getHeaderTip_size());
            // place the tip right after the title.
            float deltaLeft = titlePadding.left - titleBounds.left + titleBounds.width();
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) deltaLeft;
            tipView.setLayoutParams(params);
        } else if (tipView != null) {
            // Hidden rather than removed, so a later card with a tip reuses the same view.
            tipView.setVisibility(View.GONE);
        }
    }
    
    private void ensureTipView() {
        // Created lazily and added once; later binds reuse it.
        if (tipView == null) {
            tipView = new MarqueeTextViewWithNoGlitch(getContext());
            addView(tipView);
        }
    }

    /**
     * These tab helpers do nothing until a card with tabs has created the tab group.
     */
    public void setTabFocused(int focus) {
        if (tabLayout != null) {
            tabLayout.setTabFocused(focus);
        }
    }

    public void clearTabFocus() {
        if (tabLayout != null) {
            tabLayout.clearTabFocus();
        }
    }

    public void setTabFocusDownId(int id) {
        if (tabLayout != null) {
            tabLayout.setTabFocusDownId(id);
        }
    }

    public TabActionPolicy getTabActionPolicy() {
        return presenter == null ? null : presenter.getTabActionPolicy();
    }

    public int getTabIndex() {
        return presenter == null ? 0 : presenter.getTabIndex();
    }

    private void updateTabs(CardPresenter model) {
        List<String> titles = model.getTabTitles();
        if (titles != null && titles.size() > 0) {
            // The tab group is created only once; it is given the card's titles when they differ
            // from the ones it shows (a rebind of the same card keeps its tabs and their focus),
            // and the card's selected index on every bind.
            if (tabLayout == null) {
                tabLayout = new TabGroupLayout(context);
                addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            LayoutParams params = (LayoutParams) tabLayout.getLayoutParams();
            params.topMargin = 0;
            if (hasTitle()) {
                // The top margin drops the tabs below the title; it is set again on every bind.
                params.topMargin = ResourceUtils.scalePx(52);
            }
            tabLayout.setLayoutParams(params);
            if (!titles.equals(tabTitles)) {
                tabTitles = titles;
                tabLayout.setData(titles, false);
            }
            tabLayout.setTabSelected(model.getDefaultTabIndex());
            tabLayout.setVisibility(View.VISIBLE);
            // With tabs the header becomes focusable but takes focus itself only when none of its
            // descendants takes it.
            setFocusable(true);
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        } else {
            if (tabLayout != null) {
                tabLayout.setVisibility(View.GONE);
            }
            // Without tabs the header is not focusable; the hidden tab group keeps its last titles
            // for reuse.
            setFocusable(false);
        }
    }
}
