/*
 * Assigns each color resource name a fixed int ID, so code can name a color by constant rather
 * than by a raw number. The class holds only public static final int fields. It has no methods, no
 * mutable state and no call order to respect. Every value shares the high half 0x7f06, and the low
 * half rises by one per field in declaration order, from 0x0000 at the first field to 0x0162 at
 * the last. That gives 355 distinct IDs.
 */
package mobi.quarador.music.kristineelezaj;

/**
 * Declared final, so no subclass can add IDs or shadow these. Each field is a compile-time
 * constant, so the Java compiler copies its value into every class that reads it. A value changed
 * here therefore reaches those classes only after they are recompiled as well.
 */
public final class R$color {
  /**
   * Android resource IDs follow the layout 0xPPTTEEEE. Here 0x7f is the package byte, 0x06 is the
   * type byte shared by every field in this class, and 0x0000 is the entry index. Because 0x7f is
   * below 0x80, the sign bit is clear and every ID here is a positive int; this one is 2131099648
   * in decimal.
   */
  public static final int abc_background_cache_hint_selector_material_dark=0x7f060000;

  public static final int abc_background_cache_hint_selector_material_light=0x7f060001;

  public static final int abc_btn_colored_borderless_text_material=0x7f060002;

  public static final int abc_btn_colored_text_material=0x7f060003;

  public static final int abc_color_highlight_material=0x7f060004;

  public static final int abc_hint_foreground_material_dark=0x7f060005;

  public static final int abc_hint_foreground_material_light=0x7f060006;

  public static final int abc_input_method_navigation_guard=0x7f060007;

  public static final int abc_primary_text_disable_only_material_dark=0x7f060008;

  public static final int abc_primary_text_disable_only_material_light=0x7f060009;

  public static final int abc_primary_text_material_dark=0x7f06000a;

  public static final int abc_primary_text_material_light=0x7f06000b;

  public static final int abc_search_url_text=0x7f06000c;

  public static final int abc_search_url_text_normal=0x7f06000d;

  public static final int abc_search_url_text_pressed=0x7f06000e;

  public static final int abc_search_url_text_selected=0x7f06000f;

  public static final int abc_secondary_text_material_dark=0x7f060010;

  public static final int abc_secondary_text_material_light=0x7f060011;

  public static final int abc_tint_btn_checkable=0x7f060012;

  public static final int abc_tint_default=0x7f060013;

  public static final int abc_tint_edittext=0x7f060014;

  public static final int abc_tint_seek_thumb=0x7f060015;

  public static final int abc_tint_spinner=0x7f060016;

  public static final int abc_tint_switch_track=0x7f060017;

  /**
   * The abc_ names fill entries 0x0000 through 0x0017, twenty-four IDs in all. This field carries
   * on at 0x0018 with no gap, so the abc_ prefix marks no boundary in the numbering.
   */
  public static final int accent_color_default=0x7f060018;

  /**
   * Dark and light variants of one name sit next to each other here with the dark one first:
   * accent_material_dark is 0x0019 and accent_material_light is 0x001a. The same holds for
   * background_material_dark at 0x0021 and its light partner at 0x0022.
   */
  public static final int accent_material_dark=0x7f060019;

  public static final int accent_material_light=0x7f06001a;

  public static final int alert_dialog_background=0x7f06001b;

  public static final int alert_dialog_button=0x7f06001c;

  public static final int alert_dialog_context=0x7f06001d;

  public static final int alert_dialog_title=0x7f06001e;

  public static final int background_floating_material_dark=0x7f06001f;

  public static final int background_floating_material_light=0x7f060020;

  public static final int background_material_dark=0x7f060021;

  public static final int background_material_light=0x7f060022;

  /**
   * This ID, 0x0023, shares nothing with progress_color at 0x012e further down. A common word in
   * two names says nothing about their values, so each name must be looked up on its own.
   */
  public static final int background_progress_color=0x7f060023;

  public static final int background_video_color=0x7f060024;

  /**
   * The entry index equals the field's zero-based position in this class. Here 0x0025 is 37,
   * making this the thirty-eighth field, and the full ID prints as 2131099685 in decimal logs. Any
   * ID can be checked against its place in the list the same way.
   */
  public static final int black=0x7f060025;

