package mimetix.photowatch2;

public final class R {
    public static final class attr {
        public static final int buttonSize = 0x7f010000;
        public static final int circleCrop = 0x7f010001;
        public static final int colorScheme = 0x7f010002;
        public static final int font = 0x7f010003;
        public static final int fontProviderAuthority = 0x7f010004;
        public static final int fontProviderCerts = 0x7f010005;
        public static final int fontProviderFetchStrategy = 0x7f010006;
        public static final int fontProviderFetchTimeout = 0x7f010007;
        public static final int fontProviderPackage = 0x7f010008;
        public static final int fontProviderQuery = 0x7f010009;
        public static final int fontStyle = 0x7f01000a;
        public static final int fontWeight = 0x7f01000b;
        public static final int imageAspectRatio = 0x7f01000c;
        public static final int imageAspectRatioAdjust = 0x7f01000d;
        public static final int scopeUris = 0x7f01000e;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f020000;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f030000;
        public static final int common_google_signin_btn_text_dark_default = 0x7f030001;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f030002;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f030003;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f030004;
        public static final int common_google_signin_btn_text_light = 0x7f030005;
        public static final int common_google_signin_btn_text_light_default = 0x7f030006;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f030007;
        public static final int common_google_signin_btn_text_light_focused = 0x7f030008;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f030009;
        public static final int common_google_signin_btn_tint = 0x7f03000a;
        public static final int notification_action_color_filter = 0x7f03000b;
        public static final int notification_icon_bg_color = 0x7f03000c;
        public static final int notification_material_background_media_default_color = 0x7f03000d;
        public static final int primary_text_default_material_dark = 0x7f03000e;
        public static final int ripple_material_light = 0x7f03000f;
        public static final int secondary_text_default_material_dark = 0x7f030010;
        public static final int secondary_text_default_material_light = 0x7f030011;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f040000;
        public static final int activity_vertical_margin = 0x7f040001;
        public static final int compat_button_inset_horizontal_material = 0x7f040002;
        public static final int compat_button_inset_vertical_material = 0x7f040003;
        public static final int compat_button_padding_horizontal_material = 0x7f040004;
        public static final int compat_button_padding_vertical_material = 0x7f040005;
        public static final int compat_control_corner_material = 0x7f040006;
        public static final int notification_action_icon_size = 0x7f040007;
        public static final int notification_action_text_size = 0x7f040008;
        public static final int notification_big_circle_margin = 0x7f040009;
        public static final int notification_content_margin_start = 0x7f04000a;
        public static final int notification_large_icon_height = 0x7f04000b;
        public static final int notification_large_icon_width = 0x7f04000c;
        public static final int notification_main_column_padding_top = 0x7f04000d;
        public static final int notification_media_narrow_margin = 0x7f04000e;
        public static final int notification_right_icon_size = 0x7f04000f;
        public static final int notification_right_side_padding_top = 0x7f040010;
        public static final int notification_small_icon_background_padding = 0x7f040011;
        public static final int notification_small_icon_size_as_large = 0x7f040012;
        public static final int notification_subtext_size = 0x7f040013;
        public static final int notification_top_pad = 0x7f040014;
        public static final int notification_top_pad_large_text = 0x7f040015;
        public static final int photo_size = 0x7f040016;
    }
    public static final class drawable {
        public static final int birds = 0x7f050000;
        public static final int bridge = 0x7f050001;
        public static final int butterfly1 = 0x7f050002;
        public static final int butterfly2 = 0x7f050003;
        public static final int cat1 = 0x7f050004;
        public static final int cat2 = 0x7f050005;
        public static final int cat3 = 0x7f050006;
        public static final int clownfish = 0x7f050007;
        public static final int common_full_open_on_phone = 0x7f050008;
        public static final int common_google_signin_btn_icon_dark = 0x7f050009;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f05000a;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f05000b;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f05000c;
        public static final int common_google_signin_btn_icon_disabled = 0x7f05000d;
        public static final int common_google_signin_btn_icon_light = 0x7f05000e;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f05000f;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f050010;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f050011;
        public static final int common_google_signin_btn_text_dark = 0x7f050012;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f050013;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f050014;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f050015;
        public static final int common_google_signin_btn_text_disabled = 0x7f050016;
        public static final int common_google_signin_btn_text_light = 0x7f050017;
        public static final int common_google_signin_btn_text_light_focused = 0x7f050018;
        public static final int common_google_signin_btn_text_light_normal = 0x7f050019;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f05001a;
        public static final int dandelion1 = 0x7f05001b;
        public static final int dandelion2 = 0x7f05001c;
        public static final int eagle = 0x7f05001d;
        public static final int earth = 0x7f05001e;
        public static final int firework = 0x7f05001f;
        public static final int flower1 = 0x7f050020;
        public static final int flower2 = 0x7f050021;
        public static final int flower3 = 0x7f050022;
        public static final int fort = 0x7f050023;
        public static final int galaxy = 0x7f050024;
        public static final int googleg_disabled_color_18 = 0x7f050025;
        public static final int googleg_standard_color_18 = 0x7f050026;
        public static final int guilin = 0x7f050027;
        public static final int hamster = 0x7f050028;
        public static final int hedgehog = 0x7f050029;
        public static final int ic_action_brightness_high = 0x7f05002a;
        public static final int ic_action_brightness_low = 0x7f05002b;
        public static final int ic_action_brightness_medium = 0x7f05002c;
        public static final int ic_action_camera = 0x7f05002d;
        public static final int ic_action_edit = 0x7f05002e;
        public static final int ic_action_picture = 0x7f05002f;
        public static final int jellyfish = 0x7f050030;
        public static final int leaves = 0x7f050031;
        public static final int light = 0x7f050032;
        public static final int lotus = 0x7f050033;
        public static final int moon = 0x7f050034;
        public static final int nature = 0x7f050035;
        public static final int nebula = 0x7f050036;
        public static final int notification_action_background = 0x7f050037;
        public static final int notification_bg = 0x7f050038;
        public static final int notification_bg_low = 0x7f050039;
        public static final int notification_bg_low_normal = 0x7f05003a;
        public static final int notification_bg_low_pressed = 0x7f05003b;
        public static final int notification_bg_normal = 0x7f05003c;
        public static final int notification_bg_normal_pressed = 0x7f05003d;
        public static final int notification_icon_background = 0x7f05003e;
        public static final int notification_template_icon_bg = 0x7f05003f;
        public static final int notification_template_icon_low_bg = 0x7f050040;
        public static final int notification_tile_bg = 0x7f050041;
        public static final int notify_panel_notification_icon_bg = 0x7f050042;
        public static final int pattern = 0x7f050043;
        public static final int robin = 0x7f050044;
        public static final int singapore = 0x7f050045;
        public static final int skyline = 0x7f050046;
        public static final int star_rate = 0x7f050047;
        public static final int stars = 0x7f050048;
        public static final int sunset = 0x7f050049;
        public static final int wateplant = 0x7f05004a;
        public static final int water = 0x7f05004b;
        public static final int waterdrop = 0x7f05004c;
    }
    public static final class id {
        public static final int about = 0x7f060000;
        public static final int action0 = 0x7f060001;
        public static final int action_container = 0x7f060002;
        public static final int action_divider = 0x7f060003;
        public static final int action_image = 0x7f060004;
        public static final int action_text = 0x7f060005;
        public static final int actions = 0x7f060006;
        public static final int adjust_height = 0x7f060007;
        public static final int adjust_width = 0x7f060008;
        public static final int album = 0x7f060009;
        public static final int ambientMode = 0x7f06000a;
        public static final int analog = 0x7f06000b;
        public static final int async = 0x7f06000c;
        public static final int auto = 0x7f06000d;
        public static final int bigText = 0x7f06000e;
        public static final int blocking = 0x7f06000f;
        public static final int brightness = 0x7f060010;
        public static final int camera = 0x7f060011;
        public static final int cancel_action = 0x7f060012;
        public static final int chronometer = 0x7f060013;
        public static final int colorPhoto = 0x7f060014;
        public static final int colorView1 = 0x7f060015;
        public static final int colorView2 = 0x7f060016;
        public static final int comicFont = 0x7f060017;
        public static final int computerFont = 0x7f060018;
        public static final int configView = 0x7f060019;
        public static final int custom_text = 0x7f06001a;
        public static final int dark = 0x7f06001b;
        public static final int defaultFont = 0x7f06001c;
        public static final int digital = 0x7f06001d;
        public static final int end_padder = 0x7f06001e;
        public static final int font = 0x7f06001f;
        public static final int fontView = 0x7f060020;
        public static final int forever = 0x7f060021;
        public static final int gridview = 0x7f060022;
        public static final int hideAmbientInfo = 0x7f060023;
        public static final int hideMarkers = 0x7f060024;
        public static final int hideSecond = 0x7f060025;
        public static final int hideSecondHand = 0x7f060026;
        public static final int icon = 0x7f060027;
        public static final int icon_group = 0x7f060028;
        public static final int icon_only = 0x7f060029;
        public static final int image = 0x7f06002a;
        public static final int info = 0x7f06002b;
        public static final int italic = 0x7f06002c;
        public static final int lcdFont = 0x7f06002d;
        public static final int ledFont = 0x7f06002e;
        public static final int light = 0x7f06002f;
        public static final int line1 = 0x7f060030;
        public static final int line3 = 0x7f060031;
        public static final int media_actions = 0x7f060032;
        public static final int monoPhoto = 0x7f060033;
        public static final int noPhoto = 0x7f060034;
        public static final int none = 0x7f060035;
        public static final int normal = 0x7f060036;
        public static final int normalText = 0x7f060037;
        public static final int note = 0x7f060038;
        public static final int notification_background = 0x7f060039;
        public static final int notification_main_column = 0x7f06003a;
        public static final int notification_main_column_container = 0x7f06003b;
        public static final int playFont = 0x7f06003c;
        public static final int right_icon = 0x7f06003d;
        public static final int right_side = 0x7f06003e;
        public static final int select = 0x7f06003f;
        public static final int showAmbientInfo = 0x7f060040;
        public static final int showMarkers = 0x7f060041;
        public static final int showNumericMarkers = 0x7f060042;
        public static final int showSecond = 0x7f060043;
        public static final int showSecondHand = 0x7f060044;
        public static final int smallText = 0x7f060045;
        public static final int standard = 0x7f060046;
        public static final int status_bar_latest_event_content = 0x7f060047;
        public static final int tap_none = 0x7f060048;
        public static final int tap_photo = 0x7f060049;
        public static final int text = 0x7f06004a;
        public static final int text2 = 0x7f06004b;
        public static final int textSize = 0x7f06004c;
        public static final int time = 0x7f06004d;
        public static final int time12 = 0x7f06004e;
        public static final int time24 = 0x7f06004f;
        public static final int timeBottom = 0x7f060050;
        public static final int timeTop = 0x7f060051;
        public static final int title = 0x7f060052;
        public static final int wide = 0x7f060053;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f070000;
        public static final int google_play_services_version = 0x7f070001;
        public static final int status_bar_notification_info_maxnum = 0x7f070002;
    }
    public static final class layout {
        public static final int dialog = 0x7f080000;
        public static final int main = 0x7f080001;
        public static final int notification_action = 0x7f080002;
        public static final int notification_action_tombstone = 0x7f080003;
        public static final int notification_media_action = 0x7f080004;
        public static final int notification_media_cancel_action = 0x7f080005;
        public static final int notification_template_big_media = 0x7f080006;
        public static final int notification_template_big_media_custom = 0x7f080007;
        public static final int notification_template_big_media_narrow = 0x7f080008;
        public static final int notification_template_big_media_narrow_custom = 0x7f080009;
        public static final int notification_template_custom_big = 0x7f08000a;
        public static final int notification_template_icon_group = 0x7f08000b;
        public static final int notification_template_lines_media = 0x7f08000c;
        public static final int notification_template_media = 0x7f08000d;
        public static final int notification_template_media_custom = 0x7f08000e;
        public static final int notification_template_part_chronometer = 0x7f08000f;
        public static final int notification_template_part_time = 0x7f080010;
    }
    public static final class menu {
        public static final int ambient = 0x7f090000;
        public static final int analog = 0x7f090001;
        public static final int digital = 0x7f090002;
        public static final int menu = 0x7f090003;
        public static final int textsize = 0x7f090004;
    }
    public static final class mipmap {
        public static final int icon = 0x7f0a0000;
    }
    public static final class raw {
        public static final int android_wear_micro_apk = 0x7f0b0000;
    }
    public static final class string {
        public static final int action_settings = 0x7f0c0000;
        public static final int album = 0x7f0c0001;
        public static final int ambient_hide_info = 0x7f0c0002;
        public static final int ambient_mode = 0x7f0c0003;
        public static final int ambient_show_info = 0x7f0c0004;
        public static final int analog = 0x7f0c0005;
        public static final int app_name = 0x7f0c0006;
        public static final int camera = 0x7f0c0007;
        public static final int cancel = 0x7f0c0008;
        public static final int clear = 0x7f0c0009;
        public static final int color_photo = 0x7f0c000a;
        public static final int common_google_play_services_enable_button = 0x7f0c000b;
        public static final int common_google_play_services_enable_text = 0x7f0c000c;
        public static final int common_google_play_services_enable_title = 0x7f0c000d;
        public static final int common_google_play_services_install_button = 0x7f0c000e;
        public static final int common_google_play_services_install_text = 0x7f0c000f;
        public static final int common_google_play_services_install_title = 0x7f0c0010;
        public static final int common_google_play_services_notification_channel_name = 0x7f0c0011;
        public static final int common_google_play_services_notification_ticker = 0x7f0c0012;
        public static final int common_google_play_services_unknown_issue = 0x7f0c0013;
        public static final int common_google_play_services_unsupported_text = 0x7f0c0014;
        public static final int common_google_play_services_update_button = 0x7f0c0015;
        public static final int common_google_play_services_update_text = 0x7f0c0016;
        public static final int common_google_play_services_update_title = 0x7f0c0017;
        public static final int common_google_play_services_updating_text = 0x7f0c0018;
        public static final int common_google_play_services_wear_update_text = 0x7f0c0019;
        public static final int common_open_on_phone = 0x7f0c001a;
        public static final int common_signin_button_text = 0x7f0c001b;
        public static final int common_signin_button_text_long = 0x7f0c001c;
        public static final int crop = 0x7f0c001d;
        public static final int custom_text = 0x7f0c001e;
        public static final int digital = 0x7f0c001f;
        public static final int disclaimer = 0x7f0c0020;
        public static final int font = 0x7f0c0021;
        public static final int full = 0x7f0c0022;
        public static final int hide_battery = 0x7f0c0023;
        public static final int hide_date = 0x7f0c0024;
        public static final int hide_markers = 0x7f0c0025;
        public static final int hide_second = 0x7f0c0026;
        public static final int hide_second_hand = 0x7f0c0027;
        public static final int hide_time_message = 0x7f0c0028;
        public static final int hide_week = 0x7f0c0029;
        public static final int large = 0x7f0c002a;
        public static final int mono_photo = 0x7f0c002b;
        public static final int no_photo = 0x7f0c002c;
        public static final int normal = 0x7f0c002d;
        public static final int note = 0x7f0c002e;
        public static final int select = 0x7f0c002f;
        public static final int send = 0x7f0c0030;
        public static final int send_message = 0x7f0c0031;
        public static final int send_result = 0x7f0c0032;
        public static final int send_watch = 0x7f0c0033;
        public static final int set_brightness = 0x7f0c0034;
        public static final int show_battery = 0x7f0c0035;
        public static final int show_date = 0x7f0c0036;
        public static final int show_markers = 0x7f0c0037;
        public static final int show_numeric_markers = 0x7f0c0038;
        public static final int show_second = 0x7f0c0039;
        public static final int show_second_hand = 0x7f0c003a;
        public static final int show_time_message = 0x7f0c003b;
        public static final int show_week = 0x7f0c003c;
        public static final int small = 0x7f0c003d;
        public static final int status_bar_notification_info_overflow = 0x7f0c003e;
        public static final int tap_none = 0x7f0c003f;
        public static final int tap_none_message = 0x7f0c0040;
        public static final int tap_photo = 0x7f0c0041;
        public static final int tap_photo_message = 0x7f0c0042;
        public static final int text_size = 0x7f0c0043;
        public static final int time_12 = 0x7f0c0044;
        public static final int time_24 = 0x7f0c0045;
        public static final int time_bottom = 0x7f0c0046;
        public static final int time_top = 0x7f0c0047;
        public static final int mimetix = 0x7f0c0048;
    }
    public static final class style {
        public static final int AppTheme = 0x7f0d0000;
        public static final int TextAppearance_Compat_Notification = 0x7f0d0001;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0d0002;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0d0003;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d0004;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0d0005;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0d0006;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0d0007;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0d0008;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0d0009;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0d000a;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0d000b;
        public static final int Widget_Compat_NotificationActionText = 0x7f0d000c;
    }
    public static final class styleable {
        /** Attributes that can be used with a FontFamily.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #FontFamily_fontProviderAuthority mimetix.photowatch2:fontProviderAuthority}</code></td><td></td></tr>
           <tr><td><code>{@link #FontFamily_fontProviderCerts mimetix.photowatch2:fontProviderCerts}</code></td><td></td></tr>
           <tr><td><code>{@link #FontFamily_fontProviderFetchStrategy mimetix.photowatch2:fontProviderFetchStrategy}</code></td><td></td></tr>
           <tr><td><code>{@link #FontFamily_fontProviderFetchTimeout mimetix.photowatch2:fontProviderFetchTimeout}</code></td><td></td></tr>
           <tr><td><code>{@link #FontFamily_fontProviderPackage mimetix.photowatch2:fontProviderPackage}</code></td><td></td></tr>
           <tr><td><code>{@link #FontFamily_fontProviderQuery mimetix.photowatch2:fontProviderQuery}</code></td><td></td></tr>
           </table>
           @see #FontFamily_fontProviderAuthority
           @see #FontFamily_fontProviderCerts
           @see #FontFamily_fontProviderFetchStrategy
           @see #FontFamily_fontProviderFetchTimeout
           @see #FontFamily_fontProviderPackage
           @see #FontFamily_fontProviderQuery
         */
        public static final int[] FontFamily = {
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009
        };
        /**
          <p>This symbol is the offset where the {@link mimetix.photowatch2.R.attr#fontProviderAuthority}
          attribute's value can be found in the {@link #FontFamily} array.

          @attr name mimetix.photowatch2:fontProviderAuthority
        */
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
          <p>This symbol is the offset where the {@link mimetix.photowatch2.R.attr#fontProviderCerts}
          attribute's value can be found in the {@link #FontFamily} array.

          @attr name mimetix.photowatch2:fontProviderCerts
        */
        public static final int FontFamily_fontProviderCerts = 1;
        /**
          <p>This symbol is the offset where the {@link mimetix.photowatch2.R.attr#fontProviderFetchStrategy}
          attribute's value can be found in the {@link #FontFamily} array.

          @attr name mimetix.photowatch2:fontProviderFetchStrategy
        */
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        /**
          <p>This symbol is the offset where the {@link mimetix.photowatch2.R.attr#fontProviderFetchTimeout}
          attribute's value can be found in the {@link #FontFamily} array.

          @attr name mimetix.photowatch2:fontProviderFetchTimeout
        */
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        /**
          <p>This symbol is the offset where the {@link mimetix.photowatch2.R.attr#fontProviderPackage}
          attribute's value can be found in the {@link #FontFamily} array.

          @attr name mimetix.photowatch2:fontProviderPackage
        */
        public static final int FontFamily_fontProviderPackage = 4;
        /**
          <p>This symbol is the offset where the {@link mimetix.photowatch2.R.attr#fontProviderQuery}
          attribute's value can be found in the {@link #FontFamily} array.

          @attr name mimetix.photowatch2:fontProviderQuery
        */
        public static final int FontFamily_fontProviderQuery = 5;
        /** Attributes that can be used with a FontFamilyFont.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #FontFamilyFont_font mimetix.photowatch2:font}</code></td><td></td></tr>
           <tr><td><code>{@link #FontFamilyFont_fontStyle mimetix.photowatch2:fontStyle}</code></td><td></td></tr>
           <tr><td><code>{@link #FontFamilyFont_fontWeight mimetix.photowatch2:fontWeight}</code></td><td></td></tr>
           </table>
           @see #FontFamilyFont_font
           @see #FontFamilyFont_fontStyle
           @see #FontFamilyFont_fontWeight
         */
        public static final int[] FontFamilyFont = {
            0x7f010003, 0x7f01000a, 0x7f01000b
        };
        /**
          <p>This symbol is the offset where the {@link mimetix.photowatch2.R.attr#font}
          attribute's value can be found in the {@link #FontFamilyFont} array.

          @attr name mimetix.photowatch2:font
        */
        public static final int FontFamilyFont_font = 0;
        /**
          <p>This symbol is the offset where the {@link mimetix.photowatch2.R.attr#fontStyle}
          attribute's value can be found in the {@link #FontFamilyFont} array.

          @attr name mimetix.photowatch2:fontStyle
        */
        public static final int FontFamilyFont_fontStyle = 1;
        /**
          <p>This symbol is the offset where the {@link mimetix.photowatch2.R.attr#fontWeight}
          attribute's value can be found in the {@link #FontFamilyFont} array.

          @attr name mimetix.photowatch2:fontWeight
        */
        public static final int FontFamilyFont_fontWeight = 2;
        /** Attributes that can be used with a LoadingImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #LoadingImageView_circleCrop mimetix.photowatch2:circleCrop}</code></td><td></td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatio mimetix.photowatch2:imageAspectRatio}</code></td><td></td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatioAdjust mimetix.photowatch2:imageAspectRatioAdjust}</code></td><td></td></tr>
           </table>
           @see #LoadingImageView_circleCrop
           @see #LoadingImageView_imageAspectRatio
           @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
            0x7f010001, 0x7f01000c, 0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link mimetix.photowatch2.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name mimetix.photowatch2:circleCrop
        */
        public static final int LoadingImageView_circleCrop = 0;
        /**
          <p>This symbol is the offset where the {@link mimetix.photowatch2.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name mimetix.photowatch2:imageAspectRatio
        */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This symbol is the offset where the {@link mimetix.photowatch2.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name mimetix.photowatch2:imageAspectRatioAdjust
        */
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        /** Attributes that can be used with a SignInButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SignInButton_buttonSize mimetix.photowatch2:buttonSize}</code></td><td></td></tr>
           <tr><td><code>{@link #SignInButton_colorScheme mimetix.photowatch2:colorScheme}</code></td><td></td></tr>
           <tr><td><code>{@link #SignInButton_scopeUris mimetix.photowatch2:scopeUris}</code></td><td></td></tr>
           </table>
           @see #SignInButton_buttonSize
           @see #SignInButton_colorScheme
           @see #SignInButton_scopeUris
         */
        public static final int[] SignInButton = {
            0x7f010000, 0x7f010002, 0x7f01000e
        };
        /**
          <p>This symbol is the offset where the {@link mimetix.photowatch2.R.attr#buttonSize}
          attribute's value can be found in the {@link #SignInButton} array.

          @attr name mimetix.photowatch2:buttonSize
        */
        public static final int SignInButton_buttonSize = 0;
        /**
          <p>This symbol is the offset where the {@link mimetix.photowatch2.R.attr#colorScheme}
          attribute's value can be found in the {@link #SignInButton} array.

          @attr name mimetix.photowatch2:colorScheme
        */
        public static final int SignInButton_colorScheme = 1;
        /**
          <p>This symbol is the offset where the {@link mimetix.photowatch2.R.attr#scopeUris}
          attribute's value can be found in the {@link #SignInButton} array.

          @attr name mimetix.photowatch2:scopeUris
        */
        public static final int SignInButton_scopeUris = 2;
    };
    public static final class xml {
        public static final int android_wear_micro_apk = 0x7f0f0000;
        public static final int file_paths = 0x7f0f0001;
    }
}
