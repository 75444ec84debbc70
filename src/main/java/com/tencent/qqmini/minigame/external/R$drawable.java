/*
 * Defines a fixed table of public int constants, one per drawable name, that other code reads by
 * field name; no code runs here, since there is no initializer block and every field is a
 * constant. Each value is a compile-time constant, so javac copies the number into any class that
 * reads it, and changing a value here reaches a caller only once that caller is recompiled. The
 * values rise strictly in declaration order, so no two are equal. The names follow plain character
 * order, which matters wherever a name ends in a frame number.
 */
package com.tencent.qqmini.minigame.external;

/**
 * The class is final and declares no constructor, so nothing can subclass it to add or hide
 * constants, and an instance would hold no state. Callers only read static fields such as
 * R$drawable.mini_sdk_close. Reading one of these constants does not initialize the class, because
 * a constant variable is resolved at compile time.
 */
public final class R$drawable {

    /**
     * This is the lowest value in the class, and each later field is larger. Because all values
     * are distinct compile-time constants, any subset of them can serve together as case labels in
     * a single switch statement without a duplicate-label error.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 2131165190;

    public final static int abc_action_bar_item_background_material = 2131165191;

    public final static int abc_btn_borderless_material = 2131165192;

    public final static int abc_btn_check_material = 2131165193;

    public final static int abc_btn_check_material_anim = 2131165194;

    public final static int abc_btn_check_to_on_mtrl_000 = 2131165195;

    /**
     * The digits in these two names are part of the name text and not an offset. The pair holds
     * 2131165195 and 2131165196, which differ by one, not by fifteen, so the suffix cannot be
     * added to the _000 value to reach this one.
     */
    public final static int abc_btn_check_to_on_mtrl_015 = 2131165196;

    public final static int abc_btn_colored_material = 2131165197;

    public final static int abc_btn_default_mtrl_shape = 2131165198;

    public final static int abc_btn_radio_material = 2131165199;

    public final static int abc_btn_radio_material_anim = 2131165200;

    public final static int abc_btn_radio_to_on_mtrl_000 = 2131165201;

    public final static int abc_btn_radio_to_on_mtrl_015 = 2131165202;

    public final static int abc_btn_switch_to_on_mtrl_00001 = 2131165203;

    /**
     * As with the check pair above, the suffixes 00001 and 00012 do not track the values. These
     * two sit one apart, at 2131165203 and 2131165204.
     */
    public final static int abc_btn_switch_to_on_mtrl_00012 = 2131165204;

    public final static int abc_cab_background_internal_bg = 2131165205;

    public final static int abc_cab_background_top_material = 2131165206;

    public final static int abc_cab_background_top_mtrl_alpha = 2131165207;

    public final static int abc_control_background_material = 2131165208;

    public final static int abc_dialog_material_background = 2131165209;

    public final static int abc_edit_text_material = 2131165210;

    public final static int abc_ic_ab_back_material = 2131165211;

    public final static int abc_ic_arrow_drop_right_black_24dp = 2131165212;

    public final static int abc_ic_clear_material = 2131165213;

    public final static int abc_ic_commit_search_api_mtrl_alpha = 2131165214;

    public final static int abc_ic_go_search_api_material = 2131165215;

    public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;

    public final static int abc_ic_menu_cut_mtrl_alpha = 2131165217;

    public final static int abc_ic_menu_overflow_material = 2131165218;

    public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;

    public final static int abc_ic_menu_selectall_mtrl_alpha = 2131165220;

    public final static int abc_ic_menu_share_mtrl_alpha = 2131165221;

    public final static int abc_ic_search_api_material = 2131165222;

    public final static int abc_ic_voice_search_api_material = 2131165223;

    public final static int abc_item_background_holo_dark = 2131165224;

    public final static int abc_item_background_holo_light = 2131165225;

    public final static int abc_list_divider_material = 2131165226;

    public final static int abc_list_divider_mtrl_alpha = 2131165227;

    public final static int abc_list_focused_holo = 2131165228;

    public final static int abc_list_longpressed_holo = 2131165229;

    public final static int abc_list_pressed_holo_dark = 2131165230;

    public final static int abc_list_pressed_holo_light = 2131165231;

    public final static int abc_list_selector_background_transition_holo_dark = 2131165232;

    public final static int abc_list_selector_background_transition_holo_light = 2131165233;

