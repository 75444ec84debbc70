/*
 * Gives each drawable resource a fixed integer id as a public static final int constant, which
 * code elsewhere passes to Android resource lookups to load that drawable. There are no methods
 * and no mutable state. Each field is a compile-time constant, so javac copies its value into each
 * class that reads it, and a changed value here reaches only callers that are recompiled. Within
 * runs, values rise with the field names sorted by character code, apart from the final line. The
 * runs are separated by jumps, so an id has to be taken from its field, never computed from a
 * neighbour's.
 */
package com.tencent.qqmini;

/**
 * The '$' is an ordinary identifier character, so this is a top-level class referenced as
 * R$drawable and not a nested R.drawable. It declares no constructor, so javac adds a default
 * public one, but an instance holds nothing; read the fields through the class name. Because the
 * fields are constant expressions they can serve as switch case labels. No two fields here share a
 * value, so such labels cannot collide.
 */
public final class R$drawable {

    /**
     * Lines from here through abc_spinner_textfield_background_material form one unbroken run, one
     * step per line, from 2131165190 up to 2131165252. For example,
     * abc_action_bar_item_background_material is 2131165190 + 1 = 2131165191.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    /**
     * The base name sorts before the same name with a suffix, so abc_btn_check_material gets the
     * lower id, 2131165193, and its _anim variant gets 2131165194. The radio pair below follows
     * the same pattern.
     */
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    /**
     * The numeric suffixes 000 and 015 differ by 15, but the ids differ by 1 (2131165195 and
     * 2131165196). A suffix is part of the name only and cannot be used as an offset from a base
     * id.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    /**
     * The same holds here: suffixes 00001 and 00012 are eleven apart, yet the ids are adjacent,
     * 2131165203 and 2131165204.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_voice_search_api_material = 2131165223;
    public static final int abc_item_background_holo_dark = 2131165224;
    public static final int abc_item_background_holo_light = 2131165225;
    public static final int abc_list_divider_material = 2131165226;
    public static final int abc_list_divider_mtrl_alpha = 2131165227;
    public static final int abc_list_focused_holo = 2131165228;
    public static final int abc_list_longpressed_holo = 2131165229;
    public static final int abc_list_pressed_holo_dark = 2131165230;
    public static final int abc_list_pressed_holo_light = 2131165231;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165232;
    public static final int abc_list_selector_background_transition_holo_light = 2131165233;
    public static final int abc_list_selector_disabled_holo_dark = 2131165234;
    public static final int abc_list_selector_disabled_holo_light = 2131165235;
    public static final int abc_list_selector_holo_dark = 2131165236;
    public static final int abc_list_selector_holo_light = 2131165237;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;
    public static final int abc_popup_background_mtrl_mult = 2131165239;
    public static final int abc_ratingbar_indicator_material = 2131165240;
    public static final int abc_ratingbar_material = 2131165241;
    public static final int abc_ratingbar_small_material = 2131165242;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165247;
    public static final int abc_seekbar_thumb_material = 2131165248;
    public static final int abc_seekbar_tick_mark_material = 2131165249;
    public static final int abc_seekbar_track_material = 2131165250;
    public static final int abc_spinner_mtrl_am_alpha = 2131165251;
    public static final int abc_spinner_textfield_background_material = 2131165252;
    /**
     * The run breaks here, jumping from 2131165252 on the line above to 2131165255. Code that
     * loops over the numeric range between two fields would reach ids that have no field in this
     * class. Use the named constants only.
     */
    public static final int abc_switch_thumb_material = 2131165255;
    public static final int abc_switch_track_mtrl_alpha = 2131165256;
    public static final int abc_tab_indicator_material = 2131165257;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165258;
    public static final int abc_text_cursor_material = 2131165259;
    /**
     * A second gap: abc_text_cursor_material is 2131165259, and this field jumps to 2131165263.
     * The run then resumes one step per line up to abc_vector_test at 2131165268.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
    public static final int abc_textfield_default_mtrl_alpha = 2131165264;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
    public static final int abc_textfield_search_material = 2131165267;
    public static final int abc_vector_test = 2131165268;
    /**
     * The ids jump by 277, from 2131165268 to 2131165545. The four checkbox fields that start here
     * are contiguous, 2131165545 through 2131165548, in the character-code order of their names.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165545;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165546;
    public static final int btn_checkbox_unchecked_mtrl = 2131165547;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165548;
    /**
     * Another gap of four, from 2131165548 to 2131165552. The four radio fields then run
     * contiguously up to 2131165555.
     */
    public static final int btn_radio_off_mtrl = 2131165552;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165553;
    public static final int btn_radio_on_mtrl = 2131165554;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165555;
    /**
     * The frame suffixes are zero-padded to five digits, so name order matches numeric order and
     * frame N (0 to 11) has id 2131165929 + N. For example, mini_app_loading_00007 is 2131165929 +
     * 7 = 2131165936. From here the values run without a break up to mini_sdk_home at 2131166063.
     */
    public static final int mini_app_loading_00000 = 2131165929;
    public static final int mini_app_loading_00001 = 2131165930;
    public static final int mini_app_loading_00002 = 2131165931;
    public static final int mini_app_loading_00003 = 2131165932;
    public static final int mini_app_loading_00004 = 2131165933;
    public static final int mini_app_loading_00005 = 2131165934;
    public static final int mini_app_loading_00006 = 2131165935;
    public static final int mini_app_loading_00007 = 2131165936;
    public static final int mini_app_loading_00008 = 2131165937;
    public static final int mini_app_loading_00009 = 2131165938;
    public static final int mini_app_loading_00010 = 2131165939;
    public static final int mini_app_loading_00011 = 2131165940;
    /**
     * Continues directly after the last frame, mini_app_loading_00011 at 2131165940, with
     * 2131165941. The name order moves on from mini_app_ to mini_game_ and then mini_sdk_.
     */
    public static final int mini_game_exit_btn_bg = 2131165941;
    public static final int mini_game_progress_dot_icon = 2131165942;
    public static final int mini_game_use_mobile_btn_bg = 2131165943;
    public static final int mini_sdk_about = 2131165944;
    /**
     * The base name sorts first, then its _bg_normal and _bg_pressed variants, giving 2131165945,
     * 2131165946 and 2131165947. The other actionsheet groups repeat this base, normal, pressed
     * ordering.
     */
    public static final int mini_sdk_actionsheet_bg = 2131165945;
    public static final int mini_sdk_actionsheet_bg_normal = 2131165946;
    public static final int mini_sdk_actionsheet_bg_pressed = 2131165947;
    public static final int mini_sdk_actionsheet_bottom = 2131165948;
    public static final int mini_sdk_actionsheet_bottom_bg_normal = 2131165949;
    public static final int mini_sdk_actionsheet_bottom_bg_pressed = 2131165950;
    public static final int mini_sdk_actionsheet_bottom_normal = 2131165951;
    public static final int mini_sdk_actionsheet_bottom_radius = 2131165952;
    public static final int mini_sdk_actionsheet_bottom_radius_bg_normal = 2131165953;
    public static final int mini_sdk_actionsheet_bottom_radius_bg_pressed = 2131165954;
    public static final int mini_sdk_actionsheet_middle = 2131165955;
    public static final int mini_sdk_actionsheet_middle_normal = 2131165956;
    public static final int mini_sdk_actionsheet_middle_pressed = 2131165957;
    public static final int mini_sdk_actionsheet_single = 2131165958;
    public static final int mini_sdk_actionsheet_single_normal = 2131165959;
    public static final int mini_sdk_actionsheet_single_pressed = 2131165960;
    public static final int mini_sdk_actionsheet_top = 2131165961;
    public static final int mini_sdk_actionsheet_top_normal = 2131165962;
    public static final int mini_sdk_actionsheet_top_pressed = 2131165963;

