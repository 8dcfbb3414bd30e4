/*
 * Holds a fixed table of int ids, one per named string entry, gathered in a nested class so
 * callers write ResourceIds.StringIds.name. No code here computes anything. Every value is a
 * literal except one, which a static initializer assigns. Across the whole list the values rise
 * strictly in declaration order, so no two names share an id, and the names also run in
 * alphabetical order. A reader can therefore find a name or a value by scanning in order, though
 * nothing enforces either ordering when entries are added.
 */
package com.solvador.sync;

/**
 * The outer class has no fields or methods of its own and only serves as a namespace for the
 * nested table. Being final, it cannot be subclassed. Because no constructor is declared, Java
 * still gives it a default public one, but an instance carries no state and offers nothing.
 */
public final class ResourceIds {

    /**
     * Each field here that is initialized with a literal is a compile-time constant, so the
     * compiler copies its number into every class that reads it instead of looking the field up at
     * run time. If a value here changes, any class compiled against the old value keeps the old
     * number until it is recompiled too.
     */
    public static final class StringIds {

        /**
         * The first block is one unbroken run of 39 consecutive values, from 2131820544 up to
         * 2131820582, one per name. Any new entry must take a number no other name already uses,
         * because nothing in this class checks for collisions and two equal ids would be
         * indistinguishable to callers.
         */
        public static final int abc_action_bar_home_description    = 2131820544;
        public static final int abc_action_bar_up_description     = 2131820545;
        public static final int abc_action_menu_overflow_description = 2131820546;
        public static final int abc_action_mode_done              = 2131820547;
        public static final int abc_activity_chooser_view_see_all = 2131820548;
        public static final int abc_activitychooserview_choose_application = 2131820549;
        public static final int abc_capital_off                   = 2131820550;
        public static final int abc_capital_on                    = 2131820551;
        public static final int abc_font_family_body_1_material   = 2131820552;
        public static final int abc_font_family_body_2_material   = 2131820553;
        public static final int abc_font_family_button_material   = 2131820554;
        public static final int abc_font_family_caption_material  = 2131820555;
        public static final int abc_font_family_display_1_material = 2131820556;
        public static final int abc_font_family_display_2_material = 2131820557;
        public static final int abc_font_family_display_3_material = 2131820558;
        public static final int abc_font_family_display_4_material = 2131820559;
        public static final int abc_font_family_headline_material = 2131820560;
        public static final int abc_font_family_menu_material     = 2131820561;
        public static final int abc_font_family_subhead_material  = 2131820562;
        public static final int abc_font_family_title_material    = 2131820563;
        public static final int abc_menu_alt_shortcut_label       = 2131820564;
        public static final int abc_menu_ctrl_shortcut_label      = 2131820565;
        public static final int abc_menu_delete_shortcut_label    = 2131820566;
        public static final int abc_menu_enter_shortcut_label     = 2131820567;
        public static final int abc_menu_function_shortcut_label  = 2131820568;
        public static final int abc_menu_meta_shortcut_label      = 2131820569;
        public static final int abc_menu_shift_shortcut_label     = 2131820570;
        public static final int abc_menu_space_shortcut_label     = 2131820571;
        public static final int abc_menu_sym_shortcut_label       = 2131820572;
        public static final int abc_prepend_shortcut_label        = 2131820573;
        public static final int abc_search_hint                   = 2131820574;
        public static final int abc_searchview_description_clear  = 2131820575;
        public static final int abc_searchview_description_query  = 2131820576;
        public static final int abc_searchview_description_search = 2131820577;
        public static final int abc_searchview_description_submit = 2131820578;
        public static final int abc_searchview_description_voice  = 2131820579;
        public static final int abc_shareactionprovider_share_with = 2131820580;
        public static final int abc_shareactionprovider_share_with_application = 2131820581;
        public static final int abc_toolbar_collapse_description  = 2131820582;
        /**
         * The value jumps by 9 here, from 2131820582 to 2131820591, and later entries keep leaving
         * gaps. Not every number in the covered range has a name in this class, so code must not
         * find an id by adding one to a neighbour's value. Each id has to be read from its own
         * field.
         */
        public static final int app_name                          = 2131820591;
        public static final int appbar_scrolling_view_behavior     = 2131820592;
        public static final int background_sync_in_progress       = 2131820594;
        public static final int bottom_sheet_behavior              = 2131820597;
        public static final int cancel_string                     = 2131820600;
        public static final int character_counter_content_description = 2131820603;
        public static final int character_counter_pattern         = 2131820604;
        /**
         * Another unbroken run starts here: 18 consecutive values from 2131820606 through
         * 2131820623, ending with the long button-text entry. The gap before it is 2, since the
         * previous value is 2131820604.
         */
        public static final int common_google_play_services_enable_button = 2131820606;
        public static final int common_google_play_services_enable_text = 2131820607;
        public static final int common_google_play_services_enable_title = 2131820608;
        public static final int common_google_play_services_install_button = 2131820609;
        public static final int common_google_play_services_install_text = 2131820610;
        public static final int common_google_play_services_install_title = 2131820611;
        public static final int common_google_play_services_notification_channel_name = 2131820612;
        public static final int common_google_play_services_notification_ticker = 2131820613;
        public static final int common_google_play_services_unknown_issue = 2131820614;
        public static final int common_google_play_services_unsupported_text = 2131820615;
        public static final int common_google_play_services_update_button = 2131820616;
        public static final int common_google_play_services_update_text = 2131820617;
        public static final int common_google_play_services_update_title = 2131820618;
        public static final int common_google_play_services_updating_text = 2131820619;
        public static final int common_google_play_services_wear_update_text = 2131820620;
        public static final int common_open_on_phone              = 2131820621;
        public static final int common_signin_button_text         = 2131820622;
        public static final int common_signin_button_text_long     = 2131820623;
        /**
         * These four values, 2131820627 to 2131820630, are consecutive and sit together with the
         * sync and download messages that follow. The entry just after them, 2131820634, skips
         * three numbers.
         */
        public static final int content_download_failure          = 2131820627;
        public static final int content_download_success          = 2131820628;
        public static final int content_sync_stopped_error         = 2131820629;
        public static final int content_sync_stopped_internet     = 2131820630;
        public static final int database_sync_failed               = 2131820634;
        /**
         * This is a blank final with no initializer, unlike every other field in the class. Java
         * requires it to be assigned exactly once before class initialization finishes, which the
         * static block at the end does. Because its value is not a constant expression, it cannot
         * serve as a switch case label, and other classes read it through the field at run time
         * rather than having it inlined. Its value, 2131820654, still fits the rising order
         * between 2131820634 above and 2131820656 below.
         */
        public static final int error;
        public static final int eula_text                          = 2131820656;
        public static final int eula_title                         = 2131820657;
        public static final int fab_transformation_scrim_behavior  = 2131820659;
        public static final int fab_transformation_sheet_behavior  = 2131820660;
        public static final int fcm_fallback_notification_channel_label = 2131820666;
        public static final int forbidden_toast_text               = 2131820671;
        /**
         * The longest unbroken run in the table begins here. It holds 84 consecutive values, from
         * 2131820672 through 2131820755, and covers every name sharing this prefix. Inside it the
         * values follow the alphabetical order of the names, so inserting a name in the middle
         * would force renumbering or would break that pairing of order and value.
         */
        public static final int freshchat_activity_title_article_detail = 2131820672;
        public static final int freshchat_activity_title_article_list = 2131820673;
        public static final int freshchat_activity_title_category_list = 2131820674;
        public static final int freshchat_activity_title_channel_list = 2131820675;
        public static final int freshchat_campaign_notification_channel_name = 2131820676;
        public static final int freshchat_channel_disabled         = 2131820677;
        public static final int freshchat_channel_list_empty       = 2131820678;
        public static final int freshchat_chat_camera_permissions_granted = 2131820679;
        public static final int freshchat_chat_camera_permissions_not_granted = 2131820680;
        public static final int freshchat_chat_camera_permissions_rationale = 2131820681;
        public static final int freshchat_chat_capture_from_camera = 2131820682;
        public static final int freshchat_chat_deeplink            = 2131820683;
        public static final int freshchat_chat_deeplink_faq        = 2131820684;
        public static final int freshchat_chat_message_composer_hint = 2131820685;
        public static final int freshchat_chat_rating_submit       = 2131820686;
        public static final int freshchat_chat_resolution_confirmation_prompt = 2131820687;
        public static final int freshchat_chat_resolution_confirmation_prompt_negative = 2131820688;
        public static final int freshchat_chat_resolution_confirmation_prompt_positive = 2131820689;
        public static final int freshchat_chat_resolution_suggestions_prompt = 2131820690;
        public static final int freshchat_chat_resolution_user_comments_hint = 2131820691;
        public static final int freshchat_chat_select_from_gallery = 2131820692;
        public static final int freshchat_chat_unknown_content_type = 2131820693;
        public static final int freshchat_chat_voice_messaging_audio_recording_permission_rationale = 2131820694;
        public static final int freshchat_chat_voice_messaging_permissions_granted = 2131820695;
        public static final int freshchat_chat_voice_messaging_permissions_not_granted = 2131820696;
        public static final int freshchat_chat_voice_messaging_permissions_rationale = 2131820697;
        public static final int freshchat_chat_voice_messaging_write_storage_permission_rationale = 2131820698;
        public static final int freshchat_contact_us               = 2131820699;
        public static final int freshchat_content_description_attach_picture = 2131820700;
        public static final int freshchat_content_description_send_message = 2131820701;
        public static final int freshchat_content_description_send_voice_message = 2131820702;
        public static final int freshchat_content_description_upload_status = 2131820703;
        public static final int freshchat_conversation_notification_channel_name = 2131820704;
        /**
         * The near-identical wordings that differ only in their suffix each get a separate id.
         * Nothing in this class maps a number of minutes or hours to one of them, so choosing
         * among them is left to whoever reads these fields.
         */
        public static final int freshchat_currently_replying_in_2_hours = 2131820705;
        public static final int freshchat_currently_replying_in_a_minute = 2131820706;
        public static final int freshchat_currently_replying_in_an_hour = 2131820707;
        public static final int freshchat_currently_replying_in_few_hours = 2131820708;
        public static final int freshchat_currently_replying_in_x_minutes = 2131820709;
        public static final int freshchat_default_agent_name         = 2131820710;
        public static final int freshchat_error_message_account_not_active = 2131820711;
        public static final int freshchat_error_message_failed_to_launch_support_section = 2131820712;
        public static final int freshchat_error_message_faq_section_not_enabled = 2131820713;
        public static final int freshchat_error_message_inbox_section_not_enabled = 2131820714;
        public static final int freshchat_error_message_init_not_completed = 2131820715;
        /**
         * This name and the one above it are adjacent, 2131820715 and 2131820716. They are
         * independent constants; neither is derived from the other.
         */
        public static final int freshchat_error_message_init_not_completed_method_name_placeholder = 2131820716;
        public static final int freshchat_error_message_not_connected_to_internet = 2131820717;
        public static final int freshchat_error_no_matching_faq_categories_found = 2131820718;
        public static final int freshchat_error_no_matching_faqs_found = 2131820719;
        public static final int freshchat_faq_downvote             = 2131820720;
        public static final int freshchat_faq_failed_to_load       = 2131820721;
        public static final int freshchat_faq_list_empty           = 2131820722;
        public static final int freshchat_faq_rich_media_content_cannot_be_displayed = 2131820723;
        public static final int freshchat_faq_search_query_hint    = 2131820724;
        public static final int freshchat_faq_upvote               = 2131820725;
        public static final int freshchat_faq_video_loading        = 2131820726;
        public static final int freshchat_faq_vote_successful      = 2131820727;
        public static final int freshchat_faq_voting_prompt        = 2131820728;
        public static final int freshchat_faqs_reload_and_redirect = 2131820729;
        public static final int freshchat_file_provider_authority  = 2131820730;
        public static final int freshchat_menu_item_contact_us     = 2131820731;
        public static final int freshchat_menu_item_search_faqs    = 2131820732;
        public static final int freshchat_menu_item_toggle_speaker = 2131820733;
        public static final int freshchat_message_content_copied_to_clipboard = 2131820734;
        public static final int freshchat_message_sending_failed   = 2131820735;
        public static final int freshchat_no                       = 2131820736;
        public static final int freshchat_placeholder_app_name      = 2131820737;
        public static final int freshchat_placeholder_minutes       = 2131820738;
        public static final int freshchat_promotional_message_notification_title = 2131820739;
        public static final int freshchat_speaker_phone_off         = 2131820740;
        public static final int freshchat_speaker_phone_on          = 2131820741;
        public static final int freshchat_support_message_notification_title = 2131820742;
        /**
         * This second set of duration wordings mirrors the earlier one in its suffixes but uses
         * its own consecutive ids, 2131820743 to 2131820747. Code that switches between the two
         * sets must name each field explicitly, as no fixed offset links them in this table.
         */
        public static final int freshchat_typically_replies_within_2_hours = 2131820743;
        public static final int freshchat_typically_replies_within_a_minute = 2131820744;
        public static final int freshchat_typically_replies_within_an_hour = 2131820745;
        public static final int freshchat_typically_replies_within_few_hours = 2131820746;
        public static final int freshchat_typically_replies_within_x_minutes = 2131820747;
        public static final int freshchat_voice_message_preview     = 2131820748;
        public static final int freshchat_voice_message_preview_duration_tag = 2131820749;
        public static final int freshchat_voice_message_too_long    = 2131820750;
        public static final int freshchat_voice_message_too_short   = 2131820751;
        public static final int freshchat_xiaomi_auto_start_prompt_message = 2131820752;
        public static final int freshchat_xiaomi_auto_start_prompt_negative = 2131820753;
        public static final int freshchat_xiaomi_auto_start_prompt_positive = 2131820754;
        public static final int freshchat_yes                      = 2131820755;
        /**
         * After the long run ends at 2131820755, the next value is 2131820771, a gap of 16. The
         * remaining entries are sparser, mostly in pairs or short runs separated by gaps.
         */
        public static final int fund_selector_text_prefix           = 2131820771;
        public static final int hide_bottom_view_on_scroll_behavior = 2131820785;
        public static final int internet_not_available             = 2131820788;
        public static final int kill_dialog_message                = 2131820795;
        public static final int kill_dialog_title                  = 2131820796;
        public static final int log_out_dialog_text                 = 2131820800;
        public static final int log_out_dialog_title                = 2131820801;
        public static final int marketing_material_text_prefix      = 2131820807;
        public static final int mtrl_chip_close_icon_content_description = 2131820827;
        public static final int next_level_prefix                   = 2131820830;
        public static final int no_new_items                       = 2131820833;
        /**
         * Eight consecutive values start here, 2131820845 through 2131820852, spanning both the
         * password-related names and the document-viewer messages that follow them.
         */
        public static final int password_toggle_content_description = 2131820845;
        public static final int path_password_eye                   = 2131820846;
        public static final int path_password_eye_mask_strike_through = 2131820847;
        public static final int path_password_eye_mask_visible       = 2131820848;
        public static final int path_password_strike_through        = 2131820849;
        public static final int pdf_file_not_exists_toast           = 2131820850;
        public static final int pdf_viewer_required                = 2131820851;
        public static final int pdf_viewer_required_message        = 2131820852;
        /**
         * Values keep rising through this stretch: 2131820864, then a pair at 2131820868 and
         * 2131820869, then 2131820872. The pairs that share a stem, such as a title and its text,
         * always sit next to each other.
         */
        public static final int please_wait_dialog_text             = 2131820864;
        public static final int privacy_policy_text                 = 2131820868;
        public static final int privacy_policy_title                = 2131820869;
        public static final int quizzes_text_prefix                 = 2131820872;
        public static final int request_failed_toast_text           = 2131820878;
        public static final int request_success_toast_text          = 2131820879;
        public static final int search_menu_title                  = 2131820885;
        public static final int selected_text_suffix                = 2131820889;
        public static final int server_error_toast_text             = 2131820892;
        public static final int shared_text_suffix                  = 2131820896;
        public static final int signature_place_holder              = 2131820898;
        public static final int single_image_download_failed        = 2131820899;
        /**
         * These two are consecutive at 2131820904 and 2131820905. The next entry jumps by 20 to
         * 2131820925.
         */
        public static final int status_bar_notification_info_overflow = 2131820904;
        public static final int stock_price_template                = 2131820905;
        public static final int tools_label_duration                = 2131820925;
        public static final int warn_dialog_message                = 2131820933;
        public static final int warn_dialog_title                   = 2131820934;
        /**
         * The table ends with a gap of 3 between these two. The last entry, 2131820944, is the
         * largest value here, so any new name sorting after it alphabetically would also need a
         * larger number to keep the rising order.
         */
        public static final int your_achievement                     = 2131820941;
        public static final int your_latest_achievement              = 2131820944;

        static {
            // This static initializer runs once, when StringIds is first initialized and before
            // any outside read of the field can complete. It gives the blank final declared above
            // its only value. Deleting this assignment makes the class fail to compile, because a
            // static blank final must be definitely assigned. A second assignment would be
            // rejected for the same reason.
            error = 2131820654;
        }
    }
}
