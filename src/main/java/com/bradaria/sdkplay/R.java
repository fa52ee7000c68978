package com.bradaria.sdkplay;

public final class R {
	private R() {}
	public static final class anim {
		public static final int dialog_center_enlarge_enter = 0x7f010000;
		public static final int dialog_center_shrink_exit = 0x7f010001;
		public static final int dialog_in_anim = 0x7f010002;
		public static final int dialog_out_anim = 0x7f010003;

		private anim() {}
	}
	public static final class color {
		public static final int edit_text_color = 0x7f030000;
		public static final int bradaria_black_userid_text = 0x7f030001;
		public static final int bradaria_color_btn_no = 0x7f030002;
		public static final int bradaria_color_btn_ok = 0x7f030003;
	    public static final int bradaria_green_btn = 0x7f030004;
		public static final int input_color = 0x7f030005;
		public static final int loading_dialog_bg = 0x7f030006;
		public static final int main_bg_color = 0x7f030007;
		public static final int pay_cost_color = 0x7f03000b;
		public static final int pay_price_color = 0x7f03000c;
		public static final int pay_product_color = 0x7f03000d;
		public static final int title_color = 0x7f030012;
		public static final int trans = 0x7f030013;
		public static final int ui_interface = 0x7f03005d;
		public static final int ui_titlecolor = 0x7f03005e;
		public static final int underline_color = 0x7f03005f;
		public static final int version_color = 0x7f030060;

		private color() {}
	}
	public static final class dimen {
		public static final int bradaria_account_img_height = 0x7f040007;
		public static final int bradaria_account_img_width = 0x7f040008;
		public static final int bradaria_agreement_check_height = 0x7f040009;
		public static final int bradaria_agreement_text_size = 0x7f04000a;
		public static final int bradaria_bottom_login_icon_height = 0x7f04000b;
		public static final int bradaria_bottom_login_text_size = 0x7f04000c;
		public static final int bradaria_checkout_text_size = 0x7f04000d;
		public static final int bradaria_input_edittext_size = 0x7f04000e;
		public static final int bradaria_input_edtitext_height = 0x7f04000f;
		public static final int bradaria_input_left_icon_padding = 0x7f040010;
		public static final int bradaria_main_btn_height = 0x7f040011;
		public static final int bradaria_main_btn_size = 0x7f040012;
		public static final int bradaria_pay_again_height = 0x7f040013;
		public static final int bradaria_pay_btn_height = 0x7f040014;
		public static final int bradaria_pay_btn_size = 0x7f040015;
		public static final int bradaria_pay_finish_btn_height = 0x7f040016;
		public static final int bradaria_title_close_height = 0x7f040017;
		public static final int bradaria_title_relative_height = 0x7f040018;
		public static final int bradaria_title_size = 0x7f040019;

