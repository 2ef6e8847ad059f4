package com.galvivia.game.pk.zsy.coolmart;

public final class R {
	public static final class anim {
		public static final int push_up_in = 0x7f040000;

		public static final int umeng_fb_slide_in_from_left = 0x7f040001;

		public static final int umeng_fb_slide_in_from_right = 0x7f040002;

		public static final int umeng_fb_slide_out_from_left = 0x7f040003;

		public static final int umeng_fb_slide_out_from_right = 0x7f040004;
	}

	public static final class attr {
	}

	public static final class color {
		public static final int navpage = 0x7f070000;

		public static final int tb_munion_item_force = 0x7f070001;

		public static final int umeng_fb_color_btn_normal = 0x7f070002;

		public static final int umeng_fb_color_btn_pressed = 0x7f070003;

		public static final int gc_green = 0x7f070004;

		public static final int gc_light_green = 0x7f070005;

		public static final int gc_white = 0x7f070006;

		public static final int gc_gray = 0x7f070007;

		public static final int gc_black = 0x7f070008;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f060000;

		public static final int activity_vertical_margin = 0x7f060001;
	}

	public static final class drawable {
		public static final int egame_sdk_btn_close_selector = 0x7f020007;

		public static final int egame_sdk_btn_green_selector = 0x7f020008;

		public static final int egame_sdk_btn_grey_selector = 0x7f020009;

		public static final int egame_sdk_egame_logo = 0x7f02000a;

		public static final int egame_sdk_icon_arrow_right = 0x7f02000b;

		public static final int egame_sdk_icon_pay_alipay = 0x7f02000c;

		public static final int egame_sdk_icon_pay_more = 0x7f02000d;

		public static final int egame_sdk_icon_pay_phone = 0x7f02000e;

		public static final int egame_sdk_list_item_selector = 0x7f02000f;

		public static final int egame_sdk_popup_btn_close_normal = 0x7f020010;

		public static final int egame_sdk_popup_btn_close_pressed = 0x7f020011;

		public static final int egame_sdk_popup_btn_green_normal = 0x7f020012;

		public static final int egame_sdk_popup_btn_green_pressed = 0x7f020013;

		public static final int egame_sdk_popup_btn_grey_normal = 0x7f020014;

		public static final int egame_sdk_popup_btn_grey_pressed = 0x7f020015;

		public static final int egame_sdk_popup_dotted_line = 0x7f020016;

		public static final int egame_sdk_popup_import_box = 0x7f020017;

		public static final int egame_sdk_popup_loading = 0x7f020018;

		public static final int egame_sdk_popup_orange_bg = 0x7f020019;

		public static final int egame_sdk_popup_parting = 0x7f02001a;

		public static final int egame_sdk_popup_title = 0x7f02001b;

		public static final int egame_sdk_popup_white_bg = 0x7f02001c;

		public static final int egame_sdk_pressed = 0x7f02001d;

		public static final int egame_sdk_progress_loading_style = 0x7f02001e;

		public static final int tb_munion_icon = 0x7f020081;

		public static final int tb_munion_item_selector = 0x7f020082;

		public static final int icon = 0x7f020076;

		public static final int info = 0x7f02007c;

		public static final int alipayh = 0x7f020000;

		public static final int alipayh2 = 0x7f020001;

		public static final int alipayv = 0x7f020002;

		public static final int alipayv2 = 0x7f020003;

		public static final int back = 0x7f020004;

		public static final int cmcc = 0x7f020005;

		public static final int cmcc2 = 0x7f020006;

		public static final int qqgray = 0x7f02007f;

		public static final int qqgray2 = 0x7f020080;

		public static final int telecom = 0x7f020083;

		public static final int telecom2 = 0x7f020084;

		public static final int unicom = 0x7f0200bc;

		public static final int unicom2 = 0x7f0200bd;

		public static final int unpayh = 0x7f0200be;

		public static final int unpayh2 = 0x7f0200bf;

		public static final int unpayv = 0x7f0200c0;

		public static final int unpayv2 = 0x7f0200c1;

		public static final int wxh = 0x7f0200c2;

		public static final int wxh2 = 0x7f0200c3;

		public static final int wxv = 0x7f0200c4;

		public static final int wxv2 = 0x7f0200c5;

		public static final int icon_4399 = 0x7f020077;

		public static final int icon_anzhi = 0x7f020078;

		public static final int icon_jinli = 0x7f020079;

		public static final int icon_kuaiya = 0x7f02007a;

