package com.valvafen.thirdlogin;

public final class R {
    public static final class anim {
        public static final int push_up_in = 0x7f040015;
        public static final int push_up_out = 0x7f040016;
    }
    public static final class array {
        public static final int day_of_week2 = 0x7f060000;
        public static final int months_of_year = 0x7f060001;
        public static final int config_virtualKeyVibePattern = 0x7f060002;
    }
    public static final class attr {
        public static final int strokeWidth = 0x7f010000;
        public static final int strokeColor = 0x7f010001;
        public static final int radius = 0x7f010002;
        public static final int aspect = 0x7f010003;
        public static final int defaultScreen = 0x7f010004;
        public static final int maxScreen = 0x7f010005;
    }
    public static final class color {
        public static final int tae_sdk_login_qr_colors_highlight = 0x7f0b000b;
        public static final int com_sina_weibo_sdk_blue = 0x7f0b0009;
        public static final int com_sina_weibo_sdk_loginview_text_color = 0x7f0b000a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090005;
        public static final int activity_vertical_margin = 0x7f090006;
        public static final int com_sina_weibo_sdk_loginview_text_size = 0x7f090007;
        public static final int com_sina_weibo_sdk_loginview_padding = 0x7f090008;
        public static final int com_sina_weibo_sdk_loginview_padding_left = 0x7f090009;
        public static final int com_sina_weibo_sdk_loginview_padding_right = 0x7f09000a;
        public static final int com_sina_weibo_sdk_loginview_padding_top = 0x7f09000b;
        public static final int com_sina_weibo_sdk_loginview_padding_bottom = 0x7f09000c;
        public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding = 0x7f09000d;
    }
    public static final class drawable {
        public static final int tae_sdk_login_qr_title_corner = 0x7f020297;
        public static final int account_type_zhifubao = 0x7f020059;
        public static final int bk_beijing = 0x7f020074;
        public static final int bk_dazhong = 0x7f020075;
        public static final int bk_default = 0x7f020076;
        public static final int bk_eba = 0x7f020077;
        public static final int bk_fubang = 0x7f020078;
        public static final int bk_gonghang = 0x7f020079;
        public static final int bk_guangda = 0x7f02007a;
        public static final int bk_guangfa = 0x7f02007b;
        public static final int bk_haerbin = 0x7f02007c;
        public static final int bk_hengsheng = 0x7f02007d;
        public static final int bk_huaqi = 0x7f02007e;
        public static final int bk_huarun = 0x7f02007f;
        public static final int bk_huaxia = 0x7f020080;
        public static final int bk_huayin = 0x7f020081;
        public static final int bk_huifeng = 0x7f020082;
        public static final int bk_jianhang = 0x7f020083;
        public static final int bk_jiaohang = 0x7f020084;
        public static final int bk_lakala = 0x7f020085;
        public static final int bk_lianchang = 0x7f020086;
        public static final int bk_longjiang = 0x7f020087;
        public static final int bk_malaiya = 0x7f020088;
        public static final int bk_minsheng = 0x7f020089;
        public static final int bk_nanjing = 0x7f02008a;
        public static final int bk_nonghang = 0x7f02008b;
        public static final int bk_pingan = 0x7f02008c;
        public static final int bk_pufa = 0x7f02008d;
        public static final int bk_shanghai = 0x7f02008e;
        public static final int bk_shenfa = 0x7f02008f;
        public static final int bk_taiwan = 0x7f020090;
        public static final int bk_taixin = 0x7f020091;
        public static final int bk_tuzhushangye = 0x7f020092;
        public static final int bk_xingye = 0x7f020093;
        public static final int bk_xinhe = 0x7f020094;
        public static final int bk_yidong = 0x7f020095;
        public static final int bk_yongheng = 0x7f020096;
        public static final int bk_youzheng = 0x7f020097;
        public static final int bk_zhada = 0x7f020098;
        public static final int bk_zhaohang = 0x7f020099;
        public static final int bk_zhongguoguoji = 0x7f02009a;
        public static final int bk_zhonghang = 0x7f02009b;
        public static final int bk_zhongxin = 0x7f02009c;
        public static final int bk_zijinnongshang = 0x7f02009d;
        public static final int ic_launcher = 0x7f020132;
        public static final int btn_code_lock_default = 0x7f0200a6;
        public static final int btn_code_lock_green = 0x7f0200a7;
        public static final int btn_code_lock_red = 0x7f0200a8;
        public static final int btn_code_lock_touched = 0x7f0200a9;
        public static final int com_sina_weibo_sdk_button_blue = 0x7f0200cb;
        public static final int com_sina_weibo_sdk_button_grey = 0x7f0200cc;
        public static final int com_sina_weibo_sdk_login_button_with_account_text = 0x7f0200cd;
        public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 0x7f0200ce;
        public static final int com_sina_weibo_sdk_login_button_with_original_logo = 0x7f0200cf;
        public static final int com_taobao_tae_sdk_root_cer = 0x7f0200d0;
        public static final int com_taobao_tae_sdk_simple_toast_bg = 0x7f0200d1;
        public static final int com_taobao_tae_sdk_web_view_title_bar_back = 0x7f0200d2;
        public static final int def_wx_share_ico = 0x7f0200ff;
        public static final int ic_com_sina_weibo_sdk_button_blue_focused = 0x7f020124;
        public static final int ic_com_sina_weibo_sdk_button_blue_normal = 0x7f020125;
        public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 0x7f020126;
        public static final int ic_com_sina_weibo_sdk_button_grey_focused = 0x7f020127;
        public static final int ic_com_sina_weibo_sdk_button_grey_normal = 0x7f020128;
        public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 0x7f020129;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 0x7f02012a;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 0x7f02012b;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 0x7f02012c;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 0x7f02012d;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 0x7f02012e;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 0x7f02012f;
        public static final int ic_com_sina_weibo_sdk_login_with_text = 0x7f020130;
        public static final int ic_com_sina_weibo_sdk_logo = 0x7f020131;
        public static final int indicator_code_lock_drag_direction_green_up = 0x7f0201e6;
        public static final int indicator_code_lock_drag_direction_red_up = 0x7f0201e7;
        public static final int indicator_code_lock_point_area_default = 0x7f0201e8;
        public static final int indicator_code_lock_point_area_green = 0x7f0201e9;
        public static final int indicator_code_lock_point_area_red = 0x7f0201ea;
        public static final int yw_1222 = 0x7f0202cf;
    }
    public static final class id {
        public static final int description = 0x7f0a0075;
        public static final int tae_sdk_login_qr_title_bar = 0x7f0a0185;
        public static final int tae_sdk_login_qr_text_taobao = 0x7f0a0186;
        public static final int tae_sdk_qr_login_button_close = 0x7f0a0187;
        public static final int tae_sdk_login_qr_side_bar = 0x7f0a0188;
        public static final int tae_sdk_login_qr_button_scan = 0x7f0a0189;
        public static final int tae_sdk_login_qr_button_password = 0x7f0a018a;
        public static final int tae_sdk_login_qr_web_view = 0x7f0a018b;
        public static final int com_taobao_tae_sdk_progress_dialog_body = 0x7f0a0096;
        public static final int com_taobao_tae_sdk_progress_dialog_message = 0x7f0a0097;
        public static final int com_taobao_tae_sdk_web_view_title_bar = 0x7f0a0098;
        public static final int com_taobao_tae_sdk_web_view_title_bar_title = 0x7f0a009a;
        public static final int com_taobao_tae_sdk_web_view_title_bar_back_button = 0x7f0a0099;
        public static final int lock_pattern_view = 0x7f0a010a;
    }
    public static final class layout {
        public static final int lock_pattern = 0x7f030067;
        public static final int lock_pattern_description = 0x7f030068;
        public static final int tae_sdk_login_qr_activity_layout = 0x7f0300c0;
        public static final int com_taobao_tae_sdk_progress_dialog = 0x7f030033;
        public static final int com_taobao_tae_sdk_web_view_activity = 0x7f030034;
        public static final int com_taobao_tae_sdk_web_view_title_bar = 0x7f030035;
    }
    public static final class raw {
        public static final int get_bank_number=0x7f050005;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f080003;
        public static final int AppTheme = 0x7f080004;
        public static final int lock_pattern = 0x7f080000;
        public static final int lock_pattern_info_layout = 0x7f080001;
        public static final int lock_pattern_description = 0x7f080002;
        public static final int com_sina_weibo_sdk_loginview_default_style = 0x7f080006;
        public static final int com_sina_weibo_sdk_loginview_silver_style = 0x7f080007;
        public static final int tae_sdk_login_qr_activity_style = 0x7f080008;
    }
    public static final class string {
        public static final int app_name = 0x7f070026;
        public static final int share_sina_weibo_default = 0x7f0700d4;
        public static final int text_date_format_MM_dd = 0x7f070027;
        public static final int text_date_format_MM_dd_yyyy = 0x7f070028;
        public static final int sunday = 0x7f070029;
        public static final int monday = 0x7f07002a;
        public static final int tuesday = 0x7f07002b;
        public static final int wednesday = 0x7f07002c;
        public static final int thursday = 0x7f07002d;
        public static final int friday = 0x7f07002e;
        public static final int saturday = 0x7f07002f;
        public static final int common_some_year = 0x7f070030;
        public static final int common_some_month = 0x7f070031;
        public static final int common_some_day_of_month = 0x7f070032;
        public static final int str_q1 = 0x7f070033;
        public static final int str_q2 = 0x7f070034;
        public static final int str_q3 = 0x7f070035;
        public static final int str_q4 = 0x7f070036;
        public static final int lock_pattern_auth_description = 0x7f070037;
        public static final int lock_pattern_setting_description = 0x7f070038;
        public static final int lock_pattern_auth_success = 0x7f070039;
        public static final int lock_pattern_auth_fail = 0x7f07003a;
        public static final int lock_pattern_confirm_password = 0x7f07003b;
        public static final int lock_pattern_password_success = 0x7f07003c;
        public static final int lock_pattern_password_not_match = 0x7f07003d;
        public static final int lock_pattern_password_too_less = 0x7f07003e;
        public static final int no_market_found = 0x7f07003f;
        public static final int theme_default = 0x7f070040;
        public static final int no_bank_bill_sms = 0x7f070041;
        public static final int time_long_years = 0x7f070042;
        public static final int time_long_months = 0x7f070043;
        public static final int time_long_days = 0x7f070044;
        public static final int time_long_hours = 0x7f070045;
        public static final int time_long_minutes = 0x7f070046;
        public static final int time_long_seconds = 0x7f070047;
        public static final int time_long_less_seconds = 0x7f070048;
        public static final int time_long_less_seconds_before = 0x7f070049;
        public static final int weixin_invite_title = 0x7f07004a;
        public static final int weixin_invite_content = 0x7f07004b;
        public static final int bk_gonghang = 0x7f070006;
        public static final int bk_jianhang = 0x7f070005;
        public static final int bk_zhaoshang = 0x7f070004;
        public static final int bk_pufa = 0x7f070003;
        public static final int bk_guangfa = 0x7f070002;
        public static final int bk_zhonghang = 0x7f070001;
        public static final int bk_other = 0x7f070000;
        public static final int bk_jiaohang = 0x7f070007;
        public static final int bk_nonghang = 0x7f070008;
        public static final int bk_shenfa = 0x7f070009;
        public static final int bk_guangzhou = 0x7f07000a;
        public static final int bk_huarun = 0x7f07000b;
        public static final int bk_huifeng = 0x7f07000c;
        public static final int bk_zhada = 0x7f07000d;
        public static final int bk_eba = 0x7f07000e;
        public static final int bk_minsheng = 0x7f07000f;
        public static final int bk_guangda = 0x7f070010;
        public static final int bk_xingye = 0x7f070011;
        public static final int bk_zhongxin = 0x7f070012;
        public static final int bk_huaxia = 0x7f070013;
        public static final int bk_youzheng = 0x7f070014;
        public static final int bk_beijing = 0x7f070015;
        public static final int bk_xinhe = 0x7f070016;
        public static final int bk_shanghai = 0x7f070017;
        public static final int bk_nanjing = 0x7f070018;
        public static final int bk_taiwan = 0x7f070019;
        public static final int bk_malaiya = 0x7f07001a;
        public static final int bk_tuzhushangye = 0x7f07001b;
        public static final int bk_dazhong = 0x7f07001c;
        public static final int bk_lianchang = 0x7f07001d;
        public static final int bk_hengsheng = 0x7f07001e;
        public static final int bk_haerbin = 0x7f07001f;
        public static final int bk_longjiang = 0x7f070020;
        public static final int bk_yongheng = 0x7f070021;
        public static final int bk_huaqi = 0x7f070022;
        public static final int bk_zhongguoguoji = 0x7f070023;
        public static final int bk_zijinnongshang = 0x7f070024;
        public static final int bk_pingan = 0x7f070025;
        public static final int tae_sdk_login_qr_icon_taobao = 0x7f0700d6;
        public static final int tae_sdk_login_qr_icon_close = 0x7f0700d7;
        public static final int tae_sdk_qr_login_icon_scan = 0x7f0700d8;
        public static final int tae_sdk_qr_login_icon_password = 0x7f0700d9;
        public static final int com_sina_weibo_sdk_login = 0x7f0700c8;
        public static final int com_sina_weibo_sdk_login_with_weibo_account = 0x7f0700c7;
        public static final int com_sina_weibo_sdk_logout = 0x7f0700c9;
        public static final int com_taobao_tae_sdk_login_progress_message = 0x7f0700ca;
        public static final int com_taobao_tae_sdk_loading_progress_message = 0x7f0700cb;
        public static final int com_taobao_tae_sdk_authorize_title = 0x7f0700cc;
        public static final int com_taobao_tae_sdk_system_exception = 0x7f0700cd;
        public static final int com_taobao_tae_sdk_trade_confirm_progress_message = 0x7f0700ce;
        public static final int com_taobao_tae_sdk_trade_title = 0x7f0700cf;
        public static final int com_taobao_tae_sdk_alert_message = 0x7f0700d0;
        public static final int com_taobao_tae_sdk_network_not_available_message = 0x7f0700d1;
        public static final int com_taobao_tae_sdk_logout_fail_message = 0x7f0700d2;
        public static final int com_taobao_tae_sdk_cart_title = 0x7f0700d3;
        public static final int weixin_share_success = 0x7f0700d5;
        public static final int com_taobao_tae_sdk_qr_login_title_bar_text = 0x7f0700da;
    }
    public static final class styleable {
        public static final int[] AdvancedTextView = {
            0x7f010000, 0x7f010001
        };
        public static final int AdvancedTextView_strokeWidth = 0;
        public static final int AdvancedTextView_strokeColor = 1;
        public static final int[] AdvancedImageView = {
            0x7f010002
        };
        public static final int AdvancedImageView_radius = 0;
        public static final int[] LockPatternView = {
            0x7f010003
        };
        public static final int LockPatternView_aspect = 0;
        public static final int[] customAttr = {
            0x7f010004, 0x7f010005
        };
        public static final int customAttr_defaultScreen = 0;
        public static final int customAttr_maxScreen = 1;
    }
}
