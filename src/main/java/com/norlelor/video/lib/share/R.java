package com.norlelor.video.lib.share;

public final class R {
	public static final class styleable {
		/**
		 * Attributes that can be used with a RoundedImageView.
		 */
		public static final int[] RoundedImageView = { 16843037, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003,
				2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010 };
		public static final int RoundedImageView_riv_corner_radius = 1;
		public static final int RoundedImageView_riv_corner_radius_top_left = 2;
		public static final int RoundedImageView_riv_corner_radius_top_right = 3;
		public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;
		public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;
		public static final int RoundedImageView_riv_border_width = 6;
		public static final int RoundedImageView_riv_border_color = 7;
		public static final int RoundedImageView_riv_mutate_background = 8;
		public static final int RoundedImageView_riv_oval = 9;
		public static final int RoundedImageView_riv_tile_mode = 10;
		public static final int RoundedImageView_riv_tile_mode_x = 11;
		public static final int RoundedImageView_riv_tile_mode_y = 12;
		public static final int[] alignmenttextview = { 2130772019 };
		public static final int alignmenttextview_max_line_is = 0;

		public static final int[] ContentView = { 2130771981, 2130771982, 2130771983 };
		public static final int ContentView_layout_empty = 0;
		public static final int ContentView_layout_error = 1;
		public static final int ContentView_layout_loading = 2;

		public static final int[] DetailExpandButton = { 2130771984, 2130771985, 2130771986 };
		public static final int DetailExpandButton_dis = 0;
		public static final int DetailExpandButton_src = 1;
		public static final int DetailExpandButton_canExpand = 2;

		public static final int[] DetailExpandLayout = { 2130771987 };
		
		public static final int DetailExpandLayout_direction = 0;
		public static final int RoundedImageView_android_scaleType = 0;
	}

	public static final class style {
		public static final int _0_NoEnterAnim = 2131296276;

		public static final int _0_NoEnterAnimTheme = 2131296277;
		public static final int TranslucentNoTitle = 2131296273;

		public static final int _0_AppThemeBlack = 2131296275;

		/**
		 * custom dialog
		 */
		public static final int alert_dialog = 2131296278;

		/**
		 * alert full screen dialog
		 */
		public static final int alert_full_screen_dialog = 2131296279;

		/**
		 * custom toast anim
		 */

		public static final int custom_toast_anim = 2131296286;

	}

	public static final class string {
		/**
		 * Found that no network is connected.
		 */
		public static final int no_network = 2131231373;

		/**
		 * Ad content could not be opened.
		 */
		public static final int ad_content_could_no_open = 2131230781;

		public static final int cannot_conn_internet = 2131230958;
		/**
		 * vip expire tip.
		 */
		public static final int vip_expire_tip = 2131231832;
		public static final int arefresh_login_ok = 2131230937;
		public static final int arefresh_login_cancel = 2131230936;
		/**
		 * top bar title, record
		 */
		public static final int top_bar_time_name_record = 2131231726;
		/**
		 * top bar title, home
		 */
		public static final int top_bar_time_name_home = 2131231721;
		/**
		 * top status bar name, pay members
		 */
		public static final int top_bar_time_name_get_vip = 2131231720;
		/**
		 * top bar title, renew members
		 */
		public static final int top_bar_time_name_renew_vip = 2131231727;
		/**
		 * top bar title, Open Members
		 */
		public static final int top_bar_time_name_open_vip = 2131231725;
		/**
		 * top bar title, home kids pattern
		 */
		public static final int top_bar_time_name_child_home = 2131231719;
		/**
		 * top bar title, user login
		 */
		public static final int top_bar_time_name_login = 2131231722;
		/**
		 * top bar title, me
		 */
		public static final int top_bar_time_name_my = 2131231724;
		/**
		 * top bar title, message
		 */
		public static final int top_bar_time_name_message = 2131231723;
		/**
		 * Message when a login conflict occurs.
		 */
		public static final int account_conflict_mess = 2131230768;
		/**
		 * account conflicts under OK logged button text.
		 */
		public static final int account_conflict_ok = 2131230769;
		/**
		 * top bar title, search
		 */
		public static final int top_bar_time_name_search = 2131231728;

		/**
		 * top bar title text sign
		 */
		public static final int top_bar_time_name_txt_sign = 2131231730;
		/**
		 * top bar title text expire
		 */
		public static final int top_bar_time_name_txt_expire = 2131231729;