  public static final int bright_foreground_disabled_material_dark=0x7f060026;

  public static final int bright_foreground_disabled_material_light=0x7f060027;

  public static final int bright_foreground_inverse_material_dark=0x7f060028;

  public static final int bright_foreground_inverse_material_light=0x7f060029;

  public static final int bright_foreground_material_dark=0x7f06002a;

  public static final int bright_foreground_material_light=0x7f06002b;

  public static final int browser_actions_bg_grey=0x7f06002c;

  public static final int browser_actions_divider_color=0x7f06002d;

  public static final int browser_actions_text_color=0x7f06002e;

  public static final int browser_actions_title_color=0x7f06002f;

  public static final int button_material_dark=0x7f060030;

  public static final int button_material_light=0x7f060031;

  public static final int cardview_dark_background=0x7f060032;

  public static final int cardview_light_background=0x7f060033;

  public static final int cardview_shadow_end_color=0x7f060034;

  public static final int cardview_shadow_start_color=0x7f060035;

  /**
   * An ID is a bare int, so the Java type system does not stop a color ID from being passed where
   * another resource kind is expected. Only the 0x06 type byte marks it as a color.
   */
  public static final int colorPrimary=0x7f060036;

  public static final int color_blur_lock_button_text=0x7f060037;

  public static final int color_blur_oval_inside=0x7f060038;

  public static final int color_blur_oval_middle=0x7f060039;

  public static final int color_blur_oval_outside=0x7f06003a;

  public static final int color_blur_square=0x7f06003b;

  public static final int color_common_comfirm_dialog_text=0x7f06003c;

  public static final int color_deep_link_button_background=0x7f06003d;

  public static final int color_jalnenia_trophy_small=0x7f06003e;

  /**
   * Entry indexes follow declaration order, not sorted name order. color_jalnenia_trophy_small
   * takes 0x003e and color_go_end, declared right after it, takes 0x003f, even though go sorts
   * before jalnenia.
   */
  public static final int color_go_end=0x7f06003f;

  public static final int color_go_start=0x7f060040;

  public static final int color_item_details_button_text=0x7f060041;

  public static final int color_loading_progress_on_superfan_bar=0x7f060042;

  public static final int color_local_video_content=0x7f060043;

  public static final int color_notify_background=0x7f060044;

  public static final int color_notzz_comment_see_more_background=0x7f060045;

  public static final int color_notzz_cross_view_divider=0x7f060046;

  public static final int color_notzz_main_image_bar_text=0x7f060047;

  public static final int color_notzz_main_page_bottom_wording=0x7f060048;

  public static final int color_notzz_main_page_footer_background=0x7f060049;

  public static final int color_playlist_background=0x7f06004a;

  public static final int color_playlist_child_background=0x7f06004b;

  public static final int color_playlist_child_counter_text=0x7f06004c;

  public static final int color_playlist_child_title_playing_text=0x7f06004d;

  public static final int color_playlist_child_title_text=0x7f06004e;

  public static final int color_playlist_group_background=0x7f06004f;

  public static final int color_playlist_group_divider=0x7f060050;

  public static final int color_playlist_group_title_text=0x7f060051;

  public static final int color_reward_button_background=0x7f060052;

  public static final int color_search_bar_background=0x7f060053;

  public static final int color_search_bar_text=0x7f060054;

  public static final int color_search_history_url_text=0x7f060055;

  public static final int color_see_all_comments=0x7f060056;

  public static final int color_sticker_icon_background=0x7f060057;

  public static final int color_sticker_icon_press=0x7f060058;

  public static final int color_sticker_setting_background=0x7f060059;

  public static final int color_sticker_share_background=0x7f06005a;

  public static final int color_subscribe_txt=0x7f06005b;

  public static final int color_super_star_bar_background=0x7f06005c;

  public static final int color_super_star_bar_background_feed_page=0x7f06005d;

  public static final int color_super_star_popup_window_confirm=0x7f06005e;

  public static final int color_super_star_popup_window_message=0x7f06005f;

  public static final int color_text_secondary_default=0x7f060060;

  public static final int color_text_unselected_primary_default=0x7f060061;