    public final static int abc_list_selector_disabled_holo_dark = 2131165234;

    public final static int abc_list_selector_disabled_holo_light = 2131165235;

    public final static int abc_list_selector_holo_dark = 2131165236;

    public final static int abc_list_selector_holo_light = 2131165237;

    public final static int abc_menu_hardkey_panel_mtrl_mult = 2131165238;

    public final static int abc_popup_background_mtrl_mult = 2131165239;

    public final static int abc_ratingbar_indicator_material = 2131165240;

    public final static int abc_ratingbar_material = 2131165241;

    public final static int abc_ratingbar_small_material = 2131165242;

    public final static int abc_scrubber_control_off_mtrl_alpha = 2131165243;

    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;

    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;

    public final static int abc_scrubber_primary_mtrl_alpha = 2131165246;

    public final static int abc_scrubber_track_mtrl_alpha = 2131165247;

    public final static int abc_seekbar_thumb_material = 2131165248;

    public final static int abc_seekbar_tick_mark_material = 2131165249;

    public final static int abc_seekbar_track_material = 2131165250;

    public final static int abc_spinner_mtrl_am_alpha = 2131165251;

    public final static int abc_spinner_textfield_background_material = 2131165252;

    /**
     * The sequence skips two numbers here. It runs from 2131165252 on the line above straight to
     * 2131165255, so no field in this class holds 2131165253 or 2131165254. Any loop that walks
     * every integer from the first value to the last will meet numbers that have no name here.
     */
    public final static int abc_switch_thumb_material = 2131165255;

    public final static int abc_switch_track_mtrl_alpha = 2131165256;

    public final static int abc_tab_indicator_material = 2131165257;

    public final static int abc_tab_indicator_mtrl_alpha = 2131165258;

    public final static int abc_text_cursor_material = 2131165259;

    /**
     * There is another skip here. The values jump from 2131165259 to 2131165263, so 2131165260
     * through 2131165262 have no field in this class.
     */
    public final static int abc_textfield_activated_mtrl_alpha = 2131165263;

    public final static int abc_textfield_default_mtrl_alpha = 2131165264;

    public final static int abc_textfield_search_activated_mtrl_alpha = 2131165265;

    public final static int abc_textfield_search_default_mtrl_alpha = 2131165266;

    public final static int abc_textfield_search_material = 2131165267;

    public final static int abc_vector_test = 2131165268;

    /**
     * This is the widest jump in the class. It runs from 2131165268 on the line above to
     * 2131165545, leaving 276 numbers between them with no field here.
     */
    public final static int btn_checkbox_checked_mtrl = 2131165545;

    public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165546;

    public final static int btn_checkbox_unchecked_mtrl = 2131165547;

    public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165548;

    /**
     * Three numbers, 2131165549 through 2131165551, are skipped between the last checkbox entry
     * and this one. The four radio entries that follow then run consecutively up to 2131165555.
     */
    public final static int btn_radio_off_mtrl = 2131165552;

    public final static int btn_radio_off_to_on_mtrl_animation = 2131165553;

    public final static int btn_radio_on_mtrl = 2131165554;

    public final static int btn_radio_on_to_off_mtrl_animation = 2131165555;

    /**
     * The twelve mini_app_loading names use five-digit zero-padded suffixes. That makes character
     * order match numeric order, so frame n here equals 2131165929 plus n for n from 0 to 11. For
     * example, n = 7 gives 2131165936, which is the value of mini_app_loading_00007.
     */
    public final static int mini_app_loading_00000 = 2131165929;

    public final static int mini_app_loading_00001 = 2131165930;

    public final static int mini_app_loading_00002 = 2131165931;

    public final static int mini_app_loading_00003 = 2131165932;

    public final static int mini_app_loading_00004 = 2131165933;

    public final static int mini_app_loading_00005 = 2131165934;

    public final static int mini_app_loading_00006 = 2131165935;

    public final static int mini_app_loading_00007 = 2131165936;

    public final static int mini_app_loading_00008 = 2131165937;

    public final static int mini_app_loading_00009 = 2131165938;

    public final static int mini_app_loading_00010 = 2131165939;

