package com.google.android.material;

/**
 * Holds drawable resource IDs as compile-time constants. Each field is a static final int with a
 * constant initializer, so Java copies its value into every class that reads it. A value changed
 * here reaches other classes only when they are recompiled as well. Every number must equal the
 * matching entry in the packaged resource table, or a lookup by that ID fails or loads a different
 * drawable.
 */
public final class R$drawable {
	/**
	 * Android resource IDs use the 0xPPTTEEEE layout: one package byte, one type byte, then a
	 * 16-bit entry index. 2131230727 is 0x7F080007, which means package 0x7F, type 0x08 and entry
	 * 7. Every field here shares the 0x7F08 prefix, so only the low 16 bits differ from one
	 * drawable to the next.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
	public static final int abc_action_bar_item_background_material = 2131230728;
	public static final int abc_btn_borderless_material = 2131230729;
	public static final int abc_btn_check_material = 2131230730;
	public static final int abc_btn_check_material_anim = 2131230731;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
	public static final int abc_btn_colored_material = 2131230734;
	public static final int abc_btn_default_mtrl_shape = 2131230735;
	public static final int abc_btn_radio_material = 2131230736;
	public static final int abc_btn_radio_material_anim = 2131230737;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
	public static final int abc_cab_background_internal_bg = 2131230742;
	public static final int abc_cab_background_top_material = 2131230743;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
	public static final int abc_control_background_material = 2131230745;
	public static final int abc_dialog_material_background = 2131230746;
	public static final int abc_edit_text_material = 2131230747;
	public static final int abc_ic_ab_back_material = 2131230748;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
	public static final int abc_ic_clear_material = 2131230750;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
	public static final int abc_ic_go_search_api_material = 2131230752;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
	public static final int abc_ic_menu_overflow_material = 2131230755;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
	public static final int abc_ic_search_api_material = 2131230759;
	public static final int abc_ic_voice_search_api_material = 2131230760;
	public static final int abc_item_background_holo_dark = 2131230761;
	public static final int abc_item_background_holo_light = 2131230762;
	public static final int abc_list_divider_material = 2131230763;
	public static final int abc_list_divider_mtrl_alpha = 2131230764;
	public static final int abc_list_focused_holo = 2131230765;
	public static final int abc_list_longpressed_holo = 2131230766;
	public static final int abc_list_pressed_holo_dark = 2131230767;
	public static final int abc_list_pressed_holo_light = 2131230768;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
	public static final int abc_list_selector_background_transition_holo_light = 2131230770;
	public static final int abc_list_selector_disabled_holo_dark = 2131230771;
	public static final int abc_list_selector_disabled_holo_light = 2131230772;
	public static final int abc_list_selector_holo_dark = 2131230773;
	public static final int abc_list_selector_holo_light = 2131230774;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
	public static final int abc_popup_background_mtrl_mult = 2131230776;
	public static final int abc_ratingbar_indicator_material = 2131230777;
	public static final int abc_ratingbar_material = 2131230778;
	public static final int abc_ratingbar_small_material = 2131230779;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
	public static final int abc_seekbar_thumb_material = 2131230785;
	public static final int abc_seekbar_tick_mark_material = 2131230786;
	public static final int abc_seekbar_track_material = 2131230787;
	public static final int abc_spinner_mtrl_am_alpha = 2131230788;
	public static final int abc_spinner_textfield_background_material = 2131230789;
	/**
	 * Values rise in the same alphabetical order as the names but are not contiguous. 2131230789
	 * (entry 0x45) is followed by 2131230792 (entry 0x48), so indexes 0x46 and 0x47 have no field
	 * in this class. Never derive an ID by adding an offset to a neighbouring field; read the
	 * named constant instead.
	 */
	public static final int abc_switch_thumb_material = 2131230792;
	public static final int abc_switch_track_mtrl_alpha = 2131230793;
	public static final int abc_tab_indicator_material = 2131230794;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
	public static final int abc_text_cursor_material = 2131230796;
	public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
	public static final int abc_textfield_default_mtrl_alpha = 2131230801;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
	public static final int abc_textfield_search_material = 2131230804;
	public static final int abc_vector_test = 2131230805;
	/**
	 * Another gap: entry 0x55 jumps to 0x5A. Any new field has to take the exact value the
	 * resource table assigns, not the next free-looking number.
	 */
	public static final int avd_hide_password = 2131230810;
	public static final int avd_show_password = 2131230811;
	public static final int btn_checkbox_checked_mtrl = 2131230940;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230941;
	public static final int btn_checkbox_unchecked_mtrl = 2131230942;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230943;
	public static final int btn_radio_off_mtrl = 2131230944;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131230945;
	public static final int btn_radio_on_mtrl = 2131230946;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131230947;
	public static final int design_fab_background = 2131230951;
	public static final int design_ic_visibility = 2131230952;
	public static final int design_ic_visibility_off = 2131230953;
	public static final int design_password_eye = 2131230954;
	public static final int design_snackbar_background = 2131230955;
	public static final int ic_clock_black_24dp = 2131230985;
	public static final int ic_keyboard_black_24dp = 2131230989;
	public static final int ic_m3_chip_check = 2131230992;
	public static final int ic_m3_chip_checked_circle = 2131230993;
	public static final int ic_m3_chip_close = 2131230994;
	public static final int ic_mtrl_checked_circle = 2131230995;
	public static final int ic_mtrl_chip_checked_black = 2131230996;
	public static final int ic_mtrl_chip_checked_circle = 2131230997;
	public static final int ic_mtrl_chip_close_circle = 2131230998;
	public static final int m3_appbar_background = 2131231011;
	public static final int m3_popupmenu_background_overlay = 2131231012;
	public static final int m3_radiobutton_ripple = 2131231013;
	public static final int m3_selection_control_ripple = 2131231014;
	public static final int m3_tabs_background = 2131231015;
	public static final int m3_tabs_line_indicator = 2131231016;
	public static final int m3_tabs_rounded_line_indicator = 2131231017;
	public static final int m3_tabs_transparent_background = 2131231018;
	public static final int material_cursor_drawable = 2131231019;
	public static final int material_ic_calendar_black_24dp = 2131231020;
	public static final int material_ic_clear_black_24dp = 2131231021;
	public static final int material_ic_edit_black_24dp = 2131231022;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231023;
	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231024;
	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231025;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231026;
	public static final int material_ic_menu_arrow_down_black_24dp = 2131231027;
	public static final int material_ic_menu_arrow_up_black_24dp = 2131231028;
	public static final int mtrl_dialog_background = 2131231034;
	public static final int mtrl_dropdown_arrow = 2131231035;
	public static final int mtrl_ic_arrow_drop_down = 2131231036;
	public static final int mtrl_ic_arrow_drop_up = 2131231037;
	public static final int mtrl_ic_cancel = 2131231038;
	public static final int mtrl_ic_error = 2131231039;
	public static final int mtrl_navigation_bar_item_background = 2131231040;
	public static final int mtrl_popupmenu_background = 2131231041;
	public static final int mtrl_popupmenu_background_overlay = 2131231042;
	public static final int mtrl_tabs_default_indicator = 2131231043;
	public static final int navigation_empty_icon = 2131231044;
	public static final int notification_action_background = 2131231046;
	public static final int notification_bg = 2131231047;
	public static final int notification_bg_low = 2131231048;
	public static final int notification_bg_low_normal = 2131231049;
	public static final int notification_bg_low_pressed = 2131231050;
	public static final int notification_bg_normal = 2131231051;
	public static final int notification_bg_normal_pressed = 2131231052;
	public static final int notification_icon_background = 2131231053;
	public static final int notification_template_icon_bg = 2131231054;
	public static final int notification_template_icon_low_bg = 2131231055;
	public static final int notification_tile_bg = 2131231056;
	public static final int notify_panel_notification_icon_bg = 2131231057;
	/**
	 * The step from 2131231057 to 2131231230 skips many entries, so a field's position in this
	 * list does not give its entry index.
	 */
	public static final int test_custom_background = 2131231230;
	public static final int tooltip_frame_dark = 2131231232;
	public static final int tooltip_frame_light = 2131231233;

	/**
	 * The private constructor stops anyone creating an instance. Together with the final class
	 * modifier, this keeps the type a plain holder for its constants.
	 */
	private R$drawable() {
	}
}