  public static final int color_text_unselected_secondary_default=0x7f060062;

  /**
   * The com_ names run from 0x0063 to 0x0077, twenty-one consecutive IDs. The common_ names that
   * follow take 0x0078 through 0x0082, eleven more.
   */
  public static final int com_accountkit_default_skin_background=0x7f060063;

  public static final int com_accountkit_whatsapp_disable_background=0x7f060064;

  public static final int com_accountkit_whatsapp_disable_border=0x7f060065;

  public static final int com_accountkit_whatsapp_disable_text=0x7f060066;

  public static final int com_accountkit_whatsapp_enable_background=0x7f060067;

  public static final int com_accountkit_whatsapp_enable_border=0x7f060068;

  public static final int com_accountkit_whatsapp_enable_text=0x7f060069;

  public static final int com_accountkit_whatsapp_green=0x7f06006a;

  public static final int com_facebook_blue=0x7f06006b;

  public static final int com_facebook_button_background_color=0x7f06006c;

  public static final int com_facebook_button_background_color_disabled=0x7f06006d;

  public static final int com_facebook_button_background_color_pressed=0x7f06006e;

  public static final int com_facebook_button_text_color=0x7f06006f;

  public static final int com_facebook_device_auth_text=0x7f060070;

  public static final int com_facebook_likeboxcountview_border_color=0x7f060071;

  public static final int com_facebook_likeboxcountview_text_color=0x7f060072;

  public static final int com_facebook_likeview_text_color=0x7f060073;

  public static final int com_facebook_primary_button_disabled_text_color=0x7f060074;

  public static final int com_facebook_primary_button_pressed_text_color=0x7f060075;

  public static final int com_facebook_primary_button_text_color=0x7f060076;

  public static final int com_smart_login_code=0x7f060077;

  public static final int common_google_signin_btn_text_dark=0x7f060078;

  public static final int common_google_signin_btn_text_dark_default=0x7f060079;

  public static final int common_google_signin_btn_text_dark_disabled=0x7f06007a;

  public static final int common_google_signin_btn_text_dark_focused=0x7f06007b;

  public static final int common_google_signin_btn_text_dark_pressed=0x7f06007c;

  public static final int common_google_signin_btn_text_light=0x7f06007d;

  public static final int common_google_signin_btn_text_light_default=0x7f06007e;

  public static final int common_google_signin_btn_text_light_disabled=0x7f06007f;

  public static final int common_google_signin_btn_text_light_focused=0x7f060080;

  public static final int common_google_signin_btn_text_light_pressed=0x7f060081;

  public static final int common_google_signin_btn_tint=0x7f060082;

  public static final int control_normal_color_default=0x7f060083;

  public static final int design_bottom_navigation_shadow_color=0x7f060084;

  public static final int design_box_stroke_color=0x7f060085;

  /**
   * The design_dark_default_ names take thirteen entries, 0x0086 through 0x0092, and list their
   * suffixes in the same order as the design_default_ block below.
   */
  public static final int design_dark_default_color_background=0x7f060086;

  public static final int design_dark_default_color_error=0x7f060087;

  public static final int design_dark_default_color_on_background=0x7f060088;

  public static final int design_dark_default_color_on_error=0x7f060089;

  public static final int design_dark_default_color_on_primary=0x7f06008a;

  public static final int design_dark_default_color_on_secondary=0x7f06008b;

  public static final int design_dark_default_color_on_surface=0x7f06008c;

  public static final int design_dark_default_color_primary=0x7f06008d;

  public static final int design_dark_default_color_primary_dark=0x7f06008e;

  public static final int design_dark_default_color_primary_variant=0x7f06008f;

  public static final int design_dark_default_color_secondary=0x7f060090;

  public static final int design_dark_default_color_secondary_variant=0x7f060091;

  public static final int design_dark_default_color_surface=0x7f060092;

  /**
   * Each design_default_ field sits exactly thirteen entries after the design_dark_default_ field
   * with the same suffix. For example, background is 0x0086 versus 0x0093, error is 0x0087 versus
   * 0x0094, and surface is 0x0092 versus 0x009f, because both blocks are thirteen long and in
   * matching order.
   */
  public static final int design_default_color_background=0x7f060093;

