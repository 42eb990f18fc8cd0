package com.norlelor.video.lib.share.uikit2.action;

/**
 * The base of an action launcher, under the name the action router extends.
 */
public abstract class ActionLauncherBase extends ActionLauncher.ActionLauncherBase {
}
