/*
 * Lets the viewer pick favourite tags in a 5-column grid, in either a First mode (OK button, exit
 * tips) or a ReChoose mode (Save and Cancel buttons). showViews binds texts and buttons for the
 * mode, gives the grid a TagDataAdapter seeded with the previously saved tag values and a weak
 * reference to this panel's handler; message 10001 on that handler then attaches checkbox
 * listeners and focuses a default cell. Confirming joins the checked tag values with underscores,
 * persists them and reports onTagChosen(false, ...); cancelling reports onTagChosen(true, ...,
 * ""); in ReChoose both first slide the panel down by its height. dispatchKeyEvent handles D-pad,
 * back and menu keys to wrap focus across rows and shake views at edges, and each action sends a
 * pingback with command "new" for First or "auto" otherwise.
 */
package com.norlelor.video.app.player.ui.aiwatch;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.aiwatch.bean.AIWatchTagConfig;
import com.norlelor.video.app.player.aiwatch.bean.AIWatchTagInfo;
import com.norlelor.video.app.player.aiwatch.data.TagDataAdapter;
import com.norlelor.video.app.player.aiwatch.util.AIWatchTagParser;
import com.norlelor.video.app.player.aiwatch.util.TranslateAnimator;
import com.norlelor.video.app.player.ui.widget.views.PlayerCheckBoxView;
import com.norlelor.video.app.player.utils.PlayerPersistenceUtils;
import com.norlelor.video.app.player.utils.PlayerPingbackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.ui.ITagChooseListener;
import com.norlelor.video.lib.share.sdk.player.ui.ITagChooseListener.TagChooseType;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.widget.util.FocusUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class AIWatchTagChoosePanel extends FrameLayout {
    private Context context;
    private TagChooseType chooseType;
    /**
     * OK (First mode) and Save (ReChoose mode) both lead to confirmation; Cancel cancels with the
     * button cause. The clicked view is zoomed to 1.1 before acting.
     */
    private View.OnClickListener clickListener = new OnClickListener() {
        public void onClick(View view) {
            int id = view.getId();
            FocusUtils.zoomIn(view, 1.1f);
            if (id == R.id.btn_OK || id == R.id.btn_SaveChange) {
                AIWatchTagChoosePanel.this.onConfirmClick();
            } else if (id == R.id.btn_cancel) {
                AIWatchTagChoosePanel.this.cancelChoose(CancelType.CANCEL_BY_CANCEL_BTN);
            }
        }
    };
    /**
     * Sends a select or unselect pingback for each checkbox toggle. It is attached to grid
     * children only when message 10001 arrives, and detached in initAdapter before the adapter is
     * replaced.
     */
    private PlayerCheckBoxView.CheckBoxListener checkBoxListener = new PlayerCheckBoxView.CheckBoxListener() {
        @Override
        public void onCheckBoxChanged(View view, int pos, boolean isChecked, String title, String tag) {
            String command;
            if (LogUtils.mIsDebug) {
                LogUtils.d(AIWatchTagChoosePanel.this.logTag, "OnClick,title=" + title + ",isChecked=" + isChecked);
            }
            if (AIWatchTagChoosePanel.this.chooseType == TagChooseType.First) {
                command = "new";
            } else {
                command = "auto";
            }
            PlayerPingbackUtils.sendAiPlayTagDetail(command, isChecked ? "select" : "unselect", title);
        }
    };
    /**
     * Scales a focused button up to 1.1 and back down when it loses focus; setFocusListeners
     * decides which buttons get it.
     */
    private View.OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                FocusUtils.zoomIn(view, 1.1f);
            } else {
                FocusUtils.zoomOut(view, 1.1f);
            }
        }
    };
    private ITagChooseListener tagChooseListener;
    /**
     * initView sets the grid to 5 columns, and the row/column arithmetic in the key handlers uses
     * the same 5.
     */
    private final int columnCount = 5;
    private TextView exitTipsText;
    private TextView cancelButton;
    private TextView okButton;
    private ViewGroup panelLayout;
    private TextView saveButton;
    private GridView tagGrid;
    private TextView tipsBigText;
    private TextView tipsSmallText;
    private String logTag = "Player/UI/aiwatch/AIWatchChoosePanel";
    /**
     * Hides the panel and reports a cancel only once the slide-down finishes; onAnimationCancel
     * does nothing, so a cancelled slide reports nothing.
     */
    private Animator.AnimatorListener hideAnimatorListener = new Animator.AnimatorListener() {
        public void onAnimationStart(Animator animation) {
        }

        public void onAnimationEnd(Animator animation) {
            AIWatchTagChoosePanel.this.hidePanel();
        }

        public void onAnimationCancel(Animator animation) {
        }

        public void onAnimationRepeat(Animator animation) {
        }
    };
    /**
     * Runs confirmSelection only once the ReChoose slide-down finishes, so the selection is saved
     * after the animation rather than before it.
     */
    private Animator.AnimatorListener confirmAnimatorListener = new Animator.AnimatorListener() {
        public void onAnimationStart(Animator animation) {
        }

        public void onAnimationEnd(Animator animation) {
            AIWatchTagChoosePanel.this.confirmSelection();
        }

        public void onAnimationCancel(Animator animation) {
        }

        public void onAnimationRepeat(Animator animation) {
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the panel, so
     * handleMessage runs on that thread.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Done when this message arrives rather than right after setAdapter, so it acts on
                // the child views the grid has by then; listeners are attached before the default
                // cell takes focus.
                case 10001:
                    AIWatchTagChoosePanel.this.setCheckBoxListeners(AIWatchTagChoosePanel.this.checkBoxListener);
                    AIWatchTagChoosePanel.this.focusDefaultItem(AIWatchTagChoosePanel.this.chooseType);
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Only changes the pingback action ("cancel" or "back"); the hide path is the same for both.
     */
    private enum CancelType {
        CANCEL_BY_CANCEL_BTN,
        CANCEL_BY_BACKSPACE
    }

    public AIWatchTagChoosePanel(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * Walks the grid's current child views, not adapter items, and casts each to
     * PlayerCheckBoxView; a null listener detaches.
     */
    private void setCheckBoxListeners(PlayerCheckBoxView.CheckBoxListener listener) {
        int childCount = this.tagGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((PlayerCheckBoxView) this.tagGrid.getChildAt(i)).setCheckBoxListener(listener);
        }
    }

    /**
     * First mode gives only the OK button the zoom listener; otherwise Cancel and Save get it and
     * OK's is cleared, matching which buttons bindConfig shows.
     */
    private void setFocusListeners(OnFocusChangeListener listener) {
        if (this.chooseType == TagChooseType.First) {
            this.okButton.setOnFocusChangeListener(listener);
            this.cancelButton.setOnFocusChangeListener(null);
            this.saveButton.setOnFocusChangeListener(null);
            return;
        }
        this.okButton.setOnFocusChangeListener(null);
        this.cancelButton.setOnFocusChangeListener(listener);
        this.saveButton.setOnFocusChangeListener(listener);
    }

    /**
     * Tags are persisted before the listener hears of them, and the listener gets isCancel false
     * with the underscore-joined string; the pingback reports the same string.
     */
    private void confirmSelection() {
        String command;
        String tags = saveSelectedTags();
        if (this.tagChooseListener != null) {
            this.tagChooseListener.onTagChosen(false, this.chooseType, tags);
        }
        // panelLayout is this panel itself (see initView), so this hides the whole panel.
        this.panelLayout.setVisibility(GONE);
        if (this.chooseType == TagChooseType.First) {
            command = "new";
        } else {
            command = "auto";
        }
        PlayerPingbackUtils.sendAiPlayTagDetail(command, "success", tags);
    }

    /**
     * ReChoose slides the panel from 0 down by its own height, for example 0 to 400 for a
     * 400-pixel panel, and confirms at the end; First confirms at once with no animation.
     */
    private void onConfirmClick() {
        if (this.chooseType == TagChooseType.ReChoose) {
            TranslateAnimator.animateTranslationY(this.panelLayout, this.confirmAnimatorListener, 0.0f, (float) this.panelLayout.getHeight());
        } else {
            confirmSelection();
        }
    }

    /**
     * Reports a cancel with isCancel true and an empty tag string; nothing is persisted on this
     * path.
     */
    private void hidePanel() {
        this.panelLayout.setVisibility(View.GONE);
        if (this.tagChooseListener != null) {
            this.tagChooseListener.onTagChosen(true, this.chooseType, "");
        }
    }

    /**
     * The pingback below is sent right away, so in ReChoose it goes out before hidePanel runs at
     * the end of the slide-down.
     */
    private void cancelChoose(CancelType cancelType) {
        if (this.chooseType == TagChooseType.ReChoose) {
            TranslateAnimator.animateTranslationY(this.panelLayout, this.hideAnimatorListener, 0.0f, (float) this.panelLayout.getHeight());
        } else {
            hidePanel();
        }
        String command;
        String param1;
        if (this.chooseType == TagChooseType.First) {
            command = "new";
        } else {
            command = "auto";
        }
        if (cancelType == CancelType.CANCEL_BY_CANCEL_BTN) {
            param1 = "cancel";
        } else {
            param1 = "back";
        }
        PlayerPingbackUtils.sendAiPlayTagDetail(command, param1, "");
    }

    public void setOnTagChooseListener(ITagChooseListener listener) {
        this.tagChooseListener = listener;
    }

    /**
     * Joins getTagValue of checked children in child order with "_" between them: checked values
     * "x" and "y" give "x_y". With nothing checked, an empty string is both saved and returned,
     * replacing any earlier selection.
     */
    private String saveSelectedTags() {
        StringBuilder selectedTagBuffer = new StringBuilder();
        int childCount = this.tagGrid.getChildCount();
        boolean isAppendTag = true;
        for (int i = 0; i < childCount; i++) {
            PlayerCheckBoxView checkBoxView = (PlayerCheckBoxView) this.tagGrid.getChildAt(i);
            if (checkBoxView.isChecked()) {
                if (isAppendTag) {
                    isAppendTag = false;
                } else {
                    selectedTagBuffer.append("_");
                }
                selectedTagBuffer.append(checkBoxView.getTagValue());
            }
        }
        String selectedTags = selectedTagBuffer.toString();
        PlayerPersistenceUtils.saveAIWatchFavorTag(this.context, selectedTags);
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "saveAIWatchFavorTag=" + selectedTags);
        }
        return selectedTags;
    }

    void initView(Context context) {
        this.context = context;
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "initView()");
        }
        // inflate with a non-null root attaches the layout and returns that root, so panelLayout
        // is this FrameLayout, and the findViewById calls below search the inflated children.
        this.panelLayout = (ViewGroup) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.player_aiwatch_tag_choosen, this);
        this.tagGrid = (GridView) findViewById(R.id.gridview);
        this.tipsBigText = (TextView) findViewById(R.id.tag_tips_big);
        this.tipsSmallText = (TextView) findViewById(R.id.tag_tips_small);
        this.okButton = (TextView) findViewById(R.id.btn_OK);
        this.saveButton = (TextView) findViewById(R.id.btn_SaveChange);
        this.cancelButton = (TextView) findViewById(R.id.btn_cancel);
        this.exitTipsText = (TextView) findViewById(R.id.video_exit_tips);
        // The custom typeface is applied only to the big tip text, and only when FontManager
        // provides one.
        Typeface typeFace = FontManager.getInstance().getTypeface();
        if (typeFace != null) {
            this.tipsBigText.setTypeface(typeFace);
        }
        this.okButton.setOnClickListener(this.clickListener);
        this.saveButton.setOnClickListener(this.clickListener);
        this.cancelButton.setOnClickListener(this.clickListener);
        // Must agree with the literal 5 used in the key handlers for row and column math.
        this.tagGrid.setNumColumns(5);
    }

    /**
     * bindConfig runs first because it sets chooseType, which setFocusListeners and the pingback
     * command below read.
     */
    public void showViews(AIWatchTagConfig config, TagChooseType type) {
        bindConfig(config, type);
        initAdapter(config, type);
        setFocusListeners(this.focusChangeListener);
        String command;
        if (this.chooseType == TagChooseType.First) {
            command = "new";
        } else {
            command = "auto";
        }
        PlayerPingbackUtils.sendAiPlayTagEvent(command);
    }

    private void bindConfig(AIWatchTagConfig config, TagChooseType type) {
        this.chooseType = type;
        // Set in both modes; in ReChoose the text stays but is INVISIBLE, so it still takes up its
        // space.
        this.tipsSmallText.setText(config.getTips12());
        if (type == TagChooseType.First) {
            this.tipsBigText.setText(config.getTips11());
            this.tipsSmallText.setVisibility(VISIBLE);
            this.okButton.setVisibility(View.VISIBLE);
            this.saveButton.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.GONE);
            this.exitTipsText.setVisibility(VISIBLE);
            // Pointing left and right at itself keeps horizontal moves from leaving OK, the only
            // button shown in First mode.
            this.okButton.setNextFocusLeftId(this.okButton.getId());
            this.okButton.setNextFocusRightId(this.okButton.getId());
        } else {
            this.tipsBigText.setText(config.getTips21());
            this.tipsSmallText.setVisibility(INVISIBLE);
            this.okButton.setVisibility(View.GONE);
            this.saveButton.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.VISIBLE);
            this.exitTipsText.setVisibility(INVISIBLE);
            // In ReChoose, left from Save stays on Save; right from Cancel stays on Cancel via the
            // line below, which also runs in First mode where Cancel is gone.
            this.saveButton.setNextFocusLeftId(this.saveButton.getId());
        }
        this.cancelButton.setNextFocusRightId(this.cancelButton.getId());
    }

    /**
     * With a null tag list nothing changes, leaving the previous adapter and its listeners in
     * place.
     */
    private void initAdapter(AIWatchTagConfig config, TagChooseType type) {
        List<AIWatchTagInfo> tagArr = config.getTags();
        if (tagArr != null) {
            AIWatchTagParser parser = new AIWatchTagParser();
            // Reads the previously saved tags through the parser and splits them, so the adapter
            // can pre-check matching tags.
            String[] selectedTagValues = parser.splitTags(parser.getSourceKey(this.context));
            // Listeners come off the old children before the adapter is replaced; the 10001
            // message puts them back on the new ones.
            setCheckBoxListeners(null);
            this.tagGrid.setAdapter(new TagDataAdapter(this.context, tagArr, type, parser, selectedTagValues, new WeakReference<>(this.handler)));
        }
    }

    /**
     * Picks the middle cell: 7 children give 7/2-1 = 2, odd so 3, the exact middle; 6 children
     * give 2, the left of the two middle cells; 1 child gives -1+1 = 0. With no children the pos
     * is -1 and focus goes to OK in First mode or Save otherwise.
     */
    private void focusDefaultItem(TagChooseType type) {
        View focusView;
        int childCount = this.tagGrid.getChildCount();
        int focusPos = (childCount / 2) - 1;
        if (childCount % 2 > 0) {
            focusPos++;
        }
        if (childCount <= 0 || focusPos <= -1) {
            if (type == TagChooseType.First) {
                focusView = this.okButton;
            } else {
                focusView = this.saveButton;
            }
        } else {
            focusView = this.tagGrid.getChildAt(focusPos);
        }
        if (focusView != null) {
            focusView.requestFocus();
        }
    }

    /**
     * The focused view's parent is the PlayerCheckBoxView, whose tag order gives the cell index.
     * The last cell shakes (66 is FOCUS_RIGHT); a row end jumps to the next row's first cell, e.g.
     * pos 4 to 5; any other cell returns false so default navigation moves right.
     */
    private boolean handleRightKey(View view) {
        int pos = ((PlayerCheckBoxView) view.getParent()).getTagOrder();
        if (pos + 1 == this.tagGrid.getChildCount()) {
            FocusAnimUtils.shakeView(this.context, view, 66, 500, 3.0f, 3.0f);
            return true;
        } else if ((pos + 1) % 5 == 0) {
            this.tagGrid.getChildAt(pos + 1).requestFocus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Cell 0 shakes to the left (66 is used as the direction here too); a row start jumps to the
     * previous row's end, e.g. pos 5 to 4; other cells fall through to default navigation.
     */
    private boolean handleLeftKey(View view) {
        int pos = ((PlayerCheckBoxView) view.getParent()).getTagOrder();
        this.tagGrid.getChildCount();
        if (pos == 0) {
            FocusAnimUtils.shakeView(this.context, view, 66, 500, 3.0f, 3.0f);
            return true;
        } else if (pos % 5 == 0) {
            this.tagGrid.getChildAt(pos - 1).requestFocus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any cell in the first row (index below 5) shakes upward, 33 being FOCUS_UP, so focus never
     * leaves the grid upward; lower rows use default navigation.
     */
    private boolean handleUpKey(View view) {
        int pos = ((PlayerCheckBoxView) view.getParent()).getTagOrder();
        if (pos < 5) {
            FocusAnimUtils.shakeView(this.context, view, 33, 500, 3.0f, 3.0f);
            return true;
        }
        return false;
    }

    /**
     * Only ReChoose redirects. Rows are a ceiling division: 12 children give 12/5 = 2 plus 1 for
     * the remainder, so 3 rows, and pos 10 gives 10/5+1 = 3, the last row, so Save takes focus.
     * First mode always returns false.
     */
    private boolean handleDownKey(View view) {
        int pos = ((PlayerCheckBoxView) view.getParent()).getTagOrder();
        if (this.chooseType == TagChooseType.ReChoose) {
            int childCount = this.tagGrid.getChildCount();
            int totalRow = childCount / 5;
            if (childCount % 5 > 0) {
                totalRow++;
            }
            // last row: move focus down to the save button
            if (pos / 5 + 1 == totalRow) {
                this.saveButton.requestFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * findFocus returns null when focus is outside the grid, i.e. on a button; up from a button is
     * then left to default handling.
     */
    private boolean onUpKey() {
        View currentView = this.tagGrid.findFocus();
        if (currentView != null) {
            return handleUpKey(currentView);
        }
        return false;
    }

    /**
     * Grid focus uses the grid edge rules; otherwise the focused button may shake instead of
     * moving.
     */
    private boolean onRightKey() {
        View currentView = this.tagGrid.findFocus();
        if (currentView != null) {
            return handleRightKey(currentView);
        }
        return moveRightFromButtons();
    }

    private boolean onLeftKey() {
        View currentView = this.tagGrid.findFocus();
        if (currentView != null) {
            return handleLeftKey(currentView);
        }
        return moveLeftFromButtons();
    }

    private boolean onDownKey() {
        View currentView = this.tagGrid.findFocus();
        if (currentView != null) {
            return handleDownKey(currentView);
        }
        return moveDownFromButtons();
    }

    /**
     * getVisibility() == 0 means VISIBLE. Left shakes OK or Save (17 is FOCUS_LEFT); Cancel is not
     * checked, so left from Cancel falls through to default navigation.
     */
    private boolean moveLeftFromButtons() {
        TextView toView = null;
        if (this.okButton.getVisibility() == 0 && this.okButton.hasFocus()) {
            toView = this.okButton;
        } else if (this.saveButton.getVisibility() == 0 && this.saveButton.hasFocus()) {
            toView = this.saveButton;
        }
        if (toView != null) {
            FocusAnimUtils.shakeView(this.context, toView, 17, 500, 3.0f, 3.0f);
            return true;
        }
        return false;
    }

    /**
     * Right shakes Cancel or OK (66 is FOCUS_RIGHT); Save is not checked, so right from Save is
     * left to default navigation.
     */
    private boolean moveRightFromButtons() {
        TextView toView = null;
        if (this.cancelButton.getVisibility() == 0 && this.cancelButton.hasFocus()) {
            toView = this.cancelButton;
        } else if (this.okButton.getVisibility() == 0 && this.okButton.hasFocus()) {
            toView = this.okButton;
        }
        if (toView != null) {
            FocusAnimUtils.shakeView(this.context, toView, 66, 500, 3.0f, 3.0f);
            return true;
        }
        return false;
    }

    /**
     * Any visible focused button shakes downward (130 is FOCUS_DOWN), since nothing lies below the
     * buttons.
     */
    private boolean moveDownFromButtons() {
        TextView toView = null;
        if (this.cancelButton.getVisibility() == 0 && this.cancelButton.hasFocus()) {
            toView = this.cancelButton;
        } else if (this.okButton.getVisibility() == 0 && this.okButton.hasFocus()) {
            toView = this.okButton;
        } else if (this.saveButton.getVisibility() == 0 && this.saveButton.hasFocus()) {
            toView = this.saveButton;
        }
        if (toView != null) {
            FocusAnimUtils.shakeView(this.context, toView, 130, 500, 3.0f, 3.0f);
            return true;
        }
        return false;
    }

    /**
     * Only ACTION_DOWN (0) is inspected. Back (4) cancels and menu (82) only sends a pingback;
     * both are consumed. Up (19), down (20), left (21) and right (22) go to the handlers above,
     * and anything not consumed, including key-up events, goes to the default FrameLayout
     * dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d(this.logTag, ">> dispatchKeyEvent: " + event);
        int keyCode = event.getKeyCode();
        String param1;
        boolean result = false;
        if (event.getAction() == 0) {
            switch (keyCode) {
                case 4:
                    cancelChoose(CancelType.CANCEL_BY_BACKSPACE);
                    return true;
                case 19:
                    result = onUpKey();
                    break;
                case 20:
                    result = onDownKey();
                    break;
                case 21:
                    result = onLeftKey();
                    break;
                case 22:
                    result = onRightKey();
                    break;
                case 82:
                    if (this.chooseType == TagChooseType.First) {
                        param1 = "new";
                    } else {
                        param1 = "auto";
                    }
                    PlayerPingbackUtils.sendAiPlayTagDetail(param1, "menu", "");
                    return true;
            }
        }
        if (result) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