  public static final int design_default_color_error=0x7f060094;

  public static final int design_default_color_on_background=0x7f060095;

  public static final int design_default_color_on_error=0x7f060096;

  public static final int design_default_color_on_primary=0x7f060097;

  public static final int design_default_color_on_secondary=0x7f060098;

  public static final int design_default_color_on_surface=0x7f060099;

  public static final int design_default_color_primary=0x7f06009a;

  public static final int design_default_color_primary_dark=0x7f06009b;

  public static final int design_default_color_primary_variant=0x7f06009c;

  public static final int design_default_color_secondary=0x7f06009d;

  public static final int design_default_color_secondary_variant=0x7f06009e;

  public static final int design_default_color_surface=0x7f06009f;

  public static final int design_error=0x7f0600a0;

  /**
   * The three design_fab_shadow_ and four design_fab_stroke_ names fill 0x00a1 through 0x00a7,
   * seven consecutive IDs in the order declared.
   */
  public static final int design_fab_shadow_end_color=0x7f0600a1;

  public static final int design_fab_shadow_mid_color=0x7f0600a2;

  public static final int design_fab_shadow_start_color=0x7f0600a3;

  public static final int design_fab_stroke_end_inner_color=0x7f0600a4;

  public static final int design_fab_stroke_end_outer_color=0x7f0600a5;

  public static final int design_fab_stroke_top_inner_color=0x7f0600a6;

  public static final int design_fab_stroke_top_outer_color=0x7f0600a7;

  public static final int design_snackbar_background_color=0x7f0600a8;

  public static final int design_tint_end_icon=0x7f0600a9;

  public static final int dim_foreground_disabled_material_dark=0x7f0600aa;

  public static final int dim_foreground_disabled_material_light=0x7f0600ab;

  public static final int dim_foreground_material_dark=0x7f0600ac;

  public static final int dim_foreground_material_light=0x7f0600ad;

  public static final int divider_gray=0x7f0600ae;

  public static final int error_color_material_dark=0x7f0600af;

  public static final int error_color_material_light=0x7f0600b0;

  public static final int error_text_dark_theme=0x7f0600b1;

  public static final int error_text_light_theme=0x7f0600b2;

  /**
   * The exo_ and exomedia_ names take 0x00b3 through 0x00ba, eight IDs, and fall in the same
   * continuous run as the fields around them.
   */
  public static final int exo_edit_mode_background_color=0x7f0600b3;

  public static final int exomedia_default_controls_button_disabled=0x7f0600b4;

  public static final int exomedia_default_controls_button_normal=0x7f0600b5;

  public static final int exomedia_default_controls_button_pressed=0x7f0600b6;

  public static final int exomedia_default_controls_button_selector=0x7f0600b7;

  public static final int exomedia_leanback_progress_horizontal_background=0x7f0600b8;

  public static final int exomedia_leanback_progress_horizontal_progress_placeholder=0x7f0600b9;

  public static final int exomedia_leanback_progress_horizontal_progress_secondary=0x7f0600ba;

  public static final int fb_custom_text=0x7f0600bb;

  public static final int foreground_material_dark=0x7f0600bc;

  public static final int foreground_material_light=0x7f0600bd;

  public static final int gray=0x7f0600be;

  public static final int highlighted_text_material_dark=0x7f0600bf;

  public static final int highlighted_text_material_light=0x7f0600c0;

  public static final int line_button=0x7f0600c1;

  public static final int line_color=0x7f0600c2;

  public static final int main_color=0x7f0600c3;

  /**
   * The material_ names hold 0x00c4 through 0x00cf, twelve IDs. The number at the end of a name is
   * part of the name only: material_grey_50 at 0x00cb comes after material_grey_300 at 0x00ca, so
   * that suffix says nothing about entry order.
   */
  public static final int material_blue_grey_800=0x7f0600c4;

  public static final int material_blue_grey_900=0x7f0600c5;

  public static final int material_blue_grey_950=0x7f0600c6;

  public static final int material_deep_teal_200=0x7f0600c7;

  public static final int material_deep_teal_500=0x7f0600c8;

  public static final int material_grey_100=0x7f0600c9;

