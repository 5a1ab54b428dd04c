package com.dalvora.voaenglish;

public final class R {
    public static final class anim {
        public static final int home_enter=0x7f040000;
        public static final int home_exit=0x7f040001;
        public static final int slide_left_in=0x7f040002;
        public static final int slide_left_out=0x7f040003;
        public static final int slide_right_in=0x7f040004;
        public static final int slide_right_out=0x7f040005;
    }
    public static final class array {
        public static final int translate_target_language_entry=0x7f060000;
        public static final int translate_target_language_value=0x7f060001;
    }
    public static final class attr {
        public static final int debug=0x7f010000;
        public static final int adPosition=0x7f010001;
        public static final int adInterval=0x7f010002;
        public static final int adMeasure=0x7f010003;
        public static final int adBannerAnimation=0x7f010004;
        public static final int actionbarCompatButtonStyle=0x7f010005;
        public static final int actionbarCompatProgressIndicatorStyle=0x7f010006;
        public static final int actionbarCompatSeparatorStyle=0x7f010007;
        public static final int actionbarCompatLogoStyle=0x7f010008;
        public static final int actionbarCompatTextStyle=0x7f010009;
        public static final int textHeaderMaxLines=0x7f01000a;
        public static final int trackAbstractMaxLines=0x7f01000b;
        public static final int columns=0x7f01000c;
        public static final int headerWidth=0x7f01000d;
        public static final int hourHeight=0x7f01000e;
        public static final int horizontalDivider=0x7f01000f;
        public static final int labelTextSize=0x7f010010;
        public static final int labelPaddingLeft=0x7f010011;
        public static final int labelColor=0x7f010012;
        public static final int dividerColor=0x7f010013;
        public static final int startHour=0x7f010014;
        public static final int endHour=0x7f010015;
        public static final int maskDrawable=0x7f010016;
        public static final int borderDrawable=0x7f010017;
    }
    public static final class color {
        public static final int white=0x7f070000;
        public static final int black=0x7f070001;
        public static final int alphablack=0x7f070002;
        public static final int actionbar_text=0x7f070003;
        public static final int body_text_1=0x7f070004;
        public static final int body_text_2=0x7f070005;
        public static final int body_text_disabled=0x7f070006;
        public static final int body_text_1_inverse=0x7f070007;
        public static final int body_text_2_inverse=0x7f070008;
        public static final int hyperlink=0x7f07000a;
        public static final int background_1=0x7f07000b;
        public static final int whats_on_separator=0x7f07000c;
        public static final int all_track_color=0x7f07000d;
        public static final int accent_1=0x7f070009;
        public static final int block_column_1=0x7f07000e;
        public static final int block_column_2=0x7f07000f;
        public static final int block_column_3=0x7f070010;
        public static final int blue=0x7f070011;
        public static final int grey=0x7f070012;
    }
    public static final class dimen {
        public static final int colorstrip_height=0x7f090000;
        public static final int actionbar_compat_height=0x7f090001;
        public static final int whats_on_height=0x7f090002;
        public static final int whats_on_item_padding=0x7f090003;
        public static final int whats_on_button_right_padding=0x7f090004;
        public static final int schedule_header_padding=0x7f090005;
        public static final int schedule_hour_height=0x7f090006;
        public static final int schedule_label_header_width=0x7f090007;
        public static final int schedule_label_padding=0x7f090008;
        public static final int star_button_padding=0x7f090009;
        public static final int tab_height=0x7f09000a;
        public static final int tab_side_padding=0x7f09000b;
        public static final int track_icon_width=0x7f09000c;
        public static final int track_icon_padding=0x7f09000d;
        public static final int body_padding_medium=0x7f09000e;
        public static final int body_padding_large=0x7f09000f;
        public static final int text_size_small=0x7f090010;
        public static final int text_size_medium=0x7f090011;
        public static final int text_size_large=0x7f090012;
        public static final int text_size_xlarge=0x7f090013;
        public static final int speaker_image_size=0x7f090014;
        public static final int speaker_image_padding=0x7f090015;
        public static final int vendor_image_size=0x7f090016;
    }
    public static final class drawable {
        public static final int actionbar_compat_background=0x7f020000;
        public static final int actionbar_compat_button=0x7f020001;
        public static final int actionbar_compat_logo=0x7f020002;
        public static final int actionbar_compat_separator=0x7f020003;
        public static final int background_noise=0x7f020004;
        public static final int background_noise_tile=0x7f020005;
        public static final int bezel_border=0x7f020006;
        public static final int bezel_mask=0x7f020007;
        public static final int btn=0x7f020008;
        public static final int btn_bg_pressed=0x7f020009;
        public static final int btn_bg_selected=0x7f02000a;
        public static final int btn_block=0x7f02000b;
        public static final int btn_block_border=0x7f02000c;
        public static final int btn_block_border_default=0x7f02000d;
        public static final int btn_block_border_pressed=0x7f02000e;
        public static final int btn_block_border_selected=0x7f02000f;
        public static final int btn_block_mask=0x7f020010;
        public static final int btn_block_star=0x7f020011;
        public static final int btn_default=0x7f020012;
        public static final int btn_focused=0x7f020013;
        public static final int btn_pressed=0x7f020014;
        public static final int btn_star=0x7f020015;
        public static final int btn_star_off_focused=0x7f020016;
        public static final int btn_star_off_normal=0x7f020017;
        public static final int btn_star_off_pressed=0x7f020018;
        public static final int btn_star_on_focused=0x7f020019;
        public static final int btn_star_on_normal=0x7f02001a;
        public static final int btn_star_on_pressed=0x7f02001b;
        public static final int checkbox_checked=0x7f02001c;
        public static final int checkbox_style=0x7f02001d;
        public static final int checkbox_unchecked=0x7f02001e;
        public static final int dialog_style_xml_color=0x7f02001f;
        public static final int esl=0x7f020020;
        public static final int home_btn_announcements=0x7f020021;
        public static final int home_btn_announcements_default=0x7f020022;
        public static final int home_btn_announcements_pressed=0x7f020023;
        public static final int home_btn_announcements_selected=0x7f020024;
        public static final int home_btn_esl=0x7f020025;
        public static final int home_btn_esl_default=0x7f020026;
        public static final int home_btn_esl_pressed=0x7f020027;
        public static final int home_btn_esl_selected=0x7f020028;
        public static final int home_btn_map=0x7f020029;
        public static final int home_btn_map_default=0x7f02002a;
        public static final int home_btn_map_pressed=0x7f02002b;
        public static final int home_btn_map_selected=0x7f02002c;
        public static final int home_btn_notepad=0x7f02002d;
        public static final int home_btn_notepad_default=0x7f02002e;
        public static final int home_btn_notepad_pressed=0x7f02002f;
        public static final int home_btn_notepad_selected=0x7f020030;
        public static final int home_btn_notes=0x7f020031;
        public static final int home_btn_notes_default=0x7f020032;
        public static final int home_btn_notes_pressed=0x7f020033;
        public static final int home_btn_notes_selected=0x7f020034;
        public static final int home_btn_play=0x7f020035;
        public static final int home_btn_play_default=0x7f020036;
        public static final int home_btn_play_pressed=0x7f020037;
        public static final int home_btn_play_selected=0x7f020038;
        public static final int home_btn_schedule=0x7f020039;
        public static final int home_btn_schedule_default=0x7f02003a;
        public static final int home_btn_schedule_pressed=0x7f02003b;
        public static final int home_btn_schedule_selected=0x7f02003c;
        public static final int home_btn_sessions=0x7f02003d;
        public static final int home_btn_sessions_default=0x7f02003e;
        public static final int home_btn_sessions_pressed=0x7f02003f;
        public static final int home_btn_sessions_selected=0x7f020040;
        public static final int home_btn_settings=0x7f020041;
        public static final int home_btn_settings_default=0x7f020042;
        public static final int home_btn_settings_pressed=0x7f020043;
        public static final int home_btn_settings_selected=0x7f020044;
        public static final int home_btn_starred=0x7f020045;
        public static final int home_btn_starred_default=0x7f020046;
        public static final int home_btn_starred_pressed=0x7f020047;
        public static final int home_btn_starred_selected=0x7f020048;
        public static final int home_btn_vendors=0x7f020049;
        public static final int home_btn_vendors_default=0x7f02004a;
        public static final int home_btn_vendors_pressed=0x7f02004b;
        public static final int home_btn_vendors_selected=0x7f02004c;
        public static final int home_btn_voa=0x7f02004d;
        public static final int home_btn_voa_default=0x7f02004e;
        public static final int home_btn_voa_pressed=0x7f02004f;
        public static final int home_btn_voa_selected=0x7f020050;
        public static final int ic_launcher=0x7f020051;
        public static final int ic_pause=0x7f020052;
        public static final int ic_play=0x7f020053;
        public static final int ic_stop=0x7f020054;
        public static final int ic_title_add=0x7f020055;
        public static final int ic_title_audio=0x7f020056;
        public static final int ic_title_delete=0x7f020057;
        public static final int ic_title_deleting=0x7f020058;
        public static final int ic_title_download=0x7f020059;
        public static final int ic_title_export=0x7f02005a;
        public static final int ic_title_filter=0x7f02005b;
        public static final int ic_title_font=0x7f02005c;
        public static final int ic_title_home=0x7f02005d;
        public static final int ic_title_map=0x7f02005e;
        public static final int ic_title_refresh=0x7f02005f;
        public static final int ic_title_search=0x7f020060;
        public static final int ic_title_share=0x7f020061;
        public static final int ic_title_today=0x7f020062;
        public static final int item_withaudio_bg=0x7f020063;
        public static final int sandbox_logo_empty=0x7f020064;
        public static final int set_font_big=0x7f020065;
        public static final int set_font_small=0x7f020066;
        public static final int speaker_image_empty=0x7f020067;
        public static final int tab_background=0x7f020068;
        public static final int tab_indicator=0x7f020069;
        public static final int tab_selected=0x7f02006a;
        public static final int tab_selected_focused=0x7f02006b;
        public static final int tab_selected_pressed=0x7f02006c;
        public static final int tab_unselected=0x7f02006d;
        public static final int tab_unselected_focused=0x7f02006e;
        public static final int tab_unselected_pressed=0x7f02006f;
        public static final int title_logo=0x7f020070;
        public static final int whats_on_background=0x7f020071;
        public static final int whats_on_button=0x7f020072;
        public static final int whats_on_button_default=0x7f020073;
        public static final int whats_on_button_pressed=0x7f020074;
        public static final int whats_on_separator=0x7f020075;
    }
    public static final class id {
        public static final int fragment_sessions=0x7f0a0004;
        public static final int fragment_session_detail=0x7f0a0005;
        public static final int fragment_vendors=0x7f0a0006;
        public static final int fragment_vendor_detail=0x7f0a0007;
        public static final int menu_refresh=0x7f0a0008;
        public static final int menu_refresh_progress=0x7f0a0009;
        public static final int dialog_discard_confirm=0x7f0a000a;
        public static final int dialog_moderator=0x7f0a000b;
        public static final int blocks_ruler=0x7f0a000c;
        public static final int blocks_now=0x7f0a000d;
        public static final int fragment_dashboard=0x7f0a000f;
        public static final int home_root=0x7f0a000e;
        public static final int root_container=0x7f0a0010;
        public static final int content=0x7f0a0012;
        public static final int adView=0x7f0a0011;
        public static final int tv_title=0x7f0a0013;
        public static final int scrollView1=0x7f0a0014;
        public static final int ll_article_content=0x7f0a0015;
        public static final int tv_des=0x7f0a0016;
        public static final int tv_date=0x7f0a0017;
        public static final int iv_img=0x7f0a0018;
        public static final int tv_content=0x7f0a0019;
        public static final int ll_dict=0x7f0a001a;
        public static final int sv_dict=0x7f0a001b;
        public static final int tv_dict=0x7f0a001c;
        public static final int linearLayout1=0x7f0a001d;
        public static final int btn_dict_details=0x7f0a001e;
        public static final int btn_dict_note=0x7f0a001f;
        public static final int lv=0x7f0a0020;
        public static final int iv_voanews_item_icon=0x7f0a0021;
        public static final int tv_item_title=0x7f0a0022;
        public static final int home_btn_play=0x7f0a0023;
        public static final int home_btn_voa=0x7f0a0024;
        public static final int home_btn_esl=0x7f0a0025;
        public static final int home_btn_notepad=0x7f0a0026;
        public static final int home_btn_settings=0x7f0a0027;
        public static final int home_btn_favourite=0x7f0a0028;
        public static final int loading_spinner=0x7f0a0029;
        public static final int webview=0x7f0a002a;
        public static final int iv_messages_head=0x7f0a002b;
        public static final int tv_messages_head=0x7f0a002c;
        public static final int ll_tab_messages=0x7f0a002d;
        public static final int btn_tab_news=0x7f0a002e;
        public static final int btn_tab_learning=0x7f0a002f;
        public static final int lv_messages=0x7f0a0030;
        public static final int lv_category=0x7f0a0031;
        public static final int lv_notepad=0x7f0a0032;
        public static final int ll_notepad_delete=0x7f0a0033;
        public static final int btn_notepad_delete_ok=0x7f0a0034;
        public static final int btn_notepad_delete_cancel=0x7f0a0035;
        public static final int sv_notedetails=0x7f0a0036;
        public static final int tv_notedetails=0x7f0a0037;
        public static final int ll_addnote=0x7f0a0038;
        public static final int btn_addnote_ok=0x7f0a003a;
        public static final int et_addnote=0x7f0a0039;
        public static final int pb=0x7f0a003b;
        public static final int tv_details=0x7f0a003c;
        public static final int btn_addnote_add=0x7f0a003d;
        public static final int btn_addnote_back=0x7f0a003e;
        public static final int tv_notepad_item=0x7f0a003f;
        public static final int cb_notepad_item=0x7f0a0040;
        public static final int iv_setfont_small=0x7f0a0041;
        public static final int iv_setfont_big=0x7f0a0042;
        public static final int tv_listitem=0x7f0a0043;
        public static final int lv_voanews=0x7f0a0044;
        public static final int tv_voanews_item_title=0x7f0a0045;
        public static final int tv_voanews_item_description=0x7f0a0046;
        public static final int menu_search=0x7f0a004a;
        public static final int menu_categery=0x7f0a0049;
        public static final int menu_now=0x7f0a0052;
        public static final int menu_add=0x7f0a0047;
        public static final int menu_delete=0x7f0a004b;
        public static final int menu_deleting=0x7f0a004c;
        public static final int menu_loading=0x7f0a0050;
        public static final int menu_font=0x7f0a004f;
        public static final int menu_audio=0x7f0a0048;
        public static final int menu_download=0x7f0a004d;
        public static final int menu_export=0x7f0a004e;
        public static final int menu_share=0x7f0a0053;
        public static final int menu_map=0x7f0a0051;
        public static final int btn_voa_news=0x7f0a0054;
        public static final int btn_more_news=0x7f0a0055;
        public static final int btn_obama_speech=0x7f0a0056;
        public static final int ll_more_news=0x7f0a0057;
        public static final int actionbar_compat=0x7f0a0000;
        public static final int actionbar_compat_container=0x7f0a0001;
        public static final int actionbar_compat_logo=0x7f0a0002;
        public static final int actionbar_compat_text=0x7f0a0003;
    }
    public static final class integer {
        public static final int fling_animation_duration=0x7f080000;
    }
    public static final class layout {
        public static final int actionbar=0x7f030000;
        public static final int activity_home=0x7f030001;
        public static final int activity_singlepane_empty=0x7f030002;
        public static final int ads=0x7f030003;
        public static final int article=0x7f030004;
        public static final int dict=0x7f030005;
        public static final int esl=0x7f030006;
        public static final int esl_item=0x7f030007;
        public static final int fragment_dashboard=0x7f030008;
        public static final int fragment_webview_with_spinner=0x7f030009;
        public static final int fragment_whats_on=0x7f03000a;
        public static final int message_head=0x7f03000b;
        public static final int messages=0x7f03000c;
        public static final int notepad=0x7f03000d;
        public static final int notepad_item=0x7f03000e;
        public static final int setfontwindow=0x7f03000f;
        public static final int simple_list_item=0x7f030010;
        public static final int tabs_container=0x7f030011;
        public static final int voa=0x7f030012;
        public static final int voanews_item=0x7f030013;
        public static final int whats_on_countdown=0x7f030014;
        public static final int whats_on_now_playing=0x7f030015;
        public static final int whats_on_stream=0x7f030016;
        public static final int whats_on_thank_you=0x7f030017;
        public static final int download_notification=0x7f030018;
    }
    public static final class menu {
        public static final int default_menu_items=0x7f0e0003;
        public static final int refresh_menu_items=0x7f0e000b;
        public static final int schedule_menu_items=0x7f0e000c;
        public static final int session_detail_menu_items=0x7f0e000d;
        public static final int categery_menu_items=0x7f0e0002;
        public static final int add_menu_items=0x7f0e0000;
        public static final int delete_menu_items=0x7f0e0004;
        public static final int deleting_menu_items=0x7f0e0005;
        public static final int loading_menu_items=0x7f0e0009;
        public static final int font_menu_items=0x7f0e0008;
        public static final int audio_menu_items=0x7f0e0001;
        public static final int download_menu_items=0x7f0e0006;
        public static final int export_menu_items=0x7f0e0007;
        public static final int map_menu_items=0x7f0e000a;
    }
    public static final class plurals {
        public static final int whats_on_countdown_title=0x7f0c0000;
    }
    public static final class string {
        public static final int app_name=0x7f0b0001;
        public static final int hello=0x7f0b0000;
        public static final int test_total_time=0x7f0b0003;
        public static final int test_now_time=0x7f0b0002;
        public static final int ok=0x7f0b0004;
        public static final int cancel=0x7f0b0005;
        public static final int quit=0x7f0b0006;
        public static final int wait=0x7f0b0007;
        public static final int download=0x7f0b0008;
        public static final int downloading_tips=0x7f0b000d;
        public static final int parse_data_tips=0x7f0b000e;
        public static final int parse_data_failed=0x7f0b000f;
        public static final int add_favourite_success=0x7f0b0010;
        public static final int add_favourite_failed=0x7f0b0011;
        public static final int clear_success=0x7f0b0012;
        public static final int clear_failed=0x7f0b0013;
        public static final int quit_title=0x7f0b0014;
        public static final int quit_message=0x7f0b0015;
        public static final int real_quit=0x7f0b0016;
        public static final int fake_quit=0x7f0b0017;
        public static final int test_search_result=0x7f0b0018;
        public static final int btn_addnote=0x7f0b0019;
        public static final int tab_play_title=0x7f0b0009;
        public static final int tab_favour_title=0x7f0b000a;
        public static final int tab_voa_title=0x7f0b000b;
        public static final int tab_notepad_title=0x7f0b000c;
        public static final int get_data_failed=0x7f0b001f;
        public static final int favourite_menu_clear_title=0x7f0b0020;
        public static final int notepad_menu_add_title=0x7f0b0021;
        public static final int notepad_menu_clear_title=0x7f0b0022;
        public static final int voa_refresh_button_title=0x7f0b0023;
        public static final int test_play_lyrics=0x7f0b0024;
        public static final int clear_key=0x7f0b002a;
        public static final int translate_target_language_key=0x7f0b0025;
        public static final int egg_key=0x7f0b0026;
        public static final int update_key=0x7f0b0027;
        public static final int about_key=0x7f0b0028;
        public static final int rate_key=0x7f0b002b;
        public static final int play_menu_browse_title=0x7f0b001a;
        public static final int play_menu_favour_title=0x7f0b001b;
        public static final int play_menu_playlist_title=0x7f0b001c;
        public static final int play_menu_refresh_title=0x7f0b001d;
        public static final int play_menu_setting_title=0x7f0b001e;
        public static final int note_template=0x7f0b00a5;
        public static final int eula_title=0x7f0b00a6;
        public static final int eula_text=0x7f0b00a7;
        public static final int accept=0x7f0b00a8;
        public static final int decline=0x7f0b00a9;
        public static final int translate_target_language_title=0x7f0b002c;
        public static final int translate_target_language_summary=0x7f0b002d;
        public static final int app_update_title=0x7f0b002e;
        public static final int app_update_summary=0x7f0b002f;
        public static final int about_app_title=0x7f0b0030;
        public static final int about_app_summary=0x7f0b0031;
        public static final int clear_title=0x7f0b0034;
        public static final int clear_summary=0x7f0b0035;
        public static final int rate_title=0x7f0b0036;
        public static final int rate_summary=0x7f0b0037;
        public static final int warning=0x7f0b0038;
        public static final int no_wifi_warning=0x7f0b0039;
        public static final int no_sdcard_warning=0x7f0b003b;
        public static final int file_not_exsit_warning=0x7f0b003a;
        public static final int create_file_failed_warning=0x7f0b003c;
        public static final int refresh_list_failed_warning=0x7f0b003d;
        public static final int tips_settings_title=0x7f0b0032;
        public static final int tips_settings_summary=0x7f0b0033;
        public static final int tips_step1_title=0x7f0b003e;
        public static final int tips_step1_message=0x7f0b003f;
        public static final int tips_step2_title=0x7f0b0040;
        public static final int tips_step2_message=0x7f0b0041;
        public static final int tips_step3_title=0x7f0b0042;
        public static final int tips_step3_message=0x7f0b0043;
        public static final int tips_step4_title=0x7f0b0044;
        public static final int tips_step4_message=0x7f0b0045;
        public static final int tips_step5_title=0x7f0b0046;
        public static final int tips_step5_message=0x7f0b0047;
        public static final int tips_step6_title=0x7f0b0048;
        public static final int tips_step6_message=0x7f0b0049;
        public static final int tips_title=0x7f0b004a;
        public static final int tips_always_show=0x7f0b004b;
        public static final int tips_never_show=0x7f0b004c;
        public static final int app_info=0x7f0b004d;
        public static final int app_update_info=0x7f0b004e;
        public static final int tips_key=0x7f0b0029;
        public static final int description_logo=0x7f0b004f;
        public static final int description_home=0x7f0b0050;
        public static final int description_search=0x7f0b0051;
        public static final int description_map=0x7f0b0052;
        public static final int description_refresh=0x7f0b0053;
        public static final int description_share=0x7f0b0054;
        public static final int description_export=0x7f0b0055;
        public static final int description_now=0x7f0b0057;
        public static final int description_star=0x7f0b0056;
        public static final int description_add=0x7f0b005a;
        public static final int description_categery=0x7f0b0058;
        public static final int description_audio=0x7f0b0059;
        public static final int description_font=0x7f0b005b;
        public static final int description_loading=0x7f0b005c;
        public static final int description_deleting=0x7f0b005e;
        public static final int description_delete=0x7f0b005d;
        public static final int title_now_playing=0x7f0b005f;
        public static final int title_schedule=0x7f0b0060;
        public static final int title_sessions=0x7f0b0061;
        public static final int title_session_detail=0x7f0b0062;
        public static final int title_starred=0x7f0b0063;
        public static final int title_tracks=0x7f0b0064;
        public static final int title_vendors=0x7f0b0065;
        public static final int title_vendor_detail=0x7f0b0066;
        public static final int title_map=0x7f0b0067;
        public static final int title_tagstream=0x7f0b0068;
        public static final int title_bulletin=0x7f0b0069;
        public static final int title_session_tracks=0x7f0b006a;
        public static final int title_vendor_tracks=0x7f0b006b;
        public static final int title_share=0x7f0b006c;
        public static final int title_search=0x7f0b006d;
        public static final int title_search_query=0x7f0b006e;
        public static final int btn_play=0x7f0b006f;
        public static final int btn_voa=0x7f0b0070;
        public static final int btn_favourite=0x7f0b0071;
        public static final int btn_notepad=0x7f0b0072;
        public static final int btn_settings=0x7f0b0073;
        public static final int btn_esl=0x7f0b0075;
        public static final int btn_about=0x7f0b0074;
        public static final int toast_sync_error=0x7f0b0076;
        public static final int session_moderator_status=0x7f0b0078;
        public static final int all_sandbox_title=0x7f0b0079;
        public static final int all_sandbox_subtitle=0x7f0b007a;
        public static final int all_sessions_title=0x7f0b007b;
        public static final int all_sessions_subtitle=0x7f0b007c;
        public static final int session_subtitle=0x7f0b0077;
        public static final int empty_sessions=0x7f0b007d;
        public static final int empty_session_detail=0x7f0b007e;
        public static final int empty_vendors=0x7f0b007f;
        public static final int empty_links=0x7f0b0081;
        public static final int empty_search=0x7f0b0080;
        public static final int session_summary=0x7f0b0082;
        public static final int session_notes=0x7f0b0083;
        public static final int session_links=0x7f0b0084;
        public static final int session_requirements=0x7f0b0085;
        public static final int session_speakers=0x7f0b0086;
        public static final int tag_stream=0x7f0b0087;
        public static final int session_link_main=0x7f0b0088;
        public static final int session_link_moderator=0x7f0b0089;
        public static final int session_link_youtube=0x7f0b008a;
        public static final int session_link_pdf=0x7f0b008b;
        public static final int session_link_feedback=0x7f0b008c;
        public static final int session_link_notes=0x7f0b008d;
        public static final int search_sessions=0x7f0b008e;
        public static final int search_vendors=0x7f0b008f;
        public static final int starred_sessions=0x7f0b0090;
        public static final int starred_vendors=0x7f0b0091;
        public static final int search_label=0x7f0b0092;
        public static final int search_hint=0x7f0b0093;
        public static final int moderator_header=0x7f0b0095;
        public static final int dialog_moderator_title=0x7f0b0096;
        public static final int dialog_moderator_message=0x7f0b0097;
        public static final int dialog_moderator_web=0x7f0b0098;
        public static final int dialog_moderator_market=0x7f0b0099;
        public static final int whats_on_stream_title=0x7f0b009a;
        public static final int whats_on_now_playing_title=0x7f0b009b;
        public static final int whats_on_thank_you_title=0x7f0b009c;
        public static final int permission_write=0x7f0b009d;
        public static final int toast_now_not_visible=0x7f0b009e;
        public static final int share_template=0x7f0b0094;
        public static final int notes_catch_powered_by=0x7f0b009f;
        public static final int notes_catch_market_title=0x7f0b00a0;
        public static final int notes_catch_market_subtitle=0x7f0b00a1;
        public static final int notes_catch_new_title=0x7f0b00a2;
        public static final int notes_catch_view_title=0x7f0b00a3;
        public static final int toast_notes_error_invoking=0x7f0b00a4;
        public static final int tab_news_title=0x7f0b00aa;
        public static final int tab_esl_title=0x7f0b00ab;
    }
    public static final class style {
        public static final int Theme=0x7f0d0000;
        public static final int Theme_AppName=0x7f0d0001;
        public static final int ActionBarCompat=0x7f0d0002;
        public static final int ActionBarCompatButton=0x7f0d0003;
        public static final int MyProgressbar=0x7f0d0004;
        public static final int ActionBarCompatProgressIndicator=0x7f0d0005;
        public static final int ActionBarCompatSeparator=0x7f0d0006;
        public static final int ActionBarCompatLogo=0x7f0d0007;
        public static final int ActionBarCompatText=0x7f0d0008;
        public static final int DashboardButton=0x7f0d000a;
        public static final int MyCheckBox=0x7f0d0009;
        public static final int ListItemTitle=0x7f0d000b;
        public static final int ListItemSubtitle=0x7f0d000c;
        public static final int ListItemContainerBase=0x7f0d000d;
        public static final int SimpleListItem=0x7f0d000e;
        public static final int ListItemContainer=0x7f0d000f;
        public static final int ListItemContent=0x7f0d0010;
        public static final int WhatsOnItemBase=0x7f0d0011;
        public static final int WhatsOnStaticItem=0x7f0d0012;
        public static final int WhatsOnButtonItem=0x7f0d0013;
        public static final int TextHeader=0x7f0d0014;
        public static final int TextHeaderSub=0x7f0d0015;
        public static final int TextHeader2=0x7f0d0016;
        public static final int TextHeader3=0x7f0d0017;
        public static final int TextBody=0x7f0d0018;
        public static final int PushButton=0x7f0d0019;
    }
    public static final class styleable {
        public static final int[] AppTheme={
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b
        };
        public static final int[] BezelImageView={
            0x7f010016, 0x7f010017
        };
        public static final int[] BlocksLayout={
            0x7f01000c
        };
        public static final int[] TimeRulerView={
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015
        };
        public static final int[] com_madhouse_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int AppTheme_actionbarCompatButtonStyle = 0;

