package com.myapp.sdkproxy;

public final class R {
    private R() {}

    public static final class dimen {
        public static final int excode_alert_dialog_button_text_padding = 0x7f060009;
        public static final int excode_alert_dialog_button_text_size = 0x7f06000a;
        public static final int excode_alert_dialog_button_text_size_2 = 0x7f06000b;
        public static final int excode_alert_dialog_msg_text_padding = 0x7f06000c;
        public static final int excode_alert_dialog_msg_text_size = 0x7f06000d;
        public static final int excode_alert_dialog_title_text_size = 0x7f06000e;

        private dimen() {}
    }
    public static final class drawable {
        public static final int excode_btn = 0x7f07002a;
        public static final int excode_dialog_center_2 = 0x7f07002b;
        public static final int excode_dialog_new_bottom = 0x7f07002c;
        public static final int excode_dialog_new_top = 0x7f07002d;
        public static final int _round_spinner_fade_00 = 0x7f07000b;
        public static final int _round_spinner_fade_01 = 0x7f07000c;
        public static final int _round_spinner_fade_02 = 0x7f07000d;
        public static final int _round_spinner_fade_03 = 0x7f07000e;
        public static final int _round_spinner_fade_04 = 0x7f07000f;
        public static final int _round_spinner_fade_05 = 0x7f070010;
        public static final int _round_spinner_fade_06 = 0x7f070011;
        public static final int _round_spinner_fade_07 = 0x7f070012;
		public static final int _round_spinner_fade = 0x7f07000a;
		public static final int _failure = 0x7f070001;
		public static final int _success = 0x7f070013;
		public static final int _progress_dialog_background = 0x7f070008;
		public static final int _protocol_shape_bg = 0x7f070009;
		public static final int _help_b_email = 0x7f070002;
		public static final int _help_b_qq = 0x7f070003;
		public static final int _help_b_tel = 0x7f070004;
		public static final int _help_diban = 0x7f070005;
		public static final int _help_fanhui = 0x7f070006;
		public static final int _help_x = 0x7f070007;

        private drawable() {}
    }
    public static final class id {
        public static final int excode_alert_dialog_button_right = 0x7f080072;
        public static final int excode_alert_dialog_msg = 0x7f080073;
        public static final int excode_alert_dialog_title = 0x7f080074;
        public static final int excode = 0x7f080070;
        public static final int excode_alert_dialog_button_left = 0x7f080071;
        public static final int login_username = 0x7f080088;
        public static final int login_password = 0x7f080086;
        public static final int login_check = 0x7f080084;
        public static final int login_title = 0x7f080087;
        public static final int login_content = 0x7f080085;
        public static final int signup_username = 0x7f08009c;
        public static final int signup_password = 0x7f080099;
		public static final int signup_password2 = 0x7f08009a;
		public static final int signup_check = 0x7f080097;
		public static final int signup_title = 0x7f08009b;
		public static final int signup_content = 0x7f080098;
		public static final int protocol_content = 0x7f080092;
		public static final int protocol_title = 0x7f080093;
		public static final int btn_login_confirm = 0x7f08005d;
		public static final int btn_login_close = 0x7f08005c;
		public static final int btn_login_cancel = 0x7f08005b;
		public static final int btn_signup_confirm = 0x7f080064;
		public static final int btn_signup_close = 0x7f080063;
		public static final int btn_signup_cancel = 0x7f080062;
		public static final int btn_protocol_confirm = 0x7f080060;
		public static final int btn_protocol_agree = 0x7f08005e;
		public static final int btn_protocol_cancel = 0x7f08005f;
		public static final int btn_protocol_disagree = 0x7f080061;
		public static final int about_title = 0x7f080024;
		public static final int about_content1 = 0x7f080022;
		public static final int _login_content = 0x7f080016;
		public static final int _signup_content = 0x7f080021;
		public static final int _protocol_content = 0x7f08001e;
		public static final int _protocol_content_1 = 0x7f08001f;
		public static final int _protocol_content_2 = 0x7f080020;
		public static final int _progress_dialog_spinner = 0x7f08001d;
		public static final int _progress_dialog_message = 0x7f08001c;
		public static final int _excode_content = 0x7f080005;
		public static final int _excode_content_1 = 0x7f080006;
		public static final int _excode_button_left = 0x7f080003;
		public static final int _excode_button_right = 0x7f080004;
		public static final int _excode_title = 0x7f080009;
		public static final int btn_about_confirm = 0x7f080059;
		public static final int about_content2 = 0x7f080023;
		public static final int _excode_msg = 0x7f080008;
		public static final int _excode_editText = 0x7f080007;
		public static final int btn_input_confirm = 0x7f08005a;
		public static final int _input_editText = 0x7f080015;
		public static final int _privacy_wv = 0x7f08001b;
		public static final int _privacy_fl = 0x7f080018;
		public static final int _privacy_back_btn = 0x7f080017;
		public static final int _privacy_rl = 0x7f08001a;
		public static final int _privacy_ll = 0x7f080019;
		public static final int _about_help_listview = 0x7f080002;
		public static final int _help_content_ll = 0x7f08000c;
		public static final int _about_help_content = 0x7f080001;
		public static final int _about_content = 0x7f080000;
		public static final int _help_listview = 0x7f080010;
		public static final int _help_listitem_tl = 0x7f08000e;
		public static final int _help_listitem_tv = 0x7f08000f;
		public static final int _help_rl = 0x7f080012;
		public static final int _help_top_rl = 0x7f080013;
		public static final int	_help_top_rll = 0x7f080014;
		public static final int _help_close_btn = 0x7f08000b;
		public static final int _help_cancel_btn = 0x7f08000a;
		public static final int _help_inside_ll = 0x7f08000d;
		public static final int _help_middle_rl = 0x7f080011;