  public static final int material_grey_300=0x7f0600ca;

  public static final int material_grey_50=0x7f0600cb;

  public static final int material_grey_600=0x7f0600cc;

  public static final int material_grey_800=0x7f0600cd;

  public static final int material_grey_850=0x7f0600ce;

  public static final int material_grey_900=0x7f0600cf;

  /**
   * The block that begins here runs from 0x00d0 to 0x00ec, twenty-nine IDs, and ends right before
   * the first mtrl_ name.
   */
  public static final int mintegral_interstitial_black=0x7f0600d0;

  public static final int mintegral_interstitial_white=0x7f0600d1;

  public static final int mintegral_nativex_cta_txt_nor=0x7f0600d2;

  public static final int mintegral_nativex_cta_txt_pre=0x7f0600d3;

  public static final int mintegral_nativex_land_cta_bg_nor=0x7f0600d4;

  public static final int mintegral_nativex_por_cta_bg_nor=0x7f0600d5;

  public static final int mintegral_nativex_por_cta_bg_pre=0x7f0600d6;

  public static final int mintegral_nativex_sound_bg=0x7f0600d7;

  public static final int mintegral_reward_black=0x7f0600d8;

  public static final int mintegral_reward_cta_bg=0x7f0600d9;

  public static final int mintegral_reward_desc_textcolor=0x7f0600da;

  public static final int mintegral_reward_endcard_hor_bg=0x7f0600db;

  public static final int mintegral_reward_endcard_land_bg=0x7f0600dc;

  public static final int mintegral_reward_endcard_line_bg=0x7f0600dd;

  public static final int mintegral_reward_endcard_vast_bg=0x7f0600de;

  public static final int mintegral_reward_kiloo_background=0x7f0600df;

  public static final int mintegral_reward_minicard_bg=0x7f0600e0;

  public static final int mintegral_reward_six_black_transparent=0x7f0600e1;

  public static final int mintegral_reward_title_textcolor=0x7f0600e2;

  public static final int mintegral_reward_white=0x7f0600e3;

  public static final int mintegral_video_common_alertview_bg=0x7f0600e4;

  public static final int mintegral_video_common_alertview_cancel_button_bg_default=0x7f0600e5;

  public static final int mintegral_video_common_alertview_cancel_button_bg_pressed=0x7f0600e6;

  public static final int mintegral_video_common_alertview_cancel_button_textcolor=0x7f0600e7;

  public static final int mintegral_video_common_alertview_confirm_button_bg_default=0x7f0600e8;

  public static final int mintegral_video_common_alertview_confirm_button_bg_pressed=0x7f0600e9;

  public static final int mintegral_video_common_alertview_confirm_button_textcolor=0x7f0600ea;

  public static final int mintegral_video_common_alertview_content_textcolor=0x7f0600eb;

  public static final int mintegral_video_common_alertview_title_textcolor=0x7f0600ec;

  /**
   * The mtrl_ names fill 0x00ed through 0x011b, forty-seven IDs, the largest single-prefix run in
   * this class.
   */
  public static final int mtrl_bottom_nav_colored_item_tint=0x7f0600ed;

  public static final int mtrl_bottom_nav_item_tint=0x7f0600ee;

  public static final int mtrl_box_stroke_color=0x7f0600ef;

  public static final int mtrl_btn_bg_color_selector=0x7f0600f0;

  public static final int mtrl_btn_ripple_color=0x7f0600f1;

  public static final int mtrl_btn_stroke_color_selector=0x7f0600f2;

  public static final int mtrl_btn_text_btn_ripple_color=0x7f0600f3;

  public static final int mtrl_btn_text_color_disabled=0x7f0600f4;

  public static final int mtrl_btn_text_color_selector=0x7f0600f5;

  public static final int mtrl_btn_transparent_bg_color=0x7f0600f6;

  public static final int mtrl_card_view_foreground=0x7f0600f7;

  public static final int mtrl_card_view_ripple=0x7f0600f8;

  public static final int mtrl_chip_background_color=0x7f0600f9;

  public static final int mtrl_chip_close_icon_tint=0x7f0600fa;

  public static final int mtrl_chip_ripple_color=0x7f0600fb;

