/*
 * Holds integer identifiers for layout resources as public static final int constants, one per
 * layout name, which code passes wherever a layout ID is expected. The class has no state and no
 * behaviour, and other code only reads these fields. Each value is a compile-time constant, so the
 * Java compiler copies it into every class that reads it. A changed value here therefore reaches
 * those classes only after they are recompiled.
 */
package com.tencent.qqmini;

/**
 * Declared final, so it cannot be subclassed; every member is static except the empty constructor
 * at the end.
 */
public final class R$layout {
  /**
   * Values rise strictly from this first field, 2131427345, to the last one in declaration order,
   * so no two fields share a value and a map keyed on these IDs never collides between them.
   */
  public static final int abc_action_bar_title_item = 2131427345;
  
  public static final int abc_action_bar_up_container = 2131427346;
  
  public static final int abc_action_menu_item_layout = 2131427347;
  
  public static final int abc_action_menu_layout = 2131427348;
  
  public static final int abc_action_mode_bar = 2131427349;
  
  public static final int abc_action_mode_close_item_material = 2131427350;
  
  public static final int abc_activity_chooser_view = 2131427351;
  
  public static final int abc_activity_chooser_view_list_item = 2131427352;
  
  public static final int abc_alert_dialog_button_bar_material = 2131427353;
  
  public static final int abc_alert_dialog_material = 2131427354;
  
  public static final int abc_alert_dialog_title_material = 2131427355;
  
  public static final int abc_cascading_menu_item_layout = 2131427356;
  
  /**
   * The abc_ entries from abc_action_bar_title_item through abc_tooltip run without gaps,
   * 2131427345 to 2131427372, one step per field in declaration order.
   */
  public static final int abc_dialog_title_material = 2131427357;
  
  public static final int abc_expanded_menu_layout = 2131427358;
  
  public static final int abc_list_menu_item_checkbox = 2131427359;
  
  public static final int abc_list_menu_item_icon = 2131427360;
  
  public static final int abc_list_menu_item_layout = 2131427361;
  
  public static final int abc_list_menu_item_radio = 2131427362;
  
  public static final int abc_popup_menu_header_item_layout = 2131427363;
  
  public static final int abc_popup_menu_item_layout = 2131427364;
  
  public static final int abc_screen_content_include = 2131427365;
  
  public static final int abc_screen_simple = 2131427366;
  
  public static final int abc_screen_simple_overlay_action_mode = 2131427367;
  
  public static final int abc_screen_toolbar = 2131427368;
  
  public static final int abc_search_dropdown_item_icons_2line = 2131427369;
  
  public static final int abc_search_view = 2131427370;
  
  public static final int abc_select_dialog_material = 2131427371;
  
  public static final int abc_tooltip = 2131427372;
  
  /**
   * The sequence jumps here from 2131427372 to 2131427456 and has smaller gaps later, such as
   * 2131427712 to 2131427714, so an ID must never be computed by adding an offset to another
   * field's value.
   */
  public static final int custom_dialog = 2131427456;
  
  /**
   * Only this entry uses the mini_game prefix; every other mini-related entry below starts with
   * mini_sdk, so a search by prefix will not find both groups together.
   */
  public static final int mini_game_automotive_qrcode_dialog = 2131427707;
  
  /**
   * The five action sheet entries take the consecutive values 2131427708 to 2131427712, in the
   * same order as their names sort.
   */
  public static final int mini_sdk_action_sheet = 2131427708;
  
  public static final int mini_sdk_action_sheet_base = 2131427709;
  
  public static final int mini_sdk_action_sheet_cancel_button = 2131427710;
  
  public static final int mini_sdk_action_sheet_common_button = 2131427711;
  
  public static final int mini_sdk_action_sheet_title = 2131427712;
  
  public static final int mini_sdk_ad_banner_popup_dialog = 2131427714;
  
  public static final int mini_sdk_add_phone_number = 2131427715;
  
