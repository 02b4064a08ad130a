package com.evrorio.alkhaleejiya.messenger;

public final class R {
    public static final class anim {
        public static final int popup_hide = 0x7f040000;
        public static final int popup_show = 0x7f040001;
    }
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int ambientEnabled = 0x7f010048;
        public static final int arcProgressStyle = 0x7f010052;
        public static final int arc_angle = 0x7f010004;
        public static final int arc_bottom_text = 0x7f01000e;
        public static final int arc_bottom_text_size = 0x7f01000f;
        public static final int arc_finished_color = 0x7f010008;
        public static final int arc_max = 0x7f010006;
        public static final int arc_progress = 0x7f010003;
        public static final int arc_stroke_width = 0x7f010005;
        public static final int arc_suffix_text = 0x7f01000b;
        public static final int arc_suffix_text_padding = 0x7f01000d;
        public static final int arc_suffix_text_size = 0x7f01000c;
        public static final int arc_text_color = 0x7f01000a;
        public static final int arc_text_size = 0x7f010009;
        public static final int arc_unfinished_color = 0x7f010007;
        public static final int buttonSize = 0x7f01004d;
        public static final int cameraBearing = 0x7f010039;
        public static final int cameraTargetLat = 0x7f01003a;
        public static final int cameraTargetLng = 0x7f01003b;
        public static final int cameraTilt = 0x7f01003c;
        public static final int cameraZoom = 0x7f01003d;
        public static final int cardBackgroundColor = 0x7f010010;
        public static final int cardCornerRadius = 0x7f010011;
        public static final int cardElevation = 0x7f010012;
        public static final int cardMaxElevation = 0x7f010013;
        public static final int cardPreventCornerOverlap = 0x7f010015;
        public static final int cardUseCompatPadding = 0x7f010014;
        public static final int circleCrop = 0x7f010037;
        public static final int circleProgressStyle = 0x7f010050;
        public static final int circle_finished_color = 0x7f01001e;
        public static final int circle_max = 0x7f01001c;
        public static final int circle_prefix_text = 0x7f010021;
        public static final int circle_progress = 0x7f01001b;
        public static final int circle_suffix_text = 0x7f010022;
        public static final int circle_text_color = 0x7f010020;
        public static final int circle_text_size = 0x7f01001f;
        public static final int circle_unfinished_color = 0x7f01001d;
        public static final int colorScheme = 0x7f01004e;
        public static final int contentPadding = 0x7f010016;
        public static final int contentPaddingBottom = 0x7f01001a;
        public static final int contentPaddingLeft = 0x7f010017;
        public static final int contentPaddingRight = 0x7f010018;
        public static final int contentPaddingTop = 0x7f010019;
        public static final int donutProgressStyle = 0x7f010051;
        public static final int donut_background_color = 0x7f01002e;
        public static final int donut_circle_starting_degree = 0x7f010032;
        public static final int donut_finished_color = 0x7f010026;
        public static final int donut_finished_stroke_width = 0x7f010027;
        public static final int donut_inner_bottom_text = 0x7f01002f;
        public static final int donut_inner_bottom_text_color = 0x7f010031;
        public static final int donut_inner_bottom_text_size = 0x7f010030;
        public static final int donut_inner_drawable = 0x7f010034;
        public static final int donut_max = 0x7f010024;
        public static final int donut_prefix_text = 0x7f01002b;
        public static final int donut_progress = 0x7f010023;
        public static final int donut_show_text = 0x7f010033;
        public static final int donut_suffix_text = 0x7f01002c;
        public static final int donut_text = 0x7f01002d;
        public static final int donut_text_color = 0x7f01002a;
        public static final int donut_text_size = 0x7f010029;
        public static final int donut_unfinished_color = 0x7f010025;
        public static final int donut_unfinished_stroke_width = 0x7f010028;
        public static final int imageAspectRatio = 0x7f010036;
        public static final int imageAspectRatioAdjust = 0x7f010035;
        public static final int layoutManager = 0x7f010049;
        public static final int liteMode = 0x7f01003e;
        public static final int mapType = 0x7f010038;
        public static final int reverseLayout = 0x7f01004b;
        public static final int scopeUris = 0x7f01004f;
        public static final int spanCount = 0x7f01004a;
        public static final int stackFromEnd = 0x7f01004c;
        public static final int uiCompass = 0x7f01003f;
        public static final int uiMapToolbar = 0x7f010047;
        public static final int uiRotateGestures = 0x7f010040;
        public static final int uiScrollGestures = 0x7f010041;
        public static final int uiTiltGestures = 0x7f010042;
        public static final int uiZoomControls = 0x7f010043;
        public static final int uiZoomGestures = 0x7f010044;
        public static final int useViewLifecycle = 0x7f010045;
        public static final int zOrderOnTop = 0x7f010046;
    }
    public static final class color {
        public static final int black = 0x7f080000;
        public static final int cardview_dark_background = 0x7f080001;
        public static final int cardview_light_background = 0x7f080002;
        public static final int cardview_shadow_end_color = 0x7f080003;
        public static final int cardview_shadow_start_color = 0x7f080004;
        public static final int color_last_n_songs_sel = 0x7f080005;
        public static final int color_semi_trans_black = 0x7f080006;
        public static final int color_title_bar_bg = 0x7f080007;
        public static final int common_google_signin_btn_text_dark = 0x7f080019;
        public static final int common_google_signin_btn_text_dark_default = 0x7f080008;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f080009;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f08000a;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f08000b;
        public static final int common_google_signin_btn_text_light = 0x7f08001a;
        public static final int common_google_signin_btn_text_light_default = 0x7f08000c;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f08000d;
        public static final int common_google_signin_btn_text_light_focused = 0x7f08000e;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f08000f;
        public static final int common_plus_signin_btn_text_dark = 0x7f08001b;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f080010;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f080011;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f080012;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f080013;
        public static final int common_plus_signin_btn_text_light = 0x7f08001c;
        public static final int common_plus_signin_btn_text_light_default = 0x7f080014;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f080015;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f080016;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f080017;
        public static final int holo_blue = 0x7f080018;
    }
    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7f090000;
        public static final int cardview_default_elevation = 0x7f090001;
        public static final int cardview_default_radius = 0x7f090002;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f090003;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f090004;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f090005;
    }
    public static final class drawable {
        public static final int app_icon = 0x7f020000;
        public static final int app_icon_home = 0x7f020001;
        public static final int arrow = 0x7f020002;
        public static final int azure_fb = 0x7f020003;
        public static final int azure_google = 0x7f020004;
        public static final int azure_ms = 0x7f020005;
        public static final int azure_twit = 0x7f020006;
        public static final int bg_splash = 0x7f020007;
        public static final int btn_send_txt_bg = 0x7f020008;
        public static final int btn_video_play = 0x7f020009;
        public static final int button_attach_bg = 0x7f02000a;
        public static final int button_border = 0x7f02000b;
        public static final int button_menu_bg = 0x7f02000c;
        public static final int button_rec_shaped = 0x7f02000d;
        public static final int button_send_msg_bg = 0x7f02000e;
        public static final int button_white_round_bg = 0x7f02000f;
        public static final int call = 0x7f020010;
        public static final int check_msg = 0x7f020011;
        public static final int cls_bttn = 0x7f020012;
        public static final int common_bg = 0x7f020013;
        public static final int common_full_open_on_phone = 0x7f020014;
        public static final int common_google_signin_btn_icon_dark = 0x7f020015;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020016;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020017;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020018;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020019;
        public static final int common_google_signin_btn_icon_light = 0x7f02001a;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02001b;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f02001c;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f02001d;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f02001e;
        public static final int common_google_signin_btn_text_dark = 0x7f02001f;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020020;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020021;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020022;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020023;
        public static final int common_google_signin_btn_text_light = 0x7f020024;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020025;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020026;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020027;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f020028;
        public static final int common_ic_googleplayservices = 0x7f020029;
        public static final int common_plus_signin_btn_icon_dark = 0x7f02002a;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f02002b;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f02002c;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f02002d;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f02002e;
        public static final int common_plus_signin_btn_icon_light = 0x7f02002f;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f020030;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f020031;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f020032;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f020033;
        public static final int common_plus_signin_btn_text_dark = 0x7f020034;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f020035;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f020036;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f020037;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f020038;
        public static final int common_plus_signin_btn_text_light = 0x7f020039;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f02003a;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f02003b;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f02003c;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f02003d;
        public static final int cross_msg = 0x7f02003e;
        public static final int default_picture_message = 0x7f02003f;
        public static final int default_video_message = 0x7f020040;
        public static final int edit_text_bg = 0x7f020041;
        public static final int edit_text_disabled_bg = 0x7f020042;
        public static final int facebook = 0x7f020043;
        public static final int facebook_login_button = 0x7f020044;
        public static final int forgot_password_bg = 0x7f020045;
        public static final int google_signin_button = 0x7f020046;
        public static final int ic_menu_nrml = 0x7f020047;
        public static final int ic_menu_sel = 0x7f020048;
        public static final int loc = 0x7f020049;
        public static final int mail = 0x7f02004a;
        public static final int menu_item_bg = 0x7f02004b;
        public static final int mess_from_arn = 0x7f02004c;
        public static final int mess_from_me = 0x7f02004d;
        public static final int microsoft_login_button = 0x7f02004e;
        public static final int msg = 0x7f02004f;
        public static final int msg_edit_text_bg = 0x7f020050;
        public static final int msg_selected = 0x7f020051;
        public static final int pin = 0x7f020052;
        public static final int pin_selected = 0x7f020053;
        public static final int play_big = 0x7f020054;
        public static final int refl_power = 0x7f020055;
        public static final int search_icon = 0x7f020056;
        public static final int settings = 0x7f020057;
        public static final int sms = 0x7f020058;
        public static final int twitter = 0x7f020059;
        public static final int twitter_blue_sign_in = 0x7f02005a;
        public static final int white_notification_icon = 0x7f02005b;
    }
    public static final class id {
        public static final int Done = 0x7f0a0036;
        public static final int EditButton = 0x7f0a0043;
        public static final int Footer = 0x7f0a0040;
        public static final int InnerFields = 0x7f0a006f;
        public static final int LoginScrollView = 0x7f0a001b;
        public static final int MessageFooter = 0x7f0a0057;
        public static final int MessageMiddle = 0x7f0a0053;
        public static final int Messages = 0x7f0a004f;
        public static final int MessagesList = 0x7f0a0055;
        public static final int MessagesListItems = 0x7f0a0048;
        public static final int Preview = 0x7f0a006b;
        public static final int ReSendButton = 0x7f0a0041;
        public static final int Register = 0x7f0a0089;
        public static final int RegisterButton = 0x7f0a0082;
        public static final int SMS = 0x7f0a003b;
        public static final int SkipButton = 0x7f0a0085;
        public static final int SplashScreen = 0x7f0a00ad;
        public static final int ValidateButton = 0x7f0a00ab;
        public static final int adViewContainer = 0x7f0a0062;
        public static final int ad_title = 0x7f0a005f;
        public static final int addToListRecyclerView = 0x7f0a0056;
        public static final int adjust_height = 0x7f0a0001;
        public static final int adjust_width = 0x7f0a0002;
        public static final int appIcon = 0x7f0a0019;
        public static final int auto = 0x7f0a000b;
        public static final int azure_logo = 0x7f0a009e;
        public static final int bottomLayout = 0x7f0a0065;
        public static final int btnAboutUs = 0x7f0a00cd;
        public static final int btnCancel = 0x7f0a00c5;
        public static final int btnClose = 0x7f0a0061;
        public static final int btnHomeMenu = 0x7f0a0050;
        public static final int btnLoginWithFacebook = 0x7f0a0029;
        public static final int btnLoginWithGoogle = 0x7f0a002b;
        public static final int btnLoginWithMicrosoft = 0x7f0a002c;
        public static final int btnLoginWithTwitter = 0x7f0a002a;
        public static final int btnOk = 0x7f0a0087;
        public static final int btnPhotoLibrary = 0x7f0a00c2;
        public static final int btnSettings = 0x7f0a00cb;
        public static final int btnSlideMenu = 0x7f0a00c9;
        public static final int btnTakePhoto = 0x7f0a00c3;
        public static final int btnTakeVideo = 0x7f0a00c4;
        public static final int btn_attach = 0x7f0a0058;
        public static final int btn_azure_update = 0x7f0a00b6;
        public static final int btn_cancel = 0x7f0a0086;
        public static final int btn_clrmsg = 0x7f0a00a1;
        public static final int btn_done = 0x7f0a0037;
        public static final int btn_edit = 0x7f0a00aa;
        public static final int btn_edit_setings = 0x7f0a0044;
        public static final int btn_editprofile = 0x7f0a00a0;
        public static final int btn_layout = 0x7f0a0024;
        public static final int btn_logout = 0x7f0a009f;
        public static final int btn_newregister = 0x7f0a0027;
        public static final int btn_register = 0x7f0a0083;
        public static final int btn_resend = 0x7f0a00a9;
        public static final int btn_resendemail = 0x7f0a0042;
        public static final int btn_rqstpwd = 0x7f0a0046;
        public static final int btn_sendmessage = 0x7f0a005a;
        public static final int btn_signin = 0x7f0a0025;
        public static final int btn_validate = 0x7f0a00ac;
        public static final int caption = 0x7f0a006a;
        public static final int cardGlobalFeedItem = 0x7f0a0047;
        public static final int cardVideoFeedItem = 0x7f0a00b7;
        public static final int channeldesc = 0x7f0a0017;
        public static final int checkmark = 0x7f0a004a;
        public static final int code_details = 0x7f0a009c;
        public static final int content_frame = 0x7f0a00c7;
        public static final int context_copy = 0x7f0a00d1;
        public static final int context_delete = 0x7f0a00d2;
        public static final int context_resend = 0x7f0a00d3;
        public static final int country_checkmark = 0x7f0a00d0;
        public static final int country_code = 0x7f0a00cf;
        public static final int country_details = 0x7f0a0030;
        public static final int country_picker_listview = 0x7f0a003a;
        public static final int country_picker_search = 0x7f0a0039;
        public static final int country_title = 0x7f0a00ce;
        public static final int customTitleBar = 0x7f0a0018;
        public static final int dark = 0x7f0a000c;
        public static final int drawerLayout = 0x7f0a00c6;
        public static final int edtxt_azure_dobdate = 0x7f0a00b1;
        public static final int edtxt_azure_dobmonth = 0x7f0a00b2;
        public static final int edtxt_azure_email = 0x7f0a00b0;
        public static final int edtxt_azure_mobilecode = 0x7f0a00b4;
        public static final int edtxt_azure_mobilenum = 0x7f0a00b5;
        public static final int edtxt_azure_year = 0x7f0a00b3;
        public static final int edtxt_confirmpassword = 0x7f0a0091;
        public static final int edtxt_dobdate = 0x7f0a0099;
        public static final int edtxt_dobmonth = 0x7f0a009a;
        public static final int edtxt_email = 0x7f0a008b;
        public static final int edtxt_firstname = 0x7f0a0094;
        public static final int edtxt_lastname = 0x7f0a0095;
        public static final int edtxt_mobilecode = 0x7f0a0032;
        public static final int edtxt_mobilenum = 0x7f0a0034;
        public static final int edtxt_password = 0x7f0a008e;
        public static final int edtxt_sms_code = 0x7f0a00a7;
        public static final int edtxt_year = 0x7f0a009b;
        public static final int email_text = 0x7f0a001e;
        public static final int et_country = 0x7f0a002f;
        public static final int fb = 0x7f0a0015;
        public static final int forgotpswrd = 0x7f0a0023;
        public static final int gender_female = 0x7f0a0098;
        public static final int gender_male = 0x7f0a0097;
        public static final int header = 0x7f0a003c;
        public static final int hybrid = 0x7f0a0004;
        public static final int icon_only = 0x7f0a0008;
        public static final int img_play = 0x7f0a0069;
        public static final int img_play_video = 0x7f0a00ba;
        public static final int img_thumbnail = 0x7f0a00b9;
        public static final int item_touch_helper_previous_elevation = 0x7f0a0000;
        public static final int layoutAboutUs = 0x7f0a00cc;
        public static final int layoutAdv = 0x7f0a005e;
        public static final int layoutMessages = 0x7f0a0051;
        public static final int layoutSettings = 0x7f0a00ca;
        public static final int layout_video = 0x7f0a00b8;
        public static final int layouthead = 0x7f0a000e;
        public static final int lblHeader = 0x7f0a001d;
        public static final int leftDrawer = 0x7f0a00c8;
        public static final int light = 0x7f0a000d;
        public static final int linearLayout = 0x7f0a00c1;
        public static final int ll_confirmpassword = 0x7f0a008f;
        public static final int ll_dob = 0x7f0a007c;
        public static final int ll_email = 0x7f0a0070;
        public static final int ll_lastname = 0x7f0a0076;
        public static final int ll_mobile = 0x7f0a007f;
        public static final int ll_password = 0x7f0a008c;
        public static final int ll_personelinf = 0x7f0a0092;
        public static final int ll_sex = 0x7f0a0079;
        public static final int llfirstname = 0x7f0a0073;
        public static final int loadingBar = 0x7f0a00be;
        public static final int loginlayout = 0x7f0a001c;
        public static final int mailid = 0x7f0a0014;
        public static final int map = 0x7f0a000f;
        public static final int message_error = 0x7f0a004e;
        public static final int message_photo = 0x7f0a004c;
        public static final int message_text = 0x7f0a004d;
        public static final int message_wrapper = 0x7f0a0052;
        public static final int messagelist = 0x7f0a0049;
        public static final int msg = 0x7f0a0013;
        public static final int msgtime = 0x7f0a004b;
        public static final int myVideoView = 0x7f0a00bc;
        public static final int none = 0x7f0a0003;
        public static final int normal = 0x7f0a0005;
        public static final int password = 0x7f0a0022;
        public static final int phone = 0x7f0a0012;
        public static final int phone_need = 0x7f0a0035;
        public static final int playerError = 0x7f0a00bf;
        public static final int progressBar = 0x7f0a0084;
        public static final int radioSex = 0x7f0a0096;
        public static final int radiohead = 0x7f0a0010;
        public static final int refl_logo = 0x7f0a00a6;
        public static final int satellite = 0x7f0a0006;
        public static final int scrollView1 = 0x7f0a003f;
        public static final int sdfg = 0x7f0a0054;
        public static final int selected_image = 0x7f0a0064;
        public static final int settings_head = 0x7f0a009d;
        public static final int settingshead = 0x7f0a00ae;
        public static final int space1 = 0x7f0a0026;
        public static final int standard = 0x7f0a0009;
        public static final int switchpush = 0x7f0a00a4;
        public static final int terrain = 0x7f0a0007;
        public static final int textView1 = 0x7f0a0020;
        public static final int textView2 = 0x7f0a0033;
        public static final int title = 0x7f0a001a;
        public static final int titlehead = 0x7f0a002d;
        public static final int toast_advtimage = 0x7f0a005c;
        public static final int toast_msgtext = 0x7f0a005d;
        public static final int toastlayout = 0x7f0a005b;
        public static final int topLayout = 0x7f0a00c0;
        public static final int tweet = 0x7f0a0016;
        public static final int txtViewAdv = 0x7f0a0060;
        public static final int txtViewCaption = 0x7f0a0066;
        public static final int txtViewMsgTime = 0x7f0a0067;
        public static final int txtViewSend = 0x7f0a0068;
        public static final int txt_appnotify = 0x7f0a00a5;
        public static final int txt_appsetings = 0x7f0a00a2;
        public static final int txt_confirmpassword = 0x7f0a0090;
        public static final int txt_country = 0x7f0a002e;
        public static final int txt_countrycode_num = 0x7f0a0031;
        public static final int txt_dob = 0x7f0a007d;
        public static final int txt_dob_value = 0x7f0a007e;
        public static final int txt_email = 0x7f0a0071;
        public static final int txt_email_value = 0x7f0a0072;
        public static final int txt_firstname = 0x7f0a0074;
        public static final int txt_firstname_value = 0x7f0a0075;
        public static final int txt_from_header = 0x7f0a006c;
        public static final int txt_lastname = 0x7f0a0077;
        public static final int txt_lastname_value = 0x7f0a0078;
        public static final int txt_message = 0x7f0a0059;
        public static final int txt_mobile = 0x7f0a0080;
        public static final int txt_mobile_value = 0x7f0a0081;
        public static final int txt_password = 0x7f0a008d;
        public static final int txt_personelinf = 0x7f0a0093;
        public static final int txt_preview_comment = 0x7f0a006e;
        public static final int txt_preview_header = 0x7f0a006d;
        public static final int txt_reg_header = 0x7f0a008a;
        public static final int txt_regmsg = 0x7f0a0088;
        public static final int txt_sex = 0x7f0a007a;
        public static final int txt_sex_value = 0x7f0a007b;
        public static final int txt_sms_comment = 0x7f0a003e;
        public static final int txt_sms_header = 0x7f0a003d;
        public static final int txt_sms_time = 0x7f0a00a8;
        public static final int txtpush = 0x7f0a00a3;
        public static final int useremail = 0x7f0a0045;
        public static final int username = 0x7f0a001f;
        public static final int versionnum = 0x7f0a0011;
        public static final int video_download_bar = 0x7f0a00bb;
        public static final int viewMask = 0x7f0a00bd;
        public static final int wide = 0x7f0a000a;
        public static final int wrapperPreviewimage = 0x7f0a0063;
        public static final int wrapper_azure = 0x7f0a0028;
        public static final int wrapper_azure_views = 0x7f0a00af;
        public static final int wrapper_counrty_search = 0x7f0a0038;
        public static final int wrapper_password = 0x7f0a0021;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0b0000;
    }
    public static final class layout {
        public static final int activity_aboutus = 0x7f030000;
        public static final int activity_authentication = 0x7f030001;
        public static final int activity_country_code = 0x7f030002;
        public static final int activity_country_picker = 0x7f030003;
        public static final int activity_email = 0x7f030004;
        public static final int activity_forgotpassword = 0x7f030005;
        public static final int activity_map = 0x7f030006;
        public static final int activity_message_listitems = 0x7f030007;
        public static final int activity_messages = 0x7f030008;
        public static final int activity_picture_full_screen = 0x7f030009;
        public static final int activity_picture_preview = 0x7f03000a;
        public static final int activity_preview_user = 0x7f03000b;
        public static final int activity_register_succes = 0x7f03000c;
        public static final int activity_register_user = 0x7f03000d;
        public static final int activity_settings = 0x7f03000e;
        public static final int activity_sms = 0x7f03000f;
        public static final int activity_splash = 0x7f030010;
        public static final int activity_update_azureuser = 0x7f030011;
        public static final int activity_video_listitems = 0x7f030012;
        public static final int activity_video_player = 0x7f030013;
        public static final int layout_attach_pop_up = 0x7f030014;
        public static final int layout_slide_common = 0x7f030015;
        public static final int layout_slide_menu = 0x7f030016;
        public static final int row = 0x7f030017;
    }
    public static final class menu {
        public static final int list_context_menu = 0x7f0c0000;
    }
    public static final class raw {
        public static final int country_list = 0x7f050000;
        public static final int gtm_analytics = 0x7f050001;
    }
    public static final class string {
        public static final int ABTUS_URL = 0x7f060025;
        public static final int APP_VERSION = 0x7f060026;
        public static final int APP_VERSION_UPGRADE_CHECK = 0x7f060027;
        public static final int ARN_URL = 0x7f060028;
        public static final int ARN_USER = 0x7f060029;
        public static final int ARN_password = 0x7f06002a;
        public static final int ARN_username = 0x7f06002b;
        public static final int AZURE_USER = 0x7f06002c;
        public static final int CHANNEL = 0x7f06002d;
        public static final int DEVICE_TYPE = 0x7f06002e;
        public static final int FB_LOGIN = 0x7f06002f;
        public static final int FPWD_URL = 0x7f060030;
        public static final int GCM_senderid = 0x7f060031;
        public static final int GETMSGARCH_URL = 0x7f060032;
        public static final int GETMSG_URL = 0x7f060033;
        public static final int GOOGLE_LOGIN = 0x7f060034;
        public static final int LOGIN_URL = 0x7f060035;
        public static final int LOGOUT_URL = 0x7f060036;
        public static final int MAP_APIKey = 0x7f060037;
        public static final int MS_LOGIN = 0x7f060038;
        public static final int REG_URL = 0x7f060039;
        public static final int RESEND_EMAIL = 0x7f06003a;
        public static final int RESEND_SMS = 0x7f06003b;
        public static final int Radioname = 0x7f06003c;
        public static final int Radioname_aboutus = 0x7f06003d;
        public static final int SETTINGS_URL = 0x7f06003e;
        public static final int SMS_senderno = 0x7f06003f;
        public static final int SNDMSG_URL = 0x7f060040;
        public static final int TWIT_LOGIN = 0x7f060041;
        public static final int UPDATE_SETTINGS = 0x7f060042;
        public static final int UPDATE_URL = 0x7f060043;
        public static final int UPLOAD_PHOTO = 0x7f060044;
        public static final int VERIFY_SMSCODE = 0x7f060045;
        public static final int about_us_default_address = 0x7f060046;
        public static final int about_us_default_desc = 0x7f060047;
        public static final int about_us_default_email_id = 0x7f060048;
        public static final int about_us_default_fb_url = 0x7f060049;
        public static final int about_us_default_location = 0x7f06004a;
        public static final int about_us_default_ph_no = 0x7f06004b;
        public static final int about_us_default_sms_no = 0x7f06004c;
        public static final int about_us_default_twitter_url = 0x7f06004d;
        public static final int accept = 0x7f060000;
        public static final int action_about_us = 0x7f06004e;
        public static final int action_logout = 0x7f06004f;
        public static final int action_settings = 0x7f060050;
        public static final int advertisement = 0x7f060051;
        public static final int alert_no = 0x7f060052;
        public static final int alert_ok = 0x7f060053;
        public static final int alert_yes = 0x7f060054;
        public static final int app_azurenotify = 0x7f060055;
        public static final int app_name = 0x7f060056;
        public static final int app_pushnotify = 0x7f060057;
        public static final int appsettings = 0x7f060058;
        public static final int arn_user = 0x7f060059;
        public static final int azure_app_key = 0x7f06005a;
        public static final int azure_app_url = 0x7f06005b;
        public static final int call_rationale = 0x7f06005c;
        public static final int camera_rationale = 0x7f06005d;
        public static final int cancel = 0x7f06005e;
        public static final int clear_messages = 0x7f06005f;
        public static final int cleared_msg_history = 0x7f060060;
        public static final int clr_msg = 0x7f060061;
        public static final int common_google_play_services_api_unavailable_text = 0x7f060001;
        public static final int common_google_play_services_enable_button = 0x7f060002;
        public static final int common_google_play_services_enable_text = 0x7f060003;
        public static final int common_google_play_services_enable_title = 0x7f060004;
        public static final int common_google_play_services_install_button = 0x7f060005;
        public static final int common_google_play_services_install_text_phone = 0x7f060006;
        public static final int common_google_play_services_install_text_tablet = 0x7f060007;
        public static final int common_google_play_services_install_title = 0x7f060008;
        public static final int common_google_play_services_invalid_account_text = 0x7f060009;
        public static final int common_google_play_services_invalid_account_title = 0x7f06000a;
        public static final int common_google_play_services_network_error_text = 0x7f06000b;
        public static final int common_google_play_services_network_error_title = 0x7f06000c;
        public static final int common_google_play_services_notification_ticker = 0x7f06000d;
        public static final int common_google_play_services_resolution_required_text = 0x7f06000e;
        public static final int common_google_play_services_resolution_required_title = 0x7f06000f;
        public static final int common_google_play_services_restricted_profile_text = 0x7f060010;
        public static final int common_google_play_services_restricted_profile_title = 0x7f060011;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f060012;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f060013;
        public static final int common_google_play_services_unknown_issue = 0x7f060014;
        public static final int common_google_play_services_unsupported_text = 0x7f060015;
        public static final int common_google_play_services_unsupported_title = 0x7f060016;
        public static final int common_google_play_services_update_button = 0x7f060017;
        public static final int common_google_play_services_update_text = 0x7f060018;
        public static final int common_google_play_services_update_title = 0x7f060019;
        public static final int common_google_play_services_updating_text = 0x7f06001a;
        public static final int common_google_play_services_updating_title = 0x7f06001b;
        public static final int common_google_play_services_wear_update_text = 0x7f06001c;
        public static final int common_open_on_phone = 0x7f06001d;
        public static final int common_signin_button_text = 0x7f06001e;
        public static final int common_signin_button_text_long = 0x7f06001f;
        public static final int compressing = 0x7f060062;
        public static final int confirm = 0x7f060063;
        public static final int could_not_open_market = 0x7f060064;
        public static final int country_code_num = 0x7f060065;
        public static final int create_calendar_message = 0x7f060020;
        public static final int create_calendar_title = 0x7f060021;
        public static final int decline = 0x7f060022;
        public static final int dob = 0x7f060066;
        public static final int dob_valid = 0x7f060067;
        public static final int done = 0x7f060068;
        public static final int edit = 0x7f060069;
        public static final int editprofile = 0x7f06006a;
        public static final int email = 0x7f06006b;
        public static final int email_comment = 0x7f06006c;
        public static final int email_confirm = 0x7f06006d;
        public static final int email_header = 0x7f06006e;
        public static final int email_spam = 0x7f06006f;
        public static final int email_valid = 0x7f060070;
        public static final int email_verify = 0x7f060071;
        public static final int female = 0x7f060072;
        public static final int firstname = 0x7f060073;
        public static final int fname_valid = 0x7f060074;
        public static final int forgt_pwd = 0x7f060075;
        public static final int forgtpwd = 0x7f060076;
        public static final int ga_trackingId = 0x7f060077;
        public static final int google_play_store_url = 0x7f060078;
        public static final int image_attach = 0x7f060079;
        public static final int image_browse = 0x7f06007a;
        public static final int image_capture = 0x7f06007b;
        public static final int image_confirm_head = 0x7f06007c;
        public static final int img_desc = 0x7f06007d;
        public static final int information = 0x7f06007e;
        public static final int large_file = 0x7f06007f;
        public static final int lastname = 0x7f060080;
        public static final int loading = 0x7f060081;
        public static final int location_map = 0x7f060082;
        public static final int location_rationale = 0x7f060083;
        public static final int login_retry = 0x7f060084;
        public static final int male = 0x7f060085;
        public static final int market_url = 0x7f060086;
        public static final int menu_copy = 0x7f060087;
        public static final int menu_delete = 0x7f060088;
        public static final int menu_resend = 0x7f060089;
        public static final int mobile = 0x7f06008a;
        public static final int mobile_valid = 0x7f06008b;
        public static final int mobilenum = 0x7f06008c;
        public static final int msg_edit_profile_success = 0x7f06008d;
        public static final int msg_picselect = 0x7f06008e;
        public static final int msg_player_initialization_error = 0x7f06008f;
        public static final int msg_select = 0x7f060090;
        public static final int msg_sending_failed = 0x7f060091;
        public static final int no_internet_access = 0x7f060092;
        public static final int no_msg_history = 0x7f060093;
        public static final int ok = 0x7f060094;
        public static final int password = 0x7f060095;
        public static final int photo_library = 0x7f060096;
        public static final int please_wait = 0x7f060097;
        public static final int please_wait_video_uploading = 0x7f060098;
        public static final int preview_commet = 0x7f060099;
        public static final int preview_confirm = 0x7f06009a;
        public static final int preview_header = 0x7f06009b;
        public static final int preview_register = 0x7f06009c;
        public static final int preview_update = 0x7f06009d;
        public static final int profile = 0x7f06009e;
        public static final int progress_loading = 0x7f06009f;
        public static final int progress_resend = 0x7f0600a0;
        public static final int progress_signing = 0x7f0600a1;
        public static final int progress_update = 0x7f0600a2;
        public static final int progress_validatesms = 0x7f0600a3;
        public static final int push_notification_connection_string = 0x7f0600a4;
        public static final int push_notification_hub_name = 0x7f0600a5;
        public static final int push_notification_tag_device_id = 0x7f0600a6;
        public static final int push_notification_tag_user_id = 0x7f0600a7;
        public static final int pushnotify = 0x7f0600a8;
        public static final int pwd_mismatch = 0x7f0600a9;
        public static final int pwd_valid = 0x7f0600aa;
        public static final int pwd_verify = 0x7f0600ab;
        public static final int pwdrpt_valid = 0x7f0600ac;
        public static final int reg_sex = 0x7f0600ad;
        public static final int register = 0x7f0600ae;
        public static final int reset_txt = 0x7f0600af;
        public static final int search = 0x7f0600b0;
        public static final int send = 0x7f0600b1;
        public static final int settings_head = 0x7f0600b2;
        public static final int sign_in = 0x7f0600b3;
        public static final int signed_as_arn = 0x7f0600b4;
        public static final int signed_as_azure = 0x7f0600b5;
        public static final int signing_in = 0x7f0600b6;
        public static final int skip = 0x7f0600b7;
        public static final int slct_country = 0x7f0600b8;
        public static final int slct_country_title = 0x7f0600b9;
        public static final int sms_commet = 0x7f0600ba;
        public static final int sms_commet_1 = 0x7f0600bb;
        public static final int sms_commet_2 = 0x7f0600bc;
        public static final int sms_header = 0x7f0600bd;
        public static final int sms_rationale = 0x7f0600be;
        public static final int sms_remaining_time = 0x7f0600bf;
        public static final int sms_resend = 0x7f0600c0;
        public static final int sms_validate = 0x7f0600c1;
        public static final int storage_rationale = 0x7f0600c2;
        public static final int store_picture_message = 0x7f060023;
        public static final int store_picture_title = 0x7f060024;
        public static final int take_photo = 0x7f0600c3;
        public static final int take_video = 0x7f0600c4;
        public static final int type_your_caption = 0x7f0600c5;
        public static final int typemsg = 0x7f0600c6;
        public static final int unsupported_file_format = 0x7f0600c7;
        public static final int update = 0x7f0600c8;
        public static final int upgrade_now = 0x7f0600c9;
        public static final int username = 0x7f0600ca;
        public static final int valid_phone = 0x7f0600cb;
        public static final int valid_phone_prize = 0x7f0600cc;
        public static final int verify_code = 0x7f0600cd;
        public static final int verifyemail = 0x7f0600ce;
        public static final int version = 0x7f0600cf;
        public static final int webservice_httpoperation_error = 0x7f0600d0;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        /**  Application theme.  */
        public static final int AppTheme = 0x7f070002;
        public static final int Base_CardView = 0x7f070003;
        public static final int CardView = 0x7f070001;
        public static final int CardView_Dark = 0x7f070004;
        public static final int CardView_Light = 0x7f070005;
        public static final int Theme_IAPTheme = 0x7f070006;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
      @see #AdsAttrs_adSize
      @see #AdsAttrs_adSizes
      @see #AdsAttrs_adUnitId
     */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:adSizes
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a ArcProgress.
      @see #ArcProgress_arc_angle
      @see #ArcProgress_arc_bottom_text
      @see #ArcProgress_arc_bottom_text_size
      @see #ArcProgress_arc_finished_color
      @see #ArcProgress_arc_max
      @see #ArcProgress_arc_progress
      @see #ArcProgress_arc_stroke_width
      @see #ArcProgress_arc_suffix_text
      @see #ArcProgress_arc_suffix_text_padding
      @see #ArcProgress_arc_suffix_text_size
      @see #ArcProgress_arc_text_color
      @see #ArcProgress_arc_text_size
      @see #ArcProgress_arc_unfinished_color
     */
        public static final int[] ArcProgress = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 
            0x7f01000f
        };
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#arc_angle}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:arc_angle
        */
        public static final int ArcProgress_arc_angle = 1;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#arc_bottom_text}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:arc_bottom_text
        */
        public static final int ArcProgress_arc_bottom_text = 11;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#arc_bottom_text_size}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:arc_bottom_text_size
        */
        public static final int ArcProgress_arc_bottom_text_size = 12;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#arc_finished_color}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:arc_finished_color
        */
        public static final int ArcProgress_arc_finished_color = 5;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#arc_max}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:arc_max
        */
        public static final int ArcProgress_arc_max = 3;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#arc_progress}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:arc_progress
        */
        public static final int ArcProgress_arc_progress = 0;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#arc_stroke_width}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:arc_stroke_width
        */
        public static final int ArcProgress_arc_stroke_width = 2;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#arc_suffix_text}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:arc_suffix_text
        */
        public static final int ArcProgress_arc_suffix_text = 8;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#arc_suffix_text_padding}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:arc_suffix_text_padding
        */
        public static final int ArcProgress_arc_suffix_text_padding = 10;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#arc_suffix_text_size}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:arc_suffix_text_size
        */
        public static final int ArcProgress_arc_suffix_text_size = 9;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#arc_text_color}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:arc_text_color
        */
        public static final int ArcProgress_arc_text_color = 7;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#arc_text_size}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:arc_text_size
        */
        public static final int ArcProgress_arc_text_size = 6;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#arc_unfinished_color}
          attribute's value can be found in the {@link #ArcProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:arc_unfinished_color
        */
        public static final int ArcProgress_arc_unfinished_color = 4;
        /** Attributes that can be used with a CardView.
      @see #CardView_android_minHeight
      @see #CardView_android_minWidth
      @see #CardView_cardBackgroundColor
      @see #CardView_cardCornerRadius
      @see #CardView_cardElevation
      @see #CardView_cardMaxElevation
      @see #CardView_cardPreventCornerOverlap
      @see #CardView_cardUseCompatPadding
      @see #CardView_contentPadding
      @see #CardView_contentPaddingBottom
      @see #CardView_contentPaddingLeft
      @see #CardView_contentPaddingRight
      @see #CardView_contentPaddingTop
     */
        public static final int[] CardView = {
            0x0101013f, 0x01010140, 0x7f010010, 0x7f010011, 
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 
            0x7f01001a
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#minHeight}
          attribute's value can be found in the {@link #CardView} array.

          @attr name android:minHeight
        */
        public static final int CardView_android_minHeight = 1;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#minWidth}
          attribute's value can be found in the {@link #CardView} array.

          @attr name android:minWidth
        */
        public static final int CardView_android_minWidth = 0;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#cardBackgroundColor}
          attribute's value can be found in the {@link #CardView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:cardBackgroundColor
        */
        public static final int CardView_cardBackgroundColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#cardCornerRadius}
          attribute's value can be found in the {@link #CardView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:cardCornerRadius
        */
        public static final int CardView_cardCornerRadius = 3;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#cardElevation}
          attribute's value can be found in the {@link #CardView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:cardElevation
        */
        public static final int CardView_cardElevation = 4;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#cardMaxElevation}
          attribute's value can be found in the {@link #CardView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:cardMaxElevation
        */
        public static final int CardView_cardMaxElevation = 5;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#cardPreventCornerOverlap}
          attribute's value can be found in the {@link #CardView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:cardPreventCornerOverlap
        */
        public static final int CardView_cardPreventCornerOverlap = 7;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#cardUseCompatPadding}
          attribute's value can be found in the {@link #CardView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:cardUseCompatPadding
        */
        public static final int CardView_cardUseCompatPadding = 6;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#contentPadding}
          attribute's value can be found in the {@link #CardView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:contentPadding
        */
        public static final int CardView_contentPadding = 8;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#contentPaddingBottom}
          attribute's value can be found in the {@link #CardView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:contentPaddingBottom
        */
        public static final int CardView_contentPaddingBottom = 12;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#contentPaddingLeft}
          attribute's value can be found in the {@link #CardView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:contentPaddingLeft
        */
        public static final int CardView_contentPaddingLeft = 9;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#contentPaddingRight}
          attribute's value can be found in the {@link #CardView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:contentPaddingRight
        */
        public static final int CardView_contentPaddingRight = 10;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#contentPaddingTop}
          attribute's value can be found in the {@link #CardView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:contentPaddingTop
        */
        public static final int CardView_contentPaddingTop = 11;
        /** Attributes that can be used with a CircleProgress.
      @see #CircleProgress_circle_finished_color
      @see #CircleProgress_circle_max
      @see #CircleProgress_circle_prefix_text
      @see #CircleProgress_circle_progress
      @see #CircleProgress_circle_suffix_text
      @see #CircleProgress_circle_text_color
      @see #CircleProgress_circle_text_size
      @see #CircleProgress_circle_unfinished_color
     */
        public static final int[] CircleProgress = {
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022
        };
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#circle_finished_color}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:circle_finished_color
        */
        public static final int CircleProgress_circle_finished_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#circle_max}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:circle_max
        */
        public static final int CircleProgress_circle_max = 1;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#circle_prefix_text}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:circle_prefix_text
        */
        public static final int CircleProgress_circle_prefix_text = 6;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#circle_progress}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:circle_progress
        */
        public static final int CircleProgress_circle_progress = 0;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#circle_suffix_text}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:circle_suffix_text
        */
        public static final int CircleProgress_circle_suffix_text = 7;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#circle_text_color}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:circle_text_color
        */
        public static final int CircleProgress_circle_text_color = 5;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#circle_text_size}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:circle_text_size
        */
        public static final int CircleProgress_circle_text_size = 4;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#circle_unfinished_color}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:circle_unfinished_color
        */
        public static final int CircleProgress_circle_unfinished_color = 2;
        /** Attributes that can be used with a DonutProgress.
      @see #DonutProgress_donut_background_color
      @see #DonutProgress_donut_circle_starting_degree
      @see #DonutProgress_donut_finished_color
      @see #DonutProgress_donut_finished_stroke_width
      @see #DonutProgress_donut_inner_bottom_text
      @see #DonutProgress_donut_inner_bottom_text_color
      @see #DonutProgress_donut_inner_bottom_text_size
      @see #DonutProgress_donut_inner_drawable
      @see #DonutProgress_donut_max
      @see #DonutProgress_donut_prefix_text
      @see #DonutProgress_donut_progress
      @see #DonutProgress_donut_show_text
      @see #DonutProgress_donut_suffix_text
      @see #DonutProgress_donut_text
      @see #DonutProgress_donut_text_color
      @see #DonutProgress_donut_text_size
      @see #DonutProgress_donut_unfinished_color
      @see #DonutProgress_donut_unfinished_stroke_width
     */
        public static final int[] DonutProgress = {
            0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 
            0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 
            0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 
            0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 
            0x7f010033, 0x7f010034
        };
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_background_color}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_background_color
        */
        public static final int DonutProgress_donut_background_color = 11;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_circle_starting_degree}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_circle_starting_degree
        */
        public static final int DonutProgress_donut_circle_starting_degree = 15;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_finished_color}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_finished_color
        */
        public static final int DonutProgress_donut_finished_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_finished_stroke_width}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_finished_stroke_width
        */
        public static final int DonutProgress_donut_finished_stroke_width = 4;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_inner_bottom_text}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_inner_bottom_text
        */
        public static final int DonutProgress_donut_inner_bottom_text = 12;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_inner_bottom_text_color}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_inner_bottom_text_color
        */
        public static final int DonutProgress_donut_inner_bottom_text_color = 14;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_inner_bottom_text_size}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_inner_bottom_text_size
        */
        public static final int DonutProgress_donut_inner_bottom_text_size = 13;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_inner_drawable}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_inner_drawable
        */
        public static final int DonutProgress_donut_inner_drawable = 17;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_max}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_max
        */
        public static final int DonutProgress_donut_max = 1;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_prefix_text}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_prefix_text
        */
        public static final int DonutProgress_donut_prefix_text = 8;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_progress}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_progress
        */
        public static final int DonutProgress_donut_progress = 0;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_show_text}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_show_text
        */
        public static final int DonutProgress_donut_show_text = 16;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_suffix_text}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_suffix_text
        */
        public static final int DonutProgress_donut_suffix_text = 9;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_text}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_text
        */
        public static final int DonutProgress_donut_text = 10;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_text_color}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_text_color
        */
        public static final int DonutProgress_donut_text_color = 7;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_text_size}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_text_size
        */
        public static final int DonutProgress_donut_text_size = 6;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_unfinished_color}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_unfinished_color
        */
        public static final int DonutProgress_donut_unfinished_color = 2;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donut_unfinished_stroke_width}
          attribute's value can be found in the {@link #DonutProgress} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donut_unfinished_stroke_width
        */
        public static final int DonutProgress_donut_unfinished_stroke_width = 5;
        /** Attributes that can be used with a LoadingImageView.
      @see #LoadingImageView_circleCrop
      @see #LoadingImageView_imageAspectRatio
      @see #LoadingImageView_imageAspectRatioAdjust
     */
        public static final int[] LoadingImageView = {
            0x7f010035, 0x7f010036, 0x7f010037
        };
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:circleCrop
        */
        public static final int LoadingImageView_circleCrop = 2;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:imageAspectRatio
        */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:imageAspectRatioAdjust
        */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /** Attributes that can be used with a MapAttrs.
      @see #MapAttrs_ambientEnabled
      @see #MapAttrs_cameraBearing
      @see #MapAttrs_cameraTargetLat
      @see #MapAttrs_cameraTargetLng
      @see #MapAttrs_cameraTilt
      @see #MapAttrs_cameraZoom
      @see #MapAttrs_liteMode
      @see #MapAttrs_mapType
      @see #MapAttrs_uiCompass
      @see #MapAttrs_uiMapToolbar
      @see #MapAttrs_uiRotateGestures
      @see #MapAttrs_uiScrollGestures
      @see #MapAttrs_uiTiltGestures
      @see #MapAttrs_uiZoomControls
      @see #MapAttrs_uiZoomGestures
      @see #MapAttrs_useViewLifecycle
      @see #MapAttrs_zOrderOnTop
     */
        public static final int[] MapAttrs = {
            0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 
            0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 
            0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 
            0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 
            0x7f010048
        };
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#ambientEnabled}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:ambientEnabled
        */
        public static final int MapAttrs_ambientEnabled = 16;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#liteMode}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:liteMode
        */
        public static final int MapAttrs_liteMode = 6;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:uiCompass
        */
        public static final int MapAttrs_uiCompass = 7;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#uiMapToolbar}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:uiMapToolbar
        */
        public static final int MapAttrs_uiMapToolbar = 15;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 10;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 11;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 12;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 13;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.evrorio.alkhaleejiya.messenger:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 14;
        /** Attributes that can be used with a RecyclerView.
      @see #RecyclerView_android_orientation
      @see #RecyclerView_layoutManager
      @see #RecyclerView_reverseLayout
      @see #RecyclerView_spanCount
      @see #RecyclerView_stackFromEnd
     */
        public static final int[] RecyclerView = {
            0x010100c4, 0x7f010049, 0x7f01004a, 0x7f01004b, 
            0x7f01004c
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#orientation}
          attribute's value can be found in the {@link #RecyclerView} array.

          @attr name android:orientation
        */
        public static final int RecyclerView_android_orientation = 0;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#layoutManager}
          attribute's value can be found in the {@link #RecyclerView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:layoutManager
        */
        public static final int RecyclerView_layoutManager = 1;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#reverseLayout}
          attribute's value can be found in the {@link #RecyclerView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:reverseLayout
        */
        public static final int RecyclerView_reverseLayout = 3;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#spanCount}
          attribute's value can be found in the {@link #RecyclerView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:spanCount
        */
        public static final int RecyclerView_spanCount = 2;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#stackFromEnd}
          attribute's value can be found in the {@link #RecyclerView} array.

          @attr name com.evrorio.alkhaleejiya.messenger:stackFromEnd
        */
        public static final int RecyclerView_stackFromEnd = 4;
        /** Attributes that can be used with a SignInButton.
      @see #SignInButton_buttonSize
      @see #SignInButton_colorScheme
      @see #SignInButton_scopeUris
     */
        public static final int[] SignInButton = {
            0x7f01004d, 0x7f01004e, 0x7f01004f
        };
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#buttonSize}
          attribute's value can be found in the {@link #SignInButton} array.

          @attr name com.evrorio.alkhaleejiya.messenger:buttonSize
        */
        public static final int SignInButton_buttonSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#colorScheme}
          attribute's value can be found in the {@link #SignInButton} array.

          @attr name com.evrorio.alkhaleejiya.messenger:colorScheme
        */
        public static final int SignInButton_colorScheme = 1;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#scopeUris}
          attribute's value can be found in the {@link #SignInButton} array.

          @attr name com.evrorio.alkhaleejiya.messenger:scopeUris
        */
        public static final int SignInButton_scopeUris = 2;
        /** Attributes that can be used with a Themes.
      @see #Themes_arcProgressStyle
      @see #Themes_circleProgressStyle
      @see #Themes_donutProgressStyle
     */
        public static final int[] Themes = {
            0x7f010050, 0x7f010051, 0x7f010052
        };
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#arcProgressStyle}
          attribute's value can be found in the {@link #Themes} array.

          @attr name com.evrorio.alkhaleejiya.messenger:arcProgressStyle
        */
        public static final int Themes_arcProgressStyle = 2;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#circleProgressStyle}
          attribute's value can be found in the {@link #Themes} array.

          @attr name com.evrorio.alkhaleejiya.messenger:circleProgressStyle
        */
        public static final int Themes_circleProgressStyle = 0;
        /**
          <p>This symbol is the offset where the {@link com.evrorio.alkhaleejiya.messenger.R.attr#donutProgressStyle}
          attribute's value can be found in the {@link #Themes} array.

          @attr name com.evrorio.alkhaleejiya.messenger:donutProgressStyle
        */
        public static final int Themes_donutProgressStyle = 1;
    }
}