		public static final int icon_kuwog = 0x7f02007b;

		public static final int gc_anim_title = 0x7f020021;

		public static final int gc_arrow_big = 0x7f020025;

		public static final int gc_arrow_little = 0x7f020026;

		public static final int gc_arrow_text = 0x7f020027;

		public static final int gc_bank_icon = 0x7f020028;

		public static final int gc_center_about = 0x7f020029;

		public static final int gc_center_edit = 0x7f02002a;

		public static final int gc_center_gameshare = 0x7f02002b;

		public static final int gc_center_help = 0x7f02002c;

		public static final int gc_center_look = 0x7f02002d;

		public static final int gc_center_online_service = 0x7f02002e;

		public static final int gc_center_recharge = 0x7f02002f;

		public static final int gc_center_safely = 0x7f020030;

		public static final int gc_center_save = 0x7f020031;

		public static final int gc_center_transaction_details = 0x7f020032;

		public static final int gc_center_welfare = 0x7f020033;

		public static final int gc_common_problem_search = 0x7f020034;

		public static final int gc_compact_close = 0x7f020035;

		public static final int gc_compact_logo = 0x7f020036;

		public static final int gc_contract_press = 0x7f020037;

		public static final int gc_default_icon = 0x7f020038;

		public static final int gc_drag_hide = 0x7f020039;

		public static final int gc_edit_del = 0x7f02003a;

		public static final int gc_exit_share = 0x7f02003b;

		public static final int gc_game_service_tel = 0x7f02003c;

		public static final int gc_gamehall = 0x7f02003d;

		public static final int gc_icon = 0x7f02003e;

		public static final int gc_icon_0 = 0x7f02003f;

		public static final int gc_icon_1 = 0x7f020040;

		public static final int gc_icon_3 = 0x7f020041;

		public static final int gc_icon_4 = 0x7f020042;

		public static final int gc_icon_5 = 0x7f020043;

		public static final int gc_icon_extend = 0x7f020044;

		public static final int gc_icon_rightextend = 0x7f020045;

		public static final int gc_icon_shrink = 0x7f020046;

		public static final int gc_logo_cmcc = 0x7f020047;

		public static final int gc_member_green = 0x7f020048;

		public static final int gc_member_yellow = 0x7f020049;

		public static final int gc_more_game = 0x7f02004c;

		public static final int gc_notification_icon = 0x7f02004d;

		public static final int gc_online_service_logo = 0x7f02004e;

		public static final int gc_padview_cmss_migu_logo = 0x7f02004f;

		public static final int gc_padview_one_icon = 0x7f020050;

		public static final int gc_padview_pad_ic = 0x7f020051;

		public static final int gc_padview_two_icon = 0x7f020052;

		public static final int gc_pay_checked = 0x7f020053;

		public static final int gc_pay_unchecked = 0x7f020054;

		public static final int gc_payment_icon = 0x7f020055;

		public static final int gc_piccode = 0x7f020057;

		public static final int gc_piccode_refresh = 0x7f020058;

		public static final int gc_recharge_sale = 0x7f020059;

		public static final int gc_recommend_flow_one = 0x7f02005a;

		public static final int gc_recommend_flow_third = 0x7f02005b;

		public static final int gc_recommend_flow_two = 0x7f02005c;

		public static final int gc_recommend_hall = 0x7f02005d;

		public static final int gc_share_qq = 0x7f02005e;

		public static final int gc_share_sina = 0x7f02005f;

		public static final int gc_share_sms = 0x7f020060;

		public static final int gc_share_weixin_timeline = 0x7f020061;

		public static final int gc_share_weixinfriend = 0x7f020062;

		public static final int gc_sound_off = 0x7f020063;

		public static final int gc_sound_on = 0x7f020064;

		public static final int gc_start_cmcc = 0x7f020065;

		public static final int gc_start_game = 0x7f020066;

		public static final int gc_start_login = 0x7f020067;

		public static final int gc_start_logo = 0x7f020068;

		public static final int gc_startview_bg_land = 0x7f020069;

		public static final int gc_startview_bg_port = 0x7f02006a;

		public static final int gc_step_focused = 0x7f02006b;

		public static final int gc_step_unfocus = 0x7f02006c;

		public static final int gc_telpoint_icon = 0x7f02006d;

		public static final int gc_title_arrow = 0x7f02006e;

		public static final int gc_title_exit = 0x7f02006f;

		public static final int gc_title_logo = 0x7f020070;

