/*
 * Each field here is a compile-time int constant naming one string entry by an id, and the class
 * holds nothing else. The values rise strictly from top to bottom, follow the alphabetical order
 * of the names, and no two are equal. Because they are static final primitives with literal
 * values, javac copies them into every class that reads them. Code that uses this class only reads
 * the ids and passes or compares them as plain ints. No method, state or call order is involved.
 */
package com.tencent.qqmini;

/**
 * Only static constants are declared, so the implicit public constructor yields an object with no
 * state. Callers read the fields through the class name. The class is final, so it cannot be
 * subclassed.
 */
public final class R$string {

    /**
     * Every value is a literal, so each field is a constant expression. It can be used as a switch
     * case label. Code compiled against it keeps the old number until that code is rebuilt.
     */
    public static final int aar_package = 2131623941;
    /**
     * The abc_ entries run from here through abc_toolbar_collapse_description. Their ids are
     * consecutive, each one more than the last, from 2131623942 to 2131623968: 27 names across 27
     * values.
     */
    public static final int abc_action_bar_home_description = 2131623942;
    public static final int abc_action_bar_up_description = 2131623943;
    public static final int abc_action_menu_overflow_description = 2131623944;
    public static final int abc_action_mode_done = 2131623945;
    public static final int abc_activity_chooser_view_see_all = 2131623946;
    public static final int abc_activitychooserview_choose_application = 2131623947;
    public static final int abc_capital_off = 2131623948;
    public static final int abc_capital_on = 2131623949;
    public static final int abc_menu_alt_shortcut_label = 2131623950;
    public static final int abc_menu_ctrl_shortcut_label = 2131623951;
    public static final int abc_menu_delete_shortcut_label = 2131623952;
    public static final int abc_menu_enter_shortcut_label = 2131623953;
    public static final int abc_menu_function_shortcut_label = 2131623954;
    public static final int abc_menu_meta_shortcut_label = 2131623955;
    public static final int abc_menu_shift_shortcut_label = 2131623956;
    public static final int abc_menu_space_shortcut_label = 2131623957;
    public static final int abc_menu_sym_shortcut_label = 2131623958;
    public static final int abc_prepend_shortcut_label = 2131623959;
    /**
     * The names in this run follow their prefix alphabetically, not by topic. The search hint and
     * searchview descriptions therefore sit between the menu labels and the share and toolbar
     * entries.
     */
    public static final int abc_search_hint = 2131623960;
    public static final int abc_searchview_description_clear = 2131623961;
    public static final int abc_searchview_description_query = 2131623962;
    public static final int abc_searchview_description_search = 2131623963;
    public static final int abc_searchview_description_submit = 2131623964;
    public static final int abc_searchview_description_voice = 2131623965;
    public static final int abc_shareactionprovider_share_with = 2131623966;
    public static final int abc_shareactionprovider_share_with_application = 2131623967;
    public static final int abc_toolbar_collapse_description = 2131623968;
    /**
     * The steps between neighbours are not always one. From abc_toolbar_collapse_description at
     * 2131623968 to app_name at 2131624027 is a step of 59. Code must never derive one id by
     * adding an offset to another.
     */
    public static final int app_name = 2131624027;
    /**
     * The two lib_ ids are adjacent: 2131624284 and 2131624285.
     */
    public static final int lib_minigame = 2131624284;
    public static final int lib_minilauncher = 2131624285;
    /**
     * From here through mini_sdk_tip the ids form one unbroken run with no gaps.
     * mini_game_export_log_to is 2131624386 and mini_sdk_tip is 2131624522: 137 fields covering
     * 137 consecutive values.
     */
    public static final int mini_game_export_log_to = 2131624386;
    public static final int mini_game_join_group_allow = 2131624387;
    public static final int mini_game_join_group_confirm_tip = 2131624388;
    public static final int mini_game_join_group_refuse = 2131624389;
    public static final int mini_game_log_file_invalid = 2131624390;
    /**
     * The mini_game_record_ names sort among themselves by suffix, so the error variants are
     * interleaved. For example, close_error comes before do_not_start and encode_error.
     */
    public static final int mini_game_record_close_error = 2131624391;
    public static final int mini_game_record_do_not_start = 2131624392;
    public static final int mini_game_record_encode_error = 2131624393;
    public static final int mini_game_record_encode_thread = 2131624394;
    public static final int mini_game_record_error = 2131624395;
    public static final int mini_game_record_failed = 2131624396;
    public static final int mini_game_record_file_output_stream_error = 2131624397;
    public static final int mini_game_record_init_error = 2131624398;
    public static final int mini_game_record_is_recording_now = 2131624399;
    public static final int mini_game_record_microphone_forbidden = 2131624400;
    public static final int mini_game_record_no_sdcard = 2131624401;
    public static final int mini_game_record_sample_rate_error = 2131624402;
    public static final int mini_game_record_sdcard_full = 2131624403;
    public static final int mini_game_record_so_load_error = 2131624404;
    public static final int mini_game_record_too_short = 2131624405;
    public static final int mini_game_record_write_file_error = 2131624406;
    /**
     * The three mini_game_screen_record_ ids, 2131624407 to 2131624409, come right after the last
     * mini_game_record_ entry.
     */
    public static final int mini_game_screen_record_at_least_3s = 2131624407;
    public static final int mini_game_screen_record_max_time_3min = 2131624408;
    public static final int mini_game_screen_record_once_again = 2131624409;
    /**
     * The mini_qqauthorization_ group holds five consecutive ids, from 2131624410 to 2131624414.
     */
    public static final int mini_qqauthorization_apply_info = 2131624410;
    public static final int mini_qqauthorization_bottom_text = 2131624411;
    public static final int mini_qqauthorization_hint_content = 2131624412;
    public static final int mini_qqauthorization_manage_phone = 2131624413;
    public static final int mini_qqauthorization_user_other_phone = 2131624414;
    /**
     * The mini_sdk_ block begins here at 2131624415 and keeps the one-step spacing. A name added
     * in alphabetical order inside it would take a value between its neighbours. That would shift
     * every later value by one.
     */
    public static final int mini_sdk_agree = 2131624415;
    public static final int mini_sdk_apply_add_to_my_app_list_content = 2131624416;
    public static final int mini_sdk_apply_add_to_my_app_list_title = 2131624417;
    public static final int mini_sdk_camera_can_not_start = 2131624418;
    public static final int mini_sdk_cancel = 2131624419;
    public static final int mini_sdk_cant_create_file = 2131624420;
    public static final int mini_sdk_cant_open_file_chooser = 2131624421;
    public static final int mini_sdk_cant_open_sound_recorder = 2131624422;
    public static final int mini_sdk_content_desc_button = 2131624423;
    public static final int mini_sdk_content_desc_dialog_hint = 2131624424;
    public static final int mini_sdk_content_desc_selected = 2131624425;
    public static final int mini_sdk_content_desc_unselected = 2131624426;
    public static final int mini_sdk_disagree = 2131624427;
    public static final int mini_sdk_exit_game = 2131624428;
    public static final int mini_sdk_file_browser_title = 2131624429;
    public static final int mini_sdk_game_close_confirm_hint = 2131624430;
    public static final int mini_sdk_game_close_persistent_debug_version = 2131624431;
    public static final int mini_sdk_game_instructions = 2131624432;
    public static final int mini_sdk_game_leave_battle_game = 2131624433;
    public static final int mini_sdk_game_leave_battle_game_message = 2131624434;
    public static final int mini_sdk_game_open_persistent_debug_version = 2131624435;
    public static final int mini_sdk_game_open_sdk_re_login = 2131624436;
    public static final int mini_sdk_game_raffle_again = 2131624437;
    public static final int mini_sdk_game_raffle_fail = 2131624438;
    public static final int mini_sdk_game_raffle_fail_ad_fail_twice_auto_reward = 2131624439;
    public static final int mini_sdk_game_raffle_fail_ad_load_fail = 2131624440;
    public static final int mini_sdk_game_raffle_fail_image_load_fail = 2131624441;
    public static final int mini_sdk_game_raffle_fail_watch_ad_success = 2131624442;
    public static final int mini_sdk_game_raffle_know = 2131624443;
    public static final int mini_sdk_game_raffle_limited = 2131624444;
    public static final int mini_sdk_game_raffle_no_network = 2131624445;
    public static final int mini_sdk_game_raffle_out_of_time = 2131624446;
    public static final int mini_sdk_game_raffle_share_success = 2131624447;
    public static final int mini_sdk_game_raffle_success_close_hint = 2131624448;
    public static final int mini_sdk_game_raffle_success_close_left_btn = 2131624449;
    public static final int mini_sdk_game_raffle_success_close_right_btn = 2131624450;
    public static final int mini_sdk_game_raffle_success_image_load_fail = 2131624451;
    public static final int mini_sdk_game_str = 2131624452;
    public static final int mini_sdk_game_version = 2131624453;
    public static final int mini_sdk_guard_force_logout = 2131624454;
    public static final int mini_sdk_guide_show_pc_instruction_bubble = 2131624455;
    public static final int mini_sdk_keyboard_go = 2131624456;
    public static final int mini_sdk_keyboard_next = 2131624457;
    public static final int mini_sdk_keyboard_ok = 2131624458;
    public static final int mini_sdk_keyboard_search = 2131624459;
    public static final int mini_sdk_keyboard_send = 2131624460;
    public static final int mini_sdk_kingcard_tip = 2131624461;
    public static final int mini_sdk_lite_open = 2131624462;
    public static final int mini_sdk_more_privacy_title = 2131624463;
    public static final int mini_sdk_msg_unsupport_i_know = 2131624464;
    public static final int mini_sdk_ok = 2131624465;
    /**
     * The mini_sdk_perm_desc_ entries, 2131624466 to 2131624483, and the mini_sdk_perm_name_
     * entries that follow each sort by suffix. Most suffixes appear in both groups, but not all
     * do. get_phone_number has only a name entry. default_reject and subscribe_reject have only
     * desc entries. So a desc id and the name id with the same suffix are not a fixed distance
     * apart.
     */
    public static final int mini_sdk_perm_desc_add_friend = 2131624466;
    public static final int mini_sdk_perm_desc_address = 2131624467;
    public static final int mini_sdk_perm_desc_builtin_call_phone = 2131624468;
    public static final int mini_sdk_perm_desc_builtin_camera = 2131624469;
    public static final int mini_sdk_perm_desc_builtin_location = 2131624470;
    public static final int mini_sdk_perm_desc_builtin_record_audio = 2131624471;
    public static final int mini_sdk_perm_desc_builtin_rw_external_storage = 2131624472;
    public static final int mini_sdk_perm_desc_camera = 2131624473;
    public static final int mini_sdk_perm_desc_default_reject = 2131624474;
    public static final int mini_sdk_perm_desc_invoice = 2131624475;
    public static final int mini_sdk_perm_desc_personalize = 2131624476;
    public static final int mini_sdk_perm_desc_photo_album = 2131624477;
    public static final int mini_sdk_perm_desc_record_audio = 2131624478;
    public static final int mini_sdk_perm_desc_step_stats = 2131624479;
    public static final int mini_sdk_perm_desc_subscribe = 2131624480;
    public static final int mini_sdk_perm_desc_subscribe_reject = 2131624481;
    public static final int mini_sdk_perm_desc_user_info = 2131624482;
    public static final int mini_sdk_perm_desc_user_location = 2131624483;
    /**
     * For example, perm_desc_add_friend is 2131624466 and perm_name_add_friend is 2131624484, a
     * gap of 18. But perm_desc_user_location is 2131624483 and perm_name_user_location is
     * 2131624500, a gap of 17. The difference changes because the two groups hold different
     * suffixes.
     */
    public static final int mini_sdk_perm_name_add_friend = 2131624484;
    public static final int mini_sdk_perm_name_address = 2131624485;
    public static final int mini_sdk_perm_name_builtin_call_phone = 2131624486;
    public static final int mini_sdk_perm_name_builtin_camera = 2131624487;
    public static final int mini_sdk_perm_name_builtin_location = 2131624488;
    public static final int mini_sdk_perm_name_builtin_record_audio = 2131624489;
    public static final int mini_sdk_perm_name_builtin_rw_external_storage = 2131624490;
    public static final int mini_sdk_perm_name_camera = 2131624491;
    public static final int mini_sdk_perm_name_get_phone_number = 2131624492;
    public static final int mini_sdk_perm_name_invoice = 2131624493;
    public static final int mini_sdk_perm_name_personalize = 2131624494;
    public static final int mini_sdk_perm_name_photo_album = 2131624495;
    public static final int mini_sdk_perm_name_record_audio = 2131624496;
    public static final int mini_sdk_perm_name_step_stats = 2131624497;
    public static final int mini_sdk_perm_name_subscribe = 2131624498;
    public static final int mini_sdk_perm_name_user_info = 2131624499;
    public static final int mini_sdk_perm_name_user_location = 2131624500;
    /**
     * The mini_sdk_permission_ entries follow the perm_name_ group because "permission" sorts
     * after "perm_". Their ids continue from 2131624501 without a break.
     */
    public static final int mini_sdk_permission_allow = 2131624501;
    public static final int mini_sdk_permission_allowed_items = 2131624502;
    public static final int mini_sdk_permission_dialog_use_audio_content = 2131624503;
    public static final int mini_sdk_permission_dialog_use_audio_title = 2131624504;
    public static final int mini_sdk_permission_dialog_write_album_content = 2131624505;
    public static final int mini_sdk_permission_dialog_write_album_title = 2131624506;
    public static final int mini_sdk_permission_modify_guide_tips = 2131624507;
    public static final int mini_sdk_permission_refuse = 2131624508;
    public static final int mini_sdk_pretty_number_cancel = 2131624509;
    public static final int mini_sdk_privacy_content = 2131624510;
    public static final int mini_sdk_privacy_link_complain = 2131624511;
    public static final int mini_sdk_qb_tenpay_tenpay_shiming_title = 2131624512;
    public static final int mini_sdk_read_clipboard_warning = 2131624513;
    public static final int mini_sdk_real_name_toast_desc = 2131624514;
    public static final int mini_sdk_record_guide_click_2_stop_record = 2131624515;
    public static final int mini_sdk_record_guide_show_entry = 2131624516;
    public static final int mini_sdk_record_guide_show_record_result = 2131624517;
    public static final int mini_sdk_record_sound = 2131624518;
    public static final int mini_sdk_retry = 2131624519;
    public static final int mini_sdk_send_video_by_camera = 2131624520;
    public static final int mini_sdk_take_a_picture = 2131624521;
    public static final int mini_sdk_tip = 2131624522;
    /**
     * After mini_sdk_tip at 2131624522 the values jump to 2131624632. The two pic_ entries that
     * follow are adjacent to each other.
     */
    public static final int pic_edit_save = 2131624632;
    public static final int picture_save_failed = 2131624633;
    /**
     * The last two fields keep the rising order, 2131624788 then 2131624824, but they are far
     * apart. Nothing in this class links them to the entries above.
     */
    public static final int search_menu_title = 2131624788;
    public static final int status_bar_notification_info_overflow = 2131624824;
}
