/*
 * Sets up the album page's select button from the root view. A click is forwarded to
 * AlbumActivity.onSelectButtonClicked when the context is that activity, focus changes zoom the
 * button, and the button is made invisible when the model's intent info has no graph categories.
 */
package com.norlelor.video.app.epg.ui.albumlist.presenter;

import android.content.Context;
import android.view.View;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.AlbumActivity;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.app.epg.ui.search.widget.ExpandShakeLayout;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.common.widget.DetailExpandButton;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;

public class AlbumButtonPresenter
{
  private Context context;
  private ExpandShakeLayout buttonPanel;
  private DetailExpandButton selectButton;
  private boolean pendingFocus = false;
  
  public AlbumButtonPresenter(Context context, View rootView, AlbumInfoModel infoModel)
  {
  	this.context = context;
    this.buttonPanel = ((ExpandShakeLayout)rootView.findViewById(R.id.epg_q_album_button_panel));
    this.selectButton = ((DetailExpandButton)rootView.findViewById(R.id.epg_q_intent_detail_btn_select));
    this.selectButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // With any other context the click does nothing.
        if ((AlbumButtonPresenter.this.context instanceof AlbumActivity)) {
          ((AlbumActivity)AlbumButtonPresenter.this.context).onSelectButtonClicked();
        }
      }
    });
    this.selectButton.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      @Override
      public void onFocusChange(View view, boolean hasFocus)
      {
        // The focus state is passed through, so this one call handles both gaining and losing
        // focus, with factor 1.09 and duration argument 300.
        FocusAnimUtils.zoomOnFocus(view, hasFocus, 1.09F, 300);
      }
    });
    
    hideSelectButtonIfNoGraph(infoModel);
  }
  
  /**
   * Lets other views aim their focus navigation at this button.
   */
  public int getSelectButtonId()
  {
    return this.selectButton.getId();
  }
  
  public void setNextFocusDownId(int nextFocusDownId)
  {
    this.selectButton.setNextFocusDownId(nextFocusDownId);
  }
  
  /**
   * Returns early when the model or its intent info is null, or when the categories are not empty,
   * so only a present intent model without categories hides the button. It is set to INVISIBLE
   * rather than GONE, so the button keeps its layout space.
   */
  private void hideSelectButtonIfNoGraph(AlbumInfoModel infoModel)
  {
    if ((infoModel == null) || (infoModel.getIntentInfoModel() == null) || (!ListUtils.isEmpty(infoModel.getIntentInfoModel().getGraphCategories()))) {
      return;
    }
    this.selectButton.setVisibility(4);
    LogRecorder.log("AlbumButtonPresenter", "No GraphCategories data, do not show select button");
  }
}
