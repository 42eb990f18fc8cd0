/*
 * Implements IDataProvider without adding any members of its own.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.video.lib.share.sdk.player.data.IDataProvider;

public class EmptyDataProvider implements IDataProvider {
}
