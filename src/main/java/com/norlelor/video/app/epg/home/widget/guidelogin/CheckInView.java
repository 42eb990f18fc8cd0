/*
 * Frame view holding the check-in and check-out buttons. Every constructor chains to the
 * three-argument one, which inflates the layout and wires both buttons. Clicks on either button go
 * to one OnCheckInClickListener, which tells them apart by the View it receives. Focus changes
 * scale the focused button.
 */
package com.norlelor.video.app.epg.home.widget.guidelogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;

public class CheckInView extends FrameLayout
	implements android.view.View.OnClickListener, android.view.View.OnFocusChangeListener
{
	public static interface OnCheckInClickListener
	{

		public abstract void onCheckInClick(View view);
	}


	private Context context;
	private Button checkInButton;
	private Button checkOutButton;
	private OnCheckInClickListener clickListener;

	public CheckInView(Context context)
	{
		this(context, null);
	}

	public CheckInView(Context context, AttributeSet attributeset)
	{
		this(context, attributeset, 0);
	}

	public CheckInView(Context context, AttributeSet attributeset, int i)
	{
		super(context, attributeset, i);
		initView(context);
	}

	private void initView(Context context1)
	{
		context = context1;
		// Passing true for attachToRoot adds the inflated layout as a child of this frame, which
		// lets initViews find the buttons. initViews must therefore run after this call.
		LayoutInflater.from(context1.getApplicationContext()).inflate(R.layout.epg_checkin_view, this, true);
		initViews();
	}

	private void initViews()
	{
		checkInButton = (Button)findViewById(R.id.check_in);
		checkOutButton = (Button)findViewById(R.id.check_out);
		checkInButton.setOnClickListener(this);
		checkOutButton.setOnClickListener(this);
		checkInButton.setOnFocusChangeListener(this);
		checkOutButton.setOnFocusChangeListener(this);
	}

	/**
	 * Gaining focus scales the button to 1.1 and losing focus returns it to 1.0, with 200 passed
	 * as the animation duration.
	 */
	@Override
	public void onFocusChange(View view, boolean flag)
	{
		// Enlarge the focused button slightly
		FocusAnimUtils.animateScale(view, flag ? 1.1F : 1.0F, 200);
	}

	/**
	 * This overload takes the custom interface and leaves View.setOnClickListener alone, because
	 * this view is already the buttons' own click listener.
	 */
	public void setOnClickListener(OnCheckInClickListener oncheckinclicklistener)
	{
		clickListener = oncheckinclicklistener;
	}

	@Override
	public void onClick(View view)
	{
		// A click that arrives before a listener is set is dropped.
		if (clickListener != null)
		{
			clickListener.onCheckInClick(view);
		}
	}
}
