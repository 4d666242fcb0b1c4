package com.sdk.demo;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int bg_login = 0x7f010000;
        public static final int dialog_title = 0x7f010001;
        public static final int jy_sdk_bt_color = 0x7f010002;
        public static final int jy_sdk_font_color = 0x7f010003;
        public static final int jy_sdk_input_bg_color = 0x7f010004;
        public static final int jy_sdk_link_color = 0x7f010005;
        public static final int jy_sdk_loading_color = 0x7f010006;
        public static final int jygw_frame_color = 0x7f010007;
        public static final int login_account_input = 0x7f010008;
        public static final int view_grey = 0x7f010009;

        private color() {
        }
    }

    public static final class dimen {
        public static final int account_more_height = 0x7f020000;
        public static final int dialog_fast_login_title_size = 0x7f020001;
        public static final int dialog_login_padding_side = 0x7f020002;
        public static final int dialog_login_title_size = 0x7f020003;
        public static final int edit_size = 0x7f020004;
        public static final int edit_top_margin = 0x7f020005;
        public static final int float_menu_offset = 0x7f020006;
        public static final int float_view_size = 0x7f020007;
        public static final int icon_padding = 0x7f020008;
        public static final int jy_float_menu_bg_radius = 0x7f020009;
        public static final int jy_sdk_back_height = 0x7f02000a;
        public static final int jy_sdk_back_width = 0x7f02000b;
        public static final int jy_sdk_default_padding = 0x7f02000c;
        public static final int jy_sdk_edit_margin = 0x7f02000d;
        public static final int jy_sdk_login_bottom_margin = 0x7f02000e;
        public static final int jy_sdk_text_margin_left = 0x7f02000f;
        public static final int login_account_corner = 0x7f020010;
        public static final int login_bottom_margin = 0x7f020011;
        public static final int login_button_height = 0x7f020012;
        public static final int login_button_text_size = 0x7f020013;
        public static final int login_protocol_height = 0x7f020014;
        public static final int login_red_line_margin = 0x7f020015;
        public static final int login_title_top_margin = 0x7f020016;
        public static final int pop_account_more_height = 0x7f020017;
        public static final int protocol_size = 0x7f020018;
        public static final int register_account_pwd_height = 0x7f020019;
        public static final int register_tip = 0x7f02001a;
        public static final int sdk_content_tv_size = 0x7f02001b;
        public static final int sdk_empty_view_width = 0x7f02001c;
        public static final int sdk_margin_view_size = 0x7f02001d;
        public static final int sdk_padding_5 = 0x7f02001e;
        public static final int sdk_view_margin = 0x7f02001f;
        public static final int web_view_round = 0x7f020020;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_account_input = 0x7f030000;
        public static final int bg_account_more = 0x7f030001;
        public static final int bg_bt_fast_login = 0x7f030002;
        public static final int bg_bt_login = 0x7f030003;
        public static final int bg_bt_try = 0x7f030004;
        public static final int bg_dialog_login_red = 0x7f030005;
        public static final int bg_fast_login = 0x7f030006;
        public static final int bg_login = 0x7f030007;
        public static final int bg_login_grey = 0x7f030008;
        public static final int bg_protocol_title = 0x7f030009;
        public static final int bg_radius_grey = 0x7f03000a;
        public static final int btn_close = 0x7f03000b;
        public static final int cb_protocol = 0x7f03000c;
        public static final int dialog_flower = 0x7f03000d;
        public static final int dialog_progress_bar = 0x7f03000e;
        public static final int ic_back = 0x7f03000f;
        public static final int ic_menu_crop = 0x7f030010;
        public static final int ic_menu_delete = 0x7f030011;
        public static final int ic_menu_more = 0x7f030012;
        public static final int ic_menu_view = 0x7f030013;
        public static final int jy_sdk_bt_bg = 0x7f030014;
        public static final int protocol_check_on_disabled_holo_light = 0x7f030015;
        public static final int protocol_check_on_holo = 0x7f030016;
        public static final int public_float_menu_bg = 0x7f030017;
        public static final int public_ic_float_cs = 0x7f030018;
        public static final int public_ic_float_uc = 0x7f030019;
        public static final int public_sdk_float_icon = 0x7f03001a;
        public static final int public_sdk_float_iconl = 0x7f03001b;
        public static final int public_sdk_float_iconr = 0x7f03001c;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bt_fast_login = 0x7f040000;
        public static final int bt_pay = 0x7f040001;
        public static final int bt_register_login = 0x7f040002;
        public static final int bt_upgrade = 0x7f040003;
        public static final int cb_pay_type = 0x7f040004;
        public static final int cb_protocol = 0x7f040005;
        public static final int dialog_tv_find_pwd = 0x7f040006;
        public static final int dialog_tv_protocol = 0x7f040007;
        public static final int et_login_count = 0x7f040008;
        public static final int et_login_pwd = 0x7f040009;
        public static final int et_upgrade_one = 0x7f04000a;
        public static final int et_upgrade_two = 0x7f04000b;
        public static final int et_verify_code = 0x7f04000c;
        public static final int game_sdk_privacy_layout = 0x7f04000d;
        public static final int ib_account_delete = 0x7f04000e;
        public static final int ib_account_more = 0x7f04000f;
        public static final int ib_view_password = 0x7f040010;
        public static final int ib_wv_back = 0x7f040011;
        public static final int iv_back = 0x7f040012;
        public static final int iv_pay_icon = 0x7f040013;
        public static final int iv_upgrade_back = 0x7f040014;
        public static final int ll_account = 0x7f040015;
        public static final int ll_phone = 0x7f040016;
        public static final int login_account = 0x7f040017;
        public static final int login_now = 0x7f040018;
        public static final int login_oneKey = 0x7f040019;
        public static final int login_phone = 0x7f04001a;
        public static final int login_register = 0x7f04001b;
        public static final int login_verify = 0x7f04001c;
        public static final int lv_account_more = 0x7f04001d;
        public static final int lv_pay = 0x7f04001e;
        public static final int pay_iv_back = 0x7f04001f;
        public static final int pb_bt_entergame = 0x7f040020;
        public static final int pb_bt_login = 0x7f040021;
        public static final int pb_bt_logout = 0x7f040022;
        public static final int pb_bt_openbbs = 0x7f040023;
        public static final int pb_bt_openchannel = 0x7f040024;
        public static final int pb_bt_pay = 0x7f040025;
        public static final int pb_bt_reward_video_ad = 0x7f040026;
        public static final int pb_bt_subrole = 0x7f040027;
        public static final int pb_bt_switchacc = 0x7f040028;
        public static final int pb_bt_verifyname = 0x7f040029;
        public static final int sdk_agree_agreement_bt = 0x7f04002a;
        public static final int sdk_agreement_bottom_layout = 0x7f04002b;
        public static final int sdk_agreement_content_title_tv = 0x7f04002c;
        public static final int sdk_agreement_content_tv = 0x7f04002d;
        public static final int sdk_agreement_content_wv = 0x7f04002e;
        public static final int sdk_agreement_title_tv = 0x7f04002f;
        public static final int sdk_bottom_empty_layout = 0x7f040030;
        public static final int sdk_confirm_bt = 0x7f040031;
        public static final int sdk_login_agreement_layout = 0x7f040032;
        public static final int sdk_login_line = 0x7f040033;
        public static final int sdk_login_title_tv = 0x7f040034;
        public static final int sdk_login_way_layout = 0x7f040035;
        public static final int sdk_quit_game_bt = 0x7f040036;
        public static final int sdk_refuse_agreement_bt = 0x7f040037;
        public static final int sdk_refuse_agreement_title_tv = 0x7f040038;
        public static final int sdk_refuse_tip_content_tv = 0x7f040039;
        public static final int sdk_think_bt = 0x7f04003a;
        public static final int tv_account_more = 0x7f04003b;
        public static final int tv_cs = 0x7f04003c;
        public static final int tv_fast_login_title = 0x7f04003d;
        public static final int tv_pay_amount = 0x7f04003e;
        public static final int tv_pay_name = 0x7f04003f;
        public static final int tv_register_count = 0x7f040040;
        public static final int tv_register_pwd = 0x7f040041;
        public static final int tv_second = 0x7f040042;
        public static final int tv_send_phone = 0x7f040043;
        public static final int tv_uc = 0x7f040044;
        public static final int tv_upgrade_one = 0x7f040045;
        public static final int tv_upgrade_title = 0x7f040046;
        public static final int tv_upgrade_two = 0x7f040047;
        public static final int tx_msg = 0x7f040048;
        public static final int tx_sdk_msg = 0x7f040049;
        public static final int view_float = 0x7f04004a;
        public static final int view_log = 0x7f04004b;
        public static final int webView = 0x7f04004c;
        public static final int wq_sdk_update_bottom_layout = 0x7f04004d;
        public static final int wq_sdk_update_bt = 0x7f04004e;
        public static final int wq_sdk_update_cancel_or_quit_bt = 0x7f04004f;
        public static final int wq_sdk_update_desc_tv = 0x7f040050;
        public static final int wq_sdk_update_title_tv = 0x7f040051;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_agreement = 0x7f050000;
        public static final int dialog_agreement_content = 0x7f050001;
        public static final int dialog_choose_login = 0x7f050002;
        public static final int dialog_fast_login = 0x7f050003;
        public static final int dialog_login = 0x7f050004;
        public static final int dialog_pay = 0x7f050005;
        public static final int dialog_phone_login = 0x7f050006;
        public static final int dialog_refuse_agreement = 0x7f050007;
        public static final int dialog_register = 0x7f050008;
        public static final int dialog_upgrade_account_and_change_pwd = 0x7f050009;
        public static final int dialog_web_view = 0x7f05000a;
        public static final int game_sdk_privacy = 0x7f05000b;
        public static final int item_account_more = 0x7f05000c;
        public static final int item_pay_type = 0x7f05000d;
        public static final int pop_account_more = 0x7f05000e;
        public static final int public_sdk_float_menu_left = 0x7f05000f;
        public static final int public_sdk_float_menu_right = 0x7f050010;
        public static final int public_sdk_self_test = 0x7f050011;
        public static final int wq_update_dialog = 0x7f050012;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f060000;
        public static final int dialog_change_password_title = 0x7f060001;
        public static final int dialog_choose_login_title = 0x7f060002;
        public static final int dialog_login_protocol = 0x7f060003;
        public static final int dialog_login_title = 0x7f060004;
        public static final int dialog_pay_title = 0x7f060005;
        public static final int dialog_protocol_tip = 0x7f060006;
        public static final int dialog_protocol_tip_2 = 0x7f060007;
        public static final int dialog_protocol_title = 0x7f060008;
        public static final int dialog_register_title = 0x7f060009;
        public static final int dialog_upgrade_account_title = 0x7f06000a;
        public static final int float_menu_cs = 0x7f06000b;
        public static final int float_menu_uc = 0x7f06000c;
        public static final int float_menu_zx = 0x7f06000d;
        public static final int jy_sdk_login = 0x7f06000e;
        public static final int sdk_agree_agreement = 0x7f06000f;
        public static final int sdk_agreement_content = 0x7f060010;
        public static final int sdk_agreement_content_sub = 0x7f060011;
        public static final int sdk_agreement_dialog_title = 0x7f060012;
        public static final int sdk_confirm = 0x7f060013;
        public static final int sdk_i_am_think = 0x7f060014;
        public static final int sdk_please_agree_agreement = 0x7f060015;
        public static final int sdk_private_agreement = 0x7f060016;
        public static final int sdk_quit_game = 0x7f060017;
        public static final int sdk_refuse_agreement = 0x7f060018;
        public static final int sdk_user_agreement = 0x7f060019;
        public static final int sdk_user_agreement_tip = 0x7f06001a;
        public static final int sdk_user_and_private_agreement = 0x7f06001b;
        public static final int sdk_warn_tip_content = 0x7f06001c;
        public static final int sdk_warn_tip_content_sub = 0x7f06001d;
        public static final int sdk_warn_tip_title = 0x7f06001e;
        public static final int wq_sdk_update_cancel = 0x7f06001f;
        public static final int wq_sdk_update_dialog_title = 0x7f060020;
        public static final int wq_sdk_update_download_update = 0x7f060021;

        private string() {
        }
    }

    public static final class style {
        public static final int Dialog_Base = 0x7f070000;
        public static final int Dialog_EditText = 0x7f070001;
        public static final int Dialog_EditText_Tip = 0x7f070002;
        public static final int Dialog_Login_Title = 0x7f070003;
        public static final int JySdk_Button = 0x7f070004;
        public static final int JySdk_Button2 = 0x7f070005;
        public static final int JySdk_Input = 0x7f070006;
        public static final int Sdk_agreement_layout = 0x7f070007;
        public static final int Theme_Login = 0x7f070008;
        public static final int View_Dividing_Line = 0x7f070009;

        private style() {
        }
    }
}
