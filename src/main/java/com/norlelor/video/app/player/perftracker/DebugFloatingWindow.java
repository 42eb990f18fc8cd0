/*
 * Builds a lazily created single overlay window that shows the player mode and the current
 * bitstream's properties. The private constructor inflates the layout, wraps it in a FloatWindow
 * pinned top-left and caches both text views for later updates. show and hide act only when the
 * window's showing state differs, and the update methods rewrite the text views, turning numeric
 * codec, audio and dynamic-range codes into labels.
 */
package com.norlelor.video.app.player.perftracker;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.utils.BitStreamUtils;

public class DebugFloatingWindow {
	private static String TAG;

	private static DebugFloatingWindow instance = null;

	/** Application context. */
	private Context context = null;

	private FloatWindow floatWindow = null;

	private TextView playerModeText = null;
	private TextView bitstreamText = null;


	/**
	 * Constructor.
	 */
	private DebugFloatingWindow() {
		// TAG is static but reassigned on construction, embedding this instance's identity hash in
		// hex.
		TAG = "Player/Perf/DebugFloatingWindow@" + Integer.toHexString(super.hashCode());
		context = AppRuntimeEnv.get().getApplicationContext();

		View view = inflateView(context);
		floatWindow = new FloatWindow(context, view);
		floatWindow.setGravity(Gravity.TOP | Gravity.LEFT);

		playerModeText = (TextView) view.findViewById(R.id.txt_debug_player_mode);
		bitstreamText = (TextView) view.findViewById(R.id.txt_debug_bitstream);
	}

	/**
	 * Getter of the instance of {@link com.norlelor.video.app.player.perftracker.DebugFloatingWindow}.
	 * Only one active window is allowed in one app process.
	 */
	public static DebugFloatingWindow getInstance() {
		// Creation is unsynchronized; the first caller builds the window and every later call
		// returns it.
		if (instance == null) {
			instance = new DebugFloatingWindow();
		}

		return instance;
	}

	/**
	 * Inflate from layout XML file.
	 *
	 * @return Root view of the inflated tree.
	 */
	private View inflateView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the root stays detached until FloatWindow attaches it.
		View view = inflater.inflate(R.layout.player_floating_view_debug, null);

		return view;
	}

	/**
	 * Show the window
	 */
	public void show() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "show");
		}

		if (floatWindow != null) {
			// Skips show when already showing, so repeated calls are harmless.
			if (!floatWindow.isShowing()) {
				floatWindow.show();
			}
		}
	}

	/**
	 * Hide the window.
	 */
	public void hide() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "hide");
		}

		if (floatWindow != null) {
			if (floatWindow.isShowing()) {
				floatWindow.hide();
			}
		}
	}

	public void updatePlayerMode(String mode) {
		if (floatWindow != null) {
			// mode must be non-null because equals is called on it; any value besides the two
			// known ones shows "unknown".
			String modeStr =
					mode.equals("native_advance") ? "大播放高级模式"
							: mode.equals("system") ? "系统播放器" : "unknown";

			playerModeText.setText("播放器类型: " + modeStr);
		}
	}

	public String getCodecName(int codecType) {
		// Only 1 maps to the first label; every other value, including 0 or negatives, yields
		// "H264".
		return codecType == 1 ? "H211" : "H264";
	}

	public String getAudioName(int audioType) {
		return audioType == 1 ? "Dolby Audio" : "Normal";
	}

	public String getDynamicRangeName(int rangeType) {
		String name;
		// Codes outside 0–3 fall through to the default label.
		switch (rangeType) {
			case 0:
				name = "SDR";
				break;
			case 1:
				name = "Dolby Vision Master";
				break;
			case 2:
				name = "HDR10";
				break;
			case 3:
				name = "Dolby Vision";
				break;
			default:
				name = "UNKOWN";
				break;
		}
		return name;
	}

	public void updateStreamInfo(BitStream bitStream) {
		if (floatWindow != null) {
			// One multi-line text: a bitstream-name header, then a bulleted line each for video
			// codec, audio and HDR; e.g. codec 0, audio 1, range 2 gives H264, Dolby Audio, HDR10.
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("清晰度 - ").append(BitStreamUtils.getBitStreamName(context, bitStream));
			stringBuilder.append("\n * 视频编码: ").append(getCodecName(bitStream.getCodecType()));
			stringBuilder.append("\n * 音频编码: ").append(getAudioName(bitStream.getAudioType()));
			stringBuilder.append("\n * HDR 类型: ").append(getDynamicRangeName(bitStream.getDynamicRangeType()));
			bitstreamText.setText(stringBuilder.toString());
		}
	}
}