        private id() {}
    }
    public static final class style {
        public static final int DialogTheme = 0x7f0e0001;

        private style() {}
    }
    public static final class layout {
    	public static final int excode_dialog = 0x7f0a0012;
    	public static final int _login_activity = 0x7f0a0009;
    	public static final int _help_activity = 0x7f0a0006;
    	public static final int _help_listview_item = 0x7f0a0007;
    	public static final int _privacy_activity = 0x7f0a000b;
    	public static final int _dialog_progress = 0x7f0a0003;
    	public static final int _protocol_activity = 0x7f0a000c;
    	public static final int _about_activity = 0x7f0a0000;
    	public static final int _excode_activity = 0x7f0a0004;
    	public static final int _input_activity = 0x7f0a0008;
    	public static final int _protocol_activity_land = 0x7f0a000d;
    	public static final int _login_activity_land = 0x7f0a000a;
    	public static final int _excode_activity_land = 0x7f0a0005;
    	public static final int _about_activity_land = 0x7f0a0001;

        private layout() {}
    }
    public static final class string {
    	public static final int login_msg = 0x7f0d002a;
    	public static final int login_error = 0x7f0d0028;
    	public static final int login_checking = 0x7f0d0027;
    	public static final int login_cancel = 0x7f0d0025;
		public static final int login_ok = 0x7f0d002c;
		public static final int login_network_error = 0x7f0d002b;
		public static final int login_service_error = 0x7f0d002f;
		public static final int login_check_privacy = 0x7f0d0026;
		public static final int login_failed = 0x7f0d0029;
		public static final int login_title = 0x7f0d0030;
		public static final int login_username_tooshort = 0x7f0d0031;
		public static final int login_password_notmatch = 0x7f0d002d;
		public static final int login_password_tooshort = 0x7f0d002e;
		public static final int signup_failed = 0x7f0d0047;
		public static final int excode_msg = 0x7f0d001b;
		public static final int excode_title = 0x7f0d001f;
		public static final int excode_cancel = 0x7f0d0018;
		public static final int excode_ok = 0x7f0d001d;
		public static final int excode_checking = 0x7f0d0019;
		public static final int excode_network_error = 0x7f0d001c;
		public static final int excode_service_error = 0x7f0d001e;
		public static final int excode_length_error = 0x7f0d001a;

        private string() {}
    }
    public static final class color {
        public static final int excode_alert_dialog_dialogbackground = 0x7f050013;
        public static final int excode_alert_dialog_title_text_color = 0x7f050017;
        public static final int excode_alert_dialog_title_background = 0x7f050016;
        public static final int excode_alert_dialog_msg_text_color = 0x7f050015;
        public static final int excode_alert_dialog_msg_background = 0x7f050014;
        public static final int excode_alert_dialog_bottom_background = 0x7f050011;
        public static final int excode_alert_dialog_button_text_color = 0x7f050012;

        private color() {}
    }
}