    /**
     * This is the last frame of the padded run, at 2131165929 + 11 = 2131165940. Adding one more,
     * for n = 12, gives 2131165941, which belongs to mini_game_exit_btn_bg on the next line and
     * not to a thirteenth frame. Any offset arithmetic must therefore stay within 0 to 11.
     */
    public final static int mini_app_loading_00011 = 2131165940;

    public final static int mini_game_exit_btn_bg = 2131165941;

    public final static int mini_game_progress_dot_icon = 2131165942;

    public final static int mini_game_use_mobile_btn_bg = 2131165943;

    /**
     * From this entry the values step by exactly one through every mini_sdk_ name up to
     * mini_sdk_home at 2131166063, with no skipped numbers. Inserting a field anywhere in that
     * stretch would require renumbering everything after it.
     */
    public final static int mini_sdk_about = 2131165944;

    public final static int mini_sdk_actionsheet_bg = 2131165945;

    public final static int mini_sdk_actionsheet_bg_normal = 2131165946;

    public final static int mini_sdk_actionsheet_bg_pressed = 2131165947;

    public final static int mini_sdk_actionsheet_bottom = 2131165948;

    public final static int mini_sdk_actionsheet_bottom_bg_normal = 2131165949;

    public final static int mini_sdk_actionsheet_bottom_bg_pressed = 2131165950;

    public final static int mini_sdk_actionsheet_bottom_normal = 2131165951;

    public final static int mini_sdk_actionsheet_bottom_radius = 2131165952;

    public final static int mini_sdk_actionsheet_bottom_radius_bg_normal = 2131165953;

    public final static int mini_sdk_actionsheet_bottom_radius_bg_pressed = 2131165954;

    public final static int mini_sdk_actionsheet_middle = 2131165955;

    public final static int mini_sdk_actionsheet_middle_normal = 2131165956;

    public final static int mini_sdk_actionsheet_middle_pressed = 2131165957;

    public final static int mini_sdk_actionsheet_single = 2131165958;

    public final static int mini_sdk_actionsheet_single_normal = 2131165959;

    public final static int mini_sdk_actionsheet_single_pressed = 2131165960;

    public final static int mini_sdk_actionsheet_top = 2131165961;

    public final static int mini_sdk_actionsheet_top_normal = 2131165962;

    public final static int mini_sdk_actionsheet_top_pressed = 2131165963;

    public final static int mini_sdk_ad_banner_popup_close = 2131165964;

    public final static int mini_sdk_ad_banner_popup_icon = 2131165965;

    public final static int mini_sdk_add_phone_number_commit_bg = 2131165966;

    public final static int mini_sdk_add_phone_number_commit_bg_disable = 2131165967;

    public final static int mini_sdk_add_phone_number_commit_bg_enable = 2131165968;

    public final static int mini_sdk_add_phone_number_smcode_btn_bg = 2131165969;

    public final static int mini_sdk_alert_icon = 2131165970;

    public final static int mini_sdk_apollo_game_play_ad = 2131165971;

    public final static int mini_sdk_app_close_dialog_background = 2131165972;

    public final static int mini_sdk_arrow_right_gray = 2131165973;

    public final static int mini_sdk_auth_dialog_back_icon = 2131165974;

    public final static int mini_sdk_auth_dialog_bg = 2131165975;

    public final static int mini_sdk_auth_dialog_btn_left_bg = 2131165976;

    public final static int mini_sdk_auth_dialog_btn_right_bg = 2131165977;

    public final static int mini_sdk_auth_dialog_info_icon = 2131165978;

    public final static int mini_sdk_auth_dialog_info_icon_gray = 2131165979;

    public final static int mini_sdk_auth_dialog_select_icon = 2131165980;

    public final static int mini_sdk_auth_dialog_solid_circle = 2131165981;

    public final static int mini_sdk_back_arrow_black = 2131165982;

    public final static int mini_sdk_back_btn = 2131165983;

    public final static int mini_sdk_bg_float_game_name = 2131165984;

    public final static int mini_sdk_black_tips_icon_caution = 2131165985;

    public final static int mini_sdk_black_tips_icon_info = 2131165986;

    public final static int mini_sdk_black_tips_icon_success = 2131165987;

    public final static int mini_sdk_blue_bg_btn = 2131165988;

    public final static int mini_sdk_blue_pressed = 2131165989;

    public final static int mini_sdk_browser_report = 2131165990;

    public final static int mini_sdk_channel_qq = 2131165991;

    public final static int mini_sdk_channel_qzone = 2131165992;

