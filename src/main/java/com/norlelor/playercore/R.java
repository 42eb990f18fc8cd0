package com.norlelor.playercore;

/**
 * Resource ids of the player core. The ids are those of the app's compiled resources (aapt).
 */
public final class R {
    public static final class a {
        public static final int br = com.norlelor.video.app.epg.R.color.playercore_color_1;
        public static final int bs = com.norlelor.video.app.epg.R.color.playercore_color_2;
        public static final int j = com.norlelor.video.app.epg.R.color.playercore_color_3;
    }
    public static final class b {
        public static final int AE = com.norlelor.video.app.epg.R.dimen.playercore_dimen_1;
        public static final int ET = com.norlelor.video.app.epg.R.dimen.playercore_dimen_2;
        public static final int FA = com.norlelor.video.app.epg.R.dimen.playercore_dimen_3;
        public static final int FC = com.norlelor.video.app.epg.R.dimen.playercore_dimen_4;
        public static final int FI = com.norlelor.video.app.epg.R.dimen.playercore_dimen_5;
        public static final int FO = com.norlelor.video.app.epg.R.dimen.playercore_dimen_6;
        public static final int FR = com.norlelor.video.app.epg.R.dimen.playercore_dimen_7;
        public static final int Ft = com.norlelor.video.app.epg.R.dimen.playercore_dimen_8;
        public static final int GD = com.norlelor.video.app.epg.R.dimen.playercore_dimen_9;
        public static final int GK = com.norlelor.video.app.epg.R.dimen.playercore_dimen_10;
        public static final int GX = com.norlelor.video.app.epg.R.dimen.playercore_dimen_11;
        public static final int Ge = com.norlelor.video.app.epg.R.dimen.playercore_dimen_12;
        public static final int Gq = com.norlelor.video.app.epg.R.dimen.playercore_dimen_13;
        public static final int Gy = com.norlelor.video.app.epg.R.dimen.playercore_dimen_14;
        public static final int HH = com.norlelor.video.app.epg.R.dimen.playercore_dimen_15;
        public static final int HT = com.norlelor.video.app.epg.R.dimen.playercore_dimen_16;
        public static final int IF = com.norlelor.video.app.epg.R.dimen.playercore_dimen_17;
        public static final int Ic = com.norlelor.video.app.epg.R.dimen.playercore_dimen_18;
        public static final int Ih = com.norlelor.video.app.epg.R.dimen.playercore_dimen_19;
        public static final int JB = com.norlelor.video.app.epg.R.dimen.playercore_dimen_20;
        public static final int Jd = com.norlelor.video.app.epg.R.dimen.playercore_dimen_21;
        public static final int Kz = com.norlelor.video.app.epg.R.dimen.playercore_dimen_22;
        public static final int LH = com.norlelor.video.app.epg.R.dimen.playercore_dimen_23;
        public static final int Lj = com.norlelor.video.app.epg.R.dimen.playercore_dimen_24;
        public static final int ND = com.norlelor.video.app.epg.R.dimen.playercore_dimen_25;
        public static final int Oz = com.norlelor.video.app.epg.R.dimen.playercore_dimen_26;
        public static final int Rp = com.norlelor.video.app.epg.R.dimen.playercore_dimen_27;
        public static final int So = com.norlelor.video.app.epg.R.dimen.playercore_dimen_28;
        public static final int TK = com.norlelor.video.app.epg.R.dimen.playercore_dimen_29;
        public static final int Wc = com.norlelor.video.app.epg.R.dimen.playercore_dimen_30;
        public static final int YQ = com.norlelor.video.app.epg.R.dimen.playercore_dimen_31;
        public static final int YS = com.norlelor.video.app.epg.R.dimen.playercore_dimen_32;
        public static final int abF = com.norlelor.video.app.epg.R.dimen.playercore_dimen_33;
        public static final int abH = com.norlelor.video.app.epg.R.dimen.playercore_dimen_34;
        public static final int abJ = com.norlelor.video.app.epg.R.dimen.playercore_dimen_35;
        public static final int ada = com.norlelor.video.app.epg.R.dimen.playercore_dimen_36;
        public static final int adb = com.norlelor.video.app.epg.R.dimen.playercore_dimen_37;
        public static final int adr = com.norlelor.video.app.epg.R.dimen.playercore_dimen_38;
        public static final int ads = com.norlelor.video.app.epg.R.dimen.playercore_dimen_39;
        public static final int adt = com.norlelor.video.app.epg.R.dimen.playercore_dimen_40;
        public static final int adu = com.norlelor.video.app.epg.R.dimen.playercore_dimen_41;
        public static final int adv = com.norlelor.video.app.epg.R.dimen.playercore_dimen_42;
        public static final int adw = com.norlelor.video.app.epg.R.dimen.playercore_dimen_43;
        public static final int adx = com.norlelor.video.app.epg.R.dimen.playercore_dimen_44;
        public static final int ady = com.norlelor.video.app.epg.R.dimen.playercore_dimen_45;
        public static final int adz = com.norlelor.video.app.epg.R.dimen.playercore_dimen_46;
        public static final int nI = com.norlelor.video.app.epg.R.dimen.playercore_dimen_47;
        public static final int nU = com.norlelor.video.app.epg.R.dimen.playercore_dimen_48;
        public static final int oB = com.norlelor.video.app.epg.R.dimen.playercore_dimen_49;
        public static final int pQ = com.norlelor.video.app.epg.R.dimen.playercore_dimen_50;
        public static final int rY = com.norlelor.video.app.epg.R.dimen.playercore_dimen_51;
        public static final int ug = com.norlelor.video.app.epg.R.dimen.playercore_dimen_52;
        public static final int us = com.norlelor.video.app.epg.R.dimen.playercore_dimen_53;
        public static final int wo = com.norlelor.video.app.epg.R.dimen.playercore_dimen_54;
        public static final int xs = com.norlelor.video.app.epg.R.dimen.playercore_dimen_55;
    }
    public static final class c {
        public static final int C = com.norlelor.video.app.epg.R.drawable.playercore_drawable_1;
        public static final int D = com.norlelor.video.app.epg.R.drawable.playercore_drawable_2;
        public static final int G = com.norlelor.video.app.epg.R.drawable.playercore_drawable_3;
        public static final int b = com.norlelor.video.app.epg.R.drawable.playercore_drawable_4;
        public static final int y = com.norlelor.video.app.epg.R.drawable.playercore_drawable_5;
        public static final int z = com.norlelor.video.app.epg.R.drawable.playercore_drawable_6;
    }
    public static final class d {
        public static final int C = com.norlelor.video.app.epg.R.string.playercore_string_1;
        public static final int b = com.norlelor.video.app.epg.R.string.playercore_string_2;
        public static final int c = com.norlelor.video.app.epg.R.string.playercore_string_3;
        public static final int f = com.norlelor.video.app.epg.R.string.playercore_string_4;
        public static final int g = com.norlelor.video.app.epg.R.string.playercore_string_5;
        public static final int i = com.norlelor.video.app.epg.R.string.playercore_string_6;
        public static final int j = com.norlelor.video.app.epg.R.string.playercore_string_7;
        public static final int l = com.norlelor.video.app.epg.R.string.playercore_string_8;
        public static final int m = com.norlelor.video.app.epg.R.string.playercore_string_9;
        public static final int n = com.norlelor.video.app.epg.R.string.playercore_string_10;
        public static final int p = com.norlelor.video.app.epg.R.string.playercore_string_11;
        public static final int q = com.norlelor.video.app.epg.R.string.playercore_string_12;
        public static final int t = com.norlelor.video.app.epg.R.string.playercore_string_13;
        public static final int w = com.norlelor.video.app.epg.R.string.playercore_string_14;
        public static final int z = com.norlelor.video.app.epg.R.string.playercore_string_15;
    }
    public static final class string {
        public static final int ad_action_key_suffix = com.norlelor.video.app.epg.R.string.ad_action_key_suffix;
        public static final int ad_action_prefix = com.norlelor.video.app.epg.R.string.ad_action_prefix;
        public static final int ad_action_tail = com.norlelor.video.app.epg.R.string.ad_action_tail;
        public static final int ad_badge = com.norlelor.video.app.epg.R.string.ad_badge;
        public static final int ad_badge_text = com.norlelor.video.app.epg.R.string.ad_badge_text;
        public static final int ad_hint_show_clickthrough = com.norlelor.video.app.epg.R.string.ad_hint_show_clickthrough;
        public static final int ad_hint_show_original_clickthrough = com.norlelor.video.app.epg.R.string.ad_hint_show_original_clickthrough;
        public static final int ad_hint_skip_ad = com.norlelor.video.app.epg.R.string.ad_hint_skip_ad;
        public static final int corner_ad_tip = com.norlelor.video.app.epg.R.string.corner_ad_tip;
        public static final int player_ad_pause_label = com.norlelor.video.app.epg.R.string.player_ad_pause_label;
        public static final int player_ad_pause_tip_name_suffix = com.norlelor.video.app.epg.R.string.player_ad_pause_tip_name_suffix;
        public static final int player_ad_pause_tip_prefix = com.norlelor.video.app.epg.R.string.player_ad_pause_tip_prefix;
        public static final int player_ad_pause_tip_suffix = com.norlelor.video.app.epg.R.string.player_ad_pause_tip_suffix;
    }
    public static final class dimen {
        public static final int ad_action_top_margin = com.norlelor.video.app.epg.R.dimen.ad_action_top_margin;
        public static final int ad_action_width = com.norlelor.video.app.epg.R.dimen.ad_action_width;
        public static final int ad_badge_height = com.norlelor.video.app.epg.R.dimen.ad_badge_height;
        public static final int ad_badge_text_size = com.norlelor.video.app.epg.R.dimen.ad_badge_text_size;
        public static final int ad_badge_width = com.norlelor.video.app.epg.R.dimen.ad_badge_width;
        public static final int ad_band_extra_height = com.norlelor.video.app.epg.R.dimen.ad_band_extra_height;
        public static final int ad_countdown_height = com.norlelor.video.app.epg.R.dimen.ad_countdown_height;
        public static final int ad_countdown_margin_right = com.norlelor.video.app.epg.R.dimen.ad_countdown_margin_right;
        public static final int ad_countdown_margin_top = com.norlelor.video.app.epg.R.dimen.ad_countdown_margin_top;
        public static final int ad_countdown_text_size = com.norlelor.video.app.epg.R.dimen.ad_countdown_text_size;
        public static final int ad_countdown_wide_width = com.norlelor.video.app.epg.R.dimen.ad_countdown_wide_width;
        public static final int corner_ad_height = com.norlelor.video.app.epg.R.dimen.corner_ad_height;
        public static final int corner_ad_margin_bottom = com.norlelor.video.app.epg.R.dimen.corner_ad_margin_bottom;
        public static final int corner_ad_tip_height = com.norlelor.video.app.epg.R.dimen.corner_ad_tip_height;
        public static final int corner_ad_tip_text_size = com.norlelor.video.app.epg.R.dimen.corner_ad_tip_text_size;
        public static final int corner_ad_tip_width = com.norlelor.video.app.epg.R.dimen.corner_ad_tip_width;
        public static final int corner_ad_width = com.norlelor.video.app.epg.R.dimen.corner_ad_width;
        public static final int player_ad_pause_label_height = com.norlelor.video.app.epg.R.dimen.player_ad_pause_label_height;
        public static final int player_ad_pause_label_text_size = com.norlelor.video.app.epg.R.dimen.player_ad_pause_label_text_size;
        public static final int player_ad_pause_label_width = com.norlelor.video.app.epg.R.dimen.player_ad_pause_label_width;
        public static final int player_ad_pause_qr_code_height = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_code_height;
        public static final int player_ad_pause_qr_code_margin_left = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_code_margin_left;
        public static final int player_ad_pause_qr_code_margin_right = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_code_margin_right;
        public static final int player_ad_pause_qr_code_margin_top = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_code_margin_top;
        public static final int player_ad_pause_qr_code_width = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_code_width;
        public static final int player_ad_pause_qr_content_margin_left = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_content_margin_left;
        public static final int player_ad_pause_qr_content_margin_right = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_content_margin_right;
        public static final int player_ad_pause_qr_content_margin_top = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_content_margin_top;
        public static final int player_ad_pause_qr_content_text_size = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_content_text_size;
        public static final int player_ad_pause_qr_divider_height = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_divider_height;
        public static final int player_ad_pause_qr_divider_margin_left = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_divider_margin_left;
        public static final int player_ad_pause_qr_divider_margin_right = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_divider_margin_right;
        public static final int player_ad_pause_qr_divider_margin_top = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_divider_margin_top;
        public static final int player_ad_pause_qr_divider_width = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_divider_width;
        public static final int player_ad_pause_qr_info_margin_top = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_info_margin_top;
        public static final int player_ad_pause_qr_title_margin_left = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_title_margin_left;
        public static final int player_ad_pause_qr_title_margin_right = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_title_margin_right;
        public static final int player_ad_pause_qr_title_margin_top = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_title_margin_top;
        public static final int player_ad_pause_qr_title_text_size = com.norlelor.video.app.epg.R.dimen.player_ad_pause_qr_title_text_size;
        public static final int player_ad_pause_tip_height = com.norlelor.video.app.epg.R.dimen.player_ad_pause_tip_height;
        public static final int player_ad_pause_tip_margin_top = com.norlelor.video.app.epg.R.dimen.player_ad_pause_tip_margin_top;
        public static final int player_ad_pause_tip_text_size = com.norlelor.video.app.epg.R.dimen.player_ad_pause_tip_text_size;
        public static final int player_ad_pause_tip_width = com.norlelor.video.app.epg.R.dimen.player_ad_pause_tip_width;
        public static final int qr_desc_height = com.norlelor.video.app.epg.R.dimen.qr_desc_height;
        public static final int qr_desc_margin_top = com.norlelor.video.app.epg.R.dimen.qr_desc_margin_top;
        public static final int qr_desc_text_size = com.norlelor.video.app.epg.R.dimen.qr_desc_text_size;
        public static final int qr_image_height = com.norlelor.video.app.epg.R.dimen.qr_image_height;
        public static final int qr_image_padding = com.norlelor.video.app.epg.R.dimen.qr_image_padding;
        public static final int qr_item_width = com.norlelor.video.app.epg.R.dimen.qr_item_width;
        public static final int qr_line_height = com.norlelor.video.app.epg.R.dimen.qr_line_height;
        public static final int qr_line_margin_top = com.norlelor.video.app.epg.R.dimen.qr_line_margin_top;
        public static final int qr_margin = com.norlelor.video.app.epg.R.dimen.qr_margin;
        public static final int qr_title_height = com.norlelor.video.app.epg.R.dimen.qr_title_height;
        public static final int qr_title_margin_left = com.norlelor.video.app.epg.R.dimen.qr_title_margin_left;
        public static final int qr_title_text_size = com.norlelor.video.app.epg.R.dimen.qr_title_text_size;
        public static final int qr_title_width = com.norlelor.video.app.epg.R.dimen.qr_title_width;
    }
    public static final class drawable {
        public static final int player_ad_pause_qr_info_divider = com.norlelor.video.app.epg.R.drawable.player_ad_pause_qr_info_divider;
        public static final int player_ad_pause_qr_info_panel = com.norlelor.video.app.epg.R.drawable.player_ad_pause_qr_info_panel;
        public static final int player_ad_pause_qr_pannel_bg = com.norlelor.video.app.epg.R.drawable.player_ad_pause_qr_pannel_bg;
        public static final int player_ad_pause_tip_backgroud = com.norlelor.video.app.epg.R.drawable.player_ad_pause_tip_backgroud;
        public static final int player_ad_pause_tip_bg = com.norlelor.video.app.epg.R.drawable.player_ad_pause_tip_bg;
        public static final int qr_panel_line = com.norlelor.video.app.epg.R.drawable.qr_panel_line;
    }
}