    /**
     * The blank line above does not affect numbering. This value, 2131165964, follows
     * mini_sdk_actionsheet_top_pressed at 2131165963 directly.
     */
    public static final int mini_sdk_ad_banner_popup_close = 2131165964;
    public static final int mini_sdk_ad_banner_popup_icon = 2131165965;
    public static final int mini_sdk_add_phone_number_commit_bg = 2131165966;
    public static final int mini_sdk_add_phone_number_commit_bg_disable = 2131165967;
    public static final int mini_sdk_add_phone_number_commit_bg_enable = 2131165968;
    public static final int mini_sdk_add_phone_number_smcode_btn_bg = 2131165969;
    public static final int mini_sdk_alert_icon = 2131165970;
    public static final int mini_sdk_apollo_game_play_ad = 2131165971;
    public static final int mini_sdk_app_close_dialog_background = 2131165972;
    public static final int mini_sdk_arrow_right_gray = 2131165973;
    public static final int mini_sdk_auth_dialog_back_icon = 2131165974;
    public static final int mini_sdk_auth_dialog_bg = 2131165975;
    public static final int mini_sdk_auth_dialog_btn_left_bg = 2131165976;
    public static final int mini_sdk_auth_dialog_btn_right_bg = 2131165977;
    public static final int mini_sdk_auth_dialog_info_icon = 2131165978;
    public static final int mini_sdk_auth_dialog_info_icon_gray = 2131165979;
    public static final int mini_sdk_auth_dialog_select_icon = 2131165980;
    public static final int mini_sdk_auth_dialog_solid_circle = 2131165981;
    public static final int mini_sdk_back_arrow_black = 2131165982;
    public static final int mini_sdk_back_btn = 2131165983;
    public static final int mini_sdk_bg_float_game_name = 2131165984;
    public static final int mini_sdk_black_tips_icon_caution = 2131165985;
    public static final int mini_sdk_black_tips_icon_info = 2131165986;
    public static final int mini_sdk_black_tips_icon_success = 2131165987;
    public static final int mini_sdk_blue_bg_btn = 2131165988;
    public static final int mini_sdk_blue_pressed = 2131165989;
    public static final int mini_sdk_browser_report = 2131165990;
    public static final int mini_sdk_channel_qq = 2131165991;
    public static final int mini_sdk_channel_qzone = 2131165992;
    public static final int mini_sdk_channel_wx_friend = 2131165993;
    public static final int mini_sdk_channel_wx_moment = 2131165994;
    public static final int mini_sdk_close = 2131165995;
    public static final int mini_sdk_cm_blue_check_bg = 2131165996;
    public static final int mini_sdk_cm_blue_check_checked = 2131165997;
    public static final int mini_sdk_cm_blue_check_uncheck = 2131165998;
    public static final int mini_sdk_common_alert_btn_left_pressed = 2131165999;
    public static final int mini_sdk_common_alert_btn_right_pressed = 2131166000;
    public static final int mini_sdk_common_bottom_dialog_checked_icon = 2131166001;
    public static final int mini_sdk_common_dialog_brand = 2131166002;
    public static final int mini_sdk_common_dialog_btn_left = 2131166003;
    public static final int mini_sdk_common_dialog_btn_right = 2131166004;
    public static final int mini_sdk_common_dialog_forward_edit_bg = 2131166005;
    /**
     * Character-code order explains the sequence here. '2' (code 50) sorts before '_' (code 95),
     * so mini_sdk_common_loading2 and mini_sdk_common_loading2_0 (2131166007 and 2131166008) come
     * before mini_sdk_common_loading_0 (2131166009).
     */
    public static final int mini_sdk_common_loading = 2131166006;
    public static final int mini_sdk_common_loading2 = 2131166007;
    public static final int mini_sdk_common_loading2_0 = 2131166008;
    public static final int mini_sdk_common_loading_0 = 2131166009;
    /**
     * These suffixes are not zero-padded, so _10 and _11 sort between _1 and _2. Frame 0 is
     * 2131166009, frame 1 is 2131166010, frame 10 is 2131166011 and frame 11 is 2131166012. Frame
     * 2 is 2131166013, not 2131166009 + 2, which would be frame 10. Frames 2 to 9 are 2131166011 +
     * N.
     */
    public static final int mini_sdk_common_loading_1 = 2131166010;
    public static final int mini_sdk_common_loading_10 = 2131166011;
    public static final int mini_sdk_common_loading_11 = 2131166012;
    public static final int mini_sdk_common_loading_2 = 2131166013;
    public static final int mini_sdk_common_loading_3 = 2131166014;
    public static final int mini_sdk_common_loading_4 = 2131166015;
    public static final int mini_sdk_common_loading_5 = 2131166016;
    public static final int mini_sdk_common_loading_6 = 2131166017;
    public static final int mini_sdk_common_loading_7 = 2131166018;
    public static final int mini_sdk_common_loading_8 = 2131166019;
    public static final int mini_sdk_common_loading_9 = 2131166020;
    public static final int mini_sdk_custom_dialog_list_item_bg_selector = 2131166021;
    public static final int mini_sdk_custom_dialog_list_item_down_bg_selector = 2131166022;
    public static final int mini_sdk_custom_dialog_list_item_single_bg_selector = 2131166023;
    public static final int mini_sdk_custom_dialog_list_item_up_bg_selector = 2131166024;
    public static final int mini_sdk_custom_progress_bg = 2131166025;
    public static final int mini_sdk_custom_progress_loading = 2131166026;
    public static final int mini_sdk_default_icon = 2131166027;
    public static final int mini_sdk_developer_info_index = 2131166028;
    public static final int mini_sdk_dialog_list = 2131166029;
    public static final int mini_sdk_dialog_list_down = 2131166030;
    public static final int mini_sdk_dialog_list_down_pressed = 2131166031;
    public static final int mini_sdk_dialog_list_middle = 2131166032;
    public static final int mini_sdk_dialog_list_middle_pressed = 2131166033;
    public static final int mini_sdk_dialog_list_pressed = 2131166034;
    public static final int mini_sdk_dialog_list_up = 2131166035;
    public static final int mini_sdk_dialog_list_up_pressed = 2131166036;
    public static final int mini_sdk_dialog_movie_icon = 2131166037;
    public static final int mini_sdk_favorite = 2131166038;
    public static final int mini_sdk_float_game_close = 2131166039;
    public static final int mini_sdk_float_game_dec = 2131166040;
    public static final int mini_sdk_forward_frame2pics = 2131166041;
    public static final int mini_sdk_forward_frame3pics = 2131166042;
    public static final int mini_sdk_game_back_bkg = 2131166043;
    public static final int mini_sdk_game_box_bg_rectangle = 2131166044;
    public static final int mini_sdk_game_box_icon = 2131166045;
    public static final int mini_sdk_game_keyboard_confirm_btn_bg = 2131166046;
    public static final int mini_sdk_game_keyboard_confirm_btn_normal = 2131166047;
    public static final int mini_sdk_game_keyboard_confirm_btn_press = 2131166048;
    public static final int mini_sdk_game_keyboard_editext_bg = 2131166049;
    /**
     * The unsuffixed name sorts first at 2131166050. The single-digit suffixes 1 to 4 keep numeric
     * order, so mini_sdk_game_loading_N is 2131166050 + N; for example, _3 is 2131166053.
     */
    public static final int mini_sdk_game_loading = 2131166050;
    public static final int mini_sdk_game_loading_1 = 2131166051;
    public static final int mini_sdk_game_loading_2 = 2131166052;
    public static final int mini_sdk_game_loading_3 = 2131166053;
    public static final int mini_sdk_game_loading_4 = 2131166054;
    public static final int mini_sdk_game_vconsole = 2131166055;
    public static final int mini_sdk_group_add_checkbox_selector = 2131166056;
    public static final int mini_sdk_guide_bubble_rectangle = 2131166057;
    public static final int mini_sdk_guide_bubble_rectangle_dark = 2131166058;
    public static final int mini_sdk_guide_bubble_triangle_down = 2131166059;
    public static final int mini_sdk_guide_bubble_triangle_down_dark = 2131166060;
    public static final int mini_sdk_guide_bubble_triangle_up = 2131166061;
    public static final int mini_sdk_guide_bubble_triangle_up_dark = 2131166062;
    public static final int mini_sdk_home = 2131166063;

