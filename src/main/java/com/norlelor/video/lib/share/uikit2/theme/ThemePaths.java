/*
 * Fixed locations inside the app's private files directory for theme data.
 */
package com.norlelor.video.lib.share.uikit2.theme;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.io.File;

public class ThemePaths
{
  /**
   * Evaluated once when the class loads, so AppRuntimeEnv must already supply an application
   * context.
   */
  public static final String ROOT_DIR = AppRuntimeEnv.get().getApplicationContext().getFilesDir().getAbsolutePath()
      + File.separator;
  public static final String THEME_DIR = ROOT_DIR + "theme";
  public static final String THEME_ZIP_PATH = ROOT_DIR + "Theme.zip";
}