  public static final int mtrl_chip_surface_color=0x7f0600fc;

  public static final int mtrl_chip_text_color=0x7f0600fd;

  public static final int mtrl_dark_on_primary_disabled=0x7f0600fe;

  public static final int mtrl_dark_on_primary_emphasis_high_type=0x7f0600ff;

  /**
   * The entry index is sixteen bits wide, so counting past 0x00ff carries within it. The field
   * above is 0x7f0600ff and this one is 0x7f060100, and the 0x06 type byte is unchanged.
   */
  public static final int mtrl_dark_on_primary_emphasis_medium=0x7f060100;

  public static final int mtrl_dark_on_surface_disabled=0x7f060101;

  public static final int mtrl_dark_on_surface_emphasis_high_type=0x7f060102;

  public static final int mtrl_dark_on_surface_emphasis_medium=0x7f060103;

  public static final int mtrl_error=0x7f060104;

  public static final int mtrl_fab_ripple_color=0x7f060105;

  public static final int mtrl_filled_background_color=0x7f060106;

  public static final int mtrl_indicator_text_color=0x7f060107;

  public static final int mtrl_on_primary_disabled=0x7f060108;

  public static final int mtrl_on_primary_emphasis_high_type=0x7f060109;

  public static final int mtrl_on_primary_emphasis_medium=0x7f06010a;

  public static final int mtrl_on_surface_disabled=0x7f06010b;

  public static final int mtrl_on_surface_emphasis_high_type=0x7f06010c;

  public static final int mtrl_on_surface_emphasis_medium=0x7f06010d;

  public static final int mtrl_scrim_color=0x7f06010e;

  public static final int mtrl_tabs_colored_ripple_color=0x7f06010f;

  public static final int mtrl_tabs_icon_color_selector=0x7f060110;

  public static final int mtrl_tabs_icon_color_selector_colored=0x7f060111;

  public static final int mtrl_tabs_legacy_text_color_selector=0x7f060112;

  public static final int mtrl_tabs_ripple_color=0x7f060113;

  public static final int mtrl_text_btn_text_color_selector=0x7f060114;

  public static final int mtrl_textinput_default_box_stroke_color=0x7f060115;

  public static final int mtrl_textinput_disabled_color=0x7f060116;

  public static final int mtrl_textinput_filled_box_default_background_color=0x7f060117;

  public static final int mtrl_textinput_focused_box_stroke_color=0x7f060118;

  public static final int mtrl_textinput_hovered_box_stroke_color=0x7f060119;

  public static final int mtrl_tint_filled_end_icon=0x7f06011a;

  public static final int mtrl_tint_outline_end_icon=0x7f06011b;

  /**
   * The three notification_ names take 0x011c through 0x011e. The seven phone_login_ names after
   * them take 0x011f through 0x0125.
   */
  public static final int notification_action_color_filter=0x7f06011c;

  public static final int notification_icon_bg_color=0x7f06011d;

  public static final int notification_material_background_media_default_color=0x7f06011e;

  public static final int phone_login_button_color_after=0x7f06011f;

  public static final int phone_login_button_color_before=0x7f060120;

  public static final int phone_login_cursor=0x7f060121;

  public static final int phone_login_primary_color=0x7f060122;

  public static final int phone_login_text_color_after=0x7f060123;

  public static final int phone_login_text_color_before=0x7f060124;

  public static final int phone_login_transparent_primary_color=0x7f060125;

  public static final int primary_dark_material_dark=0x7f060126;

  public static final int primary_dark_material_light=0x7f060127;

  public static final int primary_material_dark=0x7f060128;

  public static final int primary_material_light=0x7f060129;

  public static final int primary_text_default_material_dark=0x7f06012a;

  public static final int primary_text_default_material_light=0x7f06012b;

  public static final int primary_text_disabled_material_dark=0x7f06012c;

  public static final int primary_text_disabled_material_light=0x7f06012d;

  /**
   * progress_color is entry 0x012e, which is 302, so it is the three hundred third field. Its ID
   * is 2131099950 in decimal.
   */
  public static final int progress_color=0x7f06012e;

