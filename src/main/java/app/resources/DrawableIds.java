/*
 * Holds a fixed table of named int identifiers as public static final fields of a final class with
 * no methods, so callers only read them. The values are distinct and rise in the same order as the
 * field names, which run alphabetically from 2131230726 to 2131231110. Fields given a value where
 * they are declared are compile-time constants. The rest are blank finals that get their value in
 * the static initializer when the class is first initialized. Both kinds share one numbering.
 */
package app.resources;

/**
 * Being final, the class cannot be subclassed. Java adds a public no-argument constructor since
 * none is declared, but an instance would hold nothing, because every field is static.
 */
public final class DrawableIds {
	/**
	 * Blank final: it has no initializer here, so the compiler requires the static block to assign
	 * it exactly once. Removing that assignment, or adding a second one, stops compilation.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha;
	/**
	 * Initialized with a constant expression, this field is a compile-time constant, so code that
	 * reads it has the value copied in at compile time. Changing the number here means recompiling
	 * every class that uses it, or those classes keep the old value.
	 */
	public static final int abc_action_bar_item_background_material = 2131230727;
	public static final int abc_btn_borderless_material;
	public static final int abc_btn_check_material;
	public static final int abc_btn_check_material_anim;
	/**
	 * Example of the shared numbering: abc_btn_check_material_anim gets 2131230730 in the static
	 * block, and this field continues at 2131230731. Declared values and static-block values thus
	 * fill a single run without repeats.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;
	public static final int abc_btn_colored_material;
	public static final int abc_btn_default_mtrl_shape;
	public static final int abc_btn_radio_material;
	public static final int abc_btn_radio_material_anim;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230737;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230738;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230739;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230740;
	public static final int abc_cab_background_internal_bg;
	public static final int abc_cab_background_top_material;
	public static final int abc_cab_background_top_mtrl_alpha;
	public static final int abc_control_background_material = 2131230744;
	public static final int abc_dialog_material_background;
	public static final int abc_edit_text_material;
	public static final int abc_ic_ab_back_material;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230748;
	public static final int abc_ic_clear_material = 2131230749;
	public static final int abc_ic_commit_search_api_mtrl_alpha;
	public static final int abc_ic_go_search_api_material = 2131230751;
	public static final int abc_ic_menu_copy_mtrl_am_alpha;
	public static final int abc_ic_menu_cut_mtrl_alpha;
	public static final int abc_ic_menu_overflow_material = 2131230754;
	public static final int abc_ic_menu_paste_mtrl_am_alpha;
	public static final int abc_ic_menu_selectall_mtrl_alpha;
	public static final int abc_ic_menu_share_mtrl_alpha;
	public static final int abc_ic_search_api_material = 2131230758;
	public static final int abc_ic_voice_search_api_material = 2131230759;
	public static final int abc_item_background_holo_dark = 2131230760;
	public static final int abc_item_background_holo_light = 2131230761;
	public static final int abc_list_divider_material = 2131230762;
	public static final int abc_list_divider_mtrl_alpha;
	public static final int abc_list_focused_holo = 2131230764;
	public static final int abc_list_longpressed_holo = 2131230765;
	public static final int abc_list_pressed_holo_dark = 2131230766;
	public static final int abc_list_pressed_holo_light = 2131230767;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230768;
	public static final int abc_list_selector_background_transition_holo_light = 2131230769;
	public static final int abc_list_selector_disabled_holo_dark = 2131230770;
	public static final int abc_list_selector_disabled_holo_light = 2131230771;
	public static final int abc_list_selector_holo_dark = 2131230772;
	public static final int abc_list_selector_holo_light = 2131230773;
	/**
	 * Unlike the declared constants, this blank final is not a compile-time constant. It cannot
	 * appear as a switch case label, and reading it makes the class initialize first.
	 */
	public static final int abc_menu_hardkey_panel_mtrl_mult;
	public static final int abc_popup_background_mtrl_mult;
	public static final int abc_ratingbar_indicator_material;
	public static final int abc_ratingbar_material;
	public static final int abc_ratingbar_small_material;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230779;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230780;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230781;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230782;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230783;
	public static final int abc_seekbar_thumb_material;
	public static final int abc_seekbar_tick_mark_material;
	public static final int abc_seekbar_track_material;
	public static final int abc_spinner_mtrl_am_alpha;
	public static final int abc_spinner_textfield_background_material;
	public static final int abc_star_black_48dp;
	public static final int abc_star_half_black_48dp;
	public static final int abc_switch_thumb_material;
	public static final int abc_switch_track_mtrl_alpha;
	public static final int abc_tab_indicator_material;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230794;
	public static final int abc_text_cursor_material;
	public static final int abc_text_select_handle_left_mtrl;
	public static final int abc_text_select_handle_middle_mtrl;
	public static final int abc_text_select_handle_right_mtrl;
	public static final int abc_textfield_activated_mtrl_alpha;
	public static final int abc_textfield_default_mtrl_alpha;
	public static final int abc_textfield_search_activated_mtrl_alpha;
	public static final int abc_textfield_search_default_mtrl_alpha;
	public static final int abc_textfield_search_material;
	/**
	 * Last value of the unbroken run that began at 2131230726. The next field jumps to 2131230826,
	 * leaving 2131230805 through 2131230825 unused by this class.
	 */
	public static final int abc_vector_test = 2131230804;
	public static final int btn_checkbox_checked_mtrl = 2131230826;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230827;
	public static final int btn_checkbox_unchecked_mtrl = 2131230828;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230829;
	/**
	 * 2131230830 is skipped between btn_checkbox_unchecked_to_checked_mtrl_animation and this
	 * field, so a value is not simply a base plus the field's position.
	 */
	public static final int btn_radio_off_mtrl = 2131230831;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131230832;
	public static final int btn_radio_on_mtrl = 2131230833;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131230834;
	/**
	 * Numbering jumps again here, from 2131230834 to 2131230970, and this group then continues
	 * contiguously to 2131230981.
	 */
	public static final int notification_action_background = 2131230970;
	public static final int notification_bg = 2131230971;
	public static final int notification_bg_low = 2131230972;
	public static final int notification_bg_low_normal = 2131230973;
	public static final int notification_bg_low_pressed = 2131230974;
	public static final int notification_bg_normal = 2131230975;
	public static final int notification_bg_normal_pressed = 2131230976;
	public static final int notification_icon_background = 2131230977;
	public static final int notification_template_icon_bg = 2131230978;
	public static final int notification_template_icon_low_bg = 2131230979;
	public static final int notification_tile_bg = 2131230980;
	public static final int notify_panel_notification_icon_bg = 2131230981;
	/**
	 * The last two fields start after another gap, from 2131230981 to 2131231109. No value is
	 * reused anywhere in the table, so a field inserted alphabetically needs a number that none of
	 * the others holds.
	 */
	public static final int tooltip_frame_dark = 2131231109;
	public static final int tooltip_frame_light = 2131231110;

