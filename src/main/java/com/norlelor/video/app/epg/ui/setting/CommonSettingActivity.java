/*
 * Builds one focusable text row per setting and, on a click, moves that setting on to its next
 * choice. The arrays NAMES, CHOICES and updates are parallel and indexed by the same row number,
 * so they must keep the same length and order. Each show and change builds a fresh model from
 * CHOICES and lets that row's updater mark the stored choice, so the screen itself never holds the
 * current choice.
 */
package com.norlelor.video.app.epg.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.setting.model.SettingItem;
import com.norlelor.video.app.epg.ui.setting.model.SettingModel;
import com.norlelor.video.app.epg.ui.setting.update.BaseSettingUpdate;
import com.norlelor.video.app.epg.ui.setting.update.SettingAutoStartUpdate;
import com.norlelor.video.app.epg.ui.setting.update.SettingBeginEndUpdate;
import com.norlelor.video.app.epg.ui.setting.update.SettingFullScreenUpdate;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The general settings: one row per setting with its current choice; OK takes the next choice and
 * stores it through the setting's updater.
 */
public class CommonSettingActivity extends QBaseActivity {
    /**
     * Row titles. Their count sets how many rows are built and sizes the rows array.
     */
    private static final int[] NAMES = {R.string.epg_setting_auto_start, R.string.epg_setting_skip_begin_end,
            R.string.epg_setting_full_screen};
    /**
     * Each inner array holds one row's choices in the order a click steps through them. CHOICES[i]
     * belongs with NAMES[i] and updates[i].
     */
    private static final int[][] CHOICES = {{R.string.open, R.string.close}, {R.string.open, R.string.close},
            {R.string.scale_options_origin, R.string.scale_options_force_fullscreen}};
    private final BaseSettingUpdate[] updates = {new SettingAutoStartUpdate(), new SettingBeginEndUpdate(),
            new SettingFullScreenUpdate()};
    private final TextView[] rows = new TextView[NAMES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_common_setting);
        ViewGroup list = (ViewGroup) findViewById(R.id.epg_common_setting_list);
        for (int i = 0; i < NAMES.length; i++) {
            // Copied to a final local so the anonymous listener keeps this row's index, not the
            // loop variable.
            final int index = i;
            rows[i] = new TextView(this);
            rows[i].setFocusable(true);
            rows[i].setTextColor(0xFFFFFFFF);
            rows[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    change(index);
                }
            });
            list.addView(rows[i]);
            show(i);
        }
        // Focus starts on the first row, which needs NAMES to be non-empty.
        rows[0].requestFocus();
    }

    /** The setting's choices, the stored one chosen. */
    private SettingModel model(int index) {
        List<SettingItem> items = new ArrayList<>();
        for (int choice : CHOICES[index]) {
            items.add(new SettingItem(getString(choice), false));
        }
        SettingModel model = new SettingModel();
        model.setItems(items);
        // The updater marks the stored choice. If it marks none, show prints "null" after the
        // title and change starts again from the first choice.
        return updates[index].updateSettingModel(model);
    }

    private void show(int index) {
        rows[index].setText(getString(NAMES[index]) + ": " + model(index).getSelectedName());
    }

    private void change(int index) {
        List<SettingItem> items = model(index).getItems();
        // next stays 0 when nothing is selected, so an unset setting moves to its first choice.
        // With two choices and index 1 selected, next = (1 + 1) % 2 = 0, which wraps back to the
        // first. If several are marked, the last one found wins.
        int next = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                next = (i + 1) % items.size();
            }
        }
        // The choice is saved by its display name. The row is then redrawn through model(), so it
        // shows whatever the updater reports after saving.
        updates[index].saveNewCache(items.get(next).getItemName());
        show(index);
    }
}
