package mimetix.photowatch2;

public final class R {
    public static final class xml {
        public static final int android_wear_micro_apk = 2131689472;
        public static final int file_paths = 2131689473;
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] FontFamilyFont = new int[]{2130771971, 2130771978, 2130771979};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] LoadingImageView = new int[]{2130771969, 2130771980, 2130771981};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = new int[]{2130771968, 2130771970, 2130771982};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class style {
        public static final int AppTheme = 2131558400;
        public static final int TextAppearance_Compat_Notification = 2131558401;
        public static final int TextAppearance_Compat_Notification_Info = 2131558402;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558403;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558404;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558405;
        public static final int TextAppearance_Compat_Notification_Media = 2131558406;
        public static final int TextAppearance_Compat_Notification_Time = 2131558407;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558408;
        public static final int TextAppearance_Compat_Notification_Title = 2131558409;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558410;
        public static final int Widget_Compat_NotificationActionContainer = 2131558411;
        public static final int Widget_Compat_NotificationActionText = 2131558412;
    }

    public static final class string {
        public static final int action_settings = 2131492864;
        public static final int album = 2131492865;
        public static final int ambient_color_photo_message = 2131492866;
        public static final int ambient_hide_info = 2131492867;
        public static final int ambient_hide_info_message = 2131492868;
        public static final int ambient_mode = 2131492869;
        public static final int ambient_mono_photo_message = 2131492870;
        public static final int ambient_no_photo_message = 2131492871;
        public static final int ambient_show_info = 2131492872;
        public static final int ambient_show_info_message = 2131492873;
        public static final int analog = 2131492874;
        public static final int app_name = 2131492875;
        public static final int battery_message = 2131492876;
        public static final int brightness_message = 2131492877;
        public static final int camera = 2131492878;
        public static final int cancel = 2131492879;
        public static final int clear = 2131492880;
        public static final int color_photo = 2131492881;
        public static final int common_google_play_services_enable_button = 2131492882;
        public static final int common_google_play_services_enable_text = 2131492883;
        public static final int common_google_play_services_enable_title = 2131492884;
        public static final int common_google_play_services_install_button = 2131492885;
        public static final int common_google_play_services_install_text = 2131492886;
        public static final int common_google_play_services_install_title = 2131492887;
        public static final int common_google_play_services_notification_channel_name = 2131492888;
        public static final int common_google_play_services_notification_ticker = 2131492889;
        public static final int common_google_play_services_unknown_issue = 2131492890;
        public static final int common_google_play_services_unsupported_text = 2131492891;
        public static final int common_google_play_services_update_button = 2131492892;
        public static final int common_google_play_services_update_text = 2131492893;
        public static final int common_google_play_services_update_title = 2131492894;
        public static final int common_google_play_services_updating_text = 2131492895;
        public static final int common_google_play_services_wear_update_text = 2131492896;
        public static final int common_open_on_phone = 2131492897;
        public static final int common_signin_button_text = 2131492898;
        public static final int common_signin_button_text_long = 2131492899;
        public static final int crop = 2131492900;
        public static final int custom_text = 2131492901;
        public static final int custom_text_message = 2131492902;
        public static final int date_message = 2131492903;
        public static final int digital = 2131492904;
        public static final int disclaimer = 2131492905;
        public static final int faq = 2131492906;
        public static final int font = 2131492907;
        public static final int full = 2131492908;
        public static final int hide_markers = 2131492909;
        public static final int hide_markers_message = 2131492910;
        public static final int hide_second = 2131492911;
        public static final int hide_second_hand = 2131492912;
        public static final int hide_second_hand_message = 2131492913;
        public static final int hide_second_message = 2131492914;
        public static final int hide_text = 2131492915;
        public static final int instruction = 2131492916;
        public static final int large = 2131492917;
        public static final int mono_photo = 2131492918;
        public static final int no_photo = 2131492919;
        public static final int normal = 2131492920;
        public static final int note = 2131492921;
        public static final int select = 2131492922;
        public static final int send = 2131492923;
        public static final int send_message = 2131492924;
        public static final int send_result = 2131492925;
        public static final int send_watch = 2131492926;
        public static final int set_brightness = 2131492927;
        public static final int show_battery = 2131492928;
        public static final int show_date = 2131492929;
        public static final int show_markers = 2131492930;
        public static final int show_markers_message = 2131492931;
        public static final int show_numeric_markers = 2131492932;
        public static final int show_numeric_markers_message = 2131492933;
        public static final int show_second = 2131492934;
        public static final int show_second_hand = 2131492935;
        public static final int show_second_hand_message = 2131492936;
        public static final int show_second_message = 2131492937;
        public static final int small = 2131492938;
        public static final int status_bar_notification_info_overflow = 2131492939;
        public static final int tap_none = 2131492940;
        public static final int tap_none_message = 2131492941;
        public static final int tap_photo = 2131492942;
        public static final int tap_photo_message = 2131492943;
        public static final int text = 2131492944;
        public static final int text_size = 2131492945;
        public static final int text_size_message = 2131492946;
        public static final int time_12 = 2131492947;
        public static final int time_12_message = 2131492948;
        public static final int time_24 = 2131492949;
        public static final int time_24_message = 2131492950;
        public static final int time_bottom = 2131492951;
        public static final int time_bottom_message = 2131492952;
        public static final int time_top = 2131492953;
        public static final int time_top_message = 2131492954;
        public static final int mimetix = 2131492955;
        public static final int hide_battery = 2131492956;
        public static final int hide_date = 2131492957;
        public static final int hide_time_message = 2131492958;
        public static final int hide_week = 2131492959;
        public static final int show_time_message = 2131492960;
        public static final int show_week = 2131492961;
        public static final int battery = 2131492962;
        public static final int message = 2131492963;
        public static final int enter_text = 2131492964;
    }

    public static final class raw {
        public static final int android_wear_micro_apk = 2131427328;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131361792;
        public static final int ic_launcher_foreground = 2131361793;
        public static final int ic_launcher_round = 2131361794;
        public static final int icon = 2131361795;
    }

    public static final class menu {
        public static final int ambient = 2131296256;
        public static final int analog = 2131296257;
        public static final int digital = 2131296258;
        public static final int menu = 2131296259;
        public static final int text = 2131296260;
        public static final int textsize = 2131296261;
    }

    public static final class layout {
        public static final int dialog = 2131230720;
        public static final int main = 2131230721;
        public static final int notification_action = 2131230722;
        public static final int notification_action_tombstone = 2131230723;
        public static final int notification_media_action = 2131230724;
        public static final int notification_media_cancel_action = 2131230725;
        public static final int notification_template_big_media = 2131230726;
        public static final int notification_template_big_media_custom = 2131230727;
        public static final int notification_template_big_media_narrow = 2131230728;
        public static final int notification_template_big_media_narrow_custom = 2131230729;
        public static final int notification_template_custom_big = 2131230730;
        public static final int notification_template_icon_group = 2131230731;
        public static final int notification_template_lines_media = 2131230732;
        public static final int notification_template_media = 2131230733;
        public static final int notification_template_media_custom = 2131230734;
        public static final int notification_template_part_chronometer = 2131230735;
        public static final int notification_template_part_time = 2131230736;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131165184;
        public static final int google_play_services_version = 2131165185;
        public static final int status_bar_notification_info_maxnum = 2131165186;
    }

    public static final class id {
        public static final int about = 2131099648;
        public static final int action0 = 2131099649;
        public static final int action_container = 2131099650;
        public static final int action_divider = 2131099651;
        public static final int action_image = 2131099652;
        public static final int action_text = 2131099653;
        public static final int actions = 2131099654;
        public static final int adjust_height = 2131099655;
        public static final int adjust_width = 2131099656;
        public static final int album = 2131099657;
        public static final int ambientMode = 2131099658;
        public static final int analog = 2131099659;
        public static final int async = 2131099660;
        public static final int auto = 2131099661;
        public static final int bigText = 2131099662;
        public static final int blocking = 2131099663;
        public static final int brightness = 2131099664;
        public static final int camera = 2131099665;
        public static final int cancel_action = 2131099666;
        public static final int chronometer = 2131099667;
        public static final int colorPhoto = 2131099668;
        public static final int colorView1 = 2131099669;
        public static final int colorView2 = 2131099670;
        public static final int comicFont = 2131099671;
        public static final int computerFont = 2131099672;
        public static final int configView = 2131099673;
        public static final int custom_text = 2131099674;
        public static final int dark = 2131099675;
        public static final int defaultFont = 2131099676;
        public static final int digital = 2131099677;
        public static final int end_padder = 2131099678;
        public static final int faq = 2131099679;
        public static final int font = 2131099680;
        public static final int forever = 2131099681;
        public static final int gridview = 2131099682;
        public static final int hideAmbientInfo = 2131099683;
        public static final int hideMarkers = 2131099684;
        public static final int hideSecond = 2131099685;
        public static final int hideSecondHand = 2131099686;
        public static final int hideText = 2131099687;
        public static final int icon = 2131099688;
        public static final int icon_group = 2131099689;
        public static final int icon_only = 2131099690;
        public static final int image = 2131099691;
        public static final int info = 2131099692;
        public static final int instruction = 2131099693;
        public static final int italic = 2131099694;
        public static final int lcdFont = 2131099695;
        public static final int ledFont = 2131099696;
        public static final int light = 2131099697;
        public static final int line1 = 2131099698;
        public static final int line3 = 2131099699;
        public static final int media_actions = 2131099700;
        public static final int monoPhoto = 2131099701;
        public static final int noPhoto = 2131099702;
        public static final int none = 2131099703;
        public static final int normal = 2131099704;
        public static final int normalText = 2131099705;
        public static final int note = 2131099706;
        public static final int notification_background = 2131099707;
        public static final int notification_main_column = 2131099708;
        public static final int notification_main_column_container = 2131099709;
        public static final int playFont = 2131099710;
        public static final int right_icon = 2131099711;
        public static final int right_side = 2131099712;
        public static final int showAmbientInfo = 2131099713;
        public static final int showBattery = 2131099714;
        public static final int showDate = 2131099715;
        public static final int showMarkers = 2131099716;
        public static final int showNumericMarkers = 2131099717;
        public static final int showSecond = 2131099718;
        public static final int showSecondHand = 2131099719;
        public static final int size = 2131099720;
        public static final int smallText = 2131099721;
        public static final int standard = 2131099722;
        public static final int status_bar_latest_event_content = 2131099723;
        public static final int tap_none = 2131099724;
        public static final int tap_photo = 2131099725;
        public static final int text = 2131099726;
        public static final int text2 = 2131099727;
        public static final int time = 2131099728;
        public static final int time12 = 2131099729;
        public static final int time24 = 2131099730;
        public static final int timeBottom = 2131099731;
        public static final int timeTop = 2131099732;
        public static final int title = 2131099733;
        public static final int wide = 2131099734;
        public static final int fontView = 2131099735;
        public static final int select = 2131099736;
        public static final int textSize = 2131099737;
    }

    public static final class drawable {
        public static final int birds = 2131034112;
        public static final int bridge = 2131034113;
        public static final int butterfly1 = 2131034114;
        public static final int butterfly2 = 2131034115;
        public static final int cat1 = 2131034116;
        public static final int cat2 = 2131034117;
        public static final int cat3 = 2131034118;
        public static final int clownfish = 2131034119;
        public static final int common_full_open_on_phone = 2131034120;
        public static final int common_google_signin_btn_icon_dark = 2131034121;
        public static final int common_google_signin_btn_icon_dark_focused = 2131034122;
        public static final int common_google_signin_btn_icon_dark_normal = 2131034123;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131034124;
        public static final int common_google_signin_btn_icon_disabled = 2131034125;
        public static final int common_google_signin_btn_icon_light = 2131034126;
        public static final int common_google_signin_btn_icon_light_focused = 2131034127;
        public static final int common_google_signin_btn_icon_light_normal = 2131034128;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131034129;
        public static final int common_google_signin_btn_text_dark = 2131034130;
        public static final int common_google_signin_btn_text_dark_focused = 2131034131;
        public static final int common_google_signin_btn_text_dark_normal = 2131034132;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131034133;
        public static final int common_google_signin_btn_text_disabled = 2131034134;
        public static final int common_google_signin_btn_text_light = 2131034135;
        public static final int common_google_signin_btn_text_light_focused = 2131034136;
        public static final int common_google_signin_btn_text_light_normal = 2131034137;
        public static final int common_google_signin_btn_text_light_normal_background = 2131034138;
        public static final int dandelion1 = 2131034139;
        public static final int dandelion2 = 2131034140;
        public static final int eagle = 2131034141;
        public static final int earth = 2131034142;
        public static final int firework = 2131034143;
        public static final int flower1 = 2131034144;
        public static final int flower2 = 2131034145;
        public static final int flower3 = 2131034146;
        public static final int fort = 2131034147;
        public static final int galaxy = 2131034148;
        public static final int googleg_disabled_color_18 = 2131034149;
        public static final int googleg_standard_color_18 = 2131034150;
        public static final int guilin = 2131034151;
        public static final int hamster = 2131034152;
        public static final int hedgehog = 2131034153;
        public static final int ic_action_brightness_high = 2131034154;
        public static final int ic_action_brightness_low = 2131034155;
        public static final int ic_action_brightness_medium = 2131034156;
        public static final int ic_action_camera = 2131034157;
        public static final int ic_action_edit = 2131034158;
        public static final int ic_action_picture = 2131034159;
        public static final int jellyfish = 2131034160;
        public static final int leaves = 2131034161;
        public static final int light = 2131034162;
        public static final int lotus = 2131034163;
        public static final int moon = 2131034164;
        public static final int nature = 2131034165;
        public static final int nebula = 2131034166;
        public static final int notification_action_background = 2131034167;
        public static final int notification_bg = 2131034168;
        public static final int notification_bg_low = 2131034169;
        public static final int notification_bg_low_normal = 2131034170;
        public static final int notification_bg_low_pressed = 2131034171;
        public static final int notification_bg_normal = 2131034172;
        public static final int notification_bg_normal_pressed = 2131034173;
        public static final int notification_icon_background = 2131034174;
        public static final int notification_template_icon_bg = 2131034175;
        public static final int notification_template_icon_low_bg = 2131034176;
        public static final int notification_tile_bg = 2131034177;
        public static final int notify_panel_notification_icon_bg = 2131034178;
        public static final int pattern = 2131034179;
        public static final int robin = 2131034180;
        public static final int singapore = 2131034181;
        public static final int skyline = 2131034182;
        public static final int star_rate = 2131034183;
        public static final int stars = 2131034184;
        public static final int sunset = 2131034185;
        public static final int wateplant = 2131034186;
        public static final int water = 2131034187;
        public static final int waterdrop = 2131034188;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
        public static final int compat_button_inset_horizontal_material = 2130968578;
        public static final int compat_button_inset_vertical_material = 2130968579;
        public static final int compat_button_padding_horizontal_material = 2130968580;
        public static final int compat_button_padding_vertical_material = 2130968581;
        public static final int compat_control_corner_material = 2130968582;
        public static final int notification_action_icon_size = 2130968583;
        public static final int notification_action_text_size = 2130968584;
        public static final int notification_big_circle_margin = 2130968585;
        public static final int notification_content_margin_start = 2130968586;
        public static final int notification_large_icon_height = 2130968587;
        public static final int notification_large_icon_width = 2130968588;
        public static final int notification_main_column_padding_top = 2130968589;
        public static final int notification_media_narrow_margin = 2130968590;
        public static final int notification_right_icon_size = 2130968591;
        public static final int notification_right_side_padding_top = 2130968592;
        public static final int notification_small_icon_background_padding = 2130968593;
        public static final int notification_small_icon_size_as_large = 2130968594;
        public static final int notification_subtext_size = 2130968595;
        public static final int notification_top_pad = 2130968596;
        public static final int notification_top_pad_large_text = 2130968597;
        public static final int photo_size = 2130968598;
        public static final int text_size = 2130968599;
        public static final int text_led_size = 2130968600;
        public static final int text_lcd_size = 2130968601;
        public static final int text_computer_size = 2130968602;
        public static final int text_comic_size = 2130968603;
        public static final int analog_hour_stroke = 2130968604;
        public static final int analog_minute_stroke = 2130968605;
        public static final int analog_second_stroke = 2130968606;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2130903040;
        public static final int common_google_signin_btn_text_dark_default = 2130903041;
        public static final int common_google_signin_btn_text_dark_disabled = 2130903042;
        public static final int common_google_signin_btn_text_dark_focused = 2130903043;
        public static final int common_google_signin_btn_text_dark_pressed = 2130903044;
        public static final int common_google_signin_btn_text_light = 2130903045;
        public static final int common_google_signin_btn_text_light_default = 2130903046;
        public static final int common_google_signin_btn_text_light_disabled = 2130903047;
        public static final int common_google_signin_btn_text_light_focused = 2130903048;
        public static final int common_google_signin_btn_text_light_pressed = 2130903049;
        public static final int common_google_signin_btn_tint = 2130903050;
        public static final int ic_launcher_background = 2130903051;
        public static final int notification_action_color_filter = 2130903052;
        public static final int notification_icon_bg_color = 2130903053;
        public static final int notification_material_background_media_default_color = 2130903054;
        public static final int primary_text_default_material_dark = 2130903055;
        public static final int ripple_material_light = 2130903056;
        public static final int secondary_text_default_material_dark = 2130903057;
        public static final int secondary_text_default_material_light = 2130903058;
        public static final int analog_second = 2130903059;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130837504;
    }

    public static final class attr {
        public static final int buttonSize = 2130771968;
        public static final int circleCrop = 2130771969;
        public static final int colorScheme = 2130771970;
        public static final int font = 2130771971;
        public static final int fontProviderAuthority = 2130771972;
        public static final int fontProviderCerts = 2130771973;
        public static final int fontProviderFetchStrategy = 2130771974;
        public static final int fontProviderFetchTimeout = 2130771975;
        public static final int fontProviderPackage = 2130771976;
        public static final int fontProviderQuery = 2130771977;
        public static final int fontStyle = 2130771978;
        public static final int fontWeight = 2130771979;
        public static final int imageAspectRatio = 2130771980;
        public static final int imageAspectRatioAdjust = 2130771981;
        public static final int scopeUris = 2130771982;
    }
}
