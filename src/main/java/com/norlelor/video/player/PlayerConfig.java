/*
 * Process-wide holder for one SDK Parameter, created lazily on first getInstance.
 */
package com.norlelor.video.player;

import com.norlelor.sdk.player.Parameter;

public class PlayerConfig{
	private static PlayerConfig instance;
	private Parameter parameter;
	private PlayerConfig() {
	}
	public static synchronized PlayerConfig getInstance() {
		if (instance == null) {
			instance = new PlayerConfig();
		}
		return instance;
	}
	public void setParameter(Parameter parameter) {
		this.parameter = parameter;
	}
	public Parameter getParameter() {
		return parameter;
	}
	/**
	 * False while no parameter has been set.
	 */
	public boolean getBoolean(String key) {
		// Delegates to the stored Parameter.
		return parameter != null && parameter.getBoolean(key);
	}
}