		private dimen() {}
	}
	public static final class drawable {
		public static final int bradaria_aa_btn_close = 0x7f05001c;
		public static final int bradaria_aa_ui_shape = 0x7f05001d;
		public static final int bradaria_account_switch_bind = 0x7f05001e;
		public static final int bradaria_account_switch_checkout = 0x7f05001f;
		public static final int bradaria_account_switch_modify = 0x7f050020;
		public static final int bradaria_alipay = 0x7f050021;
		public static final int bradaria_arrow_right = 0x7f050022;
		public static final int bradaria_back_btn = 0x7f050023;
		public static final int bradaria_checkbox = 0x7f050024;
		public static final int bradaria_checked_no = 0x7f050025;
		public static final int bradaria_checked_ok = 0x7f050026;
		public static final int bradaria_close_btn = 0x7f050027;
		public static final int bradaria_edittext_bg = 0x7f050028;
		public static final int bradaria_eye_close = 0x7f050029;
		public static final int bradaria_eye_open = 0x7f05002a;
		public static final int bradaria_gain_reward_btn = 0x7f05002b;
		public static final int bradaria_input_mail = 0x7f05002c;
		public static final int bradaria_input_password = 0x7f05002d;
		public static final int bradaria_input_phone = 0x7f05002e;
		public static final int bradaria_input_user = 0x7f05002f;
		public static final int bradaria_input_verify = 0x7f050030;
		public static final int bradaria_loading_dialog_bg = 0x7f050031;
		public static final int bradaria_login_normal = 0x7f050032;
		public static final int bradaria_login_phone = 0x7f050033;
		public static final int bradaria_login_qq = 0x7f050034;
		public static final int bradaria_login_user_checkout = 0x7f050035;
		public static final int bradaria_login_wechat = 0x7f050036;
		public static final int bradaria_new_reward_bg = 0x7f050037;
		public static final int bradaria_notice_bind_login_bg = 0x7f050038;
		public static final int bradaria_notice_bind_pay_bg = 0x7f050039;
		public static final int bradaria_pay_alipay = 0x7f05003a;
		public static final int bradaria_pay_blue_btn = 0x7f05003b;
		public static final int bradaria_pay_green_btn = 0x7f05003c;
		public static final int bradaria_pay_qpay = 0x7f05003d;
		public static final int bradaria_pay_wechat = 0x7f05003e;
		public static final int bradaria_qq_login_btn = 0x7f05003f;
		public static final int bradaria_select_account_delect = 0x7f050040;
		public static final int bradaria_shape_btn = 0x7f050041;
		public static final int bradaria_switch_btn = 0x7f050042;
		public static final int bradaria_ui_shape = 0x7f050043;
		public static final int bradaria_verify_code_btn = 0x7f050044;
		public static final int bradaria_wechat = 0x7f050045;
		public static final int bradaria_wechat_login = 0x7f050046;
		public static final int privacy_policy_scrollview = 0x7f050054;