		public static final int gc_toast_tip_horizontal = 0x7f020071;

		public static final int gc_toast_tip_vertical = 0x7f020072;

		public static final int gc_user_center = 0x7f020073;

		public static final int gc_weixin_icon = 0x7f020074;

		public static final int gc_window = 0x7f020075;

		public static final int gc_alipay_icon = 0x7f02001f;

		public static final int gc_and_icon = 0x7f020020;

		public static final int gc_animation_and = 0x7f020022;

		public static final int gc_animation_cmcc = 0x7f020023;

		public static final int gc_animation_game = 0x7f020024;

		public static final int gc_migupay_icon = 0x7f02004a;

		public static final int gc_mo9_icon = 0x7f02004b;

		public static final int gc_phonenumber_icon = 0x7f020056;

		public static final int paysdk_textview = 0x7f02007e;

		public static final int opening_sound = 0x7f02007d;

		public static final int umeng_common_gradient_green = 0x7f020085;

		public static final int umeng_common_gradient_orange = 0x7f020086;

		public static final int umeng_common_gradient_red = 0x7f020087;

		public static final int umeng_fb_arrow_right = 0x7f020088;

		public static final int umeng_fb_back_normal = 0x7f020089;

		public static final int umeng_fb_back_selected = 0x7f02008a;

		public static final int umeng_fb_back_selector = 0x7f02008b;

		public static final int umeng_fb_bar_bg = 0x7f02008c;

		public static final int umeng_fb_btn_bg_selector = 0x7f02008d;

		public static final int umeng_fb_conversation_bg = 0x7f02008e;

		public static final int umeng_fb_gradient_green = 0x7f02008f;

		public static final int umeng_fb_gradient_orange = 0x7f020090;

		public static final int umeng_fb_gray_frame = 0x7f020091;

		public static final int umeng_fb_list_item = 0x7f020092;

		public static final int umeng_fb_list_item_pressed = 0x7f020093;

		public static final int umeng_fb_list_item_selector = 0x7f020094;

		public static final int umeng_fb_logo = 0x7f020095;

		public static final int umeng_fb_point_new = 0x7f020096;

		public static final int umeng_fb_point_normal = 0x7f020097;

		public static final int umeng_fb_reply_left_bg = 0x7f020098;

		public static final int umeng_fb_reply_right_bg = 0x7f020099;

		public static final int umeng_fb_see_list_normal = 0x7f02009a;

		public static final int umeng_fb_see_list_pressed = 0x7f02009b;

		public static final int umeng_fb_see_list_selector = 0x7f02009c;

		public static final int umeng_fb_statusbar_icon = 0x7f02009d;

		public static final int umeng_fb_submit_selector = 0x7f02009e;

		public static final int umeng_fb_tick_normal = 0x7f02009f;

		public static final int umeng_fb_tick_selected = 0x7f0200a0;

		public static final int umeng_fb_tick_selector = 0x7f0200a1;

		public static final int umeng_fb_top_banner = 0x7f0200a2;

		public static final int umeng_fb_user_bubble = 0x7f0200a3;

		public static final int umeng_fb_write_normal = 0x7f0200a4;

		public static final int umeng_fb_write_pressed = 0x7f0200a5;

		public static final int umeng_fb_write_selector = 0x7f0200a6;

		public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f0200a7;

		public static final int umeng_update_btn_check_off_holo_light = 0x7f0200a8;

		public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f0200a9;

		public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f0200aa;

		public static final int umeng_update_btn_check_on_holo_light = 0x7f0200ab;

		public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f0200ac;

		public static final int umeng_update_button_cancel_bg_focused = 0x7f0200ad;

		public static final int umeng_update_button_cancel_bg_normal = 0x7f0200ae;

		public static final int umeng_update_button_cancel_bg_selector = 0x7f0200af;

		public static final int umeng_update_button_cancel_bg_tap = 0x7f0200b0;

		public static final int umeng_update_button_check_selector = 0x7f0200b1;

		public static final int umeng_update_button_close_bg_selector = 0x7f0200b2;

		public static final int umeng_update_button_ok_bg_focused = 0x7f0200b3;

		public static final int umeng_update_button_ok_bg_normal = 0x7f0200b4;

		public static final int umeng_update_button_ok_bg_selector = 0x7f0200b5;

		public static final int umeng_update_button_ok_bg_tap = 0x7f0200b6;

		public static final int umeng_update_close_bg_normal = 0x7f0200b7;

