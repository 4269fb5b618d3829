package com.example.indofunsdk;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int activityBlueButton = 2131034139;
        public static final int activityText = 2131034140;
        public static final int activityTextMainClor = 2131034141;
        public static final int activityTitle = 2131034142;
        public static final int colorBlueFacebook = 2131034168;
        public static final int colorGoogle = 2131034169;
        public static final int colorPrimary = 2131034173;
        public static final int colorPrimaryDark = 2131034174;
        public static final int colorTextSubtitle = 2131034177;
        public static final int indo_colorBg = 2131034252;
        public static final int indo_colorBlade = 2131034253;
        public static final int indo_colorBlue = 2131034254;
        public static final int indo_colorHistoryAccount = 2131034255;
        public static final int indo_colorLine = 2131034256;
        public static final int indo_colorOrange = 2131034257;
        public static final int indo_colorWhite = 2131034258;
        public static final int indo_colorloginpure = 2131034259;
        public static final int smsedittextcolor = 2131034900;

        private color() {
        }
    }

    public static final class drawable {
        public static final int activity_head_background = 2131165303;
        public static final int baseline_arrow_back_ios_new_24 = 2131165308;
        public static final int baseline_check_box_24 = 2131165309;
        public static final int baseline_check_box_outline_blank_24 = 2131165310;
        public static final int baseline_clear_24 = 2131165311;
        public static final int baseline_content_copy_24 = 2131165312;
        public static final int baseline_credit_card_24 = 2131165313;
        public static final int baseline_delete_forever_24 = 2131165314;
        public static final int baseline_email_24 = 2131165315;
        public static final int baseline_keyboard_arrow_down_24 = 2131165316;
        public static final int baseline_keyboard_arrow_up_24 = 2131165317;
        public static final int baseline_lock_24 = 2131165318;
        public static final int baseline_lock_person_24 = 2131165319;
        public static final int baseline_person_24 = 2131165320;
        public static final int baseline_remove_red_eye_24 = 2131165321;
        public static final int baseline_support_agent_24 = 2131165322;
        public static final int baseline_visibility_off_24 = 2131165323;
        public static final int button_refund = 2131165332;
        public static final int button_rounded_corners = 2131165333;
        public static final int delect_account_dialog = 2131165372;
        public static final int dialog_loading = 2131165378;
        public static final int dialog_loading_img = 2131165379;
        public static final int fbloginx = 2131165380;
        public static final int googleloginx = 2131165383;
        public static final int gpay = 2131165384;
        public static final int img_facebook_logo = 2131165399;
        public static final int img_google_logo = 2131165400;
        public static final int indofun_logo = 2131165401;
        public static final int listview_border = 2131165402;
        public static final int officialpay = 2131165474;
        public static final int shape_back = 2131165476;
        public static final int shape_bg = 2131165477;
        public static final int shape_login = 2131165478;

        private drawable() {
        }
    }

    public static final class id {
        public static final int account_image = 2131230768;
        public static final int account_textview = 2131230769;
        public static final int activity_button = 2131230792;
        public static final int agree_checkbox = 2131230797;
        public static final int back_image = 2131230816;
        public static final int bind_facebook_btn = 2131230822;
        public static final int bind_facebook_tip = 2131230823;
        public static final int bind_google_btn = 2131230824;
        public static final int bind_google_tip = 2131230825;
        public static final int bind_official_btn = 2131230826;
        public static final int bind_privacyPolicy = 2131230827;
        public static final int center_title = 2131230851;
        public static final int change_bind_button = 2131230856;
        public static final int change_input_password = 2131230857;
        public static final int change_input_password1 = 2131230858;
        public static final int change_input_password2 = 2131230859;
        public static final int change_look_psw1_image = 2131230860;
        public static final int change_look_psw2_image = 2131230861;
        public static final int change_look_psw_image = 2131230862;
        public static final int change_submit_button = 2131230863;
        public static final int close_image = 2131230872;
        public static final int delete_account_image = 2131230911;
        public static final int delete_account_rl = 2131230912;
        public static final int delete_image = 2131230913;
        public static final int deleteaccount_cancel = 2131230914;
        public static final int deleteaccount_confirm = 2131230915;
        public static final int deleteaccount_text = 2131230916;
        public static final int dialog_loading_view = 2131230925;
        public static final int forget_password = 2131230973;
        public static final int guest_login = 2131230985;
        public static final int input_email = 2131231005;
        public static final int input_password = 2131231006;
        public static final int input_username = 2131231007;
        public static final int item_Button = 2131231013;
        public static final int item_product_dec = 2131231014;
        public static final int item_time = 2131231015;
        public static final int link_back_image = 2131231029;
        public static final int link_button = 2131231030;
        public static final int link_input_email = 2131231031;
        public static final int link_input_password = 2131231032;
        public static final int link_look_psw_image = 2131231033;
        public static final int login_account_textview = 2131231036;
        public static final int login_button = 2131231037;
        public static final int login_facebook = 2131231038;
        public static final int login_google = 2131231039;
        public static final int logout_button = 2131231040;
        public static final int look_psw_image = 2131231041;
        public static final int or_login = 2131231128;
        public static final int paay_google_btn = 2131231132;
        public static final int paay_office_btn = 2131231133;
        public static final int profile_button = 2131231151;
        public static final int profile_changepwd_button = 2131231152;
        public static final int profile_copy_image = 2131231153;
        public static final int profile_input_account = 2131231154;
        public static final int profile_input_email = 2131231155;
        public static final int profile_input_name = 2131231156;
        public static final int profile_input_username = 2131231157;
        public static final int profile_update_button = 2131231158;
        public static final int refundListView = 2131231165;
        public static final int register_back_image = 2131231166;
        public static final int register_button = 2131231167;
        public static final int register_input_account = 2131231168;
        public static final int register_input_email = 2131231169;
        public static final int register_input_password = 2131231170;
        public static final int register_input_password2 = 2131231171;
        public static final int register_look_psw2_image = 2131231172;
        public static final int register_look_psw_image = 2131231173;
        public static final int select_account_rl = 2131231215;
        public static final int select_listview = 2131231217;
        public static final int service_button = 2131231220;
        public static final int submit_button = 2131231263;
        public static final int termsAndEULA = 2131231279;
        public static final int tipTextView = 2131231298;
        public static final int url_webview = 2131231320;
        public static final int web_back_image = 2131231331;
        public static final int website_view = 2131231332;
        public static final int webview_title = 2131231333;

        private id() {
        }
    }

    public static final class layout {
        public static final int bind = 2131427356;
        public static final int bind_official = 2131427357;
        public static final int center = 2131427360;
        public static final int change_password = 2131427361;
        public static final int delete_account_dialog = 2131427368;
        public static final int dialog_loading = 2131427384;
        public static final int forget = 2131427385;
        public static final int login = 2131427386;
        public static final int profile = 2131427453;
        public static final int refund_item = 2131427454;
        public static final int refund_tips = 2131427455;
        public static final int register = 2131427456;
        public static final int select_account_item = 2131427457;
        public static final int select_accountdialog = 2131427458;
        public static final int select_paay = 2131427462;
        public static final int web_activity = 2131427466;

        private layout() {
        }
    }

    public static final class string {
        public static final int PybinSuccess = 2131755008;
        public static final int accountTips = 2131755036;
        public static final int account_register = 2131755037;
        public static final int agreeTips = 2131755039;
        public static final int bindAccountTips = 2131755046;
        public static final int bind_email = 2131755047;
        public static final int bind_facebook = 2131755048;
        public static final int bind_google = 2131755049;
        public static final int bind_official = 2131755050;
        public static final int cancle_title = 2131755057;
        public static final int center_activity = 2131755058;
        public static final int center_bind_account = 2131755059;
        public static final int center_change_pwd = 2131755060;
        public static final int center_logout = 2131755061;
        public static final int center_profile = 2131755062;
        public static final int center_service = 2131755063;
        public static final int center_title = 2131755064;
        public static final int copy_successful = 2131755114;
        public static final int currentPassword = 2131755115;
        public static final int delete_account_tips = 2131755119;
        public static final int delete_successful = 2131755120;
        public static final int forgetPassword = 2131755133;
        public static final int guest_login = 2131755142;
        public static final int input_email_or_name_tip = 2131755147;
        public static final int input_email_tip = 2131755148;
        public static final int input_password2_tip = 2131755149;
        public static final int input_password_tip = 2131755150;
        public static final int input_username_tip = 2131755151;
        public static final int logging_in_title = 2131755153;
        public static final int login_success = 2131755154;
        public static final int login_title = 2131755155;
        public static final int network_error = 2131755256;
        public static final int newPassword = 2131755257;
        public static final int newPassword2 = 2131755258;
        public static final int or_login_with = 2131755262;
        public static final int profile_del_account = 2131755268;
        public static final int profile_enter_account = 2131755269;
        public static final int profile_enter_email = 2131755270;
        public static final int profile_enter_name = 2131755271;
        public static final int profile_enter_username = 2131755272;
        public static final int profile_submit = 2131755273;
        public static final int pybinment = 2131755275;
        public static final int pybinmenting = 2131755276;
        public static final int refund_tips = 2131755279;
        public static final int register_passwordVerify = 2131755280;
        public static final int register_readEULATip = 2131755281;
        public static final int register_title = 2131755282;
        public static final int submitPassword = 2131755292;
        public static final int sure_title = 2131755293;
        public static final int termsAndEULA = 2131755296;

        private string() {
        }
    }

    public static final class style {
        public static final int FullscreenTheme = 2131820832;
        public static final int MyDialogStyle = 2131820853;

        private style() {
        }
    }
}