		private drawable() {}
	}
	public static final class id {
		public static final int agreement = 0x7f060027;
		public static final int agreement_checkbox = 0x7f060028;
		public static final int ali_pay_layout = 0x7f060029;
		public static final int alipayBtn = 0x7f06002a;
		public static final int all_bind_layout = 0x7f06002c;
		public static final int back = 0x7f06002e;
		public static final int bind_guest_user_content = 0x7f06002f;
		public static final int bind_guest_user_title = 0x7f060030;
		public static final int btn_addiction_ensure = 0x7f060033;
		public static final int btn_exit_cancel = 0x7f060034;
		public static final int btn_exit_ensure = 0x7f060035;
		public static final int btn_modify_ensure = 0x7f060036;
		public static final int btn_next_step = 0x7f060037;
		public static final int btn_phone_binding = 0x7f060038;
		public static final int btn_phone_register = 0x7f060039;
		public static final int btn_phone_reset = 0x7f06003a;
		public static final int btn_qq_login = 0x7f06003b;
		public static final int btn_set_online_time = 0x7f06003c;
		public static final int btn_set_pay_fen = 0x7f06003d;
		public static final int btn_wechat_login = 0x7f06003e;
		public static final int close = 0x7f060047;
		public static final int close_btn = 0x7f060048;
		public static final int confirm = 0x7f060049;
		public static final int et_online_time = 0x7f06004f;
		public static final int et_pay_fen = 0x7f060050;
		public static final int fast_register = 0x7f060051;
		public static final int feedback = 0x7f060052;
		public static final int fl_binding_container = 0x7f060056;
		public static final int forgetPassword = 0x7f060058;
		public static final int guest_agreement = 0x7f06005a;
		public static final int guest_agreement_checkbox = 0x7f06005b;
		public static final int guest_btn_phone_register = 0x7f06005c;
		public static final int guest_go_bind = 0x7f06005d;
		public static final int guest_messageClose = 0x7f06005e;
		public static final int guest_tv_aa_msg = 0x7f06005f;
		public static final int guest_tv_verification_code_timer = 0x7f060060;
		public static final int guest_uet_phone_account = 0x7f060061;
		public static final int guest_uet_phone_password = 0x7f060062;
		public static final int guest_uet_phone_password_ensure = 0x7f060063;
		public static final int bradaria_idnumber = 0x7f060064;
		public static final int bradaria_notice_bindfl = 0x7f060065;
		public static final int bradaria_notice_nobindone = 0x7f060066;
		public static final int bradaria_notice_nobindthree = 0x7f060067;
		public static final int bradaria_notice_nobindtwo = 0x7f060068;
		public static final int bradaria_realname = 0x7f060069;
		public static final int bradaria_switch_welcome = 0x7f06006a;
		public static final int bradaria_toast = 0x7f06006b;
		public static final int inputLayout = 0x7f06006f;
		public static final int itemName = 0x7f060071;
		public static final int iv_account_checkout = 0x7f060072;
		public static final int iv_account_delete = 0x7f060073;
		public static final int iv_login_switch_btn = 0x7f060076;
		public static final int iv_user_head = 0x7f060078;
		public static final int loading_hint_text = 0x7f06007e;
		public static final int login = 0x7f06007f;
		public static final int loginTitle = 0x7f060080;
		public static final int login_layout = 0x7f060081;
		public static final int login_name = 0x7f060082;
		public static final int login_password = 0x7f060083;
		public static final int lv_account_select = 0x7f060084;
		public static final int messageClose = 0x7f060086;
		public static final int ok_btn = 0x7f06008f;
		public static final int oldphone = 0x7f060090;
		public static final int otherloginLayout = 0x7f060091;
		public static final int payAgainBtn = 0x7f060092;
		public static final int payFinishBtn = 0x7f060093;
		public static final int payFinishOKBtn = 0x7f060094;
		public static final int pay_cost = 0x7f060095;
		public static final int phone_bind = 0x7f060097;
		public static final int phone_register = 0x7f060098;
		public static final int privacy_policy_agreement = 0x7f060099;
		public static final int privacy_policy_agreement_checkbox = 0x7f06009a;
		public static final int privacy_policy_tip_text = 0x7f06009b;
		public static final int qpayBtn = 0x7f06009d;
		public static final int qq_bind = 0x7f06009e;
		public static final int qq_bind_layout = 0x7f06009f;
		public static final int qq_login_layout = 0x7f0600a0;
		public static final int qq_pay_layout = 0x7f0600a1;
		public static final int realNameDec = 0x7f0600a2;
		public static final int relativeLayout2 = 0x7f0600a3;
		public static final int rl_binding_head = 0x7f0600a7;
		public static final int rl_reset_head = 0x7f0600a8;
		public static final int rl_switch_bind = 0x7f0600a9;
		public static final int rl_switch_checkout = 0x7f0600aa;
		public static final int rl_switch_modify = 0x7f0600ab;
		public static final int toast_layout_root = 0x7f0600bb;
		public static final int tourist_login = 0x7f0600bd;
		public static final int tv_aa_msg = 0x7f06020b;
		public static final int tv_account_name = 0x7f06020c;
		public static final int tv_binding_switch = 0x7f060212;
		public static final int tv_last_login_time = 0x7f060215;
		public static final int tv_login_switch_btn = 0x7f060216;
		public static final int tv_login_switch_username = 0x7f060217;
		public static final int tv_verification_code_timer = 0x7f06021a;
		public static final int uet_phone_account = 0x7f06021b;
		public static final int uet_phone_password = 0x7f06021c;
		public static final int uet_phone_password_ensure = 0x7f06021d;
		public static final int version_name = 0x7f06021e;
		public static final int wechatBtn = 0x7f060221;
		public static final int wechat_bind = 0x7f060222;
		public static final int wechat_bind_layout = 0x7f060223;
		public static final int wechat_login_layout = 0x7f060224;
		public static final int wechat_pay_layout = 0x7f060225;
		public static final int wv_syxy = 0x7f060226;

