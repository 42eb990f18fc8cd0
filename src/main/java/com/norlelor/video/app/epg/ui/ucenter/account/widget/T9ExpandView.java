/*
 * Shows a pop-up row of up to five keys that spreads one T9 key, either a T9NumView or a
 * T9ABCView, into its separate characters. A caller picks a layout with getTypeMIN, getTypeMID or
 * getTypeMAX, fills the keys from the source key with setData, and then places the row over that
 * key with setLocation. setLocation reads the type stored earlier, so the type must be set first.
 * Each key scales when it gets focus, and a clicked key passes its text to the T9KeyListener given
 * through setT9KeyListenter.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class T9ExpandView extends RelativeLayout implements View.OnClickListener,
        View.OnFocusChangeListener {
    private TextView keyText0;
    private TextView keyText1;
    private TextView keyText2;
    private TextView keyText3;
    private TextView keyText4;

    /**
     * Receives the text of a clicked key. It must be set before any key is clicked, because
     * onClick calls it without a null check.
     */
    private T9KeyListener keyListener;
    // 两个数字键值对之间的间距
    private static final int smallSpacing = ResourceUtils.getDimension2(R.dimen.dimen_34dp);
    // T9EXP的偏移量
    private static final int expandOffset = ResourceUtils.getDimension2(R.dimen.dimen_262dp);

    /**
     * These values match what the getType methods store in expandType, and setLocation treats only
     * 0 (MIN) differently.
     */
    public static final int TYPE_MIN = 0;
    public static final int TYPE_MID = 1;
    public static final int TYPE_MAX = 2;
    private int expandType;

    public T9ExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public T9ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public T9ExpandView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.epg_login_keyboard_t9_expand, this);
        keyText0 = (TextView) findViewById(R.id.epg_login_t9_expand_0);
        keyText1 = (TextView) findViewById(R.id.epg_login_t9_expand_1);
        keyText2 = (TextView) findViewById(R.id.epg_login_t9_expand_2);
        keyText3 = (TextView) findViewById(R.id.epg_login_t9_expand_3);
        keyText4 = (TextView) findViewById(R.id.epg_login_t9_expand_4);

        keyText0.setOnFocusChangeListener(this);
        keyText1.setOnFocusChangeListener(this);
        keyText2.setOnFocusChangeListener(this);
        keyText3.setOnFocusChangeListener(this);
        keyText4.setOnFocusChangeListener(this);

        keyText0.setOnClickListener(this);
        keyText1.setOnClickListener(this);
        keyText2.setOnClickListener(this);
        keyText3.setOnClickListener(this);
        keyText4.setOnClickListener(this);
    }

    /**
     * 设置展开类型为T9EXP_MIN
     * 
     */
    public T9ExpandView getTypeMIN() {
        // Only the two middle keys stay visible, which matches the two labels a T9NumView supplies
        // in setData. INVISIBLE, unlike GONE, keeps the hidden keys' space in the layout.
        keyText0.setVisibility(View.INVISIBLE);
        keyText1.setVisibility(View.INVISIBLE);
        keyText2.setVisibility(View.VISIBLE);
        keyText3.setVisibility(View.VISIBLE);
        keyText4.setVisibility(View.INVISIBLE);
        expandType = 0;
        return this;
    }

    /**
     * 设置展开类型为T9EXP_MID
     */
    public T9ExpandView getTypeMID() {
        keyText0.setVisibility(View.VISIBLE);
        keyText1.setVisibility(View.VISIBLE);
        keyText2.setVisibility(View.VISIBLE);
        keyText3.setVisibility(View.VISIBLE);
        keyText4.setVisibility(View.INVISIBLE);
        expandType = 1;
        return this;

    }

    /**
     * 设置展开类型为T9EXP_MAX
     * 
     */
    public T9ExpandView getTypeMAX() {
        keyText0.setVisibility(View.VISIBLE);
        keyText1.setVisibility(View.VISIBLE);
        keyText2.setVisibility(View.VISIBLE);
        keyText3.setVisibility(View.VISIBLE);
        keyText4.setVisibility(View.VISIBLE);
        expandType = 2;
        return this;
    }

    /**
     * 设置展开视图的字符展示
     * 
     * @param view 被展开的数字键或字母键
     */
    public void setData(View view) {
        // A number key fills only keys 2 and 3, the pair the MIN type shows. The other keys keep
        // whatever text they had before.
        if (view instanceof T9NumView) {
            String txt_0 = ((T9NumView) view).getTxt_0().getText().toString();
            String txt_1 = ((T9NumView) view).getTxt_1().getText().toString();
            keyText2.setText(txt_0);
            keyText3.setText(txt_1);
        } else if (view instanceof T9ABCView) {
            // A letter key puts its digit in key 0 and its letters in keys 1 to 4. ABCValue needs
            // at least three characters or charAt throws. For example, "ABC" leaves key 4 empty,
            // while "PQRS" puts "S" there.
            String numValue = ((T9ABCView) view).getNumValue();
            String ABCValue = ((T9ABCView) view).getABCValue();
            String charA = String.valueOf(ABCValue.charAt(0));
            String charB = String.valueOf(ABCValue.charAt(1));
            String charC = String.valueOf(ABCValue.charAt(2));
            String charD = "";
            if (ABCValue.length() > 3) {
                charD = String.valueOf(ABCValue.charAt(3));
            }
            keyText0.setText(numValue);
            keyText1.setText(charA);
            keyText2.setText(charB);
            keyText3.setText(charC);
            keyText4.setText(charD);
        }
    }

    /**
     * 设置T9EXP的位置
     * 
     */
    public void setLocation(View view) {
        // The anchor key's width and height come from its RelativeLayout params. They only give
        // real sizes when the key has fixed pixel dimensions, not MATCH_PARENT or WRAP_CONTENT.
        int viewWidth = ((LayoutParams) view.getLayoutParams()).width;
        int viewHeight = ((LayoutParams) view.getLayoutParams()).height;

        int viewMarginLeft = 0;
        int viewMarginTop = 0;
        int []location = new int[2];
        // Screen coordinates become margins, so the row lines up only when this view's parent
        // starts at the screen origin.
        view.getLocationOnScreen(location);
        viewMarginLeft = location[0];
        viewMarginTop = location[1];
        // An unconstrained measure follows, so getMeasuredWidth holds the row's natural width even
        // before layout. Hidden keys are INVISIBLE, so this width is the same for every type.
        LogUtils.d("EPG/T9ExpandView", ">>>>> viewWidth, viewHeight, viewMarginLeft, viewMarginTop = ", viewWidth, ", ", viewHeight, ", ", viewMarginLeft, ", ", viewMarginTop);
        // measure
        this.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // 设置显示位置
        int resultMarginLeft = viewMarginLeft - (getMeasuredWidth() - viewWidth) / 2
                + smallSpacing / 4;
        // The left margin centres the row on the anchor: with anchor left 500, anchor width 100
        // and measured width 300, it is 500 - 100 + smallSpacing/4. The top margin lifts the row
        // above the anchor's top by expandOffset plus a third of its measured width.
        int resultMarginTop = viewMarginTop + (-expandOffset) - getMeasuredWidth() / 3
                + smallSpacing / 2;

        /* 当处于最小展开状态时,第一个数字位置少一个数字,增加相应的偏移量 */
        if (0 == expandType) {
            // The MIN row still measures as wide as the full row, so it moves left by about a
            // sixth of its width. Its top gains a third of the width minus the anchor height: with
            // width 300 and anchor height 80, that is 100 - 80 = 20 pixels lower.
            resultMarginLeft += -(getMeasuredWidth() / 3) / 2 + smallSpacing / 4 - ResourceUtils.getDimension2(R.dimen.dimen_3dp);
            resultMarginTop += -(viewHeight - getMeasuredWidth() / 3);
        }
        // Copying the current params needs this view to already hold layout params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.getLayoutParams());

        LogUtils.d("EPG/T9ExpandView", ">>>>> resultMarginLeft, resultMarginTop = ", resultMarginLeft, " , ", resultMarginTop);
        params.setMargins(resultMarginLeft, resultMarginTop, 0, 0);
        this.setLayoutParams(params);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // focus to top
        if (hasFocus) {
            // Bringing the focused key to the front lets its enlarged size draw over its
            // neighbours instead of under them.
            v.bringToFront();
        }
        // The focus state is passed straight through, so the same call handles both gaining and
        // losing focus.
        FocusAnimUtils.animateFocusScale(v, hasFocus, 1.06f, 200);
    }

    public void requestDefaultFocus() {
        // Key 2 is visible in all three types, so it is a valid focus target whichever type was
        // chosen.
        keyText2.requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {// 展开视图的按键点击监听
        // The key's displayed text, as set by setData, is what gets appended through the listener.
        keyListener.appendText(((TextView) v).getText().toString());
    }

    /**
     * 设置T9键点击监听器
     * 
     */
    public void setT9KeyListenter(T9KeyListener listener) {
        keyListener = listener;
    }
}
