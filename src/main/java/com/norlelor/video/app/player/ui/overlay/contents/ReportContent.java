/*
 * Builds a single focusable report row for a player overlay tab and inflates it from a layout only
 * on the first getView call. A click on the row passes the held video to the item listener as
 * selected and then as confirmed, both with index 0. Focus changes scale the row up or down and
 * swap its text color. The three colors are read once in the constructor. getContentData returns
 * the null list from getVideoList, and setSelection casts its argument to IVideo and hands it to
 * selectVideo, which has an empty body here.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.cache.CacheStore;
import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.ui.config.view.ViewLayoutConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.List;

public class ReportContent implements OverlayContent {
    /**
     * The hex identity hash in the tag lets log lines from separate instances be told apart.
     */
    private final String tag = "Player/Ui/CommonSettingContent@" + Integer.toHexString(hashCode());
    private String title;
    private Context context;
    private CacheStore host;
    TextView reportText;
    View contentView;
    protected IVideo video;
    private int position;
    protected int selectedColor;
    protected int unselectedColor;
    protected int focusedColor;
    private ItemListener<IVideo> itemListener;

    public ReportContent(Context context, ViewLayoutConfig layoutConfig, String title,
                         IVideo video, int position) {
        this.title = title;
        this.context = context;
        // The context must also implement CacheStore, or this cast throws ClassCastException.
        this.host = ((CacheStore) this.context);
        this.video = video;
        this.position = position;
        this.unselectedColor = ResourceUtils.getColor(R.color.menu_content_text_unselect);
        this.selectedColor = ResourceUtils.getColor(R.color.player_ui_text_color_selected);
        this.focusedColor = ResourceUtils.getColor(R.color.player_ui_text_color_focused);
    }

    public Object getContentData() {
        return getVideoList();
    }

    public void setSelection(Object o) {
        selectVideo((IVideo) o);
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public View getView() {
        // The view is inflated lazily and then reused, so every later call returns the same
        // instance.
        if (this.contentView == null) {
            initContentView();
        }
        return this.contentView;
    }

    @Override
    public View getFocusableView() {
        // This stays null until getView has been called at least once.
        return this.contentView;
    }

    public List<IVideo> getVideoList() {
        return null;
    }

    @Override
    public int getHeight() {
        return ResourceUtils.getDimension(R.dimen.dimen_54dp);
    }

    public void selectVideo(IVideo video) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide(boolean immediately) {
    }

    @Override
    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    private void initContentView() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "initContentView => inflate");
        }
        // The view is inflated with no parent, so whoever calls getView must attach it to a
        // container.
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.player_tabpanel_more, null);
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.tag, "initContentView <= inflate: result=" + this.contentView);
        }
        RelativeLayout reportLayout = (RelativeLayout) contentView.findViewById(R.id.rl_report_layout);
        reportText = (TextView) contentView.findViewById(R.id.tv_report);

        // Pointing all four focus directions at the row itself keeps D-pad focus on it, so arrow
        // keys cannot move focus away from it.
        reportLayout.setNextFocusDownId(reportLayout.getId());
        reportLayout.setNextFocusLeftId(reportLayout.getId());
        reportLayout.setNextFocusUpId(reportLayout.getId());
        reportLayout.setNextFocusRightId(reportLayout.getId());
        Drawable reportIcon = this.context.getResources().getDrawable(R.drawable.player_ic_report);
        // setCompoundDrawables draws the drawable at its current bounds, so without these bounds
        // the icon would have zero size; here it is 24dp wide by 21dp high.
        reportIcon.setBounds(0, 0, ResourceUtils.getDimension(R.dimen.dimen_24dp), ResourceUtils.getDimension(R.dimen.dimen_21dp));
        reportText.setCompoundDrawables(reportIcon, null, null, null);

        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set through setItemListener before the row is clicked; the
                // video and index 0 are sent to it twice, first as a selection and then as a
                // confirmation.
                ReportContent.this.itemListener.onItemSelected(ReportContent.this.video, 0);
                ReportContent.this.itemListener.onItemConfirmed(ReportContent.this.video, 0);
            }
        });

        reportLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The text starts in the unselected color and switches to the focused color only
                // while the row has focus; the view is scaled by a factor of 1.1 on gain and
                // scaled back by the same factor on loss.
                int c = ReportContent.this.unselectedColor;
                Drawable img = ReportContent.this.context.getResources().getDrawable(
                        R.drawable.player_ic_uncheck);
                if (hasFocus) {
                    FocusAnimUtils.scaleUp(v, 1.1F);
                    c = ReportContent.this.focusedColor;
                } else {
                    FocusAnimUtils.scaleDown(v, 1.1F);
                }
                ReportContent.this.reportText.setTextColor(c);
            }
        });
    }
}