		private id() {}
	}
	public static final class layout {
		public static final int activity_privacy_policy = 0x7f080000;
		public static final int bradaria_account_switch_act = 0x7f080003;
		public static final int bradaria_agreement_act = 0x7f080004;
		public static final int bradaria_bind_act = 0x7f080005;
		public static final int bradaria_bind_guest_message_dialog = 0x7f080006;
		public static final int bradaria_bind_guest_user_act = 0x7f080007;
		public static final int bradaria_bind_phone_frag = 0x7f080008;
		public static final int bradaria_custom_toast = 0x7f080009;
		public static final int bradaria_debug_act = 0x7f08000a;
		public static final int bradaria_exit_act = 0x7f08000b;
		public static final int bradaria_first_privacy_policy_dialog = 0x7f08000c;
		public static final int bradaria_loading_dialog = 0x7f08000d;
		public static final int bradaria_login_act = 0x7f08000e;
		public static final int bradaria_message_dialog = 0x7f08000f;
		public static final int bradaria_modify_bind_newphone = 0x7f080010;
		public static final int bradaria_modify_bind_oldphone = 0x7f080011;
		public static final int bradaria_notice_bind = 0x7f080012;
		public static final int bradaria_pay_act = 0x7f080013;
		public static final int bradaria_pay_finish_act = 0x7f080014;
		public static final int bradaria_pay_result_act = 0x7f080015;
		public static final int bradaria_phone_register_act = 0x7f080016;
		public static final int bradaria_phone_register_guest_act = 0x7f080017;
		public static final int bradaria_realname_act = 0x7f080018;
		public static final int bradaria_reset_act = 0x7f080019;
		public static final int bradaria_reset_phone_frag = 0x7f08001a;
		public static final int bradaria_select_account_dialog = 0x7f08001b;
		public static final int bradaria_select_account_item = 0x7f08001c;
		public static final int bradaria_switch_dialog = 0x7f08001d;
		public static final int bradaria_title_info = 0x7f08001e;

