/*
 * Maps phone key kinds to Android key codes and replays them on the activity registered last.
 * register replaces the target, while unregister clears it only if the caller is still current, so
 * a late unregister cannot drop the activity that replaced it. The weak reference lets a destroyed
 * activity be collected even without unregister.
 */
package com.norlelor.video.lib.share.multiscreen.coreservice.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;

import java.lang.ref.WeakReference;

/**
 * Turns a remote key from the phone into a key press on the screen in front (the activity that
 * registered itself on resume).
 */
public class KeyEventDispatcher
{
	private static WeakReference<Activity> current = new WeakReference<Activity>(null);

	public static void register(Activity activity)
	{
		current = new WeakReference<Activity>(activity);
	}

	public static void unregister(Activity activity)
	{
		if (current.get() == activity) {
			current = new WeakReference<Activity>(null);
		}
	}

	public static int toKeyCode(MSMessage.KeyKind kind)
	{
		// Kinds without a mapping, such as UNKOWN, give KEYCODE_UNKNOWN, which dispatch then
		// ignores.
		switch (kind) {
			case UP: return KeyEvent.KEYCODE_DPAD_UP;
			case DOWN: return KeyEvent.KEYCODE_DPAD_DOWN;
			case LEFT: return KeyEvent.KEYCODE_DPAD_LEFT;
			case RIGHT: return KeyEvent.KEYCODE_DPAD_RIGHT;
			case CLICK: return KeyEvent.KEYCODE_DPAD_CENTER;
			case BACK: return KeyEvent.KEYCODE_BACK;
			case MENU: return KeyEvent.KEYCODE_MENU;
			case HOME: return KeyEvent.KEYCODE_HOME;
			case VOLUME_UP: return KeyEvent.KEYCODE_VOLUME_UP;
			case VOLUME_DOWN: return KeyEvent.KEYCODE_VOLUME_DOWN;
			default: return KeyEvent.KEYCODE_UNKNOWN;
		}
	}

	/** Sends a down and an up event of the key to the screen in front, on the UI thread. */
	public static void dispatch(MSMessage.KeyKind kind)
	{
		// Null is checked first because switching on a null enum throws a NullPointerException.
		final int keyCode = kind == null ? KeyEvent.KEYCODE_UNKNOWN : toKeyCode(kind);
		final Activity activity = current.get();
		if (keyCode == KeyEvent.KEYCODE_UNKNOWN || activity == null) {
			return;
		}
		// The activity is read now, not inside the runnable, so the key goes to the screen that
		// was in front when the key arrived, even if another screen takes over before the post
		// runs.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
			}
		});
	}
}