		public static final int umeng_update_close_bg_tap = 0x7f0200b8;

		public static final int umeng_update_dialog_bg = 0x7f0200b9;

		public static final int umeng_update_title_bg = 0x7f0200ba;

		public static final int umeng_update_wifi_disable = 0x7f0200bb;
	}

	public static final class id {
		public static final int LinearLayout1 = 0x7f0b002f;

		public static final int info_wv = 0x7f0b005e;

		public static final int action_settings = 0x7f0b005f;

		public static final int btnBilling = 0x7f0b0000;

		public static final int logo = 0x7f0b0001;

		public static final int title = 0x7f0b0002;

		public static final int close = 0x7f0b0003;

		public static final int fee_info_layout = 0x7f0b0004;

		public static final int game_name_text = 0x7f0b0005;

		public static final int tools_name_text = 0x7f0b0006;

		public static final int tools_price_text = 0x7f0b0007;

		public static final int tools_desc_text = 0x7f0b0008;

		public static final int fee_tip = 0x7f0b0009;

		public static final int confirm = 0x7f0b000a;

		public static final int one_confirm_btn_layout = 0x7f0b000b;

		public static final int one_confirm = 0x7f0b000c;

		public static final int one_cancel = 0x7f0b000d;

		public static final int other_pay_layout = 0x7f0b000e;

		public static final int alipay = 0x7f0b000f;

		public static final int morepay = 0x7f0b0010;

		public static final int fee_two_layout = 0x7f0b0011;

		public static final int two_tip = 0x7f0b0012;

		public static final int input = 0x7f0b0014;

		public static final int number_layout = 0x7f0b0013;

		public static final int number_tip = 0x7f0b0015;

		public static final int number_pay = 0x7f0b0016;

		public static final int number_cancel = 0x7f0b0017;

		public static final int progress_layout = 0x7f0b0018;

		public static final int progress = 0x7f0b0019;

		public static final int progress_tip = 0x7f0b001a;

		public static final int tip_layout = 0x7f0b001b;

		public static final int result_tip = 0x7f0b001c;

		public static final int return_game = 0x7f0b001d;

		public static final int list_layout = 0x7f0b001e;

		public static final int sms_layout = 0x7f0b001f;

		public static final int alipay_layout = 0x7f0b0023;

		public static final int custom_service = 0x7f0b002c;

		public static final int more_layout = 0x7f0b0027;

		public static final int line = 0x7f0b002b;

		public static final int text_phone = 0x7f0b0021;

		public static final int icon_phone = 0x7f0b0020;

		public static final int text1_phone = 0x7f0b0022;

		public static final int text_alipay = 0x7f0b0025;

		public static final int icon_alipay = 0x7f0b0024;

		public static final int text1_alipay = 0x7f0b0026;

		public static final int text_more = 0x7f0b0029;

		public static final int icon_more = 0x7f0b0028;

		public static final int text1_more = 0x7f0b002a;

		public static final int notification_img = 0x7f0b002d;

		public static final int notification_content = 0x7f0b002e;

		public static final int dialog_back = 0x7f0b0030;

		public static final int dialog_order_name_title = 0x7f0b0031;

		public static final int dialog_order_name = 0x7f0b0032;

		public static final int dialog_order_total_price_title = 0x7f0b0033;

		public static final int dialog_order_total_price = 0x7f0b0034;

		public static final int dialog_first_show = 0x7f0b0035;

		public static final int dialog_alipay_rl = 0x7f0b0036;

		public static final int dialog_alipay_iv = 0x7f0b0037;

		public static final int dialog_alipay_tv = 0x7f0b0038;

		public static final int dialog_sms_tv = 0x7f0b0039;

		public static final int dialog_wechat_rl = 0x7f0b003a;

		public static final int dialog_wechat_tv = 0x7f0b003b;

		public static final int dialog_unpay_rl = 0x7f0b003c;

		public static final int dialog_unpay_tv = 0x7f0b003d;

		public static final int ad_image = 0x7f0b003e;

		public static final int umeng_common_icon_view = 0x7f0b003f;

		public static final int umeng_common_notification_controller = 0x7f0b0040;

		public static final int umeng_common_rich_notification_continue = 0x7f0b0041;

		public static final int umeng_common_rich_notification_cancel = 0x7f0b0042;

		public static final int umeng_common_notification = 0x7f0b0043;

		public static final int umeng_common_title = 0x7f0b0044;

