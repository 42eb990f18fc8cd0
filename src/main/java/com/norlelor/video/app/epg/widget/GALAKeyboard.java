/*
 * Turns every TextView in an inflated key layout into a key and keeps the typed text in a
 * StringBuilder. initKeyLayout must run first; it inflates the layout, finds the confirm key by id
 * and walks the tree to make this object each key's click and focus listener. A click is told
 * apart by id: confirm only notifies, delete drops the last character, and any other key appends
 * its text within the limit, each real change reported with the whole text.
 */
package com.norlelor.video.app.epg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;

/**
 * The on-screen keyboard of the account forms. Its keys come from a key layout: every TextView in
 * it types its text, except the delete key and the confirm key. The keyboard edits the text it is
 * handed (updateTextBuffer), up to a length, and tells its listener of each change.
 */
public class GALAKeyboard extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private final StringBuilder textBuffer = new StringBuilder();
    private KeyboardKeyListener keyListener;
    private TextView confirmKey;
    /**
     * Set only when a key gains focus; losing focus keeps it, so restoreFocus returns to the key
     * left last.
     */
    private View lastFocusedKey;
    private int maxLength = Integer.MAX_VALUE;

    public GALAKeyboard(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public GALAKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the keys of the layout; the text may then grow to maxLength characters. */
    public void initKeyLayout(int layoutId, int maxLength) {
        this.maxLength = maxLength;
        removeAllViews();
        // The old keys are gone after removeAllViews, so the remembered key is dropped with them.
        lastFocusedKey = null;
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        // Null if the layout has no confirm key; setConfirmTextAndDrawable then does nothing.
        confirmKey = (TextView) findViewById(R.id.epg_keyboard_key_confirm);
        bindKeys(this);
    }

    private void bindKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                bindKeys((ViewGroup) child);
            } else if (child instanceof TextView) {
                child.setFocusable(true);
                child.setOnClickListener(this);
                child.setOnFocusChangeListener(this);
            }
        }
    }

    public void updateTextBuffer(String text) {
        // Neither checks maxLength nor notifies the listener; a longer seed stays, and only
        // further letters are refused.
        textBuffer.setLength(0);
        if (text != null) {
            textBuffer.append(text);
        }
    }

    public void setKeyListener(KeyboardKeyListener listener) {
        keyListener = listener;
    }

    public void setConfirmTextAndDrawable(int textId, int drawableId) {
        if (confirmKey != null) {
            confirmKey.setText(textId);
            confirmKey.setBackgroundResource(drawableId);
        }
    }

    /** Gives the focus back to the key that had it (the first key if none), after delayMillis. */
    public void restoreFocus(long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View key = lastFocusedKey != null ? lastFocusedKey : findFirstKey(GALAKeyboard.this);
                if (key != null) {
                    key.requestFocus();
                }
            }
        }, delayMillis);
    }

    private View findFirstKey(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Depth-first in child order, so the first key is the first TextView of the layout as
            // inflated.
            View key = child instanceof ViewGroup ? findFirstKey((ViewGroup) child) : (child instanceof TextView ? child : null);
            if (key != null) {
                return key;
            }
        }
        return null;
    }

    @Override
    public void onClick(View key) {
        int id = key.getId();
        if (id == R.id.epg_keyboard_key_confirm) {
            if (keyListener != null) {
                keyListener.onConfirm();
            }
            return;
        }
        if (id == R.id.epg_keyboard_key_delete) {
            // Delete on empty text changes nothing and sends no onTextChanged.
            if (textBuffer.length() == 0) {
                return;
            }
            textBuffer.deleteCharAt(textBuffer.length() - 1);
        } else {
            CharSequence letter = ((TextView) key).getText();
            // With maxLength 11 and 10 characters typed, a one-letter key is added (11), but a key
            // labelled with two letters is refused whole (12 > 11).
            if (textBuffer.length() + letter.length() > maxLength) {
                return;
            }
            textBuffer.append(letter);
        }
        if (keyListener != null) {
            keyListener.onTextChanged(textBuffer.toString());
        }
    }

    @Override
    public void onFocusChange(View key, boolean hasFocus) {
        if (hasFocus) {
            lastFocusedKey = key;
        }
    }
}
