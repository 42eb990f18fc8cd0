/*
 * A loading indicator that inflates its layout and starts rotating its image as soon as it is
 * constructed. The rotation comes from an animation resource. There is no method to stop it, so it
 * runs for as long as the view does.
 */
package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.video.lib.share.R;

public class ProgressBarNewItem extends FrameLayout{

    private ImageView loadingImage;


    public ProgressBarNewItem(Context context) {
        super(context);
        initView(context);
    }

    public ProgressBarNewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProgressBarNewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainView = inflater.inflate(R.layout.share_progressbar_newitem,null);
        addView(mainView);
        loadingImage = (ImageView)mainView.findViewById(R.id.share_progressbar_item_image_id);
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.share_progress_rotate_anim);
        // Replaces the resource's interpolator so the image turns at a constant speed through each
        // cycle.
        operatingAnim.setInterpolator(new LinearInterpolator());
        loadingImage.startAnimation(operatingAnim);
    }

}