    /**
     * The run that began at mini_app_loading_00000 ends on the line above at 2131166063, and this
     * field jumps by seven to 2131166070.
     */
    public static final int mini_sdk_icon_loading_default = 2131166070;
    public static final int mini_sdk_like_button = 2131166071;

    /**
     * The blank line changes nothing: 2131166072 directly follows mini_sdk_like_button at
     * 2131166071. The run continues to mini_sdk_loading_toast_progress at 2131166080.
     */
    public static final int mini_sdk_list_checkbox_multi = 2131166072;
    public static final int mini_sdk_list_checkbox_selected = 2131166073;
    public static final int mini_sdk_list_checkbox_selected_nopress = 2131166074;

    public static final int mini_sdk_list_item_bg = 2131166075;
    public static final int mini_sdk_loading_dialog_bg = 2131166076;
    public static final int mini_sdk_loading_drawable = 2131166077;
    public static final int mini_sdk_loading_toast_bg = 2131166078;
    public static final int mini_sdk_loading_toast_img = 2131166079;
    public static final int mini_sdk_loading_toast_progress = 2131166080;

    /**
     * The ids jump from 2131166080 to 2131166085. A new contiguous run starts here and continues
     * across the blank lines below.
     */
    public static final int mini_sdk_logout = 2131166085;
    public static final int mini_sdk_main_page_back_button = 2131166086;
    public static final int mini_sdk_main_page_blue_button = 2131166087;
    public static final int mini_sdk_main_page_more_button = 2131166088;
    public static final int mini_sdk_main_page_white_button = 2131166089;
    public static final int mini_sdk_midas_dialog_bg_corner = 2131166090;
    public static final int mini_sdk_monitor_bg = 2131166091;
    public static final int mini_sdk_more_fragment_background = 2131166092;
    public static final int mini_sdk_nav_bar_title_back_img = 2131166093;
    public static final int mini_sdk_nav_bar_title_back_img_white = 2131166094;
    public static final int mini_sdk_not_like_button = 2131166095;
    public static final int mini_sdk_permission_dialog_btn_left_bg = 2131166096;
    public static final int mini_sdk_permission_dialog_btn_right_bg = 2131166097;
    public static final int mini_sdk_phone_number_manager_go = 2131166098;
    public static final int mini_sdk_phone_nuumber_back_icon = 2131166099;