    public final static int mini_sdk_channel_wx_friend = 2131165993;

    public final static int mini_sdk_channel_wx_moment = 2131165994;

    public final static int mini_sdk_close = 2131165995;

    public final static int mini_sdk_cm_blue_check_bg = 2131165996;

    public final static int mini_sdk_cm_blue_check_checked = 2131165997;

    public final static int mini_sdk_cm_blue_check_uncheck = 2131165998;

    public final static int mini_sdk_common_alert_btn_left_pressed = 2131165999;

    public final static int mini_sdk_common_alert_btn_right_pressed = 2131166000;

    public final static int mini_sdk_common_bottom_dialog_checked_icon = 2131166001;

    public final static int mini_sdk_common_dialog_brand = 2131166002;

    public final static int mini_sdk_common_dialog_btn_left = 2131166003;

    public final static int mini_sdk_common_dialog_btn_right = 2131166004;

    public final static int mini_sdk_common_dialog_forward_edit_bg = 2131166005;

    public final static int mini_sdk_common_loading = 2131166006;

    /**
     * The names mini_sdk_common_loading2 and mini_sdk_common_loading2_0 sort between
     * mini_sdk_common_loading and mini_sdk_common_loading_0 because the character 2 comes before
     * the underscore. Their values, 2131166007 and 2131166008, follow that same placement.
     */
    public final static int mini_sdk_common_loading2 = 2131166007;

    public final static int mini_sdk_common_loading2_0 = 2131166008;

    /**
     * The unpadded suffixes from _0 to _11 are ordered as text, not as numbers. The order is _0,
     * _1, _10, _11, _2 and so on through _9, at 2131166009 to 2131166020. Adding an offset to _0
     * therefore lands on the wrong name past frame 1: for instance, 2131166009 + 2 = 2131166011 is
     * _10, while _2 is 2131166013.
     */
    public final static int mini_sdk_common_loading_0 = 2131166009;

    public final static int mini_sdk_common_loading_1 = 2131166010;

    /**
     * Because of that text ordering, _10 and _11 fall right after _1, at 2131166011 and
     * 2131166012. They do not come after _9.
     */
    public final static int mini_sdk_common_loading_10 = 2131166011;

    public final static int mini_sdk_common_loading_11 = 2131166012;

    public final static int mini_sdk_common_loading_2 = 2131166013;

    public final static int mini_sdk_common_loading_3 = 2131166014;

    public final static int mini_sdk_common_loading_4 = 2131166015;

    public final static int mini_sdk_common_loading_5 = 2131166016;

    public final static int mini_sdk_common_loading_6 = 2131166017;

    public final static int mini_sdk_common_loading_7 = 2131166018;

    public final static int mini_sdk_common_loading_8 = 2131166019;

    /**
     * This is the highest of the twelve numbered frames, at 2131166020, even though it is only the
     * tenth by its suffix. Code that picks a frame by number has to name each field or use a
     * lookup table rather than counting up from _0.
     */
    public final static int mini_sdk_common_loading_9 = 2131166020;

    public final static int mini_sdk_custom_dialog_list_item_bg_selector = 2131166021;

    public final static int mini_sdk_custom_dialog_list_item_down_bg_selector = 2131166022;

    public final static int mini_sdk_custom_dialog_list_item_single_bg_selector = 2131166023;

    public final static int mini_sdk_custom_dialog_list_item_up_bg_selector = 2131166024;

    public final static int mini_sdk_custom_progress_bg = 2131166025;

    public final static int mini_sdk_custom_progress_loading = 2131166026;

    public final static int mini_sdk_default_icon = 2131166027;

    public final static int mini_sdk_developer_info_index = 2131166028;

    public final static int mini_sdk_dialog_list = 2131166029;

    public final static int mini_sdk_dialog_list_down = 2131166030;

    public final static int mini_sdk_dialog_list_down_pressed = 2131166031;

    public final static int mini_sdk_dialog_list_middle = 2131166032;

    public final static int mini_sdk_dialog_list_middle_pressed = 2131166033;

    public final static int mini_sdk_dialog_list_pressed = 2131166034;

    public final static int mini_sdk_dialog_list_up = 2131166035;

    public final static int mini_sdk_dialog_list_up_pressed = 2131166036;

    public final static int mini_sdk_dialog_movie_icon = 2131166037;

