package com.norlelor.video.lib.framework;

public final class R {
    public static final class anim {
        public static final int _0_share_page_exit = 0x7f040000;
    }

    public static final class drawable {
        public static final int _0_epg_gitv_welcome_plugin = 0x7f020000;
        public static final int _0_epg_welcome_version_tip_background = 0x7f020001;
    }

    public static final class string {
        public static final int _0_app_name = 0x7f08002c;
        public static final int _0_app_name_gitv = 0x7f08002d;
        public static final int _0_app_name_litchi = 0x7f08002e;
        public static final int app_name = 0x7f080003;
    }

    public static final class style {
        public static final int _0_AppThemeBlack = 0x7f090013;
        public static final int _0_NoEnterAnim = 0x7f090014;
        public static final int _0_NoEnterAnimTheme = 0x7f090015;
    }
}