  public static final int mini_sdk_app_close_dialog = 2131427716;
  
  public static final int mini_sdk_appinfo_loading_layout = 2131427717;
  
  public static final int mini_sdk_apply_add_to_my_app_layout = 2131427718;
  
  public static final int mini_sdk_auth_detail_dialog = 2131427719;
  
  /**
   * The plain dialog and its _center variant are separate layouts with adjacent IDs, 2131427719
   * and 2131427720, so the caller picks one by referencing the matching field.
   */
  public static final int mini_sdk_auth_detail_dialog_center = 2131427720;
  
  public static final int mini_sdk_auth_detail_dialog_item_layout = 2131427721;
  
  public static final int mini_sdk_auth_dialog = 2131427722;
  
  public static final int mini_sdk_auth_more_privacy_dialog = 2131427723;
  
  public static final int mini_sdk_custom_commen_title = 2131427724;
  
  public static final int mini_sdk_custom_dialog_for_delphonenumber = 2131427725;
  
  public static final int mini_sdk_custom_dialog_list_item = 2131427726;
  
  public static final int mini_sdk_custom_dialog_temp = 2131427727;
  
  public static final int mini_sdk_debug_fragment = 2131427728;
  
  public static final int mini_sdk_default_navigation_bar = 2131427729;
  
  public static final int mini_sdk_float_box_view = 2131427732;
  
  public static final int mini_sdk_float_game_view = 2131427733;
  
  public static final int mini_sdk_fragment_activity = 2131427734;
  
  public static final int mini_sdk_fragment_browser = 2131427735;
  
  public static final int mini_sdk_full_screen_loading_bar = 2131427736;
  
  public static final int mini_sdk_game_back_layout = 2131427737;
  
  public static final int mini_sdk_game_debugger_layout = 2131427738;
  
  public static final int mini_sdk_game_layout = 2131427739;
  
  public static final int mini_sdk_game_loading_layout = 2131427740;
  
  public static final int mini_sdk_guide_bubble = 2131427741;
  
  public static final int mini_sdk_half_navigation_bar = 2131427742;
  
  public static final int mini_sdk_half_navigation_mask = 2131427743;
  
  public static final int mini_sdk_join_group_confirm_layout = 2131427744;
  
  public static final int mini_sdk_keyboard_confirm = 2131427745;
  
  public static final int mini_sdk_loading_layout = 2131427747;
  
  public static final int mini_sdk_loading_toast = 2131427748;
  
  public static final int mini_sdk_main_page_dialog_layout = 2131427750;
  
  public static final int mini_sdk_main_page_layout = 2131427751;
  
  public static final int mini_sdk_midas_dialog_bg_corner = 2131427752;
  
  public static final int mini_sdk_mini_loading_layout = 2131427753;
  
  public static final int mini_sdk_more_actionsheet_layout = 2131427754;
  
  public static final int mini_sdk_more_item_view = 2131427755;
  
  /**
   * The once_sub dialog, switcher and title entries are consecutive, 2131427756 to 2131427758, and
   * each is still its own layout with its own ID.
   */
  public static final int mini_sdk_once_sub_auth_dialog = 2131427756;
  
  public static final int mini_sdk_once_sub_item_switcher = 2131427757;
  
  public static final int mini_sdk_once_sub_item_title = 2131427758;
  
  public static final int mini_sdk_permission_confirm_layout = 2131427759;
  
  public static final int mini_sdk_permission_setting_layout = 2131427760;
  
  public static final int mini_sdk_phone_number_auth_dialog = 2131427761;
  
  public static final int mini_sdk_phone_number_manager = 2131427762;
  
  public static final int mini_sdk_player_view = 2131427763;
  
  public static final int mini_sdk_popup_monitor_layout = 2131427764;
  
  public static final int mini_sdk_progress_dialog = 2131427765;
  
