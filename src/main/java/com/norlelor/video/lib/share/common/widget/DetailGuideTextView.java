/*
 * Shows a guide label on a detail page and keeps the data behind it in a private SharedPreferences
 * file: a per-album state code, click and show counters, the last date it was shown, and
 * first-show and new-tip flags. initAnimation decides from the first-show flag and the album state
 * whether the text may expand. playImageAnimator then pulses the left icon and makes the view
 * visible. If expansion is enabled, it also widens the text from zero to full width and clears the
 * first-show flag, so later calls skip the expand step. Attach and detach events are passed on to
 * a single listener.
 */
package com.norlelor.video.lib.share.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

public class DetailGuideTextView extends ExpandTextView {
	/**
	 * Whether this view is currently attached to a window.
	 */
	private boolean attached;
	/**
	 * Cleared on every detach, so a caller must set it again after a detach to hear about the next
	 * attach.
	 */
	private AttachStateListener attachListener;
	/**
	 * Base duration in milliseconds: the icon pulse runs 400 * 3 / 2 = 600 ms and the text
	 * expansion runs 400 ms.
	 */
	private final int guideAnimDuration = 400;
	public final int MaxClickTimesForDisplayGuide = 3;
	public final int ShowGuideMaxTimes = 7;

	/**
	 * State codes stored per album through setState; getState returns DETAIL_ADD_APK_NORMAL (1),
	 * not this value, when an album has no entry.
	 */
	public int DETAIL_ADD_APK_FIRST = 0;

	public int DETAIL_ADD_APK_NORMAL = 1;

	public int DETAIL_DOWNLOADING_APK = 2;

	public int DETAIL_DOWNLOAD_SUCCESS = 3;

	public int DETAIL_DOWNLOAD_FAILED = 4;

	public int DETAIL_INSTALL_SUCCESS = 5;

	public int DETAIL_INSTALL_FAILED = 6;

	public int DETAIL_ADD_APK_FIRST_AFTER_FULL_MODE = 7;

	/**
	 * All instances open the same "detail_add" file, so counters, flags and album states are
	 * shared across every view of this type rather than held per view.
	 */
	private SharedPreferences prefs;
	private final String prefsName = "detail_add";
	/**
	 * Each album's key is this prefix with the album id appended, so album "123" is stored under
	 * "detail_add_state123".
	 */
	private final String stateKeyPrefix = "detail_add_state";
	private final String firstShowKey = "first_show";
	private final String clickTimesKey = "add_click_times";

	private final String showTimesKey = "guide_view_show_times";
	private final String showDateKey = "guide_view_show_date";
	private final String firstNewTipKey = "first_new_tip";
	
	private volatile boolean zoomEnabled = true;
	private int initialState = DETAIL_ADD_APK_FIRST;

	public interface AnimationEndCallback {
		void onEnd();
	}

	public interface AttachStateListener {
		void onAttachedChanged(boolean attached);
	}

	public DetailGuideTextView(Context context) {
		super(context);

		initPrefs(context, null);
	}