		public static final int umeng_common_progress_text = 0x7f0b0045;

		public static final int umeng_common_progress_bar = 0x7f0b0046;

		public static final int umeng_fb_contact_header = 0x7f0b0047;

		public static final int umeng_fb_back = 0x7f0b0048;

		public static final int umeng_fb_save = 0x7f0b0049;

		public static final int umeng_fb_contact_info = 0x7f0b004a;

		public static final int umeng_fb_contact_update_at = 0x7f0b004b;

		public static final int umeng_fb_conversation_contact_entry = 0x7f0b004d;

		public static final int umeng_fb_conversation_header = 0x7f0b004c;

		public static final int umeng_fb_conversation_list_wrapper = 0x7f0b004e;

		public static final int umeng_fb_reply_list = 0x7f0b004f;

		public static final int umeng_fb_reply_content_wrapper = 0x7f0b0050;

		public static final int umeng_fb_send = 0x7f0b0051;

		public static final int umeng_fb_reply_content = 0x7f0b0052;

		public static final int umeng_fb_conversation_umeng_logo = 0x7f0b0053;

		public static final int umeng_fb_list_reply_header = 0x7f0b0054;

		public static final int umeng_fb_reply_date = 0x7f0b0055;

		public static final int umeng_update_frame = 0x7f0b0056;

		public static final int umeng_update_wifi_indicator = 0x7f0b0057;

		public static final int umeng_update_id_close = 0x7f0b0058;

		public static final int umeng_update_content = 0x7f0b0059;

		public static final int umeng_update_id_check = 0x7f0b005a;

		public static final int umeng_update_id_ok = 0x7f0b005b;

		public static final int umeng_update_id_cancel = 0x7f0b005c;

		public static final int umeng_update_id_ignore = 0x7f0b005d;
	}

	public static final class layout {
		public static final int activity_main = 0x7f030000;

		public static final int egame_sdk_fee_layout = 0x7f030001;

		public static final int main_menu_item = 0x7f030002;

		public static final int notification_message_pic = 0x7f030003;

		public static final int pay_dialog_layout_h = 0x7f030004;

		public static final int pay_dialog_layout_v = 0x7f030005;

		public static final int pay_result = 0x7f030006;

		public static final int tb_munion_aditem = 0x7f030007;

		public static final int umeng_common_download_notification = 0x7f030008;

		public static final int umeng_fb_activity_contact = 0x7f030009;

		public static final int umeng_fb_activity_conversation = 0x7f03000a;

		public static final int umeng_fb_list_header = 0x7f03000b;

		public static final int umeng_fb_list_item = 0x7f03000c;

		public static final int umeng_fb_new_reply_alert_dialog = 0x7f03000d;

		public static final int umeng_update_dialog = 0x7f03000e;

		public static final int webalert = 0x7f03000f;
	}

	public static final class menu {
		public static final int user_info = 0x7f0a0001;

		public static final int main = 0x7f0a0000;
	}

	public static final class raw {
		public static final int opening_sound = 0x7f050000;
	}

	public static final class string {
		public static final int app_ok = 0x7f080001;

		public static final int app_back = 0x7f080000;

		public static final int app_cancel = 0x7f080002;

		public static final int app_continue = 0x7f080003;

		public static final int app_tip = 0x7f080004;

		public static final int app_send = 0x7f080005;

		public static final int app_set = 0x7f080006;

		public static final int app_save = 0x7f080007;

		public static final int app_delete = 0x7f080008;

		public static final int app_nextstep = 0x7f080009;

		public static final int app_prevstep = 0x7f08000a;

		public static final int app_finish = 0x7f08000b;

		public static final int app_find = 0x7f08000c;

		public static final int app_edit = 0x7f08000d;

		public static final int check_pay = 0x7f080011;

		public static final int pay__pre_by_wxap = 0x7f08000f;

		public static final int pay_by_wxap = 0x7f080010;

		public static final int unifiedorder_v3_wx = 0x7f08000e;

		public static final int input_reqkey = 0x7f080012;

		public static final int input_package_value = 0x7f080013;

		public static final int input_sign = 0x7f080014;

		public static final int getting_access_token = 0x7f080015;

		public static final int get_access_token_succ = 0x7f080016;

		public static final int get_access_token_fail = 0x7f080017;

		public static final int getting_prepayid = 0x7f080018;

		public static final int get_prepayid_succ = 0x7f08001a;

		public static final int get_prepayid_fail = 0x7f08001b;