    /**
     * Still in the run from mini_sdk_logout. This value, 2131166100, follows 2131166099 on the
     * line above, and the run carries on one step per line up to 2131166185 on the last
     * mini_sdk_yungame_ field.
     */
    public static final int mini_sdk_player_barrage_close = 2131166100;
    public static final int mini_sdk_player_barrage_open = 2131166101;
    public static final int mini_sdk_player_pause = 2131166102;
    public static final int mini_sdk_player_progress_layer = 2131166103;
    public static final int mini_sdk_player_resume = 2131166104;
    public static final int mini_sdk_player_seek_thumb = 2131166105;
    public static final int mini_sdk_player_shrink_back = 2131166106;
    public static final int mini_sdk_player_stretch_back = 2131166107;
    public static final int mini_sdk_qzone_miniapp_more_button = 2131166108;
    public static final int mini_sdk_rectangle_gap = 2131166109;
    public static final int mini_sdk_red_badge = 2131166110;
    public static final int mini_sdk_red_dot = 2131166111;
    public static final int mini_sdk_redpacket_webview = 2131166112;
    public static final int mini_sdk_restart_miniapp = 2131166113;
    public static final int mini_sdk_right_arrow = 2131166114;
    public static final int mini_sdk_screen_record_remove = 2131166115;
    public static final int mini_sdk_screen_recorder_camera = 2131166116;
    public static final int mini_sdk_screen_recorder_drag_background = 2131166117;
    public static final int mini_sdk_screen_recorder_init_left_background = 2131166118;
    public static final int mini_sdk_screen_recorder_init_right_background = 2131166119;
    public static final int mini_sdk_scrollbar_handle_vertical = 2131166120;
    public static final int mini_sdk_shape_bg_hotchat_dialog_newcreated = 2131166121;
    public static final int mini_sdk_shape_minigame_fakecover_progress = 2131166122;
    public static final int mini_sdk_shape_minigame_fakecover_rect = 2131166123;
    public static final int mini_sdk_shortcut = 2131166124;
    public static final int mini_sdk_skin_header_bar_bg = 2131166125;
    public static final int mini_sdk_skin_header_btn_back_normal = 2131166126;
    public static final int mini_sdk_skin_header_btn_back_press = 2131166127;
    public static final int mini_sdk_skin_setting_strip_bg_unpressed = 2131166128;
    public static final int mini_sdk_skin_switch_thumb_activited = 2131166129;
    public static final int mini_sdk_skin_switch_thumb_activited_pressed = 2131166130;
    public static final int mini_sdk_skin_switch_thumb_disabled = 2131166131;
    public static final int mini_sdk_skin_switch_thumb_disabled_pressed = 2131166132;
    public static final int mini_sdk_skin_switch_track = 2131166133;
    public static final int mini_sdk_skin_switch_track_activited = 2131166134;
    public static final int mini_sdk_skin_tips_newmessage = 2131166135;
    public static final int mini_sdk_splash_ad_jumpbtn = 2131166136;
    public static final int mini_sdk_splash_ad_jumpbtn_normal = 2131166137;
    public static final int mini_sdk_splash_ad_jumpbtn_pressed = 2131166138;
    public static final int mini_sdk_sub_auth_confirm_btn_bg = 2131166139;
    public static final int mini_sdk_swipe_shadow_left = 2131166140;
    public static final int mini_sdk_switch_inner = 2131166141;
    public static final int mini_sdk_switch_track = 2131166142;
    public static final int mini_sdk_timing_background = 2131166143;
    public static final int mini_sdk_tips_popup_win_bg = 2131166144;
    public static final int mini_sdk_toast_and_dialog_background = 2131166145;
    public static final int mini_sdk_top_back_left_selector = 2131166146;
    public static final int mini_sdk_top_btns_close_bg = 2131166147;
    public static final int mini_sdk_top_btns_close_normal = 2131166148;
    public static final int mini_sdk_top_btns_close_press = 2131166149;
    public static final int mini_sdk_top_btns_close_white_bg = 2131166150;
    public static final int mini_sdk_top_btns_close_white_normal = 2131166151;
    public static final int mini_sdk_top_btns_close_white_press = 2131166152;
    public static final int mini_sdk_top_btns_more_bg = 2131166153;
    public static final int mini_sdk_top_btns_more_normal = 2131166154;
    public static final int mini_sdk_top_btns_more_press = 2131166155;
    public static final int mini_sdk_top_btns_more_white_bg = 2131166156;
    public static final int mini_sdk_top_btns_more_white_normal = 2131166157;
    public static final int mini_sdk_top_btns_more_white_press = 2131166158;
    public static final int mini_sdk_video_brightness = 2131166159;
    public static final int mini_sdk_video_mute = 2131166160;
    public static final int mini_sdk_video_progress_ff = 2131166161;
    public static final int mini_sdk_video_progress_fr = 2131166162;
    public static final int mini_sdk_video_progress_scl = 2131166163;
    public static final int mini_sdk_video_unmute = 2131166164;
    public static final int mini_sdk_video_volume_higher = 2131166165;
    public static final int mini_sdk_video_volume_lower = 2131166166;
    public static final int mini_sdk_video_volume_off = 2131166167;
    public static final int mini_sdk_white_bg_btn = 2131166168;
    public static final int mini_sdk_white_pressed = 2131166169;
    public static final int mini_sdk_ys_huangzuan = 2131166170;
    public static final int mini_sdk_yungame_loadding_tip_bg = 2131166171;
    public static final int mini_sdk_yungame_loading_progress = 2131166172;
    public static final int mini_sdk_yungame_loading_progress_bg = 2131166173;
    public static final int mini_sdk_yungame_mobile_network_icon = 2131166174;
    public static final int mini_sdk_yungame_mobile_network_tip_bg = 2131166175;
    public static final int mini_sdk_yungame_network_dialog_setting_icon = 2131166176;
    public static final int mini_sdk_yungame_no_wifi_alert_icon = 2131166177;
    public static final int mini_sdk_yungame_no_wifi_tip_background = 2131166178;
    public static final int mini_sdk_yungame_setting_control_close = 2131166179;
    public static final int mini_sdk_yungame_setting_control_resolution_checked = 2131166180;
    public static final int mini_sdk_yungame_setting_expand_view_bg = 2131166181;
    public static final int mini_sdk_yungame_setting_menu_half = 2131166182;
    public static final int mini_sdk_yungame_setting_menu_min = 2131166183;
    public static final int mini_sdk_yungame_setting_menu_normal = 2131166184;
    public static final int mini_sdk_yungame_wifi_disconnect_tip_background = 2131166185;
    /**
     * The ids jump by twelve, from 2131166185 to 2131166197. The notification fields then run
     * contiguously through notify_panel_notification_icon_bg at 2131166208.
     */
    public static final int notification_action_background = 2131166197;
    public static final int notification_bg = 2131166198;
    public static final int notification_bg_low = 2131166199;
    public static final int notification_bg_low_normal = 2131166200;
    public static final int notification_bg_low_pressed = 2131166201;
    public static final int notification_bg_normal = 2131166202;
    public static final int notification_bg_normal_pressed = 2131166203;
    public static final int notification_icon_background = 2131166204;
    public static final int notification_template_icon_bg = 2131166205;
    public static final int notification_template_icon_low_bg = 2131166206;
    public static final int notification_tile_bg = 2131166207;
    public static final int notify_panel_notification_icon_bg = 2131166208;
    /**
     * The ids jump again to 2131166239. The two raffle fields are adjacent, 2131166239 and
     * 2131166240.
     */
    public static final int raffle_game_fail_close = 2131166239;
    public static final int raffle_game_prize_close = 2131166240;
    /**
     * The tooltip pair sits at 2131166292 and 2131166293, after a jump from 2131166240.
     */
    public static final int tooltip_frame_dark = 2131166292;
    public static final int tooltip_frame_light = 2131166293;
    /**
     * This is the only field declared out of value order. Its value, 2131166291, is one below
     * tooltip_frame_dark. That still matches name order: "toa" sorts before "too" at the third
     * character. Code that needs these ids in ascending order must sort them by value, not rely on
     * the order they are written here.
     */
    public static final int toast_and_dialog_background = 2131166291;
}
