/*
 * Drives the top-bar free-ad entry: bind wires a focusable container whose click posts the
 * show-exceed event and sends a click ping back, setFocusState zooms it to 1.1 and recolors its
 * two labels, and updateDay puts the day number into a scrolling VerticalTextView. bind must run
 * before the other methods, as they use the views it finds.
 */
package com.norlelor.video.app.epg.home.newuser.freead.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.newuser.freead.FreeAdEventSender;
import com.norlelor.video.app.epg.home.newuser.freead.FreeAdManager;
import com.norlelor.video.app.epg.home.newuser.freead.FreeAdPingBack;
import com.norlelor.video.app.epg.home.newuser.freead.FreeAdPreferences;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAnimHelper;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.ArrayList;

public class TopBarFreeAdController {
    private TextView leftText;
    private TextView rightText;
    private VerticalTextView dayText;
    private ViewGroup container;

    public void bind(ViewGroup groupContainer) {
        this.container = groupContainer;
        container.setFocusable(true);
        findViews();
        bindClick();
    }

    private void findViews() {
        dayText = (VerticalTextView) container.findViewById(R.id.top_free_ad_day);
        leftText = (TextView) container.findViewById(R.id.top_free_ad_text_left);
        rightText = (TextView) container.findViewById(R.id.top_free_ad_text_right);
    }

    private void bindClick() {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreeAdEventSender.postShowExceedEvent();
                FreeAdPingBack.sendAdSkipEntClickPingBack();
            }
        });
    }

    public void setFocusState(boolean hasFocus) {
        LogUtils.d(TAG, "hasFocus = " + hasFocus);
        FocusAnimUtils.animateFocus(container, hasFocus, 1.1f, ActionBarAnimHelper.getZoomDuration());
        if (hasFocus) {
            leftText.setTextColor(ResourceUtils.getColor(R.color.action_bar_text_focus));
            rightText.setTextColor(ResourceUtils.getColor(R.color.action_bar_text_focus));
        } else {
            leftText.setTextColor(ResourceUtils.getColor(R.color.action_bar_text_normal));
            rightText.setTextColor(ResourceUtils.getColor(R.color.action_bar_text_normal));
        }
    }


    boolean styled = false;

    public void updateDay(int day, Context context) {
        LogUtils.d(TAG, "day = " + day + "," + FreeAdPreferences.isTopBarShown(context, day));

        ArrayList<String> list = new ArrayList<>();
        int lastday = day;
        boolean topBarNotShown = !FreeAdPreferences.isTopBarShown(context, day);
        // Only a day below the free-ad total whose top bar has not been shown yet gets an animated
        // change: for day 3 the switcher starts on "4" and scrolls to "3" after 500 ms. Otherwise
        // the list stays empty, the scroll does nothing, and the start text is day itself.
        if (day < FreeAdManager.getInstance().getFreeAdDays() && topBarNotShown) {
            list.add(day+"");
            lastday = day + 1;
        }
        // initText only takes effect for views made when setAnimTime installs the factory, which
        // happens once inside the block below; on later calls the shown text changes only through
        // the scroll.
        dayText.initText(lastday + "");
        dayText.setTextList(list);
        // Styling runs once per controller: color, size and gravity must be set before
        // setAnimTime, because setAnimTime installs the view factory that reads them, and its
        // slide distance is three times the text size.
        if (!styled) {
            dayText.setTextColor(ResourceUtils.getColor(R.color.free_ad_top_bar_button));
            dayText.setTextSize(ResourceUtils.getDimension(R.dimen.dimen_17dp));
            dayText.setTextStillTime(500l);
            dayText.setAnimTime(300);
            dayText.setGravity(Gravity.CENTER);
            dayText.setOnItemShowListener(new VerticalTextView.ItemShowListener() {
                @Override
                public void onItemShown(String title, int position) {

                }
            });
            styled = true;
        }
        dayText.startAutoScroll();

        // Recorded after display, so a repeat call for the same day shows no animation.
        FreeAdPreferences.setTopBarShown(context, day);
    }

    private static final String TAG = "TopBarFreeAd";
}