  /**
   * The redemption_ names occupy 0x012f through 0x013a, twelve IDs, with the base background name
   * first and the text_ variants last.
   */
  public static final int redemption_background=0x7f06012f;

  public static final int redemption_background_button_back=0x7f060130;

  public static final int redemption_background_button_confirm=0x7f060131;

  public static final int redemption_background_redeem_code=0x7f060132;

  public static final int redemption_background_review=0x7f060133;

  public static final int redemption_border=0x7f060134;

  public static final int redemption_border_error=0x7f060135;

  public static final int redemption_text=0x7f060136;

  public static final int redemption_text_button=0x7f060137;

  public static final int redemption_text_error=0x7f060138;

  public static final int redemption_text_key=0x7f060139;

  public static final int redemption_text_note=0x7f06013a;

  public static final int ripple_material_dark=0x7f06013b;

  public static final int ripple_material_light=0x7f06013c;

  public static final int secondary_color=0x7f06013d;

  public static final int secondary_text_default_material_dark=0x7f06013e;

  public static final int secondary_text_default_material_light=0x7f06013f;

  public static final int secondary_text_disabled_material_dark=0x7f060140;

  public static final int secondary_text_disabled_material_light=0x7f060141;

  public static final int shadow_color=0x7f060142;

  /**
   * slate_50 is entry 0x0143. As with material_grey_50, the digits belong to the name and play no
   * part in the ID.
   */
  public static final int slate_50=0x7f060143;

  public static final int status_bar=0x7f060144;

  /**
   * The block that begins here holds 0x0145 through 0x0151, thirteen IDs sharing one prefix.
   */
  public static final int stripe_3ds2_accent=0x7f060145;

  public static final int stripe_3ds2_background=0x7f060146;

  public static final int stripe_3ds2_control_activated=0x7f060147;

  public static final int stripe_3ds2_divider=0x7f060148;

  public static final int stripe_3ds2_primary=0x7f060149;

  public static final int stripe_3ds2_primary_dark=0x7f06014a;

  public static final int stripe_3ds2_progress_bar=0x7f06014b;

  public static final int stripe_3ds2_text_color=0x7f06014c;

  public static final int stripe_3ds2_text_color_primary=0x7f06014d;

  public static final int stripe_3ds2_text_edit=0x7f06014e;

  public static final int stripe_3ds2_text_info_toggled=0x7f06014f;

  public static final int stripe_3ds2_text_input_fill=0x7f060150;

  public static final int stripe_3ds2_text_input_hint=0x7f060151;

  /**
   * The selected and unselected price colors are adjacent, at 0x0152 and 0x0153, so each pair of
   * states resolves to two distinct IDs.
   */
  public static final int subs_price_selected=0x7f060152;

  public static final int subs_price_unselected=0x7f060153;

  /**
   * The six switch_thumb_ names take 0x0154 through 0x0159, again listing dark before light within
   * each pair.
   */
  public static final int switch_thumb_disabled_material_dark=0x7f060154;

  public static final int switch_thumb_disabled_material_light=0x7f060155;

  public static final int switch_thumb_material_dark=0x7f060156;

  public static final int switch_thumb_material_light=0x7f060157;

  public static final int switch_thumb_normal_material_dark=0x7f060158;

  public static final int switch_thumb_normal_material_light=0x7f060159;

  public static final int text_gray=0x7f06015a;

  public static final int toolbar_color_default=0x7f06015b;

  public static final int toolbar_color_default_dark=0x7f06015c;

  public static final int tooltip_background_dark=0x7f06015d;

  public static final int tooltip_background_light=0x7f06015e;

  public static final int tutorial_main_color=0x7f06015f;

  public static final int tutorial_tap_here=0x7f060160;

  /**
   * webView_containerbar_layout_color keeps its capital letter as it stands. Its entry 0x0161 is
   * the second to last in the run.
   */
  public static final int webView_containerbar_layout_color=0x7f060161;

  /**
   * white is the last entry, 0x0162, which is 354 as a zero-based position, so the class has 355
   * fields. Its decimal ID is 2131100002. The next entry index after this one would be 0x0163, and
   * the sixteen-bit entry part leaves room up to 0xffff.
   */
  public static final int white=0x7f060162;
}
