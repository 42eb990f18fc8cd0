/*
 * Fixed view ids for the ad panels' views. ViewPositionManager orders container children by these
 * values. A larger id is therefore inserted later and, in Android's default child drawing order,
 * drawn over smaller ones. Only get() is called on them in these files.
 */
package com.norlelor.video.player.ui.ad.hint;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIds
{
    public static final AtomicInteger BADGE_VIEW_ID = new AtomicInteger(10000009);
    public static final AtomicInteger TIP_VIEW_ID = new AtomicInteger(10000005);
    public static final AtomicInteger CONTAINER_ID = new AtomicInteger(10000002);
    public static final AtomicInteger ROOT_ID = new AtomicInteger(10000001);
    public static final AtomicInteger TEXT_ID = new AtomicInteger(10000004);
    public static final AtomicInteger HINT_LAYOUT_ID = new AtomicInteger(10000006);
    public static final AtomicInteger BUTTON_ID = new AtomicInteger(10000007);
	public static final AtomicInteger JUMP_IMAGE_ID = new AtomicInteger(10000008);
	public static final AtomicInteger SUB_ID = new AtomicInteger(10000003);
    public static final AtomicInteger COUNT_DOWN_ID = new AtomicInteger(10000010);

}
