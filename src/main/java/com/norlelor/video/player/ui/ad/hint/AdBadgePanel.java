/*
 * Shows a small text badge over an ad in the given container when the current ad item asks for
 * one. setAdItem stores the item and creates the badge the first time a badge is needed. The badge
 * is inserted among the container's children by view id and starts hidden. show makes it visible
 * only while the item still needs a badge. hide hides it and drops the item, so show does nothing
 * until setAdItem is called again. The other panel callbacks are ignored.
 */
package com.norlelor.video.player.ui.ad.hint;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.AdStateListener;

/**
 * Ad角标处理类
 *
 */
public class AdBadgePanel implements PanelListener
{
    private Context context;
    private AdItem adItem;   
    private TextView badgeView;
    private ViewGroup parent;
    
    
    public AdBadgePanel(Context context, ViewGroup container)
    {
        this.context = context;
        this.parent = container;
    }
    
    /**
     * Builds the badge at most once per panel, so later items reuse the same view. An item that
     * does not need a badge creates nothing.
     */
    private void createBadgeView()
    {
        if(!canShowBadge())
        {
            return;
        }
        if(badgeView != null)
        {
            return;
        }
        
        badgeView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(context, R.b.ND), ResourceUtils.getDimensionPixelSize(context, R.b.GX));
        badgeView.setTextColor(Color.parseColor("#F1F1F1"));
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setBackgroundColor(Color.parseColor("#BF000000"));
        badgeView.setText(context.getResources().getString(R.d.b));      
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(context, R.b.AE));
        badgeView.setId(ViewIds.BADGE_VIEW_ID.get());
       
		ViewPositionManager manager = ViewPositionManager.getInstance();
		// Keeps the container's children sorted by their ViewIds value, so the badge's larger id
		// places it after the hint layout and the jump image.
		int position = manager.findPosition(parent, ViewIds.BADGE_VIEW_ID.get());
		if (LogUtils.mIsDebug)
		{
			LogUtils.d("ContentValues", "position:" + position);
		}
		// findPosition returns -1 when the badge id equals the last child's id; inserting at 0
		// keeps addView from getting a negative index.
		if (position < 0)
		{
			position = 0;
		}

		parent.addView(badgeView,position, params);      
        badgeView.setVisibility(View.GONE);
    }

    @Override
    public void setAdItem(AdItem adItem)
    {
        this.adItem = adItem;
        createBadgeView();
    }

    @Override
    public void show()
    {
        if(!canShowBadge())
        {
            return;
        }
        if(badgeView != null)
        {
            badgeView.setVisibility(View.VISIBLE);
        }        
    }

    @Override
    public void hide()
    {
    	if(badgeView != null)
    	{
    		 badgeView.setVisibility(View.GONE); 
    	}
       
        adItem = null;
    }
    
    /**
     * A null item, for example after hide, always reads as no badge.
     */
    private boolean canShowBadge()
    {
        return adItem != null 
                && adItem.isNeedAdBadge();
    }

	@Override
	public void makeInvisible()
	{
		//do nothing;
	}

	@Override
	public void onScreenChanged(boolean isFull, float scale)
	{
		//do nothing
	}

	@Override
	public void setPlayerCallback(AdStateListener callback)
	{
		//do nothing
	}
}
