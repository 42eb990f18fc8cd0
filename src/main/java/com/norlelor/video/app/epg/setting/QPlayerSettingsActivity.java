/*
 * Presents the player settings screen as three groups of radio buttons, for skipping, stream type
 * and scaling, each backed by a value in SystemConfig. onCreate binds the buttons once, and
 * onStart reads the three stored values and pushes them through the same setters a click uses.
 * Every setter first writes its value to SystemConfig and then checks one button of its group and
 * unchecks the others, so the screen and the stored setting change together.
 */
package com.norlelor.video.app.epg.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;
import com.norlelor.video.lib.share.system.preference.setting.SystemConfig;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

/**
 * 播放设置
 */
public class QPlayerSettingsActivity extends QMultiScreenActivity implements View.OnClickListener
{
    /**
     * The resource id arrays run parallel to the text arrays and button arrays below: index i of
     * each refers to the same button, so reordering one array without the others mislabels
     * buttons.
     */
    private final static int jumpButtonIds[] = { R.id.epg_setting_jump, R.id.epg_setting_no_jump };
    private final static int streamButtonIds[] = { R.id.epg_stream_1080p, R.id.epg_stream_720p, R.id.epg_stream_high };

    private final static int scaleButtonIds[] = { R.id.epg_default_scale, R.id.epg_full_screen };

    /**
     * These labels are looked up once, when the class is initialized, not each time the activity
     * is created.
     */
    private final static String skipTexts[] = {
            ResourceUtils.getString2(R.string.skip_setting_texts_skip),
            ResourceUtils.getString2(R.string.skip_setting_texts_not_skip)
    };
    private final static String streamTexts[] = {
    	    ResourceUtils.getString2(R.string.stream_options_1080p),
            ResourceUtils.getString2(R.string.stream_options_720p),
            ResourceUtils.getString2(R.string.stream_options_hq)
    };
    private final static String scaleTexts[] = {
    	ResourceUtils.getString2(R.string.scale_options_origin),
        ResourceUtils.getString2(R.string.scale_options_force_fullscreen)
    };

    /**
     * Sized to match the id arrays. initViews fills every slot, and the setters index them
     * directly, so the setters must run only after onCreate.
     */
    private RadioButton[] jumpButtons = new RadioButton[2];
    private RadioButton[] streamButtons = new RadioButton[3];
    private RadioButton[] scaleButtons = new RadioButton[2];

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.epg_activity_player_settings);

        initViews();
    }

    private void initViews()
    {
    	// Each loop binds a button by id, registers this activity as its click listener, sets its
    	// label and adds the shared focus zoom.
    	int length = jumpButtons.length;
		for (int i = 0; i < length; i ++) {
            jumpButtons[i] = (RadioButton) findViewById(jumpButtonIds[i]);
            jumpButtons[i].setOnClickListener(this);
            jumpButtons[i].setText(skipTexts[i]);
            jumpButtons[i].setOnFocusChangeListener(focusChangeListener);
        }
        // Stream
        length = streamButtons.length;
		for (int i = 0; i < length; i ++) {
	       streamButtons[i] = (RadioButton) findViewById(streamButtonIds[i]);
	       streamButtons[i].setOnClickListener(this);
	       streamButtons[i].setText(streamTexts[i]);
	       streamButtons[i].setOnFocusChangeListener(focusChangeListener);
		}

		// Scale
		length = scaleTexts.length;
		for (int i = 0; i < length; i ++) {
		   scaleButtons[i] = (RadioButton) findViewById(scaleButtonIds[i]);
		   scaleButtons[i].setOnClickListener(this);
		   scaleButtons[i].setText(scaleTexts[i]);
	       scaleButtons[i].setOnFocusChangeListener(focusChangeListener);
	    }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Runs on every start, so returning to this screen picks up values changed elsewhere.
        // Because the setters also save, the loaded values are written back unchanged.
        refreshSettings();
    }
    /**
     * 每次进入这个界面都刷新一下设置状态
     */
    private void refreshSettings()
    {
        setJumpEnabled(SystemConfig.isJumpEnabled(AppRuntimeEnv.get().getApplicationContext()));
        setStreamType(SystemConfig.getStreamType(AppRuntimeEnv.get().getApplicationContext()));
        setScaleFullScreen(SystemConfig.isForceFullScreen(AppRuntimeEnv.get().getApplicationContext()));

    }

    @Override
    public void onClick(View v)
    {
        // Each button id maps to one stored value. For example, the 720p button stores stream type
        // 4, which setStreamType then shows by checking button index 1.
        final int id = v.getId();
        if (id == R.id.epg_setting_jump)
        {
            setJumpEnabled(true);
        }
        else if (id == R.id.epg_setting_no_jump)
        {
            setJumpEnabled(false);
        }
        else if (id == R.id.epg_stream_1080p)
        {
            setStreamType(5);
        }
        else if (id == R.id.epg_stream_720p)
        {
            setStreamType(4);
        }
        else if (id == R.id.epg_stream_high)
        {
            setStreamType(2);
        }
        else if (id == R.id.epg_default_scale)
        {
        	setScaleFullScreen(false);
        }
        else if (id == R.id.epg_full_screen)
        {
        	setScaleFullScreen(true);
        }
    }

    private void setJumpEnabled(boolean enable)
    {
        SystemConfig.setJumpEnabled(AppRuntimeEnv.get().getApplicationContext(), enable);

        // Both buttons are set explicitly, so exactly one of the pair stays checked whatever state
        // they were in before.
        if (enable)
        {
            jumpButtons[0].setChecked(true);
            jumpButtons[1].setChecked(false);
        }

        else
        {
            jumpButtons[1].setChecked(true);
            jumpButtons[0].setChecked(false);
        }
    }

    private void setStreamType(int type)
    {
        SystemConfig.setStreamType(AppRuntimeEnv.get().getApplicationContext(), type);

        // 根据码流类型选中对应的按钮
        switch (type)
        {
            case 2:
                selectStreamButton(2);

                break;
            case 3:
            case 4:
                selectStreamButton(1);

                break;
            case 5:
                selectStreamButton(0);

                break;
            default:

                break;
        }
    }

    private void setScaleFullScreen(boolean force)
    {
    	SystemConfig.setForceFullScreen(AppRuntimeEnv.get().getApplicationContext(), force);
    	// false checks the first button (default scale) and true checks the second (full screen),
    	// clearing the other each time.
    	if(!(force))
        {
            scaleButtons[0].setChecked(true);
            scaleButtons[1].setChecked(false);
        }

        else
        {
            scaleButtons[1].setChecked(true);
            scaleButtons[0].setChecked(false);
        }
    }
    
    /**
     * Checks only the button at index which and clears the other two; an index outside 0..2 clears
     * all three.
     */
    private void selectStreamButton(int which)
    {
        int len = streamButtons.length;
        for (int i = 0; i < len; i ++)
        {
            if (i == which)
            {
                streamButtons[i].setChecked(true);
            }
            else
            {
                streamButtons[i].setChecked(false);
            }
        }
    }

    /**
     * One listener is shared by all seven buttons. As a field initializer it already exists when
     * onCreate calls initViews.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            FocusAnimUtils.zoomOnFocus(v, hasFocus, 1.05f, 200);
        }

    };

	@Override
	protected View getSettingLayout() {
		return findViewById(R.id.epg_player_setting_layout);
	}


}