  /**
   * Portrait and landscape forms are separate fields, for example 2131427767 for the fail dialog
   * and 2131427768 for its landscape form. Code that switches on orientation must name the
   * landscape field itself, because no ID is derived from another.
   */
  public static final int mini_sdk_raffle_fail_dialog = 2131427767;
  
  public static final int mini_sdk_raffle_fail_dialog_landscape = 2131427768;
  
  public static final int mini_sdk_raffle_success_dialog = 2131427769;
  
  public static final int mini_sdk_raffle_success_dialog_landscape = 2131427770;
  
  /**
   * The three screen recorder entries run from 2131427771 to 2131427773, covering the drag view
   * and both preview states.
   */
  public static final int mini_sdk_screen_recorder_drag_view = 2131427771;
  
  public static final int mini_sdk_screen_recorder_preview_normal = 2131427772;
  
  public static final int mini_sdk_screen_recorder_preview_overtime = 2131427773;
  
  public static final int mini_sdk_submsg_permission_setting_layout = 2131427774;
  
  public static final int mini_sdk_subscribe_permission_setting_layout = 2131427775;
  
  public static final int mini_sdk_toast_main_layout = 2131427776;
  
  public static final int mini_sdk_vconsole_layout = 2131427777;
  
  public static final int mini_sdk_video_gesture_layout = 2131427778;
  
  /**
   * The yungame entries run without gaps from 2131427779 to 2131427786, eight fields from this
   * loading layout to the wifi disconnect layout.
   */
  public static final int mini_sdk_yungame_loading_layout = 2131427779;
  
  public static final int mini_sdk_yungame_mobile_network_dialog = 2131427780;
  
  public static final int mini_sdk_yungame_mobile_network_dialog_portrait = 2131427781;
  
  public static final int mini_sdk_yungame_mobile_network_tips_layout = 2131427782;
  
  public static final int mini_sdk_yungame_mobile_slow_tips_layout = 2131427783;
  
  public static final int mini_sdk_yungame_no_wifi_tips_layout = 2131427784;
  
  /**
   * Callers must use this field name exactly as spelled here, with the letters as they stand, or
   * the reference will not compile.
   */
  public static final int mini_sdk_yungame_settting_control_expand_view = 2131427785;
  
  public static final int mini_sdk_yungame_wifi_disconnect_layout = 2131427786;
  
  /**
   * The fifteen notification_ entries take consecutive values from 2131427817 to 2131427831, in
   * declaration order.
   */
  public static final int notification_action = 2131427817;
  
  public static final int notification_action_tombstone = 2131427818;
  
  public static final int notification_media_action = 2131427819;
  
  public static final int notification_media_cancel_action = 2131427820;
  
  public static final int notification_template_big_media = 2131427821;
  
  public static final int notification_template_big_media_custom = 2131427822;
  
  public static final int notification_template_big_media_narrow = 2131427823;
  
  public static final int notification_template_big_media_narrow_custom = 2131427824;
  
  public static final int notification_template_custom_big = 2131427825;
  
  public static final int notification_template_icon_group = 2131427826;
  
  public static final int notification_template_lines_media = 2131427827;
  
  public static final int notification_template_media = 2131427828;
  
  public static final int notification_template_media_custom = 2131427829;
  
  public static final int notification_template_part_chronometer = 2131427830;
  
  public static final int notification_template_part_time = 2131427831;
  
  /**
   * The three select_dialog entries are consecutive, 2131427844 to 2131427846, separated by a gap
   * from the notification group above.
   */
  public static final int select_dialog_item_material = 2131427844;
  
  public static final int select_dialog_multichoice_material = 2131427845;
  
  public static final int select_dialog_singlechoice_material = 2131427846;
  
  /**
   * This is the last and largest value in the class, 2131427849, three past the select_dialog
   * group.
   */
  public static final int support_simple_spinner_dropdown_item = 2131427849;
  
  /**
   * Public no-argument constructor with an empty body; instances carry no data, so no instance is
   * ever needed to read the static fields.
   */
  public R$layout() {}
}