		private layout() {}
	}
	public static final class string {
		public static final int bradaria_bind_guest_user_title = 0x7f0a0003;
		public static final int bradaria_btn_bind = 0x7f0a0004;
		public static final int bradaria_btn_find_password = 0x7f0a0005;
		public static final int bradaria_btn_gift_exchange = 0x7f0a0006;
		public static final int bradaria_btn_login_normal = 0x7f0a0007;
		public static final int bradaria_btn_login_tourist = 0x7f0a0008;
		public static final int bradaria_btn_modify = 0x7f0a0009;
		public static final int bradaria_btn_notice_known = 0x7f0a000a;
		public static final int bradaria_btn_notice_update = 0x7f0a000b;
		public static final int bradaria_btn_pay_alipay = 0x7f0a000c;
		public static final int bradaria_btn_pay_wechat = 0x7f0a000d;
		public static final int bradaria_btn_privacy_policy = 0x7f0a000e;
		public static final int bradaria_btn_register = 0x7f0a000f;
		public static final int bradaria_btn_reset_password = 0x7f0a0010;
		public static final int bradaria_btn_reward_gain = 0x7f0a0011;
		public static final int bradaria_btn_update_cancel = 0x7f0a0012;
		public static final int bradaria_button_pay_again = 0x7f0a0013;
		public static final int bradaria_button_pay_finish = 0x7f0a0014;
		public static final int bradaria_button_pay_finish_ok = 0x7f0a0015;
		public static final int bradaria_email_allow_word = 0x7f0a0016;
		public static final int bradaria_error_check_order = 0x7f0a0017;
		public static final int bradaria_error_name_password = 0x7f0a0018;
		public static final int bradaria_gain_reward_success = 0x7f0a0019;
		public static final int bradaria_get_verify_code = 0x7f0a001a;
		public static final int bradaria_hint_alipay_pay = 0x7f0a001b;
		public static final int bradaria_hint_click_checkout = 0x7f0a001c;
		public static final int bradaria_hint_login_loading = 0x7f0a001d;
		public static final int bradaria_hint_pay_finish = 0x7f0a001e;
		public static final int bradaria_hint_pay_order_check = 0x7f0a001f;
		public static final int bradaria_hint_qpay_pay = 0x7f0a0020;
		public static final int bradaria_hint_qq_login = 0x7f0a0021;
		public static final int bradaria_hint_tourist_login = 0x7f0a0022;
		public static final int bradaria_hint_wechat_login = 0x7f0a0023;
		public static final int bradaria_hint_wechat_pay = 0x7f0a0024;
		public static final int bradaria_input_edittext_email = 0x7f0a0025;
		public static final int bradaria_input_edittext_mail_fast = 0x7f0a0026;
		public static final int bradaria_input_edittext_name = 0x7f0a0027;
		public static final int bradaria_input_edittext_oldpas = 0x7f0a0028;
		public static final int bradaria_input_edittext_pas = 0x7f0a0029;
		public static final int bradaria_input_edittext_phone = 0x7f0a002a;
		public static final int bradaria_input_gift_code = 0x7f0a002b;
		public static final int bradaria_input_login_name = 0x7f0a002c;
		public static final int bradaria_input_login_password = 0x7f0a002d;
		public static final int bradaria_input_modify_nickname = 0x7f0a002e;
		public static final int bradaria_last_login_time = 0x7f0a002f;
		public static final int bradaria_modify_bind_newphone = 0x7f0a0030;
		public static final int bradaria_name_allow_word = 0x7f0a0031;
		public static final int bradaria_network_unavailable = 0x7f0a0032;
		public static final int bradaria_notice_nobindone = 0x7f0a0033;
		public static final int bradaria_notice_nobindthree = 0x7f0a0034;
		public static final int bradaria_notice_nobindtwo = 0x7f0a0035;
		public static final int bradaria_null_name_password = 0x7f0a0036;
		public static final int bradaria_please_waiting_request = 0x7f0a0037;
		public static final int bradaria_prompt_app_not_allow = 0x7f0a0038;
		public static final int bradaria_prompt_bind_success = 0x7f0a0039;
		public static final int bradaria_prompt_email_error = 0x7f0a003a;
		public static final int bradaria_prompt_email_null = 0x7f0a003b;
		public static final int bradaria_prompt_email_used = 0x7f0a003c;
		public static final int bradaria_prompt_get_verifycode_fail = 0x7f0a003d;
		public static final int bradaria_prompt_login_cancel = 0x7f0a003e;
		public static final int bradaria_prompt_login_fail = 0x7f0a003f;
		public static final int bradaria_prompt_login_success = 0x7f0a0040;
		public static final int bradaria_prompt_name_error = 0x7f0a0041;
		public static final int bradaria_prompt_net_not_connect = 0x7f0a0042;
		public static final int bradaria_prompt_nickname_null = 0x7f0a0043;
		public static final int bradaria_prompt_no_qq_app = 0x7f0a0044;
		public static final int bradaria_prompt_no_wechat_app = 0x7f0a0045;
		public static final int bradaria_prompt_not_support_qpay = 0x7f0a0046;
		public static final int bradaria_prompt_password_different = 0x7f0a0047;
		public static final int bradaria_prompt_password_error = 0x7f0a0048;
		public static final int bradaria_prompt_password_null = 0x7f0a0049;
		public static final int bradaria_prompt_phone_error = 0x7f0a004a;
		public static final int bradaria_prompt_phone_illegal = 0x7f0a004b;
		public static final int bradaria_prompt_phone_null = 0x7f0a004c;
		public static final int bradaria_prompt_phone_used = 0x7f0a004d;
		public static final int bradaria_prompt_phone_verifycode = 0x7f0a004e;
		public static final int bradaria_prompt_verifycode_error = 0x7f0a004f;
		public static final int bradaria_prompt_verifycode_null = 0x7f0a0050;
		public static final int bradaria_sdk_not_init = 0x7f0a0051;
		public static final int bradaria_send_mail_success = 0x7f0a0052;
		public static final int bradaria_switch_welcome = 0x7f0a0053;
		public static final int bradaria_text_agreement_1 = 0x7f0a0054;
		public static final int bradaria_text_agreement_2 = 0x7f0a0055;
		public static final int bradaria_text_checkout_account = 0x7f0a0056;
		public static final int bradaria_text_email_bind = 0x7f0a0057;
		public static final int bradaria_text_email_reset = 0x7f0a0058;
		public static final int bradaria_text_forget_pas = 0x7f0a0059;
		public static final int bradaria_text_input_unnecessary = 0x7f0a005a;
		public static final int bradaria_text_login_qq = 0x7f0a005b;
		public static final int bradaria_text_login_wechat = 0x7f0a005c;
		public static final int bradaria_text_new_reward_detail = 0x7f0a005d;
		public static final int bradaria_text_pay_head = 0x7f0a005e;
		public static final int bradaria_text_phone_bind = 0x7f0a005f;
		public static final int bradaria_text_phone_reset = 0x7f0a0060;
		public static final int bradaria_text_privacy_policy = 0x7f0a0061;
		public static final int bradaria_text_tourist_login = 0x7f0a0062;
		public static final int bradaria_text_verify_code = 0x7f0a0063;
		public static final int bradaria_text_version = 0x7f0a0064;
		public static final int bradaria_title_account_bind = 0x7f0a0065;
		public static final int bradaria_title_game_notice = 0x7f0a0066;
		public static final int bradaria_title_gift_exchange = 0x7f0a0067;
		public static final int bradaria_title_login = 0x7f0a0068;
		public static final int bradaria_title_modify_nickname = 0x7f0a0069;
		public static final int bradaria_title_modify_password = 0x7f0a006a;
		public static final int bradaria_title_pay = 0x7f0a006b;
		public static final int bradaria_title_pay_finish = 0x7f0a006c;
		public static final int bradaria_title_pay_result = 0x7f0a006d;
		public static final int bradaria_title_phone_register = 0x7f0a006e;
		public static final int bradaria_title_register_normal = 0x7f0a006f;
		public static final int bradaria_title_reset_password = 0x7f0a0070;
		public static final int bradaria_title_reward = 0x7f0a0071;
		public static final int bradaria_title_user_agreement = 0x7f0a0072;
		public static final int bradaria_unknown_error = 0x7f0a0073;
		public static final int bradaria_user_not_login = 0x7f0a0074;

