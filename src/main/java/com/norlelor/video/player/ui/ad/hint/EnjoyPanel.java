/*
 * Shows a count and a hint line for ad items whose deliver type is 2, and decides when such an ad
 * may be skipped. setAdItem resets the panel, derives spanTime from the last second seen and
 * creates the views. setSkipTime is then fed the current second, and the difference of second
 * minus spanTime drives the text. A positive difference shows the number. A difference from 0 down
 * to -3 hides the number, builds a hint from the skip-ad text and marks the ad skippable, after
 * which skipAd reports the skip through the listener. Items of any other deliver type leave the
 * panel hidden.
 */
package com.norlelor.video.player.ui.ad.hint;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.util.TypefaceCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.ui.AdDisplayInfo;
import com.norlelor.video.player.ui.AdStateListener;

public class EnjoyPanel implements AdSkipPanel {
    
    private ViewGroup container;
    private LinearLayout layout;
    private TextView countText;
    private TextView hintText;
    private Context context;
    
    private AdItem adItem;
    private boolean skippable;
    
    /**
     * spanTime is the offset subtracted from each second passed to setSkipTime, where -1 means not
     * known; currentTime -1 means no second has been received yet.
     */
    private int spanTime = -1;
    private int currentTime = -1;
    private AdDisplayInfo infoProvider;
    private Typeface typeface;
    private AdStateListener listener;
    
    public EnjoyPanel(ViewGroup container, Context context, AdDisplayInfo provider){
        this.context = context;
        this.container = container;
        infoProvider = provider;
    }
    
    /**
     * Builds the views only for a deliver-type-2 item and only once, since layout is never set
     * back to null; later items reuse them.
     */
    private void createView() {
        if (!isEnjoyAd()) {
            return;
        }

        if (layout != null) {
            return;
        }

        layout = new LinearLayout(context);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        ResourceUtils.getDimensionPixelSize(
                                context,
                                R.b.LH));

        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = ResourceUtils.getDimensionPixelSize(context, R.b.LH);
        params.rightMargin = ResourceUtils.getDimensionPixelSize(context, R.b.oB);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setVisibility(View.GONE);
        layout.setId(ViewIds.TEXT_ID.get());