    public final static int mini_sdk_favorite = 2131166038;

    public final static int mini_sdk_float_game_close = 2131166039;

    public final static int mini_sdk_float_game_dec = 2131166040;

    public final static int mini_sdk_forward_frame2pics = 2131166041;

    public final static int mini_sdk_forward_frame3pics = 2131166042;

    public final static int mini_sdk_game_back_bkg = 2131166043;

    public final static int mini_sdk_game_box_bg_rectangle = 2131166044;

    public final static int mini_sdk_game_box_icon = 2131166045;

    public final static int mini_sdk_game_keyboard_confirm_btn_bg = 2131166046;

    public final static int mini_sdk_game_keyboard_confirm_btn_normal = 2131166047;

    public final static int mini_sdk_game_keyboard_confirm_btn_press = 2131166048;

    public final static int mini_sdk_game_keyboard_editext_bg = 2131166049;

    /**
     * This base name sorts ahead of its numbered forms. The four frames _1 to _4 then follow at
     * 2131166051 to 2131166054. Since those suffixes are single digits, text order and numeric
     * order agree, so the value for _n equals this value plus n for n from 1 to 4.
     */
    public final static int mini_sdk_game_loading = 2131166050;

    public final static int mini_sdk_game_loading_1 = 2131166051;

    public final static int mini_sdk_game_loading_2 = 2131166052;

    public final static int mini_sdk_game_loading_3 = 2131166053;

    public final static int mini_sdk_game_loading_4 = 2131166054;

    public final static int mini_sdk_game_vconsole = 2131166055;

    public final static int mini_sdk_group_add_checkbox_selector = 2131166056;

    public final static int mini_sdk_guide_bubble_rectangle = 2131166057;

    public final static int mini_sdk_guide_bubble_rectangle_dark = 2131166058;

    public final static int mini_sdk_guide_bubble_triangle_down = 2131166059;

    public final static int mini_sdk_guide_bubble_triangle_down_dark = 2131166060;

    public final static int mini_sdk_guide_bubble_triangle_up = 2131166061;

    public final static int mini_sdk_guide_bubble_triangle_up_dark = 2131166062;

    public final static int mini_sdk_home = 2131166063;

    /**
     * The values skip 2131166064 through 2131166069 after mini_sdk_home, so six numbers in this
     * range carry no field here.
     */
    public final static int mini_sdk_icon_loading_default = 2131166070;

    public final static int mini_sdk_like_button = 2131166071;

    public final static int mini_sdk_list_checkbox_multi = 2131166072;

    public final static int mini_sdk_list_checkbox_selected = 2131166073;

    public final static int mini_sdk_list_checkbox_selected_nopress = 2131166074;

    public final static int mini_sdk_list_item_bg = 2131166075;

    public final static int mini_sdk_loading_dialog_bg = 2131166076;

    public final static int mini_sdk_loading_drawable = 2131166077;

    public final static int mini_sdk_loading_toast_bg = 2131166078;

    public final static int mini_sdk_loading_toast_img = 2131166079;

    public final static int mini_sdk_loading_toast_progress = 2131166080;

    /**
     * Four numbers are skipped here. The values go from 2131166080 on the line above to
     * 2131166085, leaving 2131166081 through 2131166084 with no field.
     */
    public final static int mini_sdk_logout = 2131166085;

    public final static int mini_sdk_main_page_back_button = 2131166086;

    public final static int mini_sdk_main_page_blue_button = 2131166087;

    public final static int mini_sdk_main_page_more_button = 2131166088;

    public final static int mini_sdk_main_page_white_button = 2131166089;

    public final static int mini_sdk_midas_dialog_bg_corner = 2131166090;

    public final static int mini_sdk_monitor_bg = 2131166091;

    public final static int mini_sdk_more_fragment_background = 2131166092;

    public final static int mini_sdk_nav_bar_title_back_img = 2131166093;

    public final static int mini_sdk_nav_bar_title_back_img_white = 2131166094;

    public final static int mini_sdk_not_like_button = 2131166095;

    public final static int mini_sdk_permission_dialog_btn_left_bg = 2131166096;

    public final static int mini_sdk_permission_dialog_btn_right_bg = 2131166097;

    public final static int mini_sdk_phone_number_manager_go = 2131166098;