		private string() {}
	}
	public static final class style {
		public static final int AccountSelectDialog = 0x7f0b0000;
		public static final int AppTheme = 0x7f0b0002;
		public static final int CustomLoadingDialog = 0x7f0b0003;
		public static final int DialogActivityStyle = 0x7f0b0004;
		public static final int DialogLandActivityStyle = 0x7f0b0008;
		public static final int DialogOutAndInStyle = 0x7f0b0009;
		public static final int DialogPayStyle = 0x7f0b000a;
		public static final int BradariaAaActivityTheme = 0x7f0b000c;
		public static final int BradariaAaDialog = 0x7f0b000d;
		public static final int BradariaAaTitleTextStyle = 0x7f0b000e;
		public static final int MyDialogAnimation = 0x7f0b000f;
		public static final int MyDialogStyle = 0x7f0b0010;
		public static final int MyEditText = 0x7f0b0011;
		public static final int NewRewardDialog = 0x7f0b0012;
		public static final int NoticeBindDialog = 0x7f0b0013;
		public static final int NoticeBindDialogAnimation = 0x7f0b0014;
		public static final int TitleTextStyle = 0x7f0b0021;
		public static final int loginTheme = 0x7f0b0026;

		private style() {}
	}
	public static final class xml {
		public static final int file_paths = 0x7f0d0000;

		private xml() {}
	}
}
