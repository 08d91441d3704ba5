package com.symevik.youbeier;

/**
 * Holds one int per view id. Every value shares the high byte 0x7f and the type byte 0x09, so only
 * the low 16 bits tell two entries apart. The fields are static final ints with constant
 * initialisers, so the compiler copies each value into any class that reads it. A changed value
 * reaches a caller only when that caller is recompiled too.
 */
public final class R$id {
    /**
     * The private constructor keeps the class from being instantiated; it serves only to group the
     * constants.
     */
    private R$id() {
    }

    /**
     * Entries are ordered by name in ASCII order, which puts the upper-case names BOLD through R2L
     * ahead of every lower-case one. The entry index rises with that order: BOLD is 0x0001 and
     * BOLD_ITALIC is 0x0002.
     */
    public static final int BOLD = 0x7f090001;
    public static final int BOLD_ITALIC = 0x7f090002;
    /**
     * Indices skip between neighbours (0x0002 to 0x0009 here), so no id can be worked out by
     * adding an offset to another. Always refer to an id by its field name.
     */
    public static final int ITALIC = 0x7f090009;
    public static final int L2R = 0x7f09000a;
    /**
     * Each value is a compile-time constant, so it can serve as a case label in a switch over a
     * view id. Two fields with the same value would then clash, so values in this class must stay
     * distinct.
     */
    public static final int NORMAL = 0x7f09000d;
    public static final int R2L = 0x7f09000f;
    /**
     * Worked split of one value: 0x7f09001a is package byte 0x7f, type byte 0x09 and entry 0x001a,
     * which is 26 in decimal.
     */
    public static final int about_account_export = 0x7f090019;
    public static final int about_avatar = 0x7f09001a;
    public static final int about_bottom_beian_layout = 0x7f09001b;
    public static final int about_bottom_tag = 0x7f09001c;
    public static final int about_close = 0x7f09001d;
    public static final int about_fun_layout = 0x7f09001e;
    public static final int about_logout = 0x7f09001f;
    public static final int about_protocol_feedback = 0x7f090020;
    public static final int about_protocol_feedback_tag = 0x7f090021;
    public static final int about_protocol_privacy = 0x7f090022;
    public static final int about_protocol_user = 0x7f090023;
    public static final int about_protocol_zx = 0x7f090024;
    public static final int about_statusBar = 0x7f090025;
    public static final int about_title_layout = 0x7f090026;
    /**
     * Names that share a prefix sit together only because of the name sort; the numbers carry no
     * grouping. The build assigns these values, so they are not fit to store in saved state or
     * files that must outlive a build.
     */
    public static final int account_budget_dis_tag = 0x7f090049;
    public static final int account_budget_tag = 0x7f09004a;
    public static final int account_calculator = 0x7f09004b;
    public static final int account_current_date = 0x7f09004c;
    public static final int account_current_dis_date = 0x7f09004d;
    public static final int account_current_dis_tag = 0x7f09004e;
    public static final int account_current_refresh = 0x7f09004f;
    public static final int account_current_tag = 0x7f090050;
    public static final int account_home_cont_layout = 0x7f090051;
    public static final int account_home_disburse = 0x7f090052;
    public static final int account_home_income = 0x7f090053;
    public static final int account_home_scroll_layout = 0x7f090054;
    public static final int add_paster_bg_fresh_layout = 0x7f090069;
    public static final int add_paster_bg_recyclerView = 0x7f09006a;
    public static final int add_paster_close = 0x7f09006b;
    public static final int add_paster_cont = 0x7f09006c;
    public static final int add_paster_cont_font_color_recyclerView = 0x7f09006d;
    public static final int add_paster_cont_layout = 0x7f09006e;
    public static final int add_paster_contbg_recyclerView = 0x7f09006f;
    public static final int add_paster_custom = 0x7f090070;
    public static final int add_paster_expression = 0x7f090071;
    public static final int add_paster_expression_recyclerView = 0x7f090072;
    public static final int add_paster_food = 0x7f090073;
    public static final int add_paster_food_recyclerView = 0x7f090074;
    public static final int add_paster_layout = 0x7f090075;
    public static final int add_paster_line = 0x7f090076;
    public static final int add_paster_recommend = 0x7f090077;
    public static final int add_paster_recyclerView = 0x7f090078;
    public static final int add_paster_weather = 0x7f090079;
    public static final int add_paster_weather_recyclerView = 0x7f09007a;
    public static final int adjustment_close = 0x7f09007b;
    public static final int adjustment_cont_container = 0x7f09007c;
    public static final int adjustment_statusBar = 0x7f09007d;
    public static final int adjustment_title_layout = 0x7f09007e;
    /**
     * The trailing "days" entry (0x0089) comes after "day_sevens" (0x0088) because '_' (0x5f)
     * sorts before 's' (0x73). Related names are therefore not always adjacent in the order a
     * reader might expect.
     */
    public static final int amount_stats_day = 0x7f090086;
    public static final int amount_stats_day_month = 0x7f090087;
    public static final int amount_stats_day_sevens = 0x7f090088;
    public static final int amount_stats_days = 0x7f090089;
    public static final int app_permission_agree = 0x7f09008c;
    public static final int app_permission_close = 0x7f09008d;
    /**
     * app_permission_close (0x008d) and app_permission_closew (0x008e) differ by one trailing
     * letter and one unit of value. Both are plain ints, so using one in place of the other still
     * compiles but targets a different view.
     */
    public static final int app_permission_closew = 0x7f09008e;
    public static final int app_permission_cont = 0x7f09008f;
    public static final int app_permission_tip = 0x7f090090;
    public static final int app_version = 0x7f090091;
    public static final int aq_cont_recyclerView = 0x7f090092;
    public static final int aq_result_ad_layout = 0x7f090093;
    public static final int aq_title = 0x7f090094;
    public static final int audio_permission_agree = 0x7f090098;
    public static final int audio_permission_close = 0x7f090099;
    public static final int audio_permission_view = 0x7f09009a;
    public static final int budget_view = 0x7f0900b1;
    public static final int bvp_layout_indicator = 0x7f0900b6;
    public static final int calculator_back = 0x7f0900b7;
    public static final int calculator_desktop_add = 0x7f0900b8;
    public static final int calculator_history = 0x7f0900b9;
    public static final int calculator_recyclerView = 0x7f0900ba;
    public static final int calculator_result = 0x7f0900bb;
    public static final int calculator_statusBar = 0x7f0900bc;
    public static final int calendarLayout = 0x7f0900bd;
    public static final int calendarView = 0x7f0900be;
    public static final int common_layout = 0x7f0900d7;
    public static final int custom_paster_close = 0x7f0900e8;
    public static final int custom_paster_cont_layout = 0x7f0900e9;
    public static final int custom_paster_cont_tip = 0x7f0900ea;
    public static final int custom_paster_layout = 0x7f0900eb;
    public static final int custom_paster_save = 0x7f0900ec;
    public static final int custom_paster_statusBar = 0x7f0900ed;
    public static final int custom_paster_title_layout = 0x7f0900ee;
    public static final int cy_coin_layout = 0x7f0900f0;
    public static final int day_pv = 0x7f0900f3;
    public static final int del_child_close = 0x7f0900f9;
    public static final int del_child_cont = 0x7f0900fa;
    public static final int del_child_cont_layout = 0x7f0900fb;
    public static final int del_note_pic_cont_close = 0x7f0900fc;
    public static final int del_parent_layout = 0x7f0900fd;
    public static final int del_parent_widget_cont_layout = 0x7f0900fe;
    public static final int del_parent_widget_del_layout = 0x7f0900ff;
    public static final int del_parent_widget_layout = 0x7f090100;
    public static final int dialog_reward_ad = 0x7f090108;
    public static final int dialog_reward_ad_layout = 0x7f090109;
    public static final int dialog_reward_cont_close = 0x7f09010a;
    public static final int dialog_reward_cont_layout = 0x7f09010b;
    public static final int dialog_reward_tip_layout = 0x7f09010c;
    public static final int dialog_reward_toast = 0x7f09010d;
    public static final int dialog_reward_toast_layout = 0x7f09010e;
    public static final int feedback_agree = 0x7f090130;
    public static final int feedback_close = 0x7f090131;
    public static final int feedback_cont = 0x7f090132;
    public static final int feedback_view = 0x7f090133;
    public static final int fl_current = 0x7f09013b;
    public static final int hour_pv = 0x7f090152;
    public static final int hour_text = 0x7f090153;
    public static final int ib_calendar = 0x7f090154;
    /**
     * Shares its name with the layout item_account_classify but not its value: 0x7f090164 here
     * (type 0x09), 0x7f0d0064 there (type 0x0d). Both are plain int, so passing one where the
     * other is expected compiles but looks up the wrong kind of resource.
     */
    public static final int item_account_classify = 0x7f090164;
    public static final int item_account_classify_layout = 0x7f090165;
    public static final int item_account_classify_line = 0x7f090166;
    public static final int item_account_records_amount = 0x7f090167;
    public static final int item_account_records_classify = 0x7f090168;
    public static final int item_account_records_delete = 0x7f090169;
    public static final int item_account_records_use = 0x7f09016a;
    /**
     * Same name clash with the layout item_calculator: 0x7f09016b here, 0x7f0d006a as a layout.
     */
    public static final int item_calculator = 0x7f09016b;
    public static final int item_calculator_layout = 0x7f09016c;
    public static final int item_mine_task_layout = 0x7f09016d;
    public static final int item_mome_add = 0x7f09016e;
    public static final int item_mome_cont = 0x7f09016f;
    public static final int item_mome_date = 0x7f090170;
    public static final int item_mome_title = 0x7f090171;
    public static final int item_pflc_cont = 0x7f090172;
    public static final int item_pflc_layout = 0x7f090173;
    public static final int item_pflc_line = 0x7f090174;
    /**
     * item_word_py is 0x7f090178 here and 0x7f0d0073 as a layout; keep the view id and the layout
     * id apart.
     */
    public static final int item_word_char_py = 0x7f090176;
    public static final int item_word_char_py_recyclerView = 0x7f090177;
    public static final int item_word_py = 0x7f090178;
    public static final int item_word_serch_chars = 0x7f090179;
    /**
     * item_word_serch_result is 0x7f09017a here and 0x7f0d0074 as a layout.
     */
    public static final int item_word_serch_result = 0x7f09017a;
    public static final int iv_banner = 0x7f09017c;
    public static final int kwallpaper_close = 0x7f090181;
    public static final int kwallpaper_cont = 0x7f090182;
    public static final int kwallpaper_local = 0x7f090183;
    public static final int kwallpaper_recyclerView = 0x7f090184;
    public static final int kwallpaper_set = 0x7f090185;
    public static final int kwallpaper_statusBar = 0x7f090186;
    public static final int ll_week = 0x7f090194;
    public static final int login_dy_layout = 0x7f090195;
    public static final int login_wx_layout = 0x7f090196;
    public static final int login_wx_view = 0x7f090197;
    public static final int lv_dislike_custom = 0x7f090199;
    public static final int main_cont_container = 0x7f09019a;
    public static final int main_statusBar = 0x7f09019b;
    public static final int main_tab_account = 0x7f09019c;
    public static final int main_tab_account_layout = 0x7f09019d;
    public static final int main_tab_accountadd = 0x7f09019e;
    public static final int main_tab_calculator = 0x7f09019f;
    public static final int main_tab_layout = 0x7f0901a0;
    public static final int main_tab_mine = 0x7f0901a1;
    public static final int main_tab_mini_game = 0x7f0901a2;
    public static final int main_tab_mini_game_layout = 0x7f0901a3;
    public static final int main_tab_note = 0x7f0901a4;
    public static final int main_view = 0x7f0901a5;
    public static final int memo_time_cont = 0x7f0901be;
    public static final int memo_time_date = 0x7f0901bf;
    public static final int memo_time_layout = 0x7f0901c0;
    public static final int memo_time_ok = 0x7f0901c1;
    public static final int memo_time_title = 0x7f0901c2;
    public static final int mine_account_budget_amount = 0x7f0901c6;
    public static final int mine_account_budget_date = 0x7f0901c7;
    public static final int mine_account_budget_dis_amount = 0x7f0901c8;
    public static final int mine_account_budget_dis_date = 0x7f0901c9;
    public static final int mine_account_budget_dis_set = 0x7f0901ca;
    public static final int mine_account_budget_set = 0x7f0901cb;
    public static final int mine_account_current_amount = 0x7f0901cc;
    public static final int mine_account_current_dis_amount = 0x7f0901cd;
    public static final int mine_account_date_amount = 0x7f0901ce;
    public static final int mine_account_date_dis_amount = 0x7f0901cf;
    public static final int mine_account_import = 0x7f0901d0;
    public static final int mine_add_account = 0x7f0901d1;
    public static final int mine_calculator = 0x7f0901d2;
    public static final int mine_classify_layout = 0x7f0901d3;
    public static final int mine_classify_name = 0x7f0901d4;
    public static final int mine_classify_save = 0x7f0901d5;
    public static final int mine_classify_selected = 0x7f0901d6;
    public static final int mine_coin = 0x7f0901d7;
    public static final int mine_earnings_coin = 0x7f0901d8;
    public static final int mine_earnings_convertibility = 0x7f0901d9;
    public static final int mine_earnings_rmb = 0x7f0901da;
    public static final int mine_earnings_user_avatar = 0x7f0901db;
    public static final int mine_earnings_user_nikename = 0x7f0901dc;
    public static final int mine_earnings_user_setting = 0x7f0901dd;
    public static final int mine_earnings_video_ad = 0x7f0901de;
    public static final int mine_earnings_video_ad_conver = 0x7f0901df;
    public static final int mine_earnings_withdraw = 0x7f0901e0;
    public static final int mine_fresh_layout = 0x7f0901e1;
    public static final int mine_other_date_account = 0x7f0901e2;
    public static final int mine_out_vad_convert = 0x7f0901e3;
    public static final int mine_recyclerView = 0x7f0901e4;
    public static final int mine_recyclerView_none = 0x7f0901e5;
    public static final int mine_sign_ad = 0x7f0901e6;
    public static final int mine_sign_ad_layout = 0x7f0901e7;
    public static final int mine_sign_day = 0x7f0901e8;
    public static final int mine_sign_line = 0x7f0901e9;
    public static final int mine_sign_line_division = 0x7f0901ea;
    public static final int mine_sign_recyclerView = 0x7f0901eb;
    public static final int mine_sign_share = 0x7f0901ec;
    public static final int mine_sign_share_layout = 0x7f0901ed;
    public static final int mine_speed_wave_progress_bar = 0x7f0901ee;
    public static final int mine_task_into = 0x7f0901ef;
    public static final int mine_task_out = 0x7f0901f0;
    public static final int mine_task_recyclerView = 0x7f0901f1;
    public static final int mine_task_share = 0x7f0901f2;
    public static final int mine_task_stag = 0x7f0901f3;
    public static final int mine_task_tip = 0x7f0901f4;
    public static final int mine_task_toast = 0x7f0901f5;
    public static final int mine_task_vip_convert = 0x7f0901f6;
    public static final int mine_task_vip_date = 0x7f0901f7;
    public static final int mine_user_avatar = 0x7f0901f8;
    public static final int mine_user_nikename = 0x7f0901f9;
    public static final int mine_video_ad = 0x7f0901fa;
    public static final int mine_vip_tip = 0x7f0901fb;
    public static final int mini_game_red_event = 0x7f0901fd;
    public static final int minute_pv = 0x7f0901fe;
    public static final int minute_text = 0x7f0901ff;
    public static final int mome_records_layout = 0x7f090203;
    public static final int month_pv = 0x7f09020a;
    public static final int note_above_layout = 0x7f090231;
    public static final int note_banner_indicate = 0x7f090232;
    public static final int note_banner_viewpager2 = 0x7f090233;
    public static final int note_bg_select = 0x7f090234;
    public static final int note_bg_view = 0x7f090235;
    public static final int note_cont_input = 0x7f090236;
    public static final int note_cont_layout = 0x7f090237;
    public static final int note_cont_limit = 0x7f090238;
    public static final int note_cont_zhankai = 0x7f090239;
    public static final int note_conts_layout = 0x7f09023a;
    public static final int note_cyb_value = 0x7f09023b;
    public static final int note_fun_pics = 0x7f09023c;
    public static final int note_hostory_layout = 0x7f09023d;
    public static final int note_hostory_none = 0x7f09023e;
    public static final int note_hostory_recyclerView = 0x7f09023f;
    public static final int note_item_pic_cont = 0x7f090240;
    public static final int note_item_pic_cont_close = 0x7f090241;
    public static final int note_item_pic_save = 0x7f090242;
    public static final int note_memo_date = 0x7f090243;
    public static final int note_memo_export = 0x7f090244;
    public static final int note_memo_into = 0x7f090245;
    public static final int note_memo_market_limit_times = 0x7f090246;
    public static final int note_memo_market_limits_layout = 0x7f090247;
    public static final int note_memo_market_limits_switch = 0x7f090248;
    public static final int note_memo_remote_backup = 0x7f090249;
    public static final int note_memo_remote_backup_layout = 0x7f09024a;
    public static final int note_memo_remote_backup_time = 0x7f09024b;
    public static final int note_paster_cont_layout = 0x7f09024c;
    public static final int note_paster_pics_cont_layout = 0x7f09024d;
    public static final int note_paster_tag = 0x7f09024e;
    public static final int note_paster_theme_layout = 0x7f09024f;
    public static final int note_pic_cont = 0x7f090250;
    public static final int note_pic_cont_layout = 0x7f090251;
    public static final int note_pic_cont_loading_layout = 0x7f090252;
    public static final int note_pic_cont_result_layout = 0x7f090253;
    public static final int note_pic_cont_result_progress = 0x7f090254;
    public static final int note_pic_cont_result_tag = 0x7f090255;
    public static final int note_pic_del_type_recyclerView = 0x7f090256;
    public static final int note_pic_finish = 0x7f090257;
    public static final int note_pic_result = 0x7f090258;
    public static final int note_pic_save = 0x7f090259;
    public static final int note_pic_save_result = 0x7f09025a;
    public static final int note_title_input = 0x7f09025b;
    public static final int note_title_layout = 0x7f09025c;
    public static final int note_title_tag = 0x7f09025d;
    public static final int num_pk_close = 0x7f090261;
    public static final int num_pk_invite = 0x7f090262;
    public static final int num_pk_result = 0x7f090263;
    public static final int num_pk_start = 0x7f090264;
    public static final int num_pk_statusBar = 0x7f090265;
    public static final int number_pk_cur_group = 0x7f090266;
    public static final int number_pk_mine_bg = 0x7f090267;
    public static final int number_pk_mine_value = 0x7f090268;
    public static final int number_pk_mine_vs = 0x7f090269;
    public static final int number_pk_sys_bg = 0x7f09026a;
    public static final int number_pk_sys_value = 0x7f09026b;
    public static final int number_pk_top_tag = 0x7f09026c;
    public static final int other_common_ad = 0x7f090276;
    public static final int other_date_accounts_close = 0x7f090277;
    public static final int other_date_accounts_statusBar = 0x7f090278;
    public static final int other_date_recyclerView = 0x7f090279;
    public static final int paster_calendar_layout = 0x7f090284;
    public static final int paster_coin_layout = 0x7f090285;
    public static final int paster_cont_bg = 0x7f090286;
    public static final int paster_cont_vip = 0x7f090287;
    public static final int paster_funs_clear = 0x7f090288;
    public static final int paster_funs_clear_layout = 0x7f090289;
    public static final int paster_funs_layout = 0x7f09028a;
    public static final int paster_funs_save = 0x7f09028b;
    public static final int paster_funs_save_layout = 0x7f09028c;
    public static final int paster_funs_share = 0x7f09028d;
    public static final int paster_funs_share_layout = 0x7f09028e;
    public static final int paster_funs_tag = 0x7f09028f;
    public static final int paster_funs_tag_layout = 0x7f090290;
    public static final int paster_funs_theme = 0x7f090291;
    public static final int paster_funs_theme_layout = 0x7f090292;
    public static final int pic_fun_chunse = 0x7f090298;
    public static final int pic_fun_lvjing = 0x7f090299;
    public static final int pic_fun_meibai = 0x7f09029a;
    public static final int pic_fun_mopi = 0x7f09029b;
    public static final int pic_fun_shoulian = 0x7f09029c;
    public static final int pic_strength_speed_layout = 0x7f09029d;
    public static final int pic_strength_speed_progress = 0x7f09029e;
    public static final int pic_strength_speed_seek = 0x7f09029f;
    public static final int pic_strength_speed_tag = 0x7f0902a0;
    public static final int pics_item_download_layout = 0x7f0902a1;
    public static final int pk_choose_friend = 0x7f0902a3;
    public static final int pk_choose_sys = 0x7f0902a4;
    public static final int pk_choose_view = 0x7f0902a5;
    public static final int pk_exit_agree = 0x7f0902a6;
    public static final int pk_exit_close = 0x7f0902a7;
    public static final int pk_invite_agree = 0x7f0902a8;
    public static final int pk_invite_close = 0x7f0902a9;
    public static final int pk_invite_tip = 0x7f0902aa;
    public static final int pk_invite_toast = 0x7f0902ab;
    /**
     * The five pk_mine_ entries sort by the spelled-out word, so their values run five, four, one,
     * three, two (0x02ac to 0x02b0). Code that needs them in counting order must list them
     * explicitly rather than step through the values.
     */
    public static final int pk_mine_five = 0x7f0902ac;
    public static final int pk_mine_four = 0x7f0902ad;
    public static final int pk_mine_one = 0x7f0902ae;
    public static final int pk_mine_three = 0x7f0902af;
    public static final int pk_mine_two = 0x7f0902b0;
    public static final int pk_permission_agree = 0x7f0902b1;
    public static final int pk_permission_close = 0x7f0902b2;
    public static final int pk_permission_view = 0x7f0902b3;
    /**
     * pk_result_ follows the same word order: five is 0x02b4 and two is 0x02b8.
     */
    public static final int pk_result_five = 0x7f0902b4;
    public static final int pk_result_four = 0x7f0902b5;
    public static final int pk_result_one = 0x7f0902b6;
    public static final int pk_result_three = 0x7f0902b7;
    public static final int pk_result_two = 0x7f0902b8;
    /**
     * pk_type_name (0x02bb) sorts between pk_type_four (0x02ba) and pk_type_one (0x02bc). The
     * range 0x02b9 to 0x02be therefore holds six ids, not the five numbered ones.
     */
    public static final int pk_type_five = 0x7f0902b9;
    public static final int pk_type_four = 0x7f0902ba;
    public static final int pk_type_name = 0x7f0902bb;
    public static final int pk_type_one = 0x7f0902bc;
    public static final int pk_type_three = 0x7f0902bd;
    public static final int pk_type_two = 0x7f0902be;
    public static final int progressBar = 0x7f0902c2;
    public static final int range_date_selete_ym = 0x7f0902cb;
    public static final int records_barchart = 0x7f0902ce;
    public static final int recyclerView = 0x7f0902d0;
    public static final int red_packet_close = 0x7f0902d2;
    public static final int red_packet_start = 0x7f0902d3;
    public static final int red_packet_statusBar = 0x7f0902d4;
    public static final int red_question_result_statusBar = 0x7f0902d5;
    public static final int reward_tip = 0x7f0902d9;
    public static final int rl_tool = 0x7f0902de;
    public static final int second_pv = 0x7f0902f7;
    public static final int second_text = 0x7f0902f8;
    public static final int serch_redp_cont = 0x7f0902fd;
    public static final int sign_ad_tag = 0x7f090303;
    public static final int sign_share_tag = 0x7f090304;
    public static final int splash_app = 0x7f090310;
    public static final int splash_cont_tag = 0x7f090311;
    public static final int splash_container = 0x7f090312;
    public static final int splash_logo_gifImageView = 0x7f090313;
    public static final int splash_slogan = 0x7f090314;
    public static final int sys_paster_cont_layout = 0x7f090331;
    public static final int task_setting = 0x7f090340;
    /**
     * text (0x0345) and textTitle (0x034b) are separate ids. A bare name always sorts before its
     * longer forms, but other names can fall between them.
     */
    public static final int text = 0x7f090345;
    public static final int textTitle = 0x7f09034b;
    public static final int top_bar_layout = 0x7f09035e;
    public static final int tv_cancle = 0x7f090380;
    public static final int tv_current_day = 0x7f090383;
    public static final int tv_lunar = 0x7f090386;
    public static final int tv_month_day = 0x7f090387;
    public static final int tv_select = 0x7f09038a;
    public static final int tv_title = 0x7f09038b;
    public static final int tv_year = 0x7f09038c;
    public static final int us_fun_export_tag = 0x7f090391;
    public static final int us_fun_logout_tag = 0x7f090392;
    public static final int us_fun_privacy_tag = 0x7f090393;
    public static final int us_fun_user_tag = 0x7f090394;
    public static final int user_account_setting = 0x7f090396;
    public static final int user_vip_tag = 0x7f090397;
    public static final int video_ad_conver = 0x7f090399;
    public static final int vp_main = 0x7f0903a2;
    public static final int wallpaper_video_cont = 0x7f0903a5;
    public static final int wallpaper_video_layout = 0x7f0903a6;
    public static final int widget_amount_sum_dis_layout = 0x7f0903a7;
    public static final int widget_amount_sum_layout = 0x7f0903a8;
    public static final int widget_app_tag = 0x7f0903a9;
    public static final int word_char_back = 0x7f0903ac;
    public static final int word_char_cont = 0x7f0903ad;
    public static final int word_char_recyclerView = 0x7f0903ae;
    public static final int word_char_serch = 0x7f0903af;
    /**
     * This is the highest value in the class: entry 0x03b2 is 946, so every entry here lies
     * between 1 and 946.
     */
    public static final int year_pv = 0x7f0903b2;
}
