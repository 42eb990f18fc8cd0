/*
 * Groups the home screen's pingback kinds into show, click and common enums. Each kind's getValue
 * is its constant name in lower case, so renaming a constant changes the value sent.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback;

/**
 * The home screen's pingbacks by kind; each value names the event it reports.
 */
public class HomePingbackType {
    public enum ShowPingback {
        ALLVIEW_PAGE_SHOW_PINGBACK, EXIT_APP_SHOW_PINGBACK, GIFT_TAKE_PROMPT_DIALOG_SHOW_PINGBACK,
        GIFT_TAKE_SUCCESS_DIALOG_SHOW_PINGBACK, NEW_USER_WELCOME_SHOW_PINGBACK, TAB_GUIDE_SHOW_PINGBACK;

        public String getValue() {
            // For example, ALLVIEW_PAGE_SHOW_PINGBACK gives "allview_page_show_pingback".
            return name().toLowerCase();
        }
    }

    public enum ClickPingback {
        ACTION_BAR_CLICK_PINGBACK, COMMON_SETTINGS_CLICK_PINGBACK, EXIT_APP_CLICK_PINGBACK,
        GIFT_TAKE_PROMPT_DIALOG_CLICK_PINGBACK, TAB_AIWATCH_KEY_PINGBACK;

        public String getValue() {
            return name().toLowerCase();
        }
    }

    public enum CommonPingback {
        BOOT_RECEIVER_PINGBACK, PLUGIN_PRE_LOAD_PINGBACK, PLUGIN_UPGRADE_INFO_PINGBACK, TAKE_GIFT_PINGBACK;

        public String getValue() {
            return name().toLowerCase();
        }
    }
}