    public final static int mini_sdk_phone_nuumber_back_icon = 2131166099;

    public final static int mini_sdk_player_barrage_close = 2131166100;

    public final static int mini_sdk_player_barrage_open = 2131166101;

    public final static int mini_sdk_player_pause = 2131166102;

    public final static int mini_sdk_player_progress_layer = 2131166103;

    public final static int mini_sdk_player_resume = 2131166104;

    public final static int mini_sdk_player_seek_thumb = 2131166105;

    public final static int mini_sdk_player_shrink_back = 2131166106;

    public final static int mini_sdk_player_stretch_back = 2131166107;

    public final static int mini_sdk_qzone_miniapp_more_button = 2131166108;

    public final static int mini_sdk_rectangle_gap = 2131166109;

    public final static int mini_sdk_red_badge = 2131166110;

    public final static int mini_sdk_red_dot = 2131166111;

    public final static int mini_sdk_redpacket_webview = 2131166112;

    public final static int mini_sdk_restart_miniapp = 2131166113;

    public final static int mini_sdk_right_arrow = 2131166114;

    public final static int mini_sdk_screen_record_remove = 2131166115;

    public final static int mini_sdk_screen_recorder_camera = 2131166116;

    public final static int mini_sdk_screen_recorder_drag_background = 2131166117;

    public final static int mini_sdk_screen_recorder_init_left_background = 2131166118;

    public final static int mini_sdk_screen_recorder_init_right_background = 2131166119;

    public final static int mini_sdk_scrollbar_handle_vertical = 2131166120;

    public final static int mini_sdk_shape_bg_hotchat_dialog_newcreated = 2131166121;

    public final static int mini_sdk_shape_minigame_fakecover_progress = 2131166122;

    public final static int mini_sdk_shape_minigame_fakecover_rect = 2131166123;

    public final static int mini_sdk_shortcut = 2131166124;

    public final static int mini_sdk_skin_header_bar_bg = 2131166125;

    public final static int mini_sdk_skin_header_btn_back_normal = 2131166126;

    public final static int mini_sdk_skin_header_btn_back_press = 2131166127;

    public final static int mini_sdk_skin_setting_strip_bg_unpressed = 2131166128;

    public final static int mini_sdk_skin_switch_thumb_activited = 2131166129;

    public final static int mini_sdk_skin_switch_thumb_activited_pressed = 2131166130;

    public final static int mini_sdk_skin_switch_thumb_disabled = 2131166131;

    public final static int mini_sdk_skin_switch_thumb_disabled_pressed = 2131166132;

    public final static int mini_sdk_skin_switch_track = 2131166133;

    public final static int mini_sdk_skin_switch_track_activited = 2131166134;

    public final static int mini_sdk_skin_tips_newmessage = 2131166135;

    public final static int mini_sdk_splash_ad_jumpbtn = 2131166136;

    public final static int mini_sdk_splash_ad_jumpbtn_normal = 2131166137;

    public final static int mini_sdk_splash_ad_jumpbtn_pressed = 2131166138;

    public final static int mini_sdk_sub_auth_confirm_btn_bg = 2131166139;

    public final static int mini_sdk_swipe_shadow_left = 2131166140;

    public final static int mini_sdk_switch_inner = 2131166141;

    public final static int mini_sdk_switch_track = 2131166142;

    public final static int mini_sdk_timing_background = 2131166143;

    public final static int mini_sdk_tips_popup_win_bg = 2131166144;

    public final static int mini_sdk_toast_and_dialog_background = 2131166145;

    public final static int mini_sdk_top_back_left_selector = 2131166146;

    /**
     * Each of the four top_btns groups (close, close_white, more and more_white) has three
     * entries: bg, normal and press. Within each group they sit at three consecutive values with
     * bg first, because bg sorts before normal, which sorts before press. For example, the close
     * group occupies 2131166147 to 2131166149.
     */
    public final static int mini_sdk_top_btns_close_bg = 2131166147;

    public final static int mini_sdk_top_btns_close_normal = 2131166148;

    public final static int mini_sdk_top_btns_close_press = 2131166149;

    public final static int mini_sdk_top_btns_close_white_bg = 2131166150;

    public final static int mini_sdk_top_btns_close_white_normal = 2131166151;

    public final static int mini_sdk_top_btns_close_white_press = 2131166152;

    public final static int mini_sdk_top_btns_more_bg = 2131166153;