        int position = ViewPositionManager.getInstance().findPosition(container, ViewIds.TEXT_ID.get());
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/UI/EnjoyPanel", "position:" + position);
        }
        container.addView(layout, (position < 0) ? 0 : position, params);
        
        countText = new TextView(context);
        params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        // The digital font is loaded and applied in bold only when no typeface is held at creation
        // time.
        if (typeface == null) {
            typeface = TypefaceCache.getTypeface(context, "fonts/DS-DIGI.TTF");
            countText.setTypeface(typeface, Typeface.BOLD);
        }
        countText.setIncludeFontPadding(false);
        countText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ResourceUtils.getDimensionPixelSize(
                        context,
                        R.b.YQ));
        countText.setTextColor(
                ResourceUtils.getColor(
                        context,
                        R.a.bs));
        layout.addView(countText, params);
        
        hintText = new TextView(context);
        params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin =
                ResourceUtils.getDimensionPixelSize(
                        context,
                        R.b.nI);
        hintText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ResourceUtils.getDimensionPixelSize(
                        context,
                        R.b.YS));
        hintText.setTextColor(
                ResourceUtils.getColor(
                        context,
                        R.a.br));
        hintText.setSingleLine(true);
        hintText.setIncludeFontPadding(false);
        layout.addView(hintText, params);
    }
    
    @Override
    public void setPlayerCallback(AdStateListener callback) {
        listener = callback;
    }
    
    @Override
    public void setAdItem(AdItem item) {
        // Hiding first clears the text, the skippable flag and the spanTime left over from the
        // previous item before the new one is read.
        hide();
        adItem = item;
        computeSpanTime();
        createView();
    }
    
    @Override
    public void hide() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/UI/EnjoyPanel", "hide(), mEnjoyView=" + layout);
        }
        // Every reset sits inside this check, so before the views exist hide changes nothing.
        if (layout != null) {
            adItem = null;
            layout.setVisibility(View.GONE);
            hintText.setText(null);
            countText.setText(null);

            spanTime = -1;
            skippable = false;
            typeface = null;
        }
    }

    @Override
    public void show() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/UI/EnjoyPanel", "hide(), mEnjoyView=" + layout + ",mAdItem=" + adItem);
        }
        if (adItem == null ||!isEnjoyAd()) {
            return;
        }
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void makeInvisible() {
        if (layout != null) {
            layout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isEnableSkip(int position) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/UI/EnjoyPanel", "isEnableSkip() mEnableSkip=" + skippable);
        }
        return skippable;
    }

    @Override
    public void skipAd(int position) {
        // A skip is reported only after the hint branch has enabled it, and only when both a
        // listener and an item are present.
        if (skippable && listener != null && adItem != null) {
            listener.onAdSkip(adItem.getType(), adItem.getId(), "");
            // Resetting currentTime keeps the next item's computeSpanTime from deriving spanTime
            // from this ad's last second.
            currentTime = -1;
        }
    }
    
    private boolean isEnjoyAd(){
        return adItem != null && adItem.getAdDeliverType() == 2;
    }
    
    private void computeSpanTime() {
        if (adItem == null) {
            return;
        }
        if (adItem.getAdDeliverType() == 2) {
            // Skippable time is in milliseconds and is cut to whole seconds, e.g. 5500 ms gives 5.
            // With currentTime 20, spanTime becomes 15; with currentTime -1 or anything below 5,
            // it stays -1.
            int skippableSecond = adItem.getSkippableTime() / 1000;
            if (currentTime >= skippableSecond) {
                spanTime = currentTime - skippableSecond;
            }
        }
    }
    
    @Override
    public void setSkipTime(int second) {
        currentTime = second;
        // currentTime is stored before the checks, so even ignored seconds are remembered for the
        // next computeSpanTime.
        if (adItem == null || (adItem.getAdDeliverType() != 2) || second < 0) {
            return;
        }
        // Trace with spanTime 15: second 18 gives 3 and shows the count, while second 15 gives 0
        // and shows the skip hint. With spanTime -1 the result stays -1, which also lands in the
        // hint branch. Values below -3 change nothing.
        int enjoyTime = -1;
        if (spanTime >= 0) {
            enjoyTime = second - spanTime;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/UI/EnjoyPanel", "updateEnjoyTime() enjoytime=" + enjoyTime + ", mSpanTime=" + spanTime);
        }
        if (enjoyTime > 0) {
            // The text views exist here, because this branch needs a deliver-type-2 item and only
            // setAdItem sets one, after createView has built them.
            countText.setVisibility(View.VISIBLE);
            countText.setText(String.valueOf(enjoyTime));
            hintText.setText(ResourceUtils.getString(context, R.d.l));
        } else if (enjoyTime <= 0 && enjoyTime >= -3) {
            countText.setVisibility(View.GONE);
            // enjoy ads
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String content = infoProvider.getSkipAdText();
            if (!StringUtils.isEmpty(content)) {
                content = content.trim();
                String keyword;
                // The keyword is the whole trimmed text when it is under three characters,
                // otherwise its first two characters trimmed again. The string R.d.j is then
                // appended, and the whole keyword gets a colour span.
                if (content.length() < 3) {
                    keyword = content;
                } else {
                    keyword = content.substring(0, 2).trim();
                }
                keyword += context.getResources().getString(R.d.j);
                SpannableString spannableString = new SpannableString(keyword);
                spannableString.setSpan(
                        new ForegroundColorSpan(-5066062), 0, keyword.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(
                                context.getResources().getString(R.d.c))
                        .append(spannableString)
                        .append(context.getResources().getString(R.d.m));
                hintText.setText(builder);
                // Skipping is enabled only when a non-empty skip text was found; once true, it
                // stays true until hide.
                skippable = true;
            }
        }
    }    
    
    @Override
    public void onScreenChanged(boolean landscape, float scale) {
        // do nothing
    }
}