        public static final int AppTheme_actionbarCompatProgressIndicatorStyle = 1;

        public static final int AppTheme_actionbarCompatSeparatorStyle = 2;

        public static final int AppTheme_actionbarCompatLogoStyle = 3;

        public static final int AppTheme_actionbarCompatTextStyle = 4;

        public static final int AppTheme_textHeaderMaxLines = 5;

        public static final int AppTheme_trackAbstractMaxLines = 6;

        public static final int BezelImageView_maskDrawable = 0;

        public static final int BezelImageView_borderDrawable = 1;

        public static final int BlocksLayout_columns = 0;

        public static final int TimeRulerView_headerWidth = 0;

        public static final int TimeRulerView_hourHeight = 1;

        public static final int TimeRulerView_horizontalDivider = 2;

        public static final int TimeRulerView_labelTextSize = 3;

        public static final int TimeRulerView_labelPaddingLeft = 4;

        public static final int TimeRulerView_labelColor = 5;

        public static final int TimeRulerView_dividerColor = 6;

        public static final int TimeRulerView_startHour = 7;

        public static final int TimeRulerView_endHour = 8;

        public static final int com_madhouse_android_ads_AdView_debug = 0;

        public static final int com_madhouse_android_ads_AdView_adPosition = 1;

        public static final int com_madhouse_android_ads_AdView_adInterval = 2;

        public static final int com_madhouse_android_ads_AdView_adMeasure = 3;

        public static final int com_madhouse_android_ads_AdView_adBannerAnimation = 4;
    }
    public static final class xml {
        public static final int blocks=0x7f050000;
        public static final int rooms=0x7f050001;
        public static final int search_suggest=0x7f050002;
        public static final int searchable=0x7f050003;
        public static final int sessions=0x7f050004;
        public static final int settings=0x7f050005;
        public static final int tracks=0x7f050006;
    }
}