    public final static int mini_sdk_top_btns_more_normal = 2131166154;

    public final static int mini_sdk_top_btns_more_press = 2131166155;

    public final static int mini_sdk_top_btns_more_white_bg = 2131166156;

    public final static int mini_sdk_top_btns_more_white_normal = 2131166157;

    public final static int mini_sdk_top_btns_more_white_press = 2131166158;

    public final static int mini_sdk_video_brightness = 2131166159;

    public final static int mini_sdk_video_mute = 2131166160;

    public final static int mini_sdk_video_progress_ff = 2131166161;

    public final static int mini_sdk_video_progress_fr = 2131166162;

    public final static int mini_sdk_video_progress_scl = 2131166163;

    public final static int mini_sdk_video_unmute = 2131166164;

    public final static int mini_sdk_video_volume_higher = 2131166165;

    public final static int mini_sdk_video_volume_lower = 2131166166;

    public final static int mini_sdk_video_volume_off = 2131166167;

    public final static int mini_sdk_white_bg_btn = 2131166168;

    public final static int mini_sdk_white_pressed = 2131166169;

    public final static int mini_sdk_ys_huangzuan = 2131166170;

    /**
     * The yungame entries run consecutively from 2131166171 to 2131166185 in name order. As
     * elsewhere, the order follows the characters of the names rather than any grouping of what
     * the entries are used for.
     */
    public final static int mini_sdk_yungame_loadding_tip_bg = 2131166171;

    public final static int mini_sdk_yungame_loading_progress = 2131166172;

    public final static int mini_sdk_yungame_loading_progress_bg = 2131166173;

    public final static int mini_sdk_yungame_mobile_network_icon = 2131166174;

    public final static int mini_sdk_yungame_mobile_network_tip_bg = 2131166175;

    public final static int mini_sdk_yungame_network_dialog_setting_icon = 2131166176;

    public final static int mini_sdk_yungame_no_wifi_alert_icon = 2131166177;

    public final static int mini_sdk_yungame_no_wifi_tip_background = 2131166178;

    public final static int mini_sdk_yungame_setting_control_close = 2131166179;

    public final static int mini_sdk_yungame_setting_control_resolution_checked = 2131166180;

    public final static int mini_sdk_yungame_setting_expand_view_bg = 2131166181;

    public final static int mini_sdk_yungame_setting_menu_half = 2131166182;

    public final static int mini_sdk_yungame_setting_menu_min = 2131166183;

    public final static int mini_sdk_yungame_setting_menu_normal = 2131166184;

    public final static int mini_sdk_yungame_wifi_disconnect_tip_background = 2131166185;

    /**
     * Eleven numbers are skipped before the notification entries, 2131166186 through 2131166196.
     * This entry then starts a consecutive run that ends at 2131166208.
     */
    public final static int notification_action_background = 2131166197;

    public final static int notification_bg = 2131166198;

    public final static int notification_bg_low = 2131166199;

    public final static int notification_bg_low_normal = 2131166200;

    public final static int notification_bg_low_pressed = 2131166201;

    public final static int notification_bg_normal = 2131166202;

    public final static int notification_bg_normal_pressed = 2131166203;

    public final static int notification_icon_background = 2131166204;

    public final static int notification_template_icon_bg = 2131166205;

    public final static int notification_template_icon_low_bg = 2131166206;

    public final static int notification_tile_bg = 2131166207;

    public final static int notify_panel_notification_icon_bg = 2131166208;

    /**
     * Another skip: 2131166209 through 2131166238 have no field here. The two raffle entries that
     * follow hold 2131166239 and 2131166240.
     */
    public final static int raffle_game_fail_close = 2131166239;

    public final static int raffle_game_prize_close = 2131166240;

    /**
     * This is the second-widest jump in the class, from 2131166240 to 2131166291. It leaves fifty
     * numbers between them unnamed here.
     */
    public final static int toast_and_dialog_background = 2131166291;

    public final static int tooltip_frame_dark = 2131166292;

    /**
     * This is the highest value in the class. The 346 fields declared here spread over the 1104
     * integers from 2131165190 to 2131166293 inclusive, so most numbers in that range have no name
     * in this class. Checking membership by range alone would therefore accept values that no
     * field holds.
     */
    public final static int tooltip_frame_light = 2131166293;

}