	static {
		// Runs once when the class is initialized and assigns each blank final in declaration
		// order; every name here has no initializer above. A new blank final field has to be
		// assigned here as well. A read of these fields that happens during this initialization
		// itself, before the block finishes, sees 0.
		abc_ab_share_pack_mtrl_alpha = 2131230726;
		abc_btn_borderless_material = 2131230728;
		abc_btn_check_material = 2131230729;
		abc_btn_check_material_anim = 2131230730;
		abc_btn_colored_material = 2131230733;
		abc_btn_default_mtrl_shape = 2131230734;
		abc_btn_radio_material = 2131230735;
		abc_btn_radio_material_anim = 2131230736;
		abc_cab_background_internal_bg = 2131230741;
		abc_cab_background_top_material = 2131230742;
		abc_cab_background_top_mtrl_alpha = 2131230743;
		abc_dialog_material_background = 2131230745;
		abc_edit_text_material = 2131230746;
		abc_ic_ab_back_material = 2131230747;
		abc_ic_commit_search_api_mtrl_alpha = 2131230750;
		abc_ic_menu_copy_mtrl_am_alpha = 2131230752;
		abc_ic_menu_cut_mtrl_alpha = 2131230753;
		abc_ic_menu_paste_mtrl_am_alpha = 2131230755;
		abc_ic_menu_selectall_mtrl_alpha = 2131230756;
		abc_ic_menu_share_mtrl_alpha = 2131230757;
		abc_list_divider_mtrl_alpha = 2131230763;
		abc_menu_hardkey_panel_mtrl_mult = 2131230774;
		abc_popup_background_mtrl_mult = 2131230775;
		abc_ratingbar_indicator_material = 2131230776;
		abc_ratingbar_material = 2131230777;
		abc_ratingbar_small_material = 2131230778;
		abc_seekbar_thumb_material = 2131230784;
		abc_seekbar_tick_mark_material = 2131230785;
		abc_seekbar_track_material = 2131230786;
		abc_spinner_mtrl_am_alpha = 2131230787;
		abc_spinner_textfield_background_material = 2131230788;
		abc_star_black_48dp = 2131230789;
		abc_star_half_black_48dp = 2131230790;
		abc_switch_thumb_material = 2131230791;
		abc_switch_track_mtrl_alpha = 2131230792;
		abc_tab_indicator_material = 2131230793;
		abc_text_cursor_material = 2131230795;
		abc_text_select_handle_left_mtrl = 2131230796;
		abc_text_select_handle_middle_mtrl = 2131230797;
		abc_text_select_handle_right_mtrl = 2131230798;
		abc_textfield_activated_mtrl_alpha = 2131230799;
		abc_textfield_default_mtrl_alpha = 2131230800;
		abc_textfield_search_activated_mtrl_alpha = 2131230801;
		abc_textfield_search_default_mtrl_alpha = 2131230802;
		// This final assignment, 2131230803, sits just below abc_vector_test's 2131230804. The
		// static-block values fill the holes left between the declared constants rather than
		// following after them.
		abc_textfield_search_material = 2131230803;
	}
}
