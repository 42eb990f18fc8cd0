/*
 * Relative layout whose focus search is handed entirely to FocusHelper.
 */
package com.norlelor.video.albumlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout
{

	public CustomRelativeLayout(Context context)
	{
		super(context);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	public View focusSearch(View focused, int direction)
	{
		// Every search passes this layout, the focused view, the asked direction and
		// FocusDirection.LEFT; RelativeLayout's own search is never used.
		return FocusHelper.getInstance().findNextFocus(this, focused, direction, FocusHelper.FocusDirection.LEFT);
	}

}
