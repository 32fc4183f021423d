package com.zoho.workerlyagent;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int move_left_to_right_hide = 0x7f020029;

    public static int move_left_to_right_show = 0x7f02002a;

    public static int move_right_to_left_hide = 0x7f02002b;

    public static int move_right_to_left_show = 0x7f02002c;
  }

  public static final class color {
    private color() {}

    public static int light_zaccounts_button_bg_color = 0x7f060442;

    public static int zaccounts_display_bg_color = 0x7f060443;

    public static int android_gray = 0x7f06001c;

    public static int black = 0x7f060057;

    public static int black_40 = 0x7f060058;

    public static int black_50 = 0x7f060059;

    public static int black_70 = 0x7f06005a;

    public static int black_85 = 0x7f06005b;

    public static int colorAccent = 0x7f060071;

    public static int colorPrimary = 0x7f060072;

    public static int colorPrimaryDark = 0x7f060073;

    public static int dull_gray = 0x7f0600a9;

    public static int gray = 0x7f0600ae;

    public static int hori_div = 0x7f0600b1;

    public static int ic_launcher_background = 0x7f0600b6;

    public static int light_red = 0x7f0600b8;

    public static int lightgray = 0x7f0600b9;

    public static int line_color = 0x7f0600ba;

    public static int no_show_red = 0x7f0603f6;

    public static int primary_red = 0x7f0603fe;

    public static int primary_red_30 = 0x7f0603ff;

    public static int primary_red_dark = 0x7f060400;

    public static int purple_200 = 0x7f060409;

    public static int purple_500 = 0x7f06040a;

    public static int purple_700 = 0x7f06040b;

    public static int screen_bg = 0x7f06040f;

    public static int subtle_gray = 0x7f060431;

    public static int switch_bar_thumb_colors = 0x7f060432;

    public static int switch_bar_track_colors = 0x7f060433;

    public static int switch_unchecked_track = 0x7f06043a;

    public static int txt_black = 0x7f06043e;

    public static int white = 0x7f06043f;

    public static int workerly_blue = 0x7f060440;

    public static int workerly_green = 0x7f060441;
  }

  public static final class drawable {
    private drawable() {}

    public static int bottom_nav_home_dual_bg = 0x7f08008a;

    public static int bottom_nav_home_dual_icon = 0x7f08008b;

    public static int bottom_nav_setting_dual_icon = 0x7f08008c;

    public static int bottom_nav_temp_dual_icon = 0x7f08008d;

    public static int branding = 0x7f08008e;

    public static int btn_bg = 0x7f08008f;

    public static int cal_arrow = 0x7f080098;

    public static int ic_baseline_access_time_24 = 0x7f0800c4;

    public static int ic_baseline_close_24 = 0x7f0800c5;

    public static int ic_baseline_login_24 = 0x7f0800c6;

    public static int ic_baseline_privacy_tip_24 = 0x7f0800c7;

    public static int ic_baseline_sticky_note_2_24 = 0x7f0800c8;

    public static int ic_baseline_wb_sunny_24 = 0x7f0800c9;

    public static int ic_checked_in = 0x7f0800d0;

    public static int ic_checkedin = 0x7f0800d1;

    public static int ic_client = 0x7f0800d3;

    public static int ic_feedback = 0x7f0800d9;

    public static int ic_frame_21 = 0x7f0800da;

    public static int ic_graydot = 0x7f0800db;

    public static int ic_illustration = 0x7f0800dc;

    public static int ic_launcher_background = 0x7f0800de;

    public static int ic_launcher_foreground = 0x7f0800df;

    public static int ic_moon = 0x7f0800e5;

    public static int ic_more = 0x7f0800e6;

    public static int ic_no_internet = 0x7f0800ec;

    public static int ic_no_temp = 0x7f0800ed;

    public static int ic_outline_card_travel_24 = 0x7f0800ef;

    public static int ic_outline_dashboard_24 = 0x7f0800f0;

    public static int ic_outline_email_24 = 0x7f0800f1;

    public static int ic_outline_home_24 = 0x7f0800f2;

    public static int ic_outline_nights_stay_24 = 0x7f0800f3;

    public static int ic_outline_phone_android_24 = 0x7f0800f4;

    public static int ic_outline_settings_24 = 0x7f0800f5;

    public static int ic_outline_work_outline_24 = 0x7f0800f6;

    public static int ic_privacy = 0x7f0800fa;

    public static int ic_round_tick = 0x7f0800fb;

    public static int ic_settings = 0x7f0800fe;

    public static int ic_settings_normal = 0x7f0800ff;

    public static int ic_shake_to_feedback = 0x7f080100;

    public static int ic_shift_type = 0x7f080101;

    public static int ic_somethingwrong = 0x7f080102;

    public static int ic_sun = 0x7f080104;

    public static int ic_temp_normal = 0x7f080105;

    public static int ic_terms_and_conditions = 0x7f080106;

    public static int ic_work = 0x7f080107;

    public static int nooneworkingpng = 0x7f080145;

    public static int red_white = 0x7f08015a;

    public static int ripple = 0x7f08015b;

    public static int round = 0x7f08015c;

    public static int splashlogo = 0x7f080162;

    public static int circluar_default_user_icon = 0x7f0803a0;

    public static int ic_emptyprofile_pic = 0x7f0803a1;
  }

  public static final class font {
    private font() {}

    public static int zoho_puvi_medium = 0x7f090004;

    public static int zoho_puvi_regular = 0x7f090005;

    public static int zoho_puvi_semibold = 0x7f090006;
  }

  /**
   * Resource IDs.
   */
  public static final class id {
    private id() {}

    public static int agentNameTextView = 0x7f0a0052;

    public static int agent_nav_graph = 0x7f0a0053;

    public static int appBarLayout = 0x7f0a005f;

    public static int callOption = 0x7f0a0091;

    public static int checkinStatusTextView = 0x7f0a00a1;

    public static int clientNameTextView = 0x7f0a00a6;

    public static int container = 0x7f0a00b4;

    public static int emailOption = 0x7f0a00fa;

    public static int emailTextView = 0x7f0a00fb;

    public static int feedbackTextView = 0x7f0a010b;

    public static int grayDotImageView = 0x7f0a012a;

    public static int hourTextView = 0x7f0a0136;

    public static int imageView = 0x7f0a013e;

    public static int indeterminateBar = 0x7f0a0142;

    public static int jobIdTextView = 0x7f0a014c;

    public static int jobNameTextView = 0x7f0a014d;

    public static int jobtimeTextView = 0x7f0a014e;

    public static int landing = 0x7f0a0152;

    public static int my_toolbar = 0x7f0a01aa;

    public static int navHostFrag = 0x7f0a01ab;

    public static int nav_view = 0x7f0a01ae;

    public static int navigation_dashboard = 0x7f0a01b7;

    public static int navigation_home = 0x7f0a01b9;

    public static int navigation_notifications = 0x7f0a01bb;

    public static int oauthTextView = 0x7f0a01c7;

    public static int parentSwipeRefreshLayout = 0x7f0a01e7;

    public static int placeholderForMessageConstraintLayout = 0x7f0a01f1;

    public static int placeholderImageView = 0x7f0a01f2;

    public static int placeholderText = 0x7f0a01f3;

    public static int privacyTextView = 0x7f0a01f7;

    public static int profilePictureFrameLayout = 0x7f0a01f9;

    public static int profilePictureImageView = 0x7f0a01fa;

    public static int recyclerView = 0x7f0a020b;

    public static int searchView = 0x7f0a022c;

    public static int settingProfileImageView = 0x7f0a023d;

    public static int shakeToFeedbackSwitch = 0x7f0a023e;

    public static int shiftType = 0x7f0a024d;

    public static int signinButton = 0x7f0a0253;

    public static int signoutTextView = 0x7f0a0254;

    public static int tempNameTextView = 0x7f0a0291;

    public static int termTextView = 0x7f0a0292;

    public static int textView = 0x7f0a029b;

    public static int threeDotsImageView = 0x7f0a02a6;

    public static int titleTextView = 0x7f0a02aa;

    public static int versionNameTextView = 0x7f0a02cd;

    public static int view = 0x7f0a02d2;

    public static int viewThree = 0x7f0a02d3;

    public static int viewTwo = 0x7f0a02d4;

    public static int action_mainFragment_to_webViewFragment = 0x7f0a0300;

    public static int action_mainFragment_to_whosWorkingFragment = 0x7f0a0301;

    public static int action_settingFragment_to_privacyFragment = 0x7f0a0302;

    public static int action_settingsFragment_to_mainFragment = 0x7f0a0303;

    public static int action_totalFragment_to_mainFragment = 0x7f0a0304;

    public static int action_totalFragment_to_webSignInFragment = 0x7f0a0305;

    public static int action_totalFragment_to_webViewFragment = 0x7f0a0306;

    public static int action_webSignInFragment_to_totalFragment = 0x7f0a0307;

    public static int action_webViewFragment_to_settingsFragment = 0x7f0a0308;

    public static int action_whosWorkingFragment_to_mainFragment = 0x7f0a0309;

    public static int btn_sign_in = 0x7f0a030a;

    public static int indication = 0x7f0a030b;

    public static int token_txt = 0x7f0a030c;

    public static int agentWebView = 0x7f0a03a0;

    public static int btnGo = 0x7f0a03a1;

    public static int btnNext = 0x7f0a03a2;

    public static int btnSettings = 0x7f0a03a3;

    public static int btnSignOut = 0x7f0a03a4;

    public static int btnSignOutCancel = 0x7f0a03a5;

    public static int btnSignOutOk = 0x7f0a03a6;

    public static int btnWebSignIn = 0x7f0a03a7;

    public static int errorTxtView = 0x7f0a03a8;

    public static int lottie = 0x7f0a03a9;

    public static int main = 0x7f0a03aa;

    public static int navigator = 0x7f0a03ab;

    public static int tokenTxt = 0x7f0a03ac;

    public static int webView = 0x7f0a03ad;

    public static int webViewProgress = 0x7f0a03ae;
  }

  public static final class layout {
    private layout() {}

    public static int list_adapter = 0x7f0d03a6;

    public static int activity_handle_redirect = 0x7f0d0026;

    public static int activity_landing = 0x7f0d0027;

    public static int fragment_landing = 0x7f0d0045;

    public static int fragment_setting = 0x7f0d0047;

    public static int fragment_temp_list = 0x7f0d0048;

    public static int fragment_whos_working = 0x7f0d0049;

    public static int main_activity = 0x7f0d0058;

    public static int temp_list_item = 0x7f0d009e;

    public static int who_is_working_item = 0x7f0d00a0;

    public static int check_out_dialog = 0x7f0d03a0;

    public static int fragment_settings = 0x7f0d03a1;

    public static int fragment_total = 0x7f0d03a2;

    public static int fragment_web_sign_in = 0x7f0d03a3;

    public static int fragment_web_view = 0x7f0d03a4;

    public static int main_fragment = 0x7f0d03a5;
  }

  public static final class menu {
    private menu() {}

    public static int action_menu = 0x7f0f0000;

    public static int bottom_nav_menu = 0x7f0f0004;

    public static int options_menu = 0x7f0f0005;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f100000;

    public static int ic_launcher_foreground = 0x7f100001;

    public static int ic_launcher_round = 0x7f100002;
  }

  public static final class navigation {
    private navigation() {}

    public static int agent_nav_graph = 0x7f110000;
  }

  public static final class string {
    private string() {}

    public static int additionalHour = 0x7f13001c;

    public static int agent_scheme = 0x7f13001d;

    public static int ago = 0x7f13001e;

    public static int allday = 0x7f13001f;

    public static int app_name = 0x7f130035;

    public static int autherror = 0x7f130076;

    public static int c_id = 0x7f13007c;

    public static int call = 0x7f13007d;

    public static int checkedinlate = 0x7f130088;

    public static int checkinternet = 0x7f130089;

    public static int email = 0x7f1300ac;

    public static int full_day = 0x7f1300bc;

    public static int half_day = 0x7f1300c0;

    public static int hrs = 0x7f1300c2;

    public static int iam_server_url = 0x7f1300c3;

    public static int iam_server_url_cn = 0x7f1300c4;

    public static int inactiveStatus = 0x7f1300c5;

    public static int internetfortemps = 0x7f1300c6;

    public static int internetwhosworking = 0x7f1300c7;

    public static int lateby = 0x7f1300c9;

    public static int min = 0x7f1300f2;

    public static int mins = 0x7f1300f3;

    public static int missingHour = 0x7f1300f4;

    public static int no = 0x7f13013b;

    public static int no_user_msg = 0x7f13013c;

    public static int nojobsassigned = 0x7f13013d;

    public static int noshow = 0x7f13013e;

    public static int notempsadded = 0x7f13013f;

    public static int notempswithname = 0x7f130140;

    public static int onboarding_text = 0x7f130141;

    public static int ontheway = 0x7f130142;

    public static int privacy = 0x7f130148;

    public static int privacyPolicyUrl = 0x7f130149;

    public static int privacy_policy = 0x7f13014a;

    public static int profileImage = 0x7f13014d;

    public static int redir_url = 0x7f13014e;

    public static int scope = 0x7f13014f;

    public static int search_view = 0x7f130151;

    public static int searchtemps = 0x7f130153;

    public static int send_feedback = 0x7f130156;

    public static int setting = 0x7f130157;

    public static int shake_to_feedback = 0x7f130159;

    public static int shiftstartsin = 0x7f13015a;

    public static int sign_out = 0x7f13015d;

    public static int signinfailed = 0x7f13015e;

    public static int signingout = 0x7f13015f;

    public static int signoutconfirmation = 0x7f130160;

    public static int signoutfailed = 0x7f130161;

    public static int something_went_wrong_full = 0x7f130162;

    public static int tempList = 0x7f130164;

    public static int termsOfServiceUrl = 0x7f130165;

    public static int terms_amp_conditions = 0x7f130166;

    public static int tokenfetchfailed = 0x7f130167;

    public static int typehere = 0x7f130168;

    public static int version = 0x7f130169;

    public static int working = 0x7f13016a;

    public static int yes = 0x7f13016b;

    public static int yettocheckin = 0x7f13016c;

    public static int zeroHrs = 0x7f13016d;

    public static int zero_time = 0x7f13016e;
  }

  public static final class style {
    private style() {}

    public static int ActionButtonAppearance = 0x7f140000;

    public static int AppTheme_AppBarOverlay = 0x7f14000e;

    public static int AppTheme_PopupOverlay = 0x7f14000f;

    public static int ZennonixFeedbackTheme = 0x7f140012;

    public static int CusomisedZennonixTheme = 0x7f140137;

    public static int DialogTheme = 0x7f140138;

    public static int NegativeButtonStyle = 0x7f140154;

    public static int NeutralButtonStyle = 0x7f140155;

    public static int PositiveButtonStyle = 0x7f140164;

    public static int Puvi_Bold_Style = 0x7f140166;

    public static int Puvi_Font_Style = 0x7f140167;

    public static int Theme_ZohoWorkerlyForAgents = 0x7f1402e7;

    public static int Theme_ZohoWorkerlyForAgentsNoActioBar = 0x7f1402e9;

    public static int Theme_ZohoWorkerlyForAgents_NoActionBar = 0x7f1402e8;

    public static int ToolbarTheme = 0x7f140363;
  }
}
