/*
 * An ImageView that shows a fixed loading drawable as its background and spins it with a rotate
 * animation, loaded once and given a linear interpolator so it turns at a steady speed.
 */
package com.norlelor.video.app.epg.home.widget.tabmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.norlelor.video.app.epg.R;

public class TabLoadingView extends ImageView {

    public final static int LOADING = -1;

    private Animation animation;

    private Context context;

    public TabLoadingView(Context context) {
        super(context);
        init(context);

    }

    public TabLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors route here; the drawable is set as background, so the rotation turns
     * the whole view.
     */
    private void init(Context context) {
        this.context = context;


        int resid = R.drawable.epg_loading_skin_switch;

        setBackgroundResource(resid);

    }

    /**
     * The animation is loaded on the first call and reset on later calls, so it restarts from its
     * first frame.
     */
    public void startAnimation() {
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(context,
                    R.anim.share_progress_rotate_anim);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
        } else {
            animation.reset();
        }

        startAnimation(animation);
    }

    /**
     * Does nothing before the first startAnimation; otherwise it cancels and detaches the
     * animation.
     */
    public void stopAnimation() {
        if (animation != null) {
            animation.cancel();
            clearAnimation();
        }
    }
}
