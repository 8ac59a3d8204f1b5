package com.lantafen.meshrep.appmarket;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class anim {
		public static final int footer_appear = 0x7f040000;
		public static final int footer_disappear = 0x7f040001;
		public static final int push_up_in = 0x7f040002;
		public static final int push_up_out = 0x7f040003;
		public static final int slide_in_from_bottom = 0x7f040004;
		public static final int slide_in_from_top = 0x7f040005;
		public static final int slide_out_to_bottom = 0x7f040006;
		public static final int slide_out_to_top = 0x7f040007;
	}
	public static final class array {
		public static final int ClassPageTitle = 0x7f050000;
		public static final int mainPageTitle = 0x7f050001;
		public static final int register_page_icon = 0x7f050002;
		public static final int register_page_nav = 0x7f050003;
	}
	public static final class attr {
		public static final int buttonBackgroundColorFocused=0x7f010008;
		public static final int buttonBackgroundColorNormal=0x7f010006;
		public static final int buttonBackgroundColorPressed=0x7f010007;
		public static final int buttonSeparatorColor=0x7f010005;
		public static final int buttonTextColor=0x7f010004;
		public static final int dialogBackground=0x7f010000;
		public static final int font=0x7f010025;
		public static final int icon=0x7f010020;
		public static final int messageTextColor=0x7f010003;
		public static final int ptrAdapterViewBackground=0x7f010019;
		public static final int ptrAnimationStyle=0x7f010015;
		public static final int ptrDrawable=0x7f01000f;
		public static final int ptrDrawableBottom=0x7f01001b;
		public static final int ptrDrawableEnd=0x7f010011;
		public static final int ptrDrawableStart=0x7f010010;
		public static final int ptrDrawableTop=0x7f01001a;
		public static final int ptrHeaderBackground=0x7f01000a;
		public static final int ptrHeaderSubTextColor=0x7f01000c;
		public static final int ptrHeaderTextAppearance=0x7f010013;
		public static final int ptrHeaderTextColor=0x7f01000b;
		public static final int ptrListViewExtrasEnabled=0x7f010017;
		public static final int ptrMode=0x7f01000d;
		public static final int ptrOverScroll=0x7f010012;
		public static final int ptrRefreshableViewBackground=0x7f010009;
		public static final int ptrRotateDrawableWhilePulling=0x7f010018;
		public static final int ptrScrollingWhileRefreshingEnabled=0x7f010016;
		public static final int ptrShowIndicator=0x7f01000e;
		public static final int ptrSubHeaderTextAppearance=0x7f010014;
		public static final int sdlDialogStyle=0x7f01001c;
		public static final int sdlMessageTextStyle=0x7f01001e;
		public static final int sdlTitleTextStyle=0x7f01001d;
		public static final int src=0x7f010024;
		public static final int state=0x7f01001f;
		public static final int text=0x7f010023;
		public static final int textColor=0x7f010021;
		public static final int textSize=0x7f010022;
		public static final int titleSeparatorColor=0x7f010002;
		public static final int titleTextColor=0x7f010001;
	}
	public static final class color {
		public static final int appwidget_error_color=0x7f060000;
		public static final int black=0x7f060001;
		public static final int black_1=0x7f060002;
		public static final int black_10=0x7f060003;
		public static final int black_2=0x7f060004;
		public static final int black_3=0x7f060005;
		public static final int black_4=0x7f060006;
		public static final int black_5=0x7f060007;
		public static final int black_6=0x7f060008;
		public static final int black_7=0x7f060009;
		public static final int black_8=0x7f06000a;
		public static final int black_9=0x7f06000b;
		public static final int blue=0x7f06000c;
		public static final int blue_1=0x7f06000d;
		public static final int blue_2=0x7f06000e;
		public static final int blue_3=0x7f06000f;
		public static final int blue_4=0x7f060010;
		public static final int bubble_dark_background=0x7f060011;
		public static final int color_ace_blue=0x7f060012;
		public static final int color_ace_blue_with_half_alpha=0x7f060013;
		public static final int control_page_flags_color=0x7f060014;
		public static final int control_page_indicator_color=0x7f060015;
		public static final int coral=0x7f060016;
		public static final int delete_color_filter=0x7f060017;
		public static final int download_btn_resume_yellow=0x7f060018;
		public static final int elephant=0x7f060019;
		public static final int gesture_color=0x7f06001a;
		public static final int gold=0x7f06001b;
		public static final int gray_1=0x7f06001c;
		public static final int gray_2=0x7f06001d;
		public static final int gray_3=0x7f06001e;
		public static final int gray_4=0x7f06001f;
		public static final int gray_5=0x7f060020;
		public static final int gray_6=0x7f060021;
		public static final int gray_7=0x7f060022;
		public static final int green=0x7f060023;
		public static final int grey=0x7f060024;
		public static final int grid_dark_background=0x7f060025;
		public static final int introduction_guide_text_color=0x7f060026;
		public static final int lightcoral=0x7f060027;
		public static final int lightpink=0x7f060028;
		public static final int lightsalmon=0x7f060029;
		public static final int list_selcect_blue=0x7f06002a;
		public static final int login_bottom_back=0x7f06002b;
		public static final int more_icon_text_color=0x7f06002c;
		public static final int navy=0x7f06002d;
		public static final int olive=0x7f06002e;
		public static final int orange=0x7f06002f;
		public static final int pink=0x7f060030;
		public static final int pref_background=0x7f060031;
		public static final int pulltoRefresh_down_background=0x7f060032;
		public static final int purple=0x7f060033;
		public static final int lantafen_blue=0x7f060034;
		public static final int red=0x7f060035;
		public static final int red_1=0x7f060036;
		public static final int register_back=0x7f060037;
		public static final int register_page_nav_active_back=0x7f060038;
		public static final int register_page_nav_inactive_back=0x7f060039;
		public static final int salmon=0x7f06003a;
		public static final int sdl_bright_foreground_disabled_holo_dark=0x7f06003b;
		public static final int sdl_bright_foreground_disabled_holo_light=0x7f06003c;
		public static final int sdl_bright_foreground_holo_dark=0x7f06003d;
		public static final int sdl_bright_foreground_holo_light=0x7f06003e;
		public static final int sdl_button_focused_dark=0x7f06003f;
		public static final int sdl_button_focused_light=0x7f060040;
		public static final int sdl_button_normal_dark=0x7f060041;
		public static final int sdl_button_normal_light=0x7f060042;
		public static final int sdl_button_pressed_dark=0x7f060043;
		public static final int sdl_button_pressed_light=0x7f060044;
		public static final int sdl_button_separator_dark=0x7f060045;
		public static final int sdl_button_separator_light=0x7f060046;
		public static final int sdl_button_text_dark=0x7f060047;
		public static final int sdl_button_text_light=0x7f060048;
		public static final int sdl_message_text_dark=0x7f060049;
		public static final int sdl_message_text_light=0x7f06004a;
		public static final int sdl_primary_text_holo_dark=0x7f060063;
		public static final int sdl_primary_text_holo_light=0x7f060064;
		public static final int sdl_title_separator_dark=0x7f06004b;
		public static final int sdl_title_separator_light=0x7f06004c;
		public static final int sdl_title_text_dark=0x7f06004d;
		public static final int sdl_title_text_light=0x7f06004e;
		public static final int selector_acount_page_login_register_text=0x7f060065;
		public static final int selector_link_textcolor=0x7f060066;
		public static final int selector_register_page_nav_textcolor=0x7f060067;
		public static final int selector_temp_title_bar_navigation=0x7f060068;
		public static final int snag_callout_color=0x7f06004f;
		public static final int snow=0x7f060050;
		public static final int text_color_user_guide=0x7f060051;
		public static final int tomato=0x7f060052;
		public static final int uncertain_gesture_color=0x7f060053;
		public static final int white=0x7f060054;
		public static final int white_1=0x7f060055;
		public static final int white_10=0x7f060056;
		public static final int white_11=0x7f060057;
		public static final int white_12=0x7f060058;
		public static final int white_2=0x7f060059;
		public static final int white_3=0x7f06005a;
		public static final int white_4=0x7f06005b;
		public static final int white_5=0x7f06005c;
		public static final int white_6=0x7f06005d;
		public static final int white_7=0x7f06005e;
		public static final int white_8=0x7f06005f;
		public static final int white_9=0x7f060060;
		public static final int window_background=0x7f060061;
		public static final int yellow=0x7f060062;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f080000;
		public static final int activity_vertical_margin=0x7f080001;
		public static final int appInfoContent_textSize=0x7f080002;
		public static final int appInfos_desc_text_size=0x7f080003;
		public static final int appName=0x7f080004;
		public static final int app_file_size=0x7f080005;
		public static final int app_icon_height=0x7f080006;
		public static final int app_icon_size=0x7f080007;
		public static final int app_icon_width=0x7f080008;
		public static final int app_store_title_bar=0x7f080009;
		public static final int appfeature_content_text_size=0x7f08000a;
		public static final int appfeature_title=0x7f08000b;
		public static final int appinfoTile_textSize=0x7f08000c;
		public static final int badge_size=0x7f08000d;
		public static final int category_height=0x7f08000e;
		public static final int category_name_no_button_text_size=0x7f08000f;
		public static final int categoty_with_button_height=0x7f080010;
		public static final int checkmark_area=0x7f080011;
		public static final int class_page_iconSize=0x7f080012;
		public static final int control_page_flagSize=0x7f080013;
		public static final int control_page_indicatorSize=0x7f080014;
		public static final int control_page_item_padding=0x7f080015;
		public static final int control_page_item_textSize=0x7f080016;
		public static final int dialog_botton_text_size=0x7f080017;
		public static final int dialog_button_height=0x7f080018;
		public static final int dialog_content_padding_horizontal=0x7f080019;
		public static final int dialog_content_padding_vertical=0x7f08001a;
		public static final int dialog_margin_horizontal=0x7f08001b;
		public static final int dialog_margin_vertical=0x7f08001c;
		public static final int dialog_title_content_padding_vertical=0x7f08001d;
		public static final int dialog_title_height=0x7f08001e;
		public static final int dialog_title_padding_bottom=0x7f08001f;
		public static final int dialog_title_padding_horizontal=0x7f080020;
		public static final int dialog_title_padding_top=0x7f080021;
		public static final int dialog_title_text_size=0x7f080022;
		public static final int downList_downButton_height=0x7f080023;
		public static final int downList_downButton_width=0x7f080024;
		public static final int downList_empty_text_size=0x7f080025;
		public static final int downList_status_textSize=0x7f080026;
		public static final int downLoad_size_text=0x7f080027;
		public static final int downbutton_size=0x7f080028;
		public static final int downloadList_modified_date=0x7f080029;
		public static final int download_title_size=0x7f08002a;
		public static final int dp_15=0x7f08002b;
		public static final int empty_icon_size=0x7f08002c;
		public static final int empty_textSize=0x7f08002d;
		public static final int exception_retry_button_margin_top=0x7f08002e;
		public static final int grid_1=0x7f08002f;
		public static final int grid_10=0x7f080030;
		public static final int grid_11=0x7f080031;
		public static final int grid_12=0x7f080032;
		public static final int grid_13=0x7f080033;
		public static final int grid_14=0x7f080034;
		public static final int grid_15=0x7f080035;
		public static final int grid_16=0x7f080036;
		public static final int grid_17=0x7f080037;
		public static final int grid_18=0x7f080038;
		public static final int grid_2=0x7f080039;
		public static final int grid_20=0x7f08003a;
		public static final int grid_26=0x7f08003b;
		public static final int grid_27=0x7f08003c;
		public static final int grid_28=0x7f08003d;
		public static final int grid_3=0x7f08003e;
		public static final int grid_4=0x7f08003f;
		public static final int grid_43=0x7f080040;
		public static final int grid_44=0x7f080041;
		public static final int grid_45=0x7f080042;
		public static final int grid_46=0x7f080043;
		public static final int grid_5=0x7f080044;
		public static final int grid_55=0x7f080045;
		public static final int grid_57=0x7f080046;
		public static final int grid_58=0x7f080047;
		public static final int grid_6=0x7f080048;
		public static final int grid_7=0x7f080049;
		public static final int grid_8=0x7f08004a;
		public static final int grid_9=0x7f08004b;
		public static final int grid_90=0x7f08004c;
		public static final int header_footer_left_right_padding=0x7f08004d;
		public static final int header_footer_top_bottom_padding=0x7f08004e;
		public static final int icon_controlpage_items_height=0x7f08004f;
		public static final int icon_controlpage_items_rightMargin=0x7f080050;
		public static final int icon_controlpage_items_width=0x7f080051;
		public static final int indicator_corner_radius=0x7f080052;
		public static final int indicator_internal_padding=0x7f080053;
		public static final int indicator_right_padding=0x7f080054;
		public static final int item_linkpage_height_1=0x7f080080;
		public static final int item_linkpage_height_2=0x7f080081;
		public static final int item_linkpage_width=0x7f080082;
		public static final int item_main_page_navigation_tab_width=0x7f080055;
		public static final int line_height=0x7f080056;
		public static final int loading_textSize=0x7f080057;
		public static final int mainPage_app_name_textSize=0x7f080058;
		public static final int main_page_title_text_size=0x7f080059;
		public static final int mainpage_category_textsize=0x7f08005a;
		public static final int more_button_icon_size=0x7f08005b;
		public static final int more_button_width=0x7f08005c;
		public static final int navigation_textSize=0x7f08005d;
		public static final int page_margin=0x7f08005e;
		public static final int page_titleHeight_controls_searchTitle=0x7f08005f;
		public static final int pager_margin=0x7f080060;
		public static final int patitle_txtSize=0x7f080061;
		public static final int percent_text_size=0x7f080062;
		public static final int screen_shot_marginTop=0x7f080063;
		public static final int search_bar_textSize=0x7f080064;
		public static final int search_bar_textshow_position=0x7f080065;
		public static final int search_button_icon_width=0x7f080066;
		public static final int search_button_image_height=0x7f080067;
		public static final int search_icon_size=0x7f080068;
		public static final int search_text_size=0x7f080069;
		public static final int settings_page_section_long_text=0x7f08006a;
		public static final int settings_page_section_textSize=0x7f08006b;
		public static final int settings_page_sub_info=0x7f08006c;
		public static final int settings_page_textSize=0x7f08006d;
		public static final int settngsPage_item_textSize=0x7f08006e;
		public static final int sp_10=0x7f08006f;
		public static final int statusBar_desc_txtSize=0x7f080070;
		public static final int statusBar_paused_textSize=0x7f080071;
		public static final int status_text_size=0x7f080072;
		public static final int statusbar_title=0x7f080073;
		public static final int temp_class_page_txtSize=0x7f080074;
		public static final int temp_media_size_TextView=0x7f080075;
		public static final int text_size_12sp=0x7f080076;
		public static final int text_theme_selected_icon=0x7f080077;
		public static final int tiltle_bar_icon_size=0x7f080078;
		public static final int title_bar_height=0x7f080079;
		public static final int title_bar_icon_width=0x7f08007a;
		public static final int title_bar_padding_size=0x7f08007b;
		public static final int toast_icon_size=0x7f08007c;
		public static final int user_button_image_height=0x7f08007d;
		public static final int warning_icon_size_error_page=0x7f08007e;
		public static final int warning_textSize=0x7f08007f;
	}
	public static final class drawable {
		public static final int about_page_china_mobile_logo=0x7f020000;
		public static final int about_page_meshrep_logo=0x7f020001;
		public static final int bg_dialogdividingline=0x7f020002;
		public static final int btn_back_nor=0x7f020003;
		public static final int btn_back_pre=0x7f020004;
		public static final int btn_cancel_back=0x7f020005;
		public static final int content_page_dotted_line=0x7f020006;
		public static final int def_ad=0x7f020007;
		public static final int def_ad_failed=0x7f020008;
		public static final int def_app_icon=0x7f020009;
		public static final int def_app_icon_failed=0x7f02000a;
		public static final int def_media=0x7f02000b;
		public static final int def_ptr_flip=0x7f02000c;
		public static final int def_ptr_rotate=0x7f02000d;
		public static final int def_screen_shot=0x7f02000e;
		public static final int def_screen_shot_failed=0x7f02000f;
		public static final int def_user_avatar=0x7f020010;
		public static final int drawable_dotted_line=0x7f020011;
		public static final int drawable_progressbar_horizontal=0x7f020012;
		public static final int drawable_ratingbar_middle=0x7f020013;
		public static final int drawable_ratingbar_small=0x7f020014;
		public static final int drawable_spinner_loading=0x7f020015;
		public static final int edittext_icon_email=0x7f020016;
		public static final int edittext_icon_lock=0x7f020017;
		public static final int edittext_icon_phone=0x7f020018;
		public static final int edittext_icon_user=0x7f020019;
		public static final int gray_point=0x7f02001a;
		public static final int holo_loading=0x7f02001b;
		public static final int ic_launcher=0x7f02001c;
		public static final int ic_notify=0x7f02001d;
		public static final int img_cancel=0x7f02001e;
		public static final int indicator_arrow=0x7f02001f;
		public static final int logo_douban=0x7f020020;
		public static final int logo_dropbox=0x7f020021;
		public static final int logo_email=0x7f020022;
		public static final int logo_evernote=0x7f020023;
		public static final int logo_facebook=0x7f020024;
		public static final int logo_flickr=0x7f020025;
		public static final int logo_foursquare=0x7f020026;
		public static final int logo_googleplus=0x7f020027;
		public static final int logo_instagram=0x7f020028;
		public static final int logo_kaixin=0x7f020029;
		public static final int logo_laiwang=0x7f02002a;
		public static final int logo_linkedin=0x7f02002b;
		public static final int logo_myplatform=0x7f02002c;
		public static final int logo_neteasemicroblog=0x7f02002d;
		public static final int logo_pinterest=0x7f02002e;
		public static final int logo_qq=0x7f02002f;
		public static final int logo_qzone=0x7f020030;
		public static final int logo_renren=0x7f020031;
		public static final int logo_shortmessage=0x7f020032;
		public static final int logo_sinaweibo=0x7f020033;
		public static final int logo_sohumicroblog=0x7f020034;
		public static final int logo_sohusuishenkan=0x7f020035;
		public static final int logo_tencentweibo=0x7f020036;
		public static final int logo_tumblr=0x7f020037;
		public static final int logo_twitter=0x7f020038;
		public static final int logo_vkontakte=0x7f020039;
		public static final int logo_wechat=0x7f02003a;
		public static final int logo_wechatfavorite=0x7f02003b;
		public static final int logo_wechatmoments=0x7f02003c;
		public static final int logo_yixin=0x7f02003d;
		public static final int logo_yixinmoments=0x7f02003e;
		public static final int logo_youdao=0x7f02003f;
		public static final int onfailed=0x7f020040;
		public static final int page_indicator=0x7f020041;
		public static final int page_indicator_focused=0x7f020042;
		public static final int pic=0x7f020043;
		public static final int pic_splash=0x7f020044;
		public static final int pin=0x7f020045;
		public static final int sdl_background_dark=0x7f020046;
		public static final int sdl_background_light=0x7f020047;
		public static final int selector_btn_blue=0x7f020048;
		public static final int selector_btn_red=0x7f020049;
		public static final int selector_dialog_btn=0x7f02004a;
		public static final int selector_dialog_btn_left=0x7f02004b;
		public static final int selector_dialog_btn_middle=0x7f02004c;
		public static final int selector_dialog_btn_right=0x7f02004d;
		public static final int selector_link_item_back=0x7f02004e;
		public static final int selector_list_background=0x7f02004f;
		public static final int selector_preference_item_first=0x7f020050;
		public static final int selector_preference_item_last=0x7f020051;
		public static final int selector_preference_item_middle=0x7f020052;
		public static final int selector_preference_item_single=0x7f020053;
		public static final int selector_register_page_navigation_back=0x7f020054;
		public static final int shape_btn_blue_active=0x7f020055;
		public static final int shape_btn_blue_inactive=0x7f020056;
		public static final int shape_btn_red_active=0x7f020057;
		public static final int shape_btn_red_inactive=0x7f020058;
		public static final int shape_dialog_btn_layout_back=0x7f020059;
		public static final int shape_dialog_btn_left_active=0x7f02005a;
		public static final int shape_dialog_btn_middle_active=0x7f02005b;
		public static final int shape_dialog_btn_right_active=0x7f02005c;
		public static final int shape_dialog_content_back=0x7f02005d;
		public static final int shape_dialog_single_btn_active=0x7f02005e;
		public static final int shape_dialog_single_btn_inactive=0x7f02005f;
		public static final int shape_dialog_title_back=0x7f020060;
		public static final int shape_edittext_back=0x7f020061;
		public static final int shape_link_item_bottom_active=0x7f020062;
		public static final int shape_link_item_bottom_inactive=0x7f020063;
		public static final int shape_link_item_top=0x7f020064;
		public static final int shape_list_selected=0x7f020065;
		public static final int shape_preference_item_first_back_active=0x7f020066;
		public static final int shape_preference_item_first_back_inactive=0x7f020067;
		public static final int shape_preference_item_last_back_active=0x7f020068;
		public static final int shape_preference_item_last_back_inactive=0x7f020069;
		public static final int shape_preference_item_middle_active=0x7f02006a;
		public static final int shape_preference_item_middle_inactive=0x7f02006b;
		public static final int shape_preference_item_single_back_active=0x7f02006c;
		public static final int shape_preference_item_single_back_inactive=0x7f02006d;
		public static final int shape_search_bar=0x7f02006e;
		public static final int shape_temp_custom_dialog_edittext_back=0x7f02006f;
		public static final int shape_update_bage=0x7f020070;
		public static final int share_tb_back=0x7f020071;
		public static final int share_vp_back=0x7f020072;
		public static final int sidebar_titlt_back=0x7f020073;
		public static final int ssdk_auth_title_back=0x7f020074;
		public static final int ssdk_back_arr=0x7f020075;
		public static final int ssdk_incentive_logo=0x7f020076;
		public static final int ssdk_logo=0x7f020077;
		public static final int star_empty_middle=0x7f020078;
		public static final int star_fill_middle=0x7f020079;
		public static final int star_fill_small=0x7f02007a;
		public static final int start_empty_small=0x7f02007b;
		public static final int switch_bottom=0x7f02007c;
		public static final int switch_btn_pressed=0x7f02007d;
		public static final int switch_btn_unpressed=0x7f02007e;
		public static final int switch_frame=0x7f02007f;
		public static final int switch_mask=0x7f020080;
		public static final int tab_line=0x7f020081;
		public static final int white_point=0x7f020082;
	}
	public static final class id {
		public static final int ALKATIP_TOR=0x7f07000a;
		public static final int ALKATIP_TOR_TOM=0x7f07000b;
		public static final int AWESOME=0x7f07000c;
		public static final int CHIWER=0x7f070009;
		public static final int METRIZE=0x7f07000e;
		public static final int UKIJTUZTOM=0x7f07000d;
		public static final int about_page_app_store_info_url_TextView=0x7f07003f;
		public static final int about_page_app_store_name_ch_TextView=0x7f07003c;
		public static final int about_page_app_store_name_uy_UyTextView=0x7f07003b;
		public static final int about_page_app_store_version_TextView=0x7f07003e;
		public static final int about_page_app_store_web_url_TextView=0x7f070041;
		public static final int about_page_china_mobile_logo_ImageView=0x7f07003a;
		public static final int about_page_copy_right_TextView=0x7f070042;
		public static final int about_page_meshrep_logo_ImageView=0x7f07003d;
		public static final int about_page_powered_company_TextView=0x7f070040;
		public static final int appAuthors=0x7f0700aa;
		public static final int appIcons=0x7f0700ab;
		public static final int appNames=0x7f0700a6;
		public static final int appRatings=0x7f0700a9;
		public static final int app_price=0x7f0700a7;
		public static final int app_size=0x7f0700e2;
		public static final int app_version=0x7f0700e3;
		public static final int badge=0x7f070103;
		public static final int both=0x7f070003;
		public static final int change_theme_page_btn_10_UyTextView=0x7f070050;
		public static final int change_theme_page_btn_1_UyTextView=0x7f070047;
		public static final int change_theme_page_btn_2_UyTextView=0x7f070048;
		public static final int change_theme_page_btn_3_UyTextView=0x7f070049;
		public static final int change_theme_page_btn_4_UyTextView=0x7f07004a;
		public static final int change_theme_page_btn_5_UyTextView=0x7f07004b;
		public static final int change_theme_page_btn_6_UyTextView=0x7f07004c;
		public static final int change_theme_page_btn_7_UyTextView=0x7f07004d;
		public static final int change_theme_page_btn_8_UyTextView=0x7f07004e;
		public static final int change_theme_page_btn_9_UyTextView=0x7f07004f;
		public static final int content_page_pager_container_RelativeLayout=0x7f070044;
		public static final int content_page_screen_shots_ViewPager=0x7f070046;
		public static final int content_page_screen_shots_indicator_CirPageIndicator=0x7f070045;
		public static final int content_page_scroll_ScrollView=0x7f070043;
		public static final int control_page_RelativeLayout_Installed=0x7f07005f;
		public static final int control_page_Settings_RelativeLayout=0x7f070063;
		public static final int control_page_UpdateBadge_TextView=0x7f07005e;
		public static final int control_page_UyTextView_icon_downloadings_UyTextView=0x7f070057;
		public static final int control_page_UyTextView_installed_apps_UyTextView=0x7f070061;
		public static final int control_page_about_RelativeLayout=0x7f07006f;
		public static final int control_page_downloadings_RelativeLayout=0x7f070056;
		public static final int control_page_feedback_RelativeLayout=0x7f070067;
		public static final int control_page_icon_about_UyTextView=0x7f070070;
		public static final int control_page_icon_feedback_UyTextView=0x7f070068;
		public static final int control_page_icon_installed_apps_UyTextView=0x7f070060;
		public static final int control_page_icon_new_version_UyTextView=0x7f07006c;
		public static final int control_page_icon_settings_UyTextView=0x7f070064;
		public static final int control_page_icon_updates_UyTextView=0x7f07005b;
		public static final int control_page_indicator_01_UyTextView=0x7f070055;
		public static final int control_page_indicator_02_UyTextView=0x7f070059;
		public static final int control_page_indicator_03_UyTextView=0x7f07005d;
		public static final int control_page_indicator_04_UyTextView=0x7f070062;
		public static final int control_page_indicator_05_UyTextView=0x7f070066;
		public static final int control_page_indicator_06_UyTextView=0x7f07006a;
		public static final int control_page_indicator_07_UyTextView=0x7f07006e;
		public static final int control_page_new_version_RelativeLayout=0x7f07006b;
		public static final int control_page_scroll_ScrollView=0x7f070051;
		public static final int control_page_text_about_UyTextView=0x7f070071;
		public static final int control_page_text_downloadings_UyTextView=0x7f070058;
		public static final int control_page_text_feedback_UyTextView=0x7f070069;
		public static final int control_page_text_new_version_UyTextView=0x7f07006d;
		public static final int control_page_text_settings_UyTextView=0x7f070065;
		public static final int control_page_text_updates_UyTextView=0x7f07005c;
		public static final int control_page_updates_RelativeLayout=0x7f07005a;
		public static final int control_page_user_RelativeLayout=0x7f070052;
		public static final int control_page_user_avatar_ImageView=0x7f070053;
		public static final int control_page_user_name_UyTextView=0x7f070054;
		public static final int dialog_base_btn_layout_LinearLayout=0x7f0700c3;
		public static final int dialog_base_content_layout_LinearLayout=0x7f0700c2;
		public static final int dialog_base_content_scroll_ScrollView=0x7f0700c1;
		public static final int dialog_base_title_UyTextView=0x7f0700c0;
		public static final int dialog_base_title_layout_LinearLayout=0x7f0700bf;
		public static final int dialog_button_panel=0x7f070018;
		public static final int dialog_button_separator=0x7f070019;
		public static final int dialog_horizontal_separator=0x7f070017;
		public static final int disabled=0x7f070000;
		public static final int downLoadButton=0x7f0700ad;
		public static final int downState=0x7f0700ac;
		public static final int download_list_page_deselect_all_Button=0x7f070076;
		public static final int download_list_page_no_download_UyTextView=0x7f070073;
		public static final int download_list_page_select_all_Button=0x7f070077;
		public static final int download_list_page_selection_delete_Button=0x7f070075;
		public static final int download_list_page_selection_menu_LinearLayout=0x7f070074;
		public static final int download_list_page_size_ordered_list_ListView=0x7f070072;
		public static final int feedback_page_email_EditText=0x7f070079;
		public static final int feedback_page_feed_EditText=0x7f070078;
		public static final int flip=0x7f070008;
		public static final int fragemnt_class_page_GridView=0x7f070025;
		public static final int fragment_linksPage_GridView=0x7f070026;
		public static final int gridview=0x7f07000f;
		public static final int installed_applist_fragment_Fragment=0x7f07007a;
		public static final int item_class_icon_UyTextView=0x7f070034;
		public static final int item_class_name_UyTextView=0x7f070035;
		public static final int item_link_category_UyTextView=0x7f070036;
		public static final int item_link_name_UyTextView=0x7f070037;
		public static final int item_main_page_app_icon_UyTextView=0x7f070038;
		public static final int item_main_page_app_name_UyTextView=0x7f070039;
		public static final int layout_app_icon=0x7f0700a4;
		public static final int layout_download_button=0x7f0700a5;
		public static final int layout_empty=0x7f0700d9;
		public static final int layout_error=0x7f0700d7;
		public static final int layout_loading=0x7f0700d8;
		public static final int layout_rank=0x7f0700ae;
		public static final int layout_search=0x7f0700da;
		public static final int left_side_icon=0x7f070105;
		public static final int log_content_view=0x7f07007b;
		public static final int login_page_btn_login_UyTextView=0x7f07007e;
		public static final int login_page_btn_register_UyTextView=0x7f07007f;
		public static final int login_page_user_name_EditText=0x7f07007c;
		public static final int login_page_user_pass_EditText=0x7f07007d;
		public static final int manualOnly=0x7f070004;
		public static final int pageTitle=0x7f070101;
		public static final int pullDownFromTop=0x7f070005;
		public static final int pullFromEnd=0x7f070002;
		public static final int pullFromStart=0x7f070001;
		public static final int pullUpFromBottom=0x7f070006;
		public static final int register_btn_phone_verification_UyTextView=0x7f070031;
		public static final int register_page_btn_login_UyTextView=0x7f070082;
		public static final int register_page_email_RelativeLayout=0x7f070027;
		public static final int register_page_email_btn_register_UyTextView=0x7f07002c;
		public static final int register_page_email_main_content_LinearLayout=0x7f070028;
		public static final int register_page_email_user_email_EditText=0x7f070029;
		public static final int register_page_email_user_password01_EditText=0x7f07002a;
		public static final int register_page_email_user_password02_EditText=0x7f07002b;
		public static final int register_page_pager_ViewPager=0x7f070081;
		public static final int register_page_phone_btn_register_UyTextView=0x7f070033;
		public static final int register_page_phone_main_content_LinearLayout=0x7f07002d;
		public static final int register_page_phone_user_mobile_EditText=0x7f07002e;
		public static final int register_page_phone_userpass01_EditText=0x7f07002f;
		public static final int register_page_phone_userpass02_EditText=0x7f070030;
		public static final int register_page_phone_verifcation_EditText=0x7f070032;
		public static final int register_page_tabs_LinearTabsView=0x7f070080;
		public static final int right_side_icon=0x7f070102;
		public static final int rotate=0x7f070007;
		public static final int scrollview=0x7f070010;
		public static final int sdl__button_panel=0x7f070016;
		public static final int sdl__content=0x7f070024;
		public static final int sdl__contentPanel=0x7f07001e;
		public static final int sdl__custom=0x7f07001b;
		public static final int sdl__customPanel=0x7f07001a;
		public static final int sdl__datepicker=0x7f07001c;
		public static final int sdl__listview=0x7f07001d;
		public static final int sdl__message=0x7f07001f;
		public static final int sdl__negative_button=0x7f070011;
		public static final int sdl__neutral_button=0x7f070012;
		public static final int sdl__positive_button=0x7f070013;
		public static final int sdl__progress=0x7f070021;
		public static final int sdl__progressPanel=0x7f070020;
		public static final int sdl__title=0x7f070022;
		public static final int sdl__titleDivider=0x7f070023;
		public static final int searchBar=0x7f070104;
		public static final int search_page_listview_ListView=0x7f070083;
		public static final int settings_page_auto_install_TextView=0x7f070089;
		public static final int settings_page_decode_encode_UyTextView=0x7f07008b;
		public static final int settings_page_decode_encode_tip_UyTextView=0x7f07008c;
		public static final int settings_page_delete_cache_LinearLayout=0x7f07008e;
		public static final int settings_page_delete_package_LinearLayout=0x7f07008d;
		public static final int settings_page_indicator_01_UyTextView=0x7f070087;
		public static final int settings_page_scroll_ScrollView=0x7f070084;
		public static final int settings_page_switch_auto_install_SwitchButton=0x7f070088;
		public static final int settings_page_switch_decode_encode_SwitchButton=0x7f07008a;
		public static final int settings_page_text_theme_UyTextView=0x7f070086;
		public static final int settings_page_theme_RelativeLayout=0x7f070085;
		public static final int splash_page_splash_image_ImageView=0x7f07008f;
		public static final int temp_app_category_UyTextView=0x7f0700b4;
		public static final int temp_app_category_moreButton_UyTextView=0x7f0700b5;
		public static final int temp_app_show_listView_PullToRefreshListView=0x7f0700af;
		public static final int temp_app_shows_gridview_AppShowGridView=0x7f0700e4;
		public static final int temp_btn_retry_UyTextView=0x7f0700d6;
		public static final int temp_content_page_appInfo_layout_LinearLayout=0x7f0700b3;
		public static final int temp_content_page_appInfo_title_UyTextView=0x7f0700b2;
		public static final int temp_content_page_app_authors_UyTextView=0x7f0700bb;
		public static final int temp_content_page_app_icon_ImageView=0x7f0700bc;
		public static final int temp_content_page_app_name_UyTextView=0x7f0700b8;
		public static final int temp_content_page_app_ratings_RatingBar=0x7f0700ba;
		public static final int temp_content_page_app_size_TextView=0x7f0700b9;
		public static final int temp_content_page_appfeature_UyTextView=0x7f0700b1;
		public static final int temp_content_page_appfeature_title_UyTextView=0x7f0700b0;
		public static final int temp_content_page_download_button_DownLoadButton=0x7f0700be;
		public static final int temp_content_page_download_state_UyTextView=0x7f0700bd;
		public static final int temp_content_page_layout_app_icon_LinearLayout=0x7f0700b6;
		public static final int temp_content_page_layout_download_button_RelativeLayout=0x7f0700b7;
		public static final int temp_custom_dialog_progress_ProgressBar=0x7f0700c5;
		public static final int temp_dialog_base_btn_UyTextView=0x7f0700c4;
		public static final int temp_downLoad_list_progressbar_ProgressBar=0x7f0700cb;
		public static final int temp_download_list_item_app_size_TextView=0x7f0700ce;
		public static final int temp_download_list_item_download_app_icon_ImageView=0x7f0700c7;
		public static final int temp_download_list_item_download_checkbox_CheckBox=0x7f0700c6;
		public static final int temp_download_list_item_download_control_button_DownloadButton=0x7f0700d0;
		public static final int temp_download_list_item_download_status_UyTextView=0x7f0700d1;
		public static final int temp_download_list_item_download_title_UyTextView=0x7f0700ca;
		public static final int temp_download_list_item_last_modified_date_TextView=0x7f0700cc;
		public static final int temp_download_list_item_layout_btn_state_RelativeLayout=0x7f0700c9;
		public static final int temp_download_list_item_layout_middle_RelativeLayout=0x7f0700c8;
		public static final int temp_download_list_item_percent_UyTextView=0x7f0700cf;
		public static final int temp_download_list_item_status_UyTextView=0x7f0700cd;
		public static final int temp_empty_icon_UyTextView=0x7f0700d2;
		public static final int temp_empty_text_UyTextView=0x7f0700d3;
		public static final int temp_feed_back_browser_content_UyTextView=0x7f0700dc;
		public static final int temp_feed_back_browser_mail_UyTextView=0x7f0700dd;
		public static final int temp_feed_back_browser_phone_type_UyTextView=0x7f0700de;
		public static final int temp_feed_back_browser_phone_version_UyTextView=0x7f0700df;
		public static final int temp_feed_back_browser_time_TextView=0x7f0700db;
		public static final int temp_imageScrollView_ImageScrollView=0x7f0700a1;
		public static final int temp_loading_page_progress_ProgressBar=0x7f0700e0;
		public static final int temp_loading_page_text_UyTextView=0x7f0700e1;
		public static final int temp_media_description_UyTextView=0x7f0700e9;
		public static final int temp_media_downLoadButton_DownLoadButton=0x7f0700e7;
		public static final int temp_media_downState_UyTextView=0x7f0700e6;
		public static final int temp_media_icon_ImageView=0x7f0700ea;
		public static final int temp_media_layout_app_icon_LinearLayout=0x7f0700e8;
		public static final int temp_media_layout_download_button_RelativeLayout=0x7f0700e5;
		public static final int temp_media_size_TextView=0x7f0700ec;
		public static final int temp_media_title_UyTextView=0x7f0700eb;
		public static final int temp_navigation_tabBottom_View=0x7f0700ef;
		public static final int temp_navigation_tab_layout_LinearLayout=0x7f0700ed;
		public static final int temp_navigation_tabs_UyTextView=0x7f0700ee;
		public static final int temp_notify_app_description_TextView=0x7f0700f2;
		public static final int temp_notify_app_icon_ImageView=0x7f0700f0;
		public static final int temp_notify_app_title_TextView=0x7f0700f3;
		public static final int temp_notify_layout_app_info_LinearLayout=0x7f0700a3;
		public static final int temp_notify_progress_bar_ProgressBar=0x7f0700f4;
		public static final int temp_notify_progress_text_TextView=0x7f0700f1;
		public static final int temp_notify_stable_app_icon_ImageView=0x7f0700f5;
		public static final int temp_pageControlView_PageControlView=0x7f0700a2;
		public static final int temp_pager_view_ViewPager=0x7f0700f7;
		public static final int temp_pager_view_tabs_ScrollingTabsView=0x7f0700f6;
		public static final int temp_pull_to_refresh_image_ImageView=0x7f0700f9;
		public static final int temp_pull_to_refresh_vertical_header_layout_FrameLayout=0x7f0700f8;
		public static final int temp_register_page_icons_UyTextView=0x7f0700fc;
		public static final int temp_register_page_tabBottom_View=0x7f0700fd;
		public static final int temp_register_page_tabs_UyTextView=0x7f0700fb;
		public static final int temp_search_icon_UyTextView=0x7f0700fe;
		public static final int temp_search_text_UyTextView=0x7f0700ff;
		public static final int temp_toast_content_UyTextView=0x7f070106;
		public static final int temp_toast_warning_icon_UyTextView=0x7f070107;
		public static final int temp_warning_icon_UyTextView=0x7f0700d4;
		public static final int temp_warning_text_UyTextView=0x7f0700d5;
		public static final int title_bar=0x7f070100;
		public static final int top_page_rank=0x7f070108;
		public static final int txtAppSize=0x7f0700a8;
		public static final int update_list_page_update_fragment_Fragment=0x7f070090;
		public static final int user_page_account_sex_RelativeLayout=0x7f070098;
		public static final int user_page_acount_name_RelativeLayout=0x7f070093;
		public static final int user_page_btn_quit=0x7f07009e;
		public static final int user_page_main_content=0x7f070091;
		public static final int user_page_main_layout_LinearLayout=0x7f07009f;
		public static final int user_page_user_accumulate_UyTextView=0x7f070097;
		public static final int user_page_user_avatar_ImageView=0x7f070092;
		public static final int user_page_user_birth_day_UyTextView=0x7f07009d;
		public static final int user_page_user_birthday_RelativeLayout=0x7f07009c;
		public static final int user_page_user_email_UyTextView=0x7f070096;
		public static final int user_page_user_home_UyTextView=0x7f07009b;
		public static final int user_page_user_living_place_RelativeLayout=0x7f07009a;
		public static final int user_page_user_name_UyTextView=0x7f070095;
		public static final int user_page_user_sex_UyTextView=0x7f070099;
		public static final int uyTextView1=0x7f070094;
		public static final int verification_field_EditText=0x7f070015;
		public static final int webview=0x7f070014;
		public static final int webview_page_webView_WebView=0x7f0700a0;
		public static final int widget_rating_RatingBar=0x7f0700fa;
	}
	public static final class layout {
		public static final int custom_content=0x7f030000;
		public static final int dialog_msg_content=0x7f030001;
		public static final int dialog_part_button=0x7f030002;
		public static final int dialog_part_button_panel=0x7f030003;
		public static final int dialog_part_button_separator=0x7f030004;
		public static final int dialog_part_custom=0x7f030005;
		public static final int dialog_part_datepicker=0x7f030006;
		public static final int dialog_part_list=0x7f030007;
		public static final int dialog_part_message=0x7f030008;
		public static final int dialog_part_progress=0x7f030009;
		public static final int dialog_part_title=0x7f03000a;
		public static final int fragment_class_page=0x7f03000b;
		public static final int fragment_links_page=0x7f03000c;
		public static final int fragment_register_email=0x7f03000d;
		public static final int fragment_register_phone=0x7f03000e;
		public static final int item_class_page_gridview=0x7f03000f;
		public static final int item_link_page=0x7f030010;
		public static final int item_main_page_gridview=0x7f030011;
		public static final int page_about=0x7f030012;
		public static final int page_app_content=0x7f030013;
		public static final int page_change_theme=0x7f030014;
		public static final int page_control=0x7f030015;
		public static final int page_download_list=0x7f030016;
		public static final int page_feed_back_browser=0x7f030017;
		public static final int page_feedback=0x7f030018;
		public static final int page_installed_applist=0x7f030019;
		public static final int page_login=0x7f03001a;
		public static final int page_more_page_main=0x7f03001b;
		public static final int page_register=0x7f03001c;
		public static final int page_search=0x7f03001d;
		public static final int page_settings=0x7f03001e;
		public static final int page_splash=0x7f03001f;
		public static final int page_update_list=0x7f030020;
		public static final int page_user=0x7f030021;
		public static final int page_webview=0x7f030022;
		public static final int temp_ad=0x7f030023;
		public static final int temp_app_info=0x7f030024;
		public static final int temp_app_show_listview=0x7f030025;
		public static final int temp_appcontent_info=0x7f030026;
		public static final int temp_category_with_button=0x7f030027;
		public static final int temp_content_page_app_info=0x7f030028;
		public static final int temp_dialog_base=0x7f030029;
		public static final int temp_dialog_btn=0x7f03002a;
		public static final int temp_dialog_loading=0x7f03002b;
		public static final int temp_download_list_item=0x7f03002c;
		public static final int temp_download_list_item_02=0x7f03002d;
		public static final int temp_empty_page=0x7f03002e;
		public static final int temp_error_page=0x7f03002f;
		public static final int temp_exception_views=0x7f030030;
		public static final int temp_feedback_feedback_browser=0x7f030031;
		public static final int temp_loading_page=0x7f030032;
		public static final int temp_local_app_info=0x7f030033;
		public static final int temp_main_ad=0x7f030034;
		public static final int temp_main_page_gridview=0x7f030035;
		public static final int temp_media_info=0x7f030036;
		public static final int temp_navigation=0x7f030037;
		public static final int temp_notify_down_bar=0x7f030038;
		public static final int temp_pager_view=0x7f030039;
		public static final int temp_pull_to_refresh_header_vertical=0x7f03003a;
		public static final int temp_pull_to_refresh_vertical=0x7f03003b;
		public static final int temp_rating_bar=0x7f03003c;
		public static final int temp_register_page_navigation=0x7f03003d;
		public static final int temp_scroll_image=0x7f03003e;
		public static final int temp_search_page=0x7f03003f;
		public static final int temp_title_bar=0x7f030040;
		public static final int temp_toast=0x7f030041;
		public static final int temp_top_app_info=0x7f030042;
	}
	public static final class plurals {
		public static final int last_num_days=0x7f090000;
	}
	public static final class string {
		public static final int about_page_text_app_info_url=0x7f0a0000;
		public static final int about_page_text_app_store_name_ch_TextView=0x7f0a0001;
		public static final int about_page_text_app_store_name_uy=0x7f0a0002;
		public static final int about_page_text_app_store_web_url=0x7f0a0003;
		public static final int about_page_text_app_version=0x7f0a0004;
		public static final int about_page_text_copy_right=0x7f0a0005;
		public static final int about_page_text_powerd_company=0x7f0a0006;
		public static final int about_page_title_text=0x7f0a0007;
		public static final int accout_page_title=0x7f0a0008;
		public static final int app_downloading=0x7f0a0009;
		public static final int app_name=0x7f0a000a;
		public static final int app_upload=0x7f0a000b;
		public static final int app_upload_extinfo=0x7f0a000c;
		public static final int button_cancel_download=0x7f0a000d;
		public static final int button_queue_for_wifi=0x7f0a000e;
		public static final int button_start_now=0x7f0a000f;
		public static final int buy_failed=0x7f0a0010;
		public static final int buy_success=0x7f0a0011;
		public static final int cancel=0x7f0a0012;
		public static final int cancel_running_download=0x7f0a0013;
		public static final int content_page_app_info=0x7f0a0014;
		public static final int content_page_characteristics=0x7f0a0015;
		public static final int control_page_app_info=0x7f0a0016;
		public static final int control_page_text_about=0x7f0a0017;
		public static final int control_page_text_feedback=0x7f0a0018;
		public static final int control_page_text_new_version=0x7f0a0019;
		public static final int control_page_text_settings=0x7f0a001a;
		public static final int control_page_text_title=0x7f0a001b;
		public static final int control_page_updates=0x7f0a001c;
		public static final int customer_douban=0x7f0a001d;
		public static final int customer_facebook=0x7f0a001e;
		public static final int customer_kaixin=0x7f0a001f;
		public static final int customer_nemb=0x7f0a0020;
		public static final int customer_qzone=0x7f0a0021;
		public static final int customer_renren=0x7f0a0022;
		public static final int customer_sina=0x7f0a0023;
		public static final int customer_sohu=0x7f0a0024;
		public static final int customer_suishenkan=0x7f0a0025;
		public static final int customer_tencent=0x7f0a0026;
		public static final int customer_twitter=0x7f0a0027;
		public static final int customer_youdao=0x7f0a0028;
		public static final int delete_download=0x7f0a0029;
		public static final int demo_get_access_token=0x7f0a002a;
		public static final int demo_get_my_info=0x7f0a002b;
		public static final int demo_get_other_info=0x7f0a002c;
		public static final int demo_share_all=0x7f0a002d;
		public static final int demo_share_all_gui=0x7f0a002e;
		public static final int deselect_all=0x7f0a002f;
		public static final int dialog_cannot_resume=0x7f0a0030;
		public static final int dialog_close=0x7f0a0031;
		public static final int dialog_failed_body=0x7f0a0032;
		public static final int dialog_file_already_exists=0x7f0a0033;
		public static final int dialog_file_missing_body=0x7f0a0034;
		public static final int dialog_insufficient_space_on_cache=0x7f0a0035;
		public static final int dialog_insufficient_space_on_external=0x7f0a0036;
		public static final int dialog_media_not_found=0x7f0a0037;
		public static final int dialog_paused_body=0x7f0a0038;
		public static final int dialog_queued_body=0x7f0a0039;
		public static final int dialog_running_body=0x7f0a003a;
		public static final int dialog_text_cancel=0x7f0a003b;
		public static final int dialog_text_confirm=0x7f0a003c;
		public static final int dialog_text_new_version_title=0x7f0a003d;
		public static final int dialog_title_not_available=0x7f0a003e;
		public static final int dialog_title_queued_body=0x7f0a003f;
		public static final int douban=0x7f0a0040;
		public static final int download_error=0x7f0a0041;
		public static final int download_faield=0x7f0a0042;
		public static final int download_menu_sort_by_date=0x7f0a0043;
		public static final int download_menu_sort_by_size=0x7f0a0044;
		public static final int download_no_application_title=0x7f0a0045;
		public static final int download_paused=0x7f0a0046;
		public static final int download_queued=0x7f0a0047;
		public static final int download_running=0x7f0a0048;
		public static final int download_success=0x7f0a0049;
		public static final int download_title=0x7f0a004a;
		public static final int download_unknown_title=0x7f0a004b;
		public static final int downstate_complete=0x7f0a004c;
		public static final int downstate_down=0x7f0a004d;
		public static final int downstate_failure=0x7f0a004e;
		public static final int downstate_install=0x7f0a004f;
		public static final int downstate_paused=0x7f0a0050;
		public static final int downstate_pending=0x7f0a0051;
		public static final int downstate_play=0x7f0a0052;
		public static final int downstate_resume=0x7f0a0053;
		public static final int downstate_retry=0x7f0a0054;
		public static final int downstate_update=0x7f0a0055;
		public static final int dropbox=0x7f0a0056;
		public static final int email=0x7f0a0057;
		public static final int emoji_upload=0x7f0a0058;
		public static final int emoji_upload_bm=0x7f0a0059;
		public static final int emoji_upload_url=0x7f0a005a;
		public static final int evenote_title=0x7f0a005b;
		public static final int evernote=0x7f0a005c;
		public static final int facebook=0x7f0a005d;
		public static final int failed_to_start_incentive_page=0x7f0a005e;
		public static final int feedback_page_text_feedback_content=0x7f0a005f;
		public static final int feedback_page_text_feedback_email=0x7f0a0060;
		public static final int feedback_page_text_feedback_tip=0x7f0a0061;
		public static final int feedback_page_title=0x7f0a0062;
		public static final int feedback_page_toast_send_feedback_failed=0x7f0a0063;
		public static final int feedback_page_toast_send_feedback_succeed=0x7f0a0064;
		public static final int file_upload=0x7f0a0065;
		public static final int finish=0x7f0a0066;
		public static final int flickr=0x7f0a0067;
		public static final int foursquare=0x7f0a0068;
		public static final int get_other_info_format=0x7f0a0069;
		public static final int get_sina_friends_list=0x7f0a006a;
		public static final int get_tencent_friends_list=0x7f0a006b;
		public static final int get_token_format=0x7f0a006c;
		public static final int get_user_info_format=0x7f0a006d;
		public static final int google_plus_client_inavailable=0x7f0a006e;
		public static final int googleplus=0x7f0a006f;
		public static final int icon_back=0x7f0a0070;
		public static final int icon_badge=0x7f0a0071;
		public static final int icon_control=0x7f0a0072;
		public static final int icon_control_page_about=0x7f0a0073;
		public static final int icon_control_page_downloadings=0x7f0a0074;
		public static final int icon_control_page_feedback_flag=0x7f0a0075;
		public static final int icon_control_page_indicator=0x7f0a0076;
		public static final int icon_control_page_installed=0x7f0a0077;
		public static final int icon_control_page_newversion_flag=0x7f0a0078;
		public static final int icon_control_page_settings=0x7f0a0079;
		public static final int icon_control_page_update=0x7f0a007a;
		public static final int icon_correct=0x7f0a007b;
		public static final int icon_delete=0x7f0a007c;
		public static final int icon_download=0x7f0a007d;
		public static final int icon_downloading=0x7f0a007e;
		public static final int icon_empty=0x7f0a007f;
		public static final int icon_install=0x7f0a0080;
		public static final int icon_mail=0x7f0a0081;
		public static final int icon_more=0x7f0a0082;
		public static final int icon_open=0x7f0a0083;
		public static final int icon_pause=0x7f0a0084;
		public static final int icon_phone=0x7f0a0085;
		public static final int icon_redownload=0x7f0a0086;
		public static final int icon_resume=0x7f0a0087;
		public static final int icon_search=0x7f0a0088;
		public static final int icon_share=0x7f0a0089;
		public static final int icon_up=0x7f0a008a;
		public static final int icon_user=0x7f0a008b;
		public static final int icon_warning=0x7f0a008c;
		public static final int image_upload=0x7f0a008d;
		public static final int image_upload_bitmap=0x7f0a008e;
		public static final int image_upload_url=0x7f0a008f;
		public static final int incentive_title=0x7f0a0090;
		public static final int instagram=0x7f0a0091;
		public static final int instagram_client_inavailable=0x7f0a0092;
		public static final int kaixin=0x7f0a0093;
		public static final int keep_queued_download=0x7f0a0094;
		public static final int laiwang=0x7f0a0095;
		public static final int last_month=0x7f0a0096;
		public static final int linkedin=0x7f0a0097;
		public static final int list_friends=0x7f0a0098;
		public static final int login_page_title=0x7f0a0099;
		public static final int main_page_app_name=0x7f0a009a;
		public static final int missing_title=0x7f0a009b;
		public static final int more=0x7f0a009c;
		public static final int multi_share=0x7f0a009d;
		public static final int music_upload=0x7f0a009e;
		public static final int neteasemicroblog=0x7f0a009f;
		public static final int no_downloads=0x7f0a00a0;
		public static final int not_yet_authorized=0x7f0a00a1;
		public static final int notification_download_complete=0x7f0a00a2;
		public static final int notification_download_failed=0x7f0a00a3;
		public static final int notification_filename_extras=0x7f0a00a4;
		public static final int notification_filename_separator=0x7f0a00a5;
		public static final int notification_need_wifi_for_size=0x7f0a00a6;
		public static final int older=0x7f0a00a7;
		public static final int open_app=0x7f0a00a8;
		public static final int pause_download=0x7f0a00a9;
		public static final int permdesc_accessAllDownloads=0x7f0a00aa;
		public static final int permdesc_downloadCacheNonPurgeable=0x7f0a00ab;
		public static final int permdesc_downloadCompletedIntent=0x7f0a00ac;
		public static final int permdesc_downloadManager=0x7f0a00ad;
		public static final int permdesc_downloadManagerAdvanced=0x7f0a00ae;
		public static final int permlab_accessAllDownloads=0x7f0a00af;
		public static final int permlab_downloadCacheNonPurgeable=0x7f0a00b0;
		public static final int permlab_downloadCompletedIntent=0x7f0a00b1;
		public static final int permlab_downloadManager=0x7f0a00b2;
		public static final int permlab_downloadManagerAdvanced=0x7f0a00b3;
		public static final int pinterest=0x7f0a00b4;
		public static final int pinterest_client_inavailable=0x7f0a00b5;
		public static final int plz_choose_wechat=0x7f0a00b6;
		public static final int qq=0x7f0a00b7;
		public static final int qq_client_inavailable=0x7f0a00b8;
		public static final int qzone=0x7f0a00b9;
		public static final int qzone_add_blog_sample=0x7f0a00ba;
		public static final int receive_rewards=0x7f0a00bb;
		public static final int register_page_nav_email=0x7f0a00bc;
		public static final int register_page_nav_phone=0x7f0a00bd;
		public static final int register_page_text_login=0x7f0a00be;
		public static final int register_page_text_register=0x7f0a00bf;
		public static final int register_page_title=0x7f0a00c0;
		public static final int remove_download=0x7f0a00c1;
		public static final int renren=0x7f0a00c2;
		public static final int resume_download=0x7f0a00c3;
		public static final int retry_download=0x7f0a00c4;
		public static final int search_page_text_title_search=0x7f0a00c5;
		public static final int search_page_toast_insert_keyword=0x7f0a00c6;
		public static final int select_all=0x7f0a00c7;
		public static final int select_one_plat_at_least=0x7f0a00c8;
		public static final int settings_page_text_auto_install=0x7f0a00c9;
		public static final int settings_page_text_change_theme=0x7f0a00ca;
		public static final int settings_page_text_delete_cache=0x7f0a00cb;
		public static final int settings_page_text_delete_installed_package=0x7f0a00cc;
		public static final int settings_page_text_extended_area_switch_tip=0x7f0a00cd;
		public static final int settings_page_text_send_update_notification=0x7f0a00ce;
		public static final int settings_page_text_switch_extended_area=0x7f0a00cf;
		public static final int setttings_page_text_switch_download_romaing=0x7f0a00d0;
		public static final int share=0x7f0a00d1;
		public static final int share_canceled=0x7f0a00d2;
		public static final int share_completed=0x7f0a00d3;
		public static final int share_content=0x7f0a00d4;
		public static final int share_content_short=0x7f0a00d5;
		public static final int share_failed=0x7f0a00d6;
		public static final int share_to=0x7f0a00d7;
		public static final int share_to_favorite=0x7f0a00d8;
		public static final int share_to_format=0x7f0a00d9;
		public static final int share_to_moment=0x7f0a00da;
		public static final int share_to_qzone=0x7f0a00db;
		public static final int share_to_wechat=0x7f0a00dc;
		public static final int share_to_yixin=0x7f0a00dd;
		public static final int share_to_yixin_favorite=0x7f0a00de;
		public static final int share_to_yixin_moment=0x7f0a00df;
		public static final int sharing=0x7f0a00e0;
		public static final int shortmessage=0x7f0a00e1;
		public static final int sinaweibo=0x7f0a00e2;
		public static final int sm_item_about=0x7f0a00e3;
		public static final int sm_item_auth=0x7f0a00e4;
		public static final int sm_item_customer=0x7f0a00e5;
		public static final int sm_item_demo=0x7f0a00e6;
		public static final int sm_item_fl_tc=0x7f0a00e7;
		public static final int sm_item_fl_weibo=0x7f0a00e8;
		public static final int sm_item_visit_website=0x7f0a00e9;
		public static final int sm_item_visit_wechat=0x7f0a00ea;
		public static final int sm_item_wechat=0x7f0a00eb;
		public static final int sm_item_yixin=0x7f0a00ec;
		public static final int sohumicroblog=0x7f0a00ed;
		public static final int sohusuishenkan=0x7f0a00ee;
		public static final int temp_custom_dialog_tip=0x7f0a00ef;
		public static final int temp_loading_dialog_wait=0x7f0a00f0;
		public static final int temp_text_empty=0x7f0a00f1;
		public static final int temp_text_error=0x7f0a00f2;
		public static final int temp_text_insert_keyword=0x7f0a00f3;
		public static final int temp_text_loading=0x7f0a00f4;
		public static final int temp_text_network_error=0x7f0a00f5;
		public static final int temp_text_retry=0x7f0a00f6;
		public static final int tencentweibo=0x7f0a00f7;
		public static final int text_app_full_name=0x7f0a00f8;
		public static final int text_dialog_app_purchase=0x7f0a00f9;
		public static final int text_downloads=0x7f0a00fa;
		public static final int text_empty=0x7f0a00fb;
		public static final int text_error=0x7f0a00fc;
		public static final int text_installed=0x7f0a00fd;
		public static final int text_no_binded_account=0x7f0a00fe;
		public static final int text_null=0x7f0a00ff;
		public static final int text_phone_registered=0x7f0a0100;
		public static final int text_press_again_exit=0x7f0a0101;
		public static final int text_tile_insert_verification=0x7f0a0102;
		public static final int text_verification_code=0x7f0a0103;
		public static final int text_verification_code_requiring=0x7f0a0104;
		public static final int text_verification_registering=0x7f0a0105;
		public static final int text_warning=0x7f0a0106;
		public static final int text_you_did_not_but_is_app=0x7f0a0107;
		public static final int toast_delete_cache_succeed=0x7f0a0108;
		public static final int toast_delete_packages_succeed=0x7f0a0109;
		public static final int toast_empty=0x7f0a010a;
		public static final int toast_feedback_sending=0x7f0a010b;
		public static final int toast_field_empty=0x7f0a010c;
		public static final int toast_send_feedback_complete=0x7f0a010d;
		public static final int toast_text_email_registered=0x7f0a010e;
		public static final int toast_text_installation_error=0x7f0a010f;
		public static final int toast_text_network_error=0x7f0a0110;
		public static final int toast_text_no_new_version=0x7f0a0111;
		public static final int toast_text_not_email_address=0x7f0a0112;
		public static final int toast_text_parsing_error=0x7f0a0113;
		public static final int toast_text_password_blank=0x7f0a0114;
		public static final int toast_text_password_dont_same=0x7f0a0115;
		public static final int toast_text_phone_number_registered=0x7f0a0116;
		public static final int toast_text_register_success=0x7f0a0117;
		public static final int toast_text_sharing_failed=0x7f0a0118;
		public static final int toast_text_user_email_blank=0x7f0a0119;
		public static final int toast_text_user_name_blank=0x7f0a011a;
		public static final int toast_text_user_name_or_password_error=0x7f0a011b;
		public static final int toast_text_user_password_blank=0x7f0a011c;
		public static final int toast_text_user_password_less=0x7f0a011d;
		public static final int toast_text_verification_blank=0x7f0a011e;
		public static final int toast_text_verification_error=0x7f0a011f;
		public static final int toast_text_verification_success=0x7f0a0120;
		public static final int toast_text_verification_unregistered=0x7f0a0121;
		public static final int today=0x7f0a0122;
		public static final int tumblr=0x7f0a0123;
		public static final int twitter=0x7f0a0124;
		public static final int update=0x7f0a0125;
		public static final int update_list_page_updates=0x7f0a0126;
		public static final int user_page_text_living_place=0x7f0a0127;
		public static final int user_page_text_quit=0x7f0a0128;
		public static final int user_page_text_user_avatar=0x7f0a0129;
		public static final int user_page_text_user_email=0x7f0a012a;
		public static final int user_page_text_user_name=0x7f0a012b;
		public static final int user_page_user_accumulate=0x7f0a012c;
		public static final int user_page_user_birth_day=0x7f0a012d;
		public static final int user_page_user_sex=0x7f0a012e;
		public static final int user_text_famale_user=0x7f0a012f;
		public static final int user_text_male_user=0x7f0a0130;
		public static final int video_upload=0x7f0a0131;
		public static final int vkontakte=0x7f0a0132;
		public static final int webpage_upload=0x7f0a0133;
		public static final int webpage_upload_bitmap=0x7f0a0134;
		public static final int webpage_upload_url=0x7f0a0135;
		public static final int website=0x7f0a0136;
		public static final int wechat=0x7f0a0137;
		public static final int wechat_client_inavailable=0x7f0a0138;
		public static final int wechat_client_is_not_installed_correctly=0x7f0a0139;
		public static final int wechat_client_not_support_following_operation=0x7f0a013a;
		public static final int wechat_demo_title=0x7f0a013b;
		public static final int wechatfavorite=0x7f0a013c;
		public static final int wechatmoments=0x7f0a013d;
		public static final int weibo_oauth_regiseter=0x7f0a013e;
		public static final int weibo_upload_content=0x7f0a013f;
		public static final int wifi_recommended_body=0x7f0a0140;
		public static final int wifi_recommended_title=0x7f0a0141;
		public static final int wifi_required_body=0x7f0a0142;
		public static final int wifi_required_title=0x7f0a0143;
		public static final int yesterday=0x7f0a0144;
		public static final int yixin=0x7f0a0145;
		public static final int yixin_client_inavailable=0x7f0a0146;
		public static final int yixin_demo_title=0x7f0a0147;
		public static final int yixinmoments=0x7f0a0148;
		public static final int youdao=0x7f0a0149;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f0b0000;
		public static final int AppTheme=0x7f0b0001;
		public static final int Black=0x7f0b0002;
		public static final int BlackShadow=0x7f0b0003;
		public static final int Black_1=0x7f0b0004;
		public static final int Blue=0x7f0b0005;
		public static final int BlueShadow=0x7f0b0006;
		public static final int Blue_1=0x7f0b0007;
		public static final int Blue_2=0x7f0b0008;
		public static final int CustomDialog=0x7f0b0009;
		public static final int Dialog=0x7f0b000a;
		public static final int DialogStyleDark=0x7f0b000b;
		public static final int DialogStyleLight=0x7f0b000c;
		public static final int SDL=0x7f0b000d;
		public static final int SDL_Button=0x7f0b000e;
		public static final int SDL_ButtonSeparator=0x7f0b000f;
		public static final int SDL_DatePicker=0x7f0b0010;
		public static final int SDL_Dialog=0x7f0b0011;
		public static final int SDL_Group=0x7f0b0012;
		public static final int SDL_Group_ButtonPanel=0x7f0b0013;
		public static final int SDL_Group_Content=0x7f0b0014;
		public static final int SDL_Group_Horizontal=0x7f0b0015;
		public static final int SDL_Group_Horizontal_ButtonPanel=0x7f0b0016;
		public static final int SDL_Group_Wrap=0x7f0b0017;
		public static final int SDL_HorizontalSeparator=0x7f0b0018;
		public static final int SDL_ListView=0x7f0b0019;
		public static final int SDL_Progress=0x7f0b001a;
		public static final int SDL_TextView=0x7f0b001b;
		public static final int SDL_TextView_Message=0x7f0b001c;
		public static final int SDL_TextView_Title=0x7f0b001d;
		public static final int SDL_TitleSeparator=0x7f0b001e;
		public static final int White=0x7f0b001f;
		public static final int WhiteShadow=0x7f0b0020;
		public static final int White_3=0x7f0b0021;
		public static final int White_4=0x7f0b0022;
		public static final int about_page_links_item_background=0x7f0b0023;
		public static final int dialog_layout=0x7f0b0024;
		public static final int dialog_listview=0x7f0b0025;
		public static final int link_page_item_top=0x7f0b0026;
		public static final int padding_all_10=0x7f0b0027;
		public static final int padding_lr_10=0x7f0b0028;
		public static final int padding_lr_5=0x7f0b0029;
		public static final int splashTheme=0x7f0b002a;
		public static final int style_yellow_rating_middle=0x7f0b002b;
		public static final int style_yellow_rating_small=0x7f0b002c;
		public static final int temp_app_icon_style=0x7f0b002d;
	}
	public static final class styleable {
		public static final int[] DialogStyle={
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008
		};
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#DialogStyle_dialogBackground com.lantafen.meshrep.appmarket:dialogBackground
		 */
		public static final int DialogStyle_dialogBackground=0;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#DialogStyle_titleTextColor com.lantafen.meshrep.appmarket:titleTextColor
		 */
		public static final int DialogStyle_titleTextColor=1;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#DialogStyle_titleSeparatorColor com.lantafen.meshrep.appmarket:titleSeparatorColor
		 */
		public static final int DialogStyle_titleSeparatorColor=2;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#DialogStyle_messageTextColor com.lantafen.meshrep.appmarket:messageTextColor
		 */
		public static final int DialogStyle_messageTextColor=3;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#DialogStyle_buttonTextColor com.lantafen.meshrep.appmarket:buttonTextColor
		 */
		public static final int DialogStyle_buttonTextColor=4;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#DialogStyle_buttonSeparatorColor com.lantafen.meshrep.appmarket:buttonSeparatorColor
		 */
		public static final int DialogStyle_buttonSeparatorColor=5;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#DialogStyle_buttonBackgroundColorNormal com.lantafen.meshrep.appmarket:buttonBackgroundColorNormal
		 */
		public static final int DialogStyle_buttonBackgroundColorNormal=6;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#DialogStyle_buttonBackgroundColorPressed com.lantafen.meshrep.appmarket:buttonBackgroundColorPressed
		 */
		public static final int DialogStyle_buttonBackgroundColorPressed=7;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#DialogStyle_buttonBackgroundColorFocused com.lantafen.meshrep.appmarket:buttonBackgroundColorFocused
		 */
		public static final int DialogStyle_buttonBackgroundColorFocused=8;
		public static final int[] PullToRefresh={
			0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
			0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
			0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
			0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
			0x7f010019, 0x7f01001a, 0x7f01001b
		};
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrRefreshableViewBackground com.lantafen.meshrep.appmarket:ptrRefreshableViewBackground
		 */
		public static final int PullToRefresh_ptrRefreshableViewBackground=0;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrHeaderBackground com.lantafen.meshrep.appmarket:ptrHeaderBackground
		 */
		public static final int PullToRefresh_ptrHeaderBackground=1;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrHeaderTextColor com.lantafen.meshrep.appmarket:ptrHeaderTextColor
		 */
		public static final int PullToRefresh_ptrHeaderTextColor=2;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrHeaderSubTextColor com.lantafen.meshrep.appmarket:ptrHeaderSubTextColor
		 */
		public static final int PullToRefresh_ptrHeaderSubTextColor=3;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrMode com.lantafen.meshrep.appmarket:ptrMode
		 */
		public static final int PullToRefresh_ptrMode=4;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrShowIndicator com.lantafen.meshrep.appmarket:ptrShowIndicator
		 */
		public static final int PullToRefresh_ptrShowIndicator=5;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrDrawable com.lantafen.meshrep.appmarket:ptrDrawable
		 */
		public static final int PullToRefresh_ptrDrawable=6;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrDrawableStart com.lantafen.meshrep.appmarket:ptrDrawableStart
		 */
		public static final int PullToRefresh_ptrDrawableStart=7;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrDrawableEnd com.lantafen.meshrep.appmarket:ptrDrawableEnd
		 */
		public static final int PullToRefresh_ptrDrawableEnd=8;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrOverScroll com.lantafen.meshrep.appmarket:ptrOverScroll
		 */
		public static final int PullToRefresh_ptrOverScroll=9;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrHeaderTextAppearance com.lantafen.meshrep.appmarket:ptrHeaderTextAppearance
		 */
		public static final int PullToRefresh_ptrHeaderTextAppearance=10;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrSubHeaderTextAppearance com.lantafen.meshrep.appmarket:ptrSubHeaderTextAppearance
		 */
		public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrAnimationStyle com.lantafen.meshrep.appmarket:ptrAnimationStyle
		 */
		public static final int PullToRefresh_ptrAnimationStyle=12;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrScrollingWhileRefreshingEnabled com.lantafen.meshrep.appmarket:ptrScrollingWhileRefreshingEnabled
		 */
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrListViewExtrasEnabled com.lantafen.meshrep.appmarket:ptrListViewExtrasEnabled
		 */
		public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrRotateDrawableWhilePulling com.lantafen.meshrep.appmarket:ptrRotateDrawableWhilePulling
		 */
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrAdapterViewBackground com.lantafen.meshrep.appmarket:ptrAdapterViewBackground
		 */
		public static final int PullToRefresh_ptrAdapterViewBackground=16;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrDrawableTop com.lantafen.meshrep.appmarket:ptrDrawableTop
		 */
		public static final int PullToRefresh_ptrDrawableTop=17;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#PullToRefresh_ptrDrawableBottom com.lantafen.meshrep.appmarket:ptrDrawableBottom
		 */
		public static final int PullToRefresh_ptrDrawableBottom=18;
		public static final int[] StyledDialogs={
			0x7f01001c, 0x7f01001d, 0x7f01001e
		};
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#StyledDialogs_sdlDialogStyle com.lantafen.meshrep.appmarket:sdlDialogStyle
		 */
		public static final int StyledDialogs_sdlDialogStyle=0;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#StyledDialogs_sdlTitleTextStyle com.lantafen.meshrep.appmarket:sdlTitleTextStyle
		 */
		public static final int StyledDialogs_sdlTitleTextStyle=1;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#StyledDialogs_sdlMessageTextStyle com.lantafen.meshrep.appmarket:sdlMessageTextStyle
		 */
		public static final int StyledDialogs_sdlMessageTextStyle=2;
		/**  
 Attributes that can be used with the downLoadButton element in layout XML
   @attr ref com.lantafen.meshrep.appmarket.R.styleable#downLoadButton_state com.lantafen.meshrep.appmarket:state
 */
		public static final int[] downLoadButton={
			0x7f01001f
		};
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#downLoadButton_state com.lantafen.meshrep.appmarket:state
		 */
		public static final int downLoadButton_state=0;
		public static final int[] iconView={
			0x7f010020
		};
		public static final int iconView_icon=0;
		/**  
 Attributes that can be used with the myConstomImageView element in layout XML
   @attr ref com.lantafen.meshrep.appmarket.R.styleable#myConstomImageView_textColor com.lantafen.meshrep.appmarket:textColor
   @attr ref com.lantafen.meshrep.appmarket.R.styleable#myConstomImageView_textSize com.lantafen.meshrep.appmarket:textSize
   @attr ref com.lantafen.meshrep.appmarket.R.styleable#myConstomImageView_text com.lantafen.meshrep.appmarket:text
   @attr ref com.lantafen.meshrep.appmarket.R.styleable#myConstomImageView_src com.lantafen.meshrep.appmarket:src
 */
		public static final int[] myConstomImageView={
			0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024
		};
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#myConstomImageView_textColor com.lantafen.meshrep.appmarket:textColor
		 */
		public static final int myConstomImageView_textColor=0;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#myConstomImageView_textSize com.lantafen.meshrep.appmarket:textSize
		 */
		public static final int myConstomImageView_textSize=1;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#myConstomImageView_text com.lantafen.meshrep.appmarket:text
		 */
		public static final int myConstomImageView_text=2;
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#myConstomImageView_src com.lantafen.meshrep.appmarket:src
		 */
		public static final int myConstomImageView_src=3;
		/**  
 Attributes that can be used with the uyTextView element in layout XML
   @attr ref com.lantafen.meshrep.appmarket.R.styleable#uyTextView_font com.lantafen.meshrep.appmarket:font
 */
		public static final int[] uyTextView={
			0x7f010025
		};
		/**
		 * @attr ref com.lantafen.meshrep.appmarket.R.styleable#uyTextView_font com.lantafen.meshrep.appmarket:font
		 */
		public static final int uyTextView_font=0;
	}
}