		/**
		 * tag to view less than 1 minutes.
		 */
		public static final int record_view_less_than_1_minute = 2131231471;
		/**
		 * view tag less than 1%.
		 */
		public static final int record_view_less_than_1_percent = 2131231472;
		/**
		 * tag minutes.
		 */
		public static final int record_minutes = 2131231467;
		public static final int record_view_to = 2131231473;
		public static final int record_view_to_No = 2131231474;
		/**
		 * tag period.
		 */
		public static final int record_phase = 2131231469;
		/**
		 * tag series.
		 */
		public static final int record_series = 2131231470;
		public static final int show_native_information = 2131231611;
		/**
		 * settings item -- multiscreen.
		 */
		public static final int setting_multiscreen = 2131231559;
		public static final int setting_tv_diningroom = 2131231573;
		/**
		 * settings items - TV control.
		 */
		public static final int setting_tv = 2131231572;
		/**
		 * settings item -- common.
		 */
		public static final int setting_common = 2131231553;
		/**
		 * settings items -- My.
		 */
		public static final int setting_my = 2131231560;
		/**
		 * settings items - TAB management.
		 */
		public static final int setting_tab_manage = 2131231571;
		/**
		 * Settings - Show.
		 */
		public static final int setting_play_show = 2131231567;
		/**
		 * settings - join the members.
		 */
		public static final int setting_join_vip = 2131231557;
		/**
		 * settings - renewal members.
		 */
		public static final int setting_renewal_vip = 2131231568;
		/**
		 * settings items - network management.
		 */
		public static final int setting_network = 2131231565;
		/**
		 * settings items -- logout.
		 */
		public static final int setting_logout = 2131231558;
		/**
		 * Settings items -- help.
		 */
		public static final int setting_help = 2131231556;
		/**
		 * settings - Feedback.
		 */
		public static final int setting_feedback = 2131231555;
		/**
		 * settings-wechat.
		 */
		public static final int setting_wechat = 2131231575;
		/**
		 * Settings: About.
		 */
		public static final int setting_about = 2131231536;
		/**
		 * Settings - update.
		 */
		public static final int setting_upgrade = 2131231574;
		/**
		 * settings - account management.
		 */
		public static final int setting_account_manager = 2131231552;
		/**
		 * Settings - 4 minutes.
		 */
		public static final int setting_4_minutes = 2131231535;
		/**
		 * The account has expired.
		 */
		public static final int account_expired = 2131230777;
		public static final int account_login_again = 2131230778;
		public static final int account_error_a00001 = 2131230770;
		public static final int account_error_a00005 = 2131230771;
		public static final int account_error_a00055 = 2131230772;
		public static final int account_error_a00056 = 2131230773;
		/**
		 * definition: super
		 */
		public static final int definition_high = 2131231023;
		/**
		 * definition: high definition
		 */
		public static final int definition_720P = 2131231022;
		/**
		 * definition: Blu-ray
		 */
		public static final int definition_1080P = 2131231019;
		/**
		 * definition: standard
		 */
		public static final int definition_standard = 2131231027;
		/**
		 * bitstream:Dolby
		 */
		public static final int definition_postfix_dolby = 2131231024;
		/**
		 * definition: 4K
		 */
		public static final int definition_4K = 2131231020;
		/**
		 * definition: 4K extreme
		 */
		public static final int definition_4K_HD = 2131231021;

		/**
		 * feedback tip
		 */
		public static final int feedback_tip = 2131231187;
		public static final int feedback_retry = 2131231185;
		public static final int feedback_sending = 2131231186;
		public static final int feed_back_mac = 2131231181;
		/**
		 * device information IP
		 */
		public static final int feed_back_ip = 2131231180;
		/**
		 * device information DNS
		 */
		public static final int feed_back_dns = 2131231179;
		/**
		 * device information - software version
		 */
		public static final int feed_back_version = 2131231182;
		public static final int log_feedback_wait = 2131231279;
		public static final int log_feedbacking = 2131231280;
		public static final int msg_label1 = 2131231329;
		public static final int msg_label2 = 2131231333;
		public static final int msg_label3 = 2131231334;
		public static final int msg_label4 = 2131231335;
		public static final int msg_label101 = 2131231330;
		public static final int msg_label102 = 2131231331;
		public static final int msg_label103 = 2131231332;

		public static final int log_feedback_fail = 2131231278;

		public static final int tip_data_error = 2131231696;
		public static final int tip_empty = 2131231697;
		/**
		 * error prompt.
		 */
		public static final int tip_error = 2131231698;
		/**
		 * load message.
		 */
		public static final int tip_loading = 2131231701;
		/**
		 * network error messages.
		 */
		public static final int tip_net_error = 2131231702;
		public static final int tip_search_data_error = 2131231703;
		public static final int tip_search_net_error = 2131231704;
		public static final int tip_search_no_data = 2131231705;
		public static final int tip_search_no_result = 2131231706;
		/**
		 * search for no recommend information.
		 */
		public static final int tip_search_no_suggestion = 2131231707;

		/**
		 * carousel panel list name
		 */

		public static final int carousel_window_name = 2131230965;

