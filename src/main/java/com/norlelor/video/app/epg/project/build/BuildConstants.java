/*
 * Exposes the default edition's style id and the environment name as static string constants.
 */
package com.norlelor.video.app.epg.project.build;

import com.norlelor.video.lib.framework.core.env.EnvConstants;

class BuildConstants {
	public final static String defaultEditionName = BaseLineEdition.DEFAULT.getEditionName();

    public final static String envName = EnvConstants.ENV_NAME;
}
