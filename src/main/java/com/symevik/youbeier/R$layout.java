package com.symevik.youbeier;

/**
 * Layout resource ids, with type byte 0x0d, so every value starts 0x7f0d. Entries here run from
 * 0x001c (28) to 0x00cd (205). The same constant-inlining rule as for view ids applies: callers
 * keep the old number until they are recompiled.
 */
public final class R$layout {
    /**
     * Never instantiated; only the constants are used.
     */
    private R$layout() {
    }

    /**
     * activiey_trans sorts first and holds the lowest value, 0x7f0d001c. Names follow ASCII order,
     * and values rise alongside them.
     */
    public static final int activiey_trans = 0x7f0d001c;
    public static final int activity_about = 0x7f0d001d;
    public static final int activity_calculator = 0x7f0d001e;
    public static final int activity_custom_paster = 0x7f0d001f;
    public static final int activity_kwallpaper = 0x7f0d0020;
    public static final int activity_main = 0x7f0d0021;
    public static final int activity_mine_classify = 0x7f0d0024;
    public static final int activity_notes_common_bg = 0x7f0d0025;
    public static final int activity_notes_date = 0x7f0d0026;
    public static final int activity_numbers_pk = 0x7f0d0027;
    public static final int activity_picture_adjustment = 0x7f0d0028;
    public static final int activity_red_packet = 0x7f0d0029;
    public static final int activity_splash = 0x7f0d002a;
    public static final int activity_word_serch_result = 0x7f0d002b;
    public static final int costom_banner_layout = 0x7f0d002f;
    public static final int custom_date_picker = 0x7f0d0030;
    public static final int custom_week_bar = 0x7f0d0032;
    public static final int del_parent_cont_widget = 0x7f0d0035;
    public static final int del_parent_widget = 0x7f0d0036;
    public static final int dialog_add_paster = 0x7f0d0046;
    public static final int dialog_add_paster_theme = 0x7f0d0047;
    public static final int dialog_app_permission = 0x7f0d0048;
    public static final int dialog_audio_permission = 0x7f0d0049;
    public static final int dialog_common_toast = 0x7f0d004a;
    public static final int dialog_feedback = 0x7f0d004b;
    public static final int dialog_kwallpaper = 0x7f0d004c;
    public static final int dialog_loading = 0x7f0d004d;
    public static final int dialog_login_wx = 0x7f0d004e;
    public static final int dialog_memo_time = 0x7f0d004f;
    public static final int dialog_note_bg = 0x7f0d0050;
    public static final int dialog_pk_choose = 0x7f0d0051;
    public static final int dialog_pk_exit = 0x7f0d0052;
    public static final int dialog_pk_invite = 0x7f0d0053;
    public static final int dialog_pk_permission = 0x7f0d0054;
    public static final int dialog_qx_tip = 0x7f0d0055;
    public static final int dialog_reward = 0x7f0d0056;
    public static final int dialog_serch_redp = 0x7f0d0057;
    public static final int dialog_toast = 0x7f0d0058;
    public static final int dlg_dislike_custom = 0x7f0d0059;
    public static final int fragment_account_home = 0x7f0d005a;
    public static final int fragment_knote_date = 0x7f0d005b;
    public static final int fragment_mine = 0x7f0d005d;
    public static final int fragment_mine_disburse = 0x7f0d005e;
    public static final int fragment_mine_task = 0x7f0d005f;
    public static final int fragment_note = 0x7f0d0060;
    public static final int fragment_note_bg_common = 0x7f0d0061;
    public static final int fragment_note_picture = 0x7f0d0062;
    /**
     * This is 0x7f0d0064, while the view id of the same name is 0x7f090164. Both are int, so
     * inflating with the view id compiles yet names no layout.
     */
    public static final int item_account_classify = 0x7f0d0064;
    public static final int item_add_note_pic = 0x7f0d0065;
    public static final int item_add_paster = 0x7f0d0066;
    public static final int item_add_paster_font_color = 0x7f0d0067;
    public static final int item_add_paster_theme = 0x7f0d0068;
    public static final int item_banner_note = 0x7f0d0069;
    public static final int item_calculator = 0x7f0d006a;
    public static final int item_kwallpaper = 0x7f0d006b;
    public static final int item_mine_account_records = 0x7f0d006c;
    public static final int item_mine_classify = 0x7f0d006d;
    public static final int item_mine_sign = 0x7f0d006e;
    public static final int item_mine_task = 0x7f0d006f;
    public static final int item_mome_records = 0x7f0d0070;
    public static final int item_note_common_bg = 0x7f0d0071;
    public static final int item_pic_face_lip_color = 0x7f0d0072;
    public static final int item_word_py = 0x7f0d0073;
    public static final int item_word_serch_result = 0x7f0d0074;
    public static final int widget_layout = 0x7f0d00cd;
}
