/*
 * Picks a random start/end color pair for the album detail background. Each call reads a
 * comma-separated list of "color|color" pairs from the dynamic config and keeps it only if every
 * pair has two or more parseable colors. Otherwise it falls back to built-in pairs. Nothing is
 * cached, so every call parses the config again and draws a fresh index.
 */
package com.norlelor.video.app.player.albumdetail;

import android.graphics.Color;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;

import java.util.Random;

public class GradientBackgroundColorManager {
	private final String tag = "GradientBackgroundColorManager";

	public GradientBackgroundColorManager() {

	}

	private String[][] defaultColors = {
			{ "#3d3f3e", "#1d1d1d" }, 
			{ "#1c1d3b", "#033a37" }, 
			{ "#431f21", "#1a2d4b" }, 
			{ "#442338", "#0b0d37" }, 
			{ "#043d37", "#0d2e3f" } };

	public String[] getBackgroundColors() {
		String colors[][] = getValidColors();
		if (LogUtils.mIsDebug) {
			LogRecordUtils.logd(tag, "getBackgroundColors COLORS :" +colors);
		}
		String[] result;
		// Null means the config was empty or had any bad pair, so one bad pair discards the whole
		// config. Length zero happens when the config is only commas: "," splits to an empty
		// array, which passes validation.
		if (colors == null || colors.length == 0) {
			int index = randomIndex(defaultColors.length);
			result = defaultColors[index];
		} else {
			if (LogUtils.mIsDebug) {
				LogRecordUtils.logd(tag,"getBackgroundColors after strart COLORS length :" + colors.length);
			}	
			int index = randomIndex(colors.length);
			result = colors[index];
		}
		return result;
	}

	/**
	 * nextInt throws on zero, but both callers pass a length known to be positive.
	 */
	private static int randomIndex(int length) {
		return new Random().nextInt(length);
	}

	private String[][] getValidColors() {
		String[][] colorStr = readColorConfig();
		if (!isValidColors(colorStr)) {
			return null;
		} else {
			return colorStr;
		}
	}

	private String[][] readColorConfig() {
		String colorString = InterfaceManager.getDynamicProvider().getDynamicResult().getDetailBgColors();
		if (LogUtils.mIsDebug) {
			LogRecordUtils.logd(tag,"getColorArray colorString : " + colorString);
		}	
		String colorArray[][] = null;
		if (colorString == null || colorString.equals("")) {
			colorArray = null;
		} else {
			// "#3d3f3e|#1d1d1d,#1c1d3b|#033a37,#431f21|#1a2d4b,#442338|#0b0d37,#043d37|#0d2e3f";
			String gradientColors[] = colorString.split(",");
			// The preallocated rows of two are replaced by each split result, so a row may hold
			// one value or more than two. split uses "\\|" because a bare | is regex alternation.
			colorArray = new String[gradientColors.length][2];
			for (int i = 0; i < gradientColors.length; i++) {
				// "#1c1d3b|#033a37";
				String currentTwoColorString = gradientColors[i];
				String currentTwoColor[] = currentTwoColorString.split("\\|");
				colorArray[i] = currentTwoColor;
			}
		}
		return colorArray;
	}

	/**
	 * A null argument makes args.length throw, and any parseColor failure is also caught; both
	 * return false. Extra colors in a pair are checked but still count as valid.
	 */
	private synchronized static boolean isValidColors(String[][] args) {
		try {
			for (int i = 0; i < args.length; i++) {
				String[] lettable = args[i];
				if (lettable.length < 2) {
					return false;
				}
				for (int j = 0; j < lettable.length; j++) {
					Color.parseColor(lettable[j]);
				}
			}
			return true;
		} catch (Exception error) {
			return false;
		}
	}
}
