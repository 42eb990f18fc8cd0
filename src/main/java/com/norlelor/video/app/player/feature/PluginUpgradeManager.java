/*
 * Process-wide singleton that can restart the app after a user-visible 10-second countdown.
 * turnKillTaskOn registers it once with the active-state monitor. stop(), which logs as
 * turnToInActive, checks the hour, the uptime, the playback flag and a per-day preference, then
 * calls showCountDownDialog and startCountDown. The countdown ticks once a second on its own
 * HandlerThread and updates the dialog on the main thread. At zero, or when OK is pressed,
 * killProcess commits restart mark 1 to the store KillSystemActivity reads and asks the app
 * restarter to restart. setCurrentActivity must come first, because the dialog, the preferences
 * and the restart all use that activity.
 */
package com.norlelor.video.app.player.feature;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.player.PlayerSettings;
import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.common.widget.ConfirmDialog;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.callbacks.ServiceListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPluginUpgradeManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.ScreenSaverController;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PluginUpgradeManager extends IPluginUpgradeManager.Base implements ServiceListener {
	private static PluginUpgradeManager instance;
	/**
	 * Main-thread handler used to run dialog work when the caller is on another thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Weak, so the singleton does not hold the activity; get() can return null once the activity
	 * is collected.
	 */
	private WeakReference<Activity> activityRef;
	private ConfirmDialog dialog;
	/**
	 * Set when getInstance first builds the singleton; stop() requires more than 86,400,000 ms (24
	 * h) of uptime measured from this point.
	 */
	private long startTime = SystemClock.elapsedRealtime();

	/**
	 * Set through setIsPlaying; while true, stop() never offers the dialog.
	 */
	private boolean isPlaying;
	/**
	 * Only ever set to true here, so the listener is added and the monitor started at most once
	 * per instance.
	 */
	private boolean killTaskOn = false;
	/**
	 * Preference store and key that hold the day of the month the dialog was last scheduled;
	 * stop() skips a day that matches.
	 */
	final String dayKey = "plugin_day";
	final String dayNumberKey = "plugin_day_number";
	int day = -1;

	/**
	 * Synchronized lazy creation, so concurrent first calls still produce one instance.
	 */
	public synchronized static PluginUpgradeManager getInstance() {
		if (instance == null) {
			instance = new PluginUpgradeManager();
		}
		return instance;
	}

	@Override
	public void setCurrentActivity(Activity activity) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/PPlayerUpgradeManager", "setCurrentActivity" + activity);
		}
		activityRef = new WeakReference<Activity>(activity);
	}

	@Override
	public void turnKillTaskOn(String source) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/PPlayerUpgradeManager", "turnKillTaskOn" + source);
		}
		if (killTaskOn) {
			if (LogUtils.mIsDebug) {
				LogUtils.d("Player/PPlayerUpgradeManager", "already on" + source);
			}
			return;
		}

		if (!isKillTaskAllowed(source)) {
			return;
		} else {
			if (LogUtils.mIsDebug) {
				LogUtils.d("Player/PPlayerUpgradeManager", "turnKillTaskOn");
			}
			killTaskOn = true;
			ServiceManager.getActiveStateMonitor().addListener(this);
			ServiceManager.getActiveStateMonitor().startMonitor();
		}
	}

	private boolean isKillTaskAllowed(String source) {
		return true;
	}

	@Override
	public void start() {

	}

	@Override
	public void setIsPlaying(boolean isPlaying) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/PPlayerUpgradeManager", ">> setIsPlaying() " + isPlaying);
		}
		this.isPlaying = isPlaying;
	}

	/**
	 * Hides any showing screen saver, records today, then builds and shows the dialog on the main
	 * thread.
	 */
	private void showCountDownDialog() {

		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/PPlayerUpgradeManager", ">> showCountDownDialog() context=" + activityRef);
		}

		ScreenSaverController controller = ServiceManager.getScreenSaverController();
		if (controller.isShowing()) {
			controller.hide();
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// The day is stored before the dialog appears, so a cancelled countdown still uses up
		// today. Only the day of the month is kept: a showing on the 5th also blocks the 5th of a
		// later month unless another day's showing has overwritten it.
		day = calendar.get(Calendar.DAY_OF_MONTH);
		new PreferenceHelper(activityRef.get(), dayKey).putInt(dayNumberKey, day);

		Runnable showrun = new Runnable() {
			@Override
			public void run() {
				// A second dialog is never stacked on a showing one; a dismissed dialog is
				// replaced by a new global dialog.
				if (dialog == null || !dialog.isShowing()) {
					dialog = AppCapabilityManager.getInstance().getSystemConfig().
							getGlobalDialog(activityRef.get());
					// The text starts at "10", the same value startCountDown puts in countdown.
					String message = ResourceUtils.formatString(R.string.player_plugin_count_down, "10");
					String okbtn = ResourceUtils.getString(R.string.player_plugin_count_down_now);
					String cancelbtn = ResourceUtils.getString(R.string.player_plugin_count_down_cacel);
					dialog.setParams(message, okbtn, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (LogUtils.mIsDebug) {
								LogUtils.d("Player/PPlayerUpgradeManager", ">> okclick");
							}
							sendClickPingback("update");
							// This handler only ever carries what=1 messages, so removing them
							// stops further ticks.
							countDownHandler.removeMessages(1);
							killProcess();
						}
					}, cancelbtn, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (LogUtils.mIsDebug) {
								LogUtils.d("Player/PPlayerUpgradeManager", ">> cancelclick");
							}
							sendClickPingback("cancel");
							// countdown is left where it stopped; startCountDown resets it to 10
							// before any new run.
							countDownHandler.removeMessages(1);
							dialog.dismiss();
						}
					});

					dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							// Only key-down events are handled; every other event returns false
							// and falls through to the default handling.
							if (event.getAction() == KeyEvent.ACTION_DOWN) {
								switch (keyCode) {
									case KeyEvent.KEYCODE_BACK: {
										// Back clears all pending ticks, resets countdown to 10
										// and returns true, which consumes the key so default back
										// handling does not also run.
										countDownHandler.removeCallbacksAndMessages(null);
										PluginUpgradeManager.this.dialog.dismiss();
										sendClickPingback("back");
										countdown = 10;
										return true;
									}
									default:
										break;
								}
							}
							return false;
						}
					});
					dialog.show();
					sendShowPingback();
				}
			}
		};

		// View work belongs on the main thread, so it runs inline there and is posted to the main
		// looper from any other thread.
		boolean isUiThread = ThreadUtils.isUIThread();
		if (isUiThread) {
			showrun.run();
		} else {
			mainHandler.post(showrun);
		}
	}

	private CountDownHandler countDownHandler;
	/**
	 * Seconds shown next; decremented by the tick runnable on the main thread and reset to 10 by
	 * startCountDown, the back key and a missing content view.
	 */
	private int countdown = 10;
	private final long tickMillis = 1000;

	/**
	 * Click event "t"=20; rseat carries the button that was pressed: "update", "cancel" or "back".
	 */
	private void sendClickPingback(String string) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/PPlayerUpgradeManager", ">> sendClickPingback" + string);
		}
		Map params = new HashMap();

		params.put("t", "20");
		params.put("rpage", "update_dlg_plugin");
		params.put("block", "pluginplayer");
		params.put("rseat", string);

		Map<String, String> pingbackParams = new PingBackParams().build();

		pingbackParams.putAll(params);

		PingBack.getInstance().postPingBackToLongYuan(pingbackParams);
	}

	private void sendShowPingback() {
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/PPlayerUpgradeManager", ">> sendShowPingback");
		}
		Map params = new HashMap();

		params.put("t", "21");
		params.put("qtcurl", "update_dlg_plugin");
		params.put("block", "pluginplayer");

		Map<String, String> pingbackParams = new PingBackParams().build();

		pingbackParams.putAll(params);

		PingBack.getInstance().postPingBackToLongYuan(pingbackParams);
	}

	/**
	 * Event "t"=11 sent just before the countdown calls killProcess, tagged with the given plugin
	 * id.
	 */
	private void sendRebootPingback(String pluginId) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/PPlayerUpgradeManager", ">> sendRebootPingback" + pluginId);
		}
		Map params = new HashMap();

		params.put("t", "11");
		params.put("ct", "171115_update");
		params.put("pluginid", pluginId);

		Map<String, String> pingbackParams = new PingBackParams().build();

		pingbackParams.putAll(params);

		PingBack.getInstance().postPingBackToLongYuan(pingbackParams);
	}

	/**
	 * Receives each what=1 tick on the countdown thread and moves the dialog update to the main
	 * thread.
	 */
	private class CountDownHandler extends Handler {
		public CountDownHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (LogUtils.mIsDebug) {
				LogUtils.d("Player/PPlayerUpgradeManager",
						"WorkHandler-handleMessage" + countdown + String.valueOf(activityRef));
			}

			Runnable showrun = new Runnable() {
				@Override
				public void run() {
					// Trace: startCountDown sets 10 and sends an immediate tick. That tick shows
					// 10, schedules the next one for 1 s later and drops to 9, and so on. The
					// eleventh tick shows 0 and calls killProcess, about ten seconds after the
					// start. The dialog already exists by then, because it is created inline or
					// posted to the main looper before the first tick's post.
					String message = ResourceUtils.formatString(R.string.player_plugin_count_down, String.valueOf(countdown));
					if (dialog.getContentTextView() != null) {
						dialog.getContentTextView().setText(message);

						if (countdown <= 0) {
							sendRebootPingback("pluginplayer");
							killProcess();
						} else {
							countDownHandler.sendEmptyMessageDelayed(1, tickMillis);
							countdown--;
						}
					} else {
						countdown = 10;
						countDownHandler.removeCallbacksAndMessages(null);
					}
				}
			};

			boolean isUiThread = ThreadUtils.isUIThread();
			if (isUiThread) {
				showrun.run();
			} else {
				mainHandler.post(showrun);
			}
		}
	}

	private void startCountDown() {
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/PPlayerUpgradeManager", "startCountDown");
		}

		// Each call starts a new HandlerThread and replaces countDownHandler; the tick runnables
		// reach the current handler through the field.
		countdown = 10;
		HandlerThread threadl = new HandlerThread("countdown-pplugin");
		threadl.setName("countdown-pplugin");
		threadl.start();
		countDownHandler = new CountDownHandler(threadl.getLooper());
		// Sent with no delay, so "10" is shown at once.
		countDownHandler.sendEmptyMessage(1);
	}

	private void killProcess() {
		boolean disableKillProcess = false;
		// A null settings object allows the kill. When disable_killprocess_upgrade is true, the
		// method returns before dismissing, so the dialog stays open with its countdown stopped.
		PlayerSettings config = ServiceManager.getPlayerFeature().getProfile().getPlayerSettings();

		if (config != null) {
			disableKillProcess = config.getBoolean("disable_killprocess_upgrade");
		}

		if (disableKillProcess) {
			if (LogUtils.mIsDebug) {
				LogUtils.d("Player/PPlayerUpgradeManager", "killProcess disableKillProcess");
			}
			return;
		} else {
			if (LogUtils.mIsDebug) {
				LogUtils.d("Player/PPlayerUpgradeManager", "killProcess");
			}
		}

		PreferenceHelper pref = PreferenceHelper.getInstance(activityRef.get(),
				"plugin_auto_restart_markable");
		// Mark 1 is committed synchronously before the restart is requested. If the commit fails,
		// the dialog is still dismissed but no restart is requested.
		boolean res = pref.commitInt("plugin_auto_restart_state", 1);

		PluginUpgradeManager.this.dialog.dismiss();
		if (res) {
			ServiceManager.getAppRestarter().restartApp(activityRef.get());
		}
	}

	@Override
	public void stop() {
		// Nothing happens without a live activity, since both the preferences and the dialog need
		// it as a Context.
		if (activityRef != null && activityRef.get() != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			// HOUR_OF_DAY runs 0 to 23, so the test below admits 03:00 through 04:59.
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int today = calendar.get(Calendar.DAY_OF_MONTH);

			PreferenceHelper pref = new PreferenceHelper(activityRef.get(), dayKey);
			// -222 is the default for an absent key and never equals a day of the month (1 to 31),
			// so the day check never blocks the first showing.
			int mDay = pref.getInt(dayNumberKey, -222);

			// Example: if getInstance first ran at boot plus 1 h and stop() runs at boot plus 26
			// h, the result is 90,000,000 ms, which passes the 86,400,000 ms test.
			long alreadyRun = SystemClock.elapsedRealtime() - startTime;
			if (LogUtils.mIsDebug) {
				LogUtils.d("Player/PPlayerUpgradeManager", "turnToInActive hour->" + hour + activityRef + isPlaying + "day->" + today + " mDay_ " + mDay + " alreadyRun-" + alreadyRun);
			}

			// only when idle between 3 and 4 o'clock, after more than a day of uptime, at most once a day
			if (!isPlaying && 3 <= hour && hour <= 4 && activityRef != null && alreadyRun > 86400000L && mDay != today) {
				if (LogUtils.mIsDebug) {
					LogUtils.d("Player/PPlayerUpgradeManager", "turnToInActive in time" + activityRef);
				}

				// The dialog is scheduled before the countdown starts, so the first tick finds it.
				showCountDownDialog();
				startCountDown();
			}
		} else if (LogUtils.mIsDebug) {
			LogUtils.i("Player/PPlayerUpgradeManager", "turnToInActive but Activity is not Ready" + activityRef);
		}
	}
}
