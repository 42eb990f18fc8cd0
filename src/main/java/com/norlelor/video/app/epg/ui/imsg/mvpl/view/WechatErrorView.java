/*
 * Shows a fixed error message with a warning icon. The constructor inflates it once from a
 * ViewStub and fills its text, text color and icon from resources. After that, callers only toggle
 * its visibility.
 */
package com.norlelor.video.app.epg.ui.imsg.mvpl.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class WechatErrorView
{
    private View errorLayout;
    private View rootView;

    public WechatErrorView(View view)
    {
        this.rootView = view;
        initErrorLayout();
    }

    private void initErrorLayout()
    {
        // A ViewStub can inflate only once and then leaves the hierarchy, so only one instance can
        // be built per root view.
        View inflate = ((ViewStub) this.rootView.findViewById(R.id.epg_msg_error_layout_viewstub_id)).inflate();
        errorLayout = inflate.findViewById(R.id.epg_concern_wechat_error_layout);
        TextView textView = (TextView) errorLayout.findViewById(R.id.epg_concern_wechat_error_tv);
        textView.setText(ResourceUtils.getString2(R.string.msg_error_text));
        textView.setTextColor(ResourceUtils.getColor2(R.color.albumview_yellow_color));
        ((ImageView) errorLayout.findViewById(R.id.epg_concern_wechat_error_iv)).setImageDrawable(ResourceUtils.getDrawable2(R.drawable.epg_no_album_text_warn));
    }

    public void setErrorVisibility(int visibility)
    {
        // Takes View visibility constants such as View.VISIBLE or View.GONE.
        this.errorLayout.setVisibility(visibility);
    }
}