	public DetailGuideTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPrefs(context, attrs);
	}

	public DetailGuideTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initPrefs(context, attrs);
	}

	@TargetApi(21)
	public DetailGuideTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		initPrefs(context, attrs);
	}

	public void setOnAttachedToWindowListener(AttachStateListener listener) {
		attachListener = listener;
	}

	private void initPrefs(Context context, AttributeSet attrs) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Expansion is allowed only while the first-show flag is still true and the album is not
	 * recorded as installed; otherwise the text appears at full width.
	 */
	public void initAnimation(String albumId) {
		if (isFirstShow() && getState(albumId) != DETAIL_INSTALL_SUCCESS) {
			setExpandEnabled(true);
		} else {
			setExpandEnabled(false);
		}
	}

	/**
	 * apply() writes to disk in the background, but getClickTime sees the new value at once.
	 */
	public void setClickTime(int value) {
		prefs.edit().putInt(clickTimesKey, value).apply();
	}

	public int getClickTime() {
		return prefs.getInt(clickTimesKey, 0);
	}

	public void setGuideViewShowTimes(int value) {
		prefs.edit().putInt(showTimesKey, value).apply();
	}

	public int getGuideViewShowTimes() {
		return prefs.getInt(showTimesKey, 0);
	}

	/**
	 * Stored as "year:month:day" with the month from Calendar, which counts from 0, so
	 * shouldGuideShow must read it back the same way.
	 */
	public void storeCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		prefs.edit().putString(showDateKey, year + ":" + month + ":" + dayOfMonth).apply();
	}

	/**
	 * True when no date has been stored or the stored day differs from today's local date. If
	 * callers store the time after showing, the guide appears at most once per day.
	 */
	public boolean shouldGuideShow() {
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		boolean result = true;

		String record = prefs.getString(showDateKey, "");
		if (!"".equals(record)) {
			String[] records = record.split(":");
			// A record with fewer than three parts counts as "already shown" and suppresses the
			// guide.
			if (records.length < 3)
				return false;
			int year = Integer.parseInt(records[0]);
			int month = Integer.parseInt(records[1]);
			int dayOfMonth = Integer.parseInt(records[2]);

			if (currentYear == year && currentMonth == month && currentDayOfMonth == dayOfMonth)
				result = false;
		}

		return result;
	}

	public boolean isAttachedToWindow2() {
		return attached;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;

		if (attachListener != null)
			attachListener.onAttachedChanged(false);

		// Dropped after notifying so the listener is not held once the view leaves the window.
		attachListener = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;

		if (attachListener != null)
			attachListener.onAttachedChanged(true);
	}

	public int getState(String albumId) {
		return prefs.getInt(stateKeyPrefix + albumId, DETAIL_ADD_APK_NORMAL);
	}

	public void setState(String albumId, int state) {
		prefs.edit().putInt(stateKeyPrefix + albumId, state).apply();
	}

	public void removeState(String albumId) {
		prefs.edit().remove(stateKeyPrefix + albumId).apply();
	}

	/**
	 * Stays true until the text expansion in playImageAnimator finishes.
	 */
	public boolean isFirstShow() {
		return prefs.getBoolean(firstShowKey, true);
	}

	/**
	 * After this the new tip is never offered again, because nothing here sets the flag back to
	 * true.
	 */
	public void notifyClickWhenNew() {
		prefs.edit().putBoolean(firstNewTipKey, false).apply();
	}

	public boolean shouldShowNewTip() {
		return prefs.getBoolean(firstNewTipKey, true);
	}

	public boolean isInstalled(String albumId) {
		return getState(albumId) == DETAIL_INSTALL_SUCCESS;
	}

	/**
	 * Needs a left compound drawable: without one, animLeftIcon does nothing, none of these
	 * callbacks run, and the view keeps its current visibility. The work runs on the view's
	 * message queue after startDelay milliseconds.
	 */
	public void playImageAnimator(long startDelay, final AnimationEndCallback callback) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				animLeftIcon(guideAnimDuration * 3 / 2, 0, new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						super.onAnimationStart(animation);

						// Collapse the text to zero width before it becomes visible so the expand
						// step starts from nothing; with expansion disabled it stays at full width.
						setExpandX(isExpandEnabled() ? 0 : 1);
						setVisibility(View.VISIBLE);
						// Zoom stays off during the reveal only when the text is about to expand;
						// the expand end handler turns it back on.
						setZoomEnabled(!isExpandEnabled());
						requestFocus();
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);

						// The callback fires only on this expand path. When expansion is disabled,
						// callback.onEnd is never invoked.
						if (isExpandEnabled()) {
							startExpandText(0, 1, guideAnimDuration, 0, new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									super.onAnimationEnd(animation);

							        setZoomEnabled(true);

									if (callback != null) {
										callback.onEnd();
									}

									if (isFirstShow()) {
										// Turns expansion off immediately so a replay on this same
										// view skips the expand step even before the flag below is
										// written.
										setExpandEnabled(false);
									}

									if (isFirstShow())
										prefs.edit().putBoolean(firstShowKey, false).apply();
								}
							});
						}
					}
				});
			}
		}, startDelay);

	}

	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	public void setZoomEnabled(boolean zoomEnabled) {
		this.zoomEnabled = zoomEnabled;
	}
}