		public static final int error_comm_tip = 2131231154;
		public static final int click_recommand_tip = 2131230979;
		/**
		 * Vip items have expired.
		 */
		public static final int my_overdue_vip = 2131231342;
		public static final int home_1 = 2131231225;
		public static final int home_subject_review = 2131231232;
		/**
		 * The user name.
		 */
		public static final int mycenter_uname = 2131231344;
		/**
		 * The user ID.
		 */
		public static final int mycenter_uid = 2131231343;
		/**
		 * user status.
		 */
		public static final int mycenter_ustatus = 2131231345;
		public static final int q_album_str_new_vip = 2131231453;
		public static final int q_album_str_vip = 2131231458;
		public static final int questionnaire_start = 2131231460;
		public static final int str_my_novip = 2131231641;
		public static final int tab_tip_looktab = 2131231673;
		public static final int tab_tip_tabchild = 2131231674;
		public static final int tab_tip_tablemanager = 2131231675;
		public static final int toBeExpired = 2131231713;

		public static final int global_error_feedback = 2131231206;
		public static final int global_error_text = 2131231207;
		public static final int album_list_loading = 2131230837;
		public static final int speed_test_network_error = 2131231621;
		public static final int player_login_tip = 2131231413;
		public static final int player_login_tip_toast = 2131231414;
		public static final int player_plugin_loading = 2131231422;

		public static final int voice_play = 2131231883;
		public static final int voice_play_continue = 2131231884;
		public static final int voice_order = 2131231882;
		public static final int voice_play_history = 2131231885;
		public static final int voice_offline = 2131231881;
		public static final int voice_clear = 2131231849;
		public static final int voice_clearrecord = 2131231850;
		public static final int voice_player_stop = 2131231887;
		public static final int voice_playhistory_clear1 = 2131231888;
		public static final int voice_myfavourite_clear1 = 2131231877;
		public static final int voice_myfavourite_clear2 = 2131231878;
		public static final int voice_albumlist_play1 = 2131231840;
		public static final int voice_albumlist_play2 = 2131231841;
		public static final int voice_albumlist_play3 = 2131231842;
		public static final int voice_seekto_exceeds_max = 2131231914;
		public static final int voice_seekto_exceeds_min = 2131231915;

		/** Remote controller interface */
		public static final int voice_remote_menu = 2131231899;
		public static final int voice_remote_open1 = 2131231903;
		public static final int voice_remote_open2 = 2131231904;
		public static final int voice_remote_open3 = 2131231905;
		public static final int voice_remote_open4 = 2131231906;
		public static final int voice_remote_close1 = 2131231889;
		public static final int voice_remote_close2 = 2131231890;
		public static final int voice_remote_close3 = 2131231891;
		public static final int voice_remote_close4 = 2131231892;

		public static final int voice_remote_down1 = 2131231893;
		public static final int voice_remote_down2 = 2131231894;
		public static final int voice_remote_up1 = 2131231911;
		public static final int voice_remote_up2 = 2131231912;
		public static final int voice_remote_left1 = 2131231897;
		public static final int voice_remote_left2 = 2131231898;
		public static final int voice_remote_right1 = 2131231909;
		public static final int voice_remote_right2 = 2131231910;
		public static final int voice_remote_previouspage1 = 2131231907;
		public static final int voice_remote_previouspage2 = 2131231908;
		public static final int voice_remote_nextpage1 = 2131231900;
		public static final int voice_remote_nextpage2 = 2131231901;
		public static final int voice_remote_nextpage3 = 2131231902;
		public static final int voice_remote_home1 = 2131231895;
		public static final int voice_remote_home2 = 2131231896;
		/** Player Controller */

