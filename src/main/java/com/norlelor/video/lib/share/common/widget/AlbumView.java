/*
 * Builds an album cell in code: a vertical LinearLayout holding a frame with the picture and a
 * score overlay, then a title line and a right-aligned description line. The setters write
 * straight into these child views. setCorner also records the item and takes the title from it.
 * releaseData blanks every child, so a reused cell shows nothing from its last album until new
 * data arrives. The view type is fixed at construction and only reported back; the layout built
 * does not depend on it.
 */
package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.configs.ViewConstant;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;

/**
 * An album's poster with its title under it, its score over the picture's corner and a line of
 * description; vertical (poster) or horizontal (still) by its type.
 */
public class AlbumView extends LinearLayout {
    private final ViewConstant.AlbumViewType viewType;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView scoreView;
    private final TextView descRightView;
    private AlbumItem cornerItem;

    public AlbumView(Context context, ViewConstant.AlbumViewType viewType) {
        super(context);
        this.viewType = viewType;
        setOrientation(VERTICAL);
        // Focusable, so remote-control focus lands on the cell itself rather than on its children.
        setFocusable(true);
        // The FrameLayout stacks the score over the picture; the score sits in the frame's bottom
        // end corner.
        FrameLayout imageFrame = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageFrame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scoreView = new TextView(context);
        imageFrame.addView(scoreView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        // Height 0 with weight 1 gives the picture frame all the height left after the title and
        // description lines take theirs.
        addView(imageFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        titleView = new TextView(context);
        // Kept to one line, so a long title cannot grow and take height from the picture frame.
        titleView.setSingleLine(true);
        addView(titleView);
        descRightView = new TextView(context);
        descRightView.setGravity(Gravity.END);
        addView(descRightView);
    }

    public ViewConstant.AlbumViewType getViewType() {
        return viewType;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setFilmScore(String score) {
        scoreView.setText(score);
    }

    public void setDescLine1Right(String text) {
        descRightView.setText(text);
    }

    /** The album whose corner marks and title (its text 3) the view shows. */
    public void setCorner(AlbumItem item) {
        cornerItem = item;
        // A null item clears the title. Otherwise the title becomes the item's text 3, replacing
        // any text set earlier through setTitle.
        titleView.setText(item == null ? null : item.getText(3));
    }

    public AlbumItem getCorner() {
        return cornerItem;
    }

    /** Clears what the view shows of its last album before it is reused. */
    public void releaseData() {
        // A null drawable drops the reference to the old picture.
        imageView.setImageDrawable(null);
        titleView.setText(null);
        scoreView.setText(null);
        descRightView.setText(null);
        cornerItem = null;
    }
}