		public static final int paying = 0x7f080019;

		public static final int pay_result_tip = 0x7f08001c;

		public static final int pay_result_callback_msg = 0x7f08001d;

		public static final int bc_pay = 0x7f08001e;

		public static final int bc_pay_wx_title = 0x7f08001f;

		public static final int bc_pay_goto_wx = 0x7f080020;

		public static final int ali_pay = 0x7f080021;

		public static final int mm_pay = 0x7f080022;

		public static final int chinaPay = 0x7f080023;

		public static final int menu_settings = 0x7f080024;

		public static final int entryTitle = 0x7f080025;

		public static final int apk = 0x7f080026;

		public static final int jar = 0x7f080027;

		public static final int payBYAPK = 0x7f080028;

		public static final int payBYJAR = 0x7f080029;

		public static final int app_name = 0x7f08002a;

		public static final int hello_world = 0x7f08002b;

		public static final int action_settings = 0x7f08002c;

		public static final int ok = 0x7f08002d;

		public static final int close = 0x7f08002e;

		public static final int updateversion = 0x7f08002f;

		public static final int update_version = 0x7f080030;

		public static final int confirm_install_hint = 0x7f080031;

		public static final int confirm_install = 0x7f080032;

		public static final int Ensure = 0x7f080033;

		public static final int Cancel = 0x7f080034;

		public static final int check_sign_failed = 0x7f080035;

		public static final int tb_munion_tip_download_prefix = 0x7f080036;

		public static final int umeng_common_action_info_exist = 0x7f080037;

		public static final int umeng_common_info_interrupt = 0x7f080038;

		public static final int umeng_common_action_cancel = 0x7f08003b;

		public static final int umeng_common_action_continue = 0x7f08003a;

		public static final int umeng_common_action_pause = 0x7f080039;

		public static final int umeng_common_download_notification_prefix = 0x7f08003c;

		public static final int umeng_common_pause_notification_prefix = 0x7f08003d;

		public static final int umeng_common_start_download_notification = 0x7f08003e;

		public static final int umeng_common_start_patch_notification = 0x7f08003f;

		public static final int umeng_common_network_break_alert = 0x7f080040;

		public static final int umeng_common_download_failed = 0x7f080041;

		public static final int umeng_common_download_finish = 0x7f080042;

		public static final int umeng_common_patch_finish = 0x7f080043;

		public static final int umeng_common_silent_download_finish = 0x7f080044;

		public static final int umeng_common_icon = 0x7f080045;

		public static final int UMBreak_Network = 0x7f080046;

		public static final int UMUpdateTitle = 0x7f080047;

		public static final int UMNewVersion = 0x7f080048;

		public static final int UMUpdateContent = 0x7f080049;

		public static final int UMUpdateSize = 0x7f08004a;

		public static final int UMTargetSize = 0x7f08004b;

		public static final int UMGprsCondition = 0x7f08004c;

		public static final int UMUpdateNow = 0x7f08004d;

		public static final int UMAppUpdate = 0x7f08004e;

		public static final int UMNotNow = 0x7f08004f;

		public static final int UMIgnore = 0x7f080050;

		public static final int UMToast_IsUpdating = 0x7f080051;

		public static final int UMDialog_InstallAPK = 0x7f080052;

		public static final int UMUpdateCheck = 0x7f080053;

		public static final int umeng_fb_back = 0x7f080054;

		public static final int umeng_fb_contact_info = 0x7f080055;

		public static final int umeng_fb_contact_info_hint = 0x7f080056;

		public static final int umeng_fb_contact_title = 0x7f080057;

		public static final int umeng_fb_contact_update_at = 0x7f080058;

		public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f080059;

		public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f08005a;

		public static final int umeng_fb_notification_ticker_text = 0x7f08005b;

		public static final int umeng_fb_powered_by = 0x7f08005c;

		public static final int umeng_fb_reply_content_default = 0x7f08005d;

		public static final int umeng_fb_reply_content_hint = 0x7f08005e;

		public static final int umeng_fb_reply_date_default = 0x7f08005f;

		public static final int umeng_fb_send = 0x7f080060;

		public static final int umeng_fb_title = 0x7f080061;

		public static final int g_class_name = 0x7f080062;

		public static final int title_activity_user_info = 0x7f080063;
	}

	public static final class style {
		public static final int NavPage = 0x7f090000;

		public static final int AppBaseTheme = 0x7f090001;

		public static final int AppTheme = 0x7f090002;
	}
}
