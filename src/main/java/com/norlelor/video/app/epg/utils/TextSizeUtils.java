/*
 * Sets a TextView's text size from a dimension resource. A null view is left alone.
 */
package com.norlelor.video.app.epg.utils;

import android.util.TypedValue;
import android.widget.TextView;

import com.norlelor.video.lib.share.utils.ResourceUtils;

public class TextSizeUtils
{
    public static void setScaledTextSize(TextView view,int textSize)
    {
        if(view != null)
        {
            // textSize is a dimension resource id, not a size. The PX unit keeps the
            // already-resolved pixel value from being scaled again.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(textSize));
        }
    }
}