		public static final int vc_next_episode = 2131231802;
		public static final int vc_prev_episode = 2131231809;
		public static final int vc_rewind_1 = 2131231813;
		public static final int vc_rewind_2 = 2131231814;
		public static final int vc_ff_1 = 2131231796;
		public static final int vc_ff_2 = 2131231797;
		public static final int vc_play = 2131231808;
		public static final int vc_pause = 2131231807;
		public static final int vc_mute = 2131231801;
		public static final int vc_unmute_1 = 2131231816;
		public static final int vc_unmute_2 = 2131231817;
		public static final int vc_volumedown_1 = 2131231818;
		public static final int vc_volumedown_2 = 2131231819;
		public static final int vc_volumeup_1 = 2131231820;
		public static final int vc_volumeup_2 = 2131231821;
		public static final int vc_exit_player = 2131231795;
		public static final int vc_fullscreen = 2131231798;
		public static final int vc_replay = 2131231811;
		public static final int vc_redirect_to_nth_episode = 2131231810;
		public static final int vc_resumeplay = 2131231812;
		public static final int vc_enable_skip_ht_1 = 2131231791;
		public static final int vc_enable_skip_ht_2 = 2131231792;
		public static final int vc_enable_skip_ht_3 = 2131231793;
		public static final int vc_enable_skip_ht_4 = 2131231794;
		public static final int vc_disable_skip_ht_1 = 2131231785;
		public static final int vc_disable_skip_ht_2 = 2131231786;
		public static final int vc_disable_skip_ht_3 = 2131231787;
		public static final int vc_disable_skip_ht_4 = 2131231788;
		public static final int vc_disable_skip_ht_5 = 2131231789;
		public static final int vc_disable_skip_ht_6 = 2131231790;
		public static final int vc_last_episode = 2131231799;
		public static final int vc_nth_episode = 2131231805;
		public static final int vc_nth_video = 2131231806;
		public static final int vc_already_nth_episode = 2131231783;
		public static final int vc_already_last_episode = 2131231782;
		public static final int vc_already_1st_episode = 2131231781;
		public static final int vc_no_more_episode = 2131231804;
		public static final int vc_single_episode_only = 2131231815;
		public static final int vc_missing_nth_episode = 2131231800;
		public static final int vc_no_associative_data = 2131231803;
		public static final int vc_def_not_supported = 2131231784;
	
		public static final int tryplay_tip_need_coupon = 2131231744;
		
		public static final int tryplay_tip_need_single_buy = 2131231745;
		
		public static final int _0_app_name = 2131230764;
		public static final int _0_app_name_gitv = 2131230765;
		public static final int _0_app_name_litchi = 2131230766;

		/**
		 * share
		 */
		public static final int share_msg_left_quotation_marks = 2131231602;
		public static final int share_msg_right_quotation_marks = 2131231605;
		public static final int share_msg_last_time_to_see = 2131231601;
		public static final int share_msg_last_time_see_to = 2131231600;
		public static final int share_msg_free_ad_title = 2131231598;
		public static final int share_msg_go_on_and_see = 2131231599;
		public static final int share_ad_txt = 2131231577;
		public static final int share_all_records = 2131231579;
		public static final int share_kids_record_all_tip = 2131231594;
		public static final int share_series_guide_all_tip = 2131231610;
		public static final int share_detail_btn_join_vip = 2131231580;
		public static final int share_detail_btn_renewal_vip = 2131231581;
		public static final int share_ailook_buttom_tip = 2131231578;
		public static final int share_msg_minutes = 2131231603;
		public static final int share_msg_the = 2131231608;
		public static final int share_msg_period = 2131231604;
		public static final int share_msg_separate = 2131231606;
		public static final int share_msg_set = 2131231607;
		public static final int share_live_playing = 2131231597;
		public static final int share_live_before = 2131231595;
		public static final int share_live_end = 2131231596;
		public static final int share_gift_msg_title = 2131231593;
		public static final int share_point_msg_title = 2131231609;
		public static final int app_name_gitv = 2131230857;
		public static final int app_name_litchi = 2131230858;
		public static final int app_name = 2131230723;
		public static final int res_dimen = 2131230720;

	}

	public final static class layout {
		/**
		 * customize toast.
		 */
		public static final int share_toastview = 2130903341;
		public static final int no_glitch_layout = 2130903232;

		public static final int share_ailook_bottom = 2130903316;
		public static final int share_external_loading_dialog_activity = 2130903321;
		public static final int share_external_loading_page_activity = 2130903322;
		public static final int share_global_dialog_layout = 2130903323;
		public static final int share_global_dialog_text_view = 2130903324;
		public static final int share_global_panel_error_view = 2130903325;
		public static final int share_home_topbar_item_view_new = 2130903326;
		
		public static final int share_layout_empty = 2130903328;
		public static final int share_layout_error = 2130903329;
		public static final int share_layout_image_ad_loading = 2130903330;
		public static final int share_login_dialog_text_view = 2130903333;
		public static final int share_progressbar_item = 2130903334;
		public static final int share_progressbar_newitem = 2130903335;
		public static final int share_toast_icon_view = 2130903340;

		public static final int share_cardlist_loading = 2130903318;
		public static final int share_customizable_player_loadingscreen = 2130903319;
		public static final int share_albumlist5_loading = 2130903317;
		
		public static final int share_detail_equity_view = 2130903320;
		public static final int share_layout_detail_full_description = 2130903327;
		public static final int share_stars_loading = 2130903338;
		public static final int share_stars_status_panel = 2130903339;
		public static final int share_layout_loading = 2130903331;	
		public static final int share_layout_message = 2130903332;
		
		// qalbum
		public static final int share_q_album_topbar_item = 2130903336;
		// 屏保页
		public static final int share_screen_saver_ad = 2130903337;
		
	}
	
	public static final class raw {
		
		public static final int itemstyle_v1 = 2131099648;
	}

}
