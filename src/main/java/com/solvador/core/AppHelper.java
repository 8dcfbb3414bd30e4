/*
 * Groups resource ids into one nested class per resource kind, following the layout of R, so
 * StringRes.app_name stands for R.string.app_name. Each field is public static final and copies
 * its R constant, so the values are whatever the build assigns and can differ from one build to
 * the next; they should not be stored and read back later. Adding a resource that core uses means
 * adding a field to the matching nested class with the same name as in R.
 */
package com.solvador.core;

import com.solvador.covermore.R;

/**
 * Core's resource ids by kind, each the app's generated R constant.
 */
public final class AppHelper {

    /**
     * A single array id; any other array id must be added here with its R counterpart.
     */
    public static final class ArrayRes {
        public static final int location_entries = R.array.location_entries;
    }

    /**
     * Background colours for achievements, under the short codes used in R, plus one for
     * no_achievement and the theme's colorPrimary.
     */
    public static final class ColorRes {
        public static final int achievement_fs_background = R.color.achievement_fs_background;
        public static final int achievement_mm_background = R.color.achievement_mm_background;
        public static final int achievement_qz_background = R.color.achievement_qz_background;
        public static final int colorPrimary = R.color.colorPrimary;
        public static final int no_achievement_background = R.color.no_achievement_background;
    }

    /**
     * Five numbered achievement drawables, achievement_1 to achievement_5, plus no_achievement and
     * the circle indicator drawables in plain and selected forms.
     */
    public static final class CoreDrawables {
        public static final int achievement_1 = R.drawable.achievement_1;
        public static final int achievement_2 = R.drawable.achievement_2;
        public static final int achievement_3 = R.drawable.achievement_3;
        public static final int achievement_4 = R.drawable.achievement_4;
        public static final int achievement_5 = R.drawable.achievement_5;
        public static final int circle_indicator_drawable = R.drawable.circle_indicator_drawable;
        public static final int circle_indicator_drawable_selected = R.drawable.circle_indicator_drawable_selected;
        public static final int delete_background_circle_disabled = R.drawable.delete_background_circle_disabled;
        public static final int ic_notif_logo = R.drawable.ic_notif_logo;
        public static final int no_achievement = R.drawable.no_achievement;
    }

    /**
     * View ids grouped by prefix: the achievement card, the image picker dialog and the location
     * dialog. findViewById with one of these returns null if the inflated layout lacks that id.
     */
    public static final class IdRes {
        public static final int achievement_date = R.id.achievement_date;
        public static final int achievement_icon = R.id.achievement_icon;
        public static final int achievement_layout_click_container = R.id.achievement_layout_click_container;
        public static final int achievement_layout_color_background = R.id.achievement_layout_color_background;
        public static final int achievement_layout_level_indicator = R.id.achievement_layout_level_indicator;
        public static final int achievement_layout_title = R.id.achievement_layout_title;
        public static final int achievement_main_text = R.id.achievement_main_text;
        public static final int achievement_next_achievement_text = R.id.achievement_next_achievement_text;
        public static final int achievement_sub_text = R.id.achievement_sub_text;
        public static final int image_picker_dialog_camera = R.id.image_picker_dialog_camera;
        public static final int image_picker_dialog_gallery = R.id.image_picker_dialog_gallery;
        public static final int image_picker_dialog_remove_image = R.id.image_picker_dialog_remove_image;
        public static final int location_dialog_list = R.id.location_dialog_list;
        public static final int location_dialog_search = R.id.location_dialog_search;
    }

    /**
     * The two dialog layouts that hold the image picker and location ids in IdRes.
     */
    public static final class LayoutRes {
        public static final int image_picker_dialog = R.layout.image_picker_dialog;
        public static final int location_dialog = R.layout.location_dialog;
    }

    /**
     * The launcher icon is a mipmap, not a drawable, so it has its own nested class.
     */
    public static final class MipmapRes {
        public static final int ic_launcher = R.mipmap.ic_launcher;
    }

    /**
     * String ids for dialog titles paired with their messages or texts, for legal texts, and for
     * prefixes and suffixes placed around other text.
     */
    public static final class StringRes {
        public static final int app_name = R.string.app_name;
        public static final int background_sync_in_progress = R.string.background_sync_in_progress;
        public static final int eula_text = R.string.eula_text;
        public static final int eula_title = R.string.eula_title;
        public static final int freshchat_file_provider_authority = R.string.freshchat_file_provider_authority;
        public static final int fund_selector_text_prefix = R.string.fund_selector_text_prefix;
        public static final int kill_dialog_message = R.string.kill_dialog_message;
        public static final int kill_dialog_title = R.string.kill_dialog_title;
        public static final int log_out_dialog_text = R.string.log_out_dialog_text;
        public static final int log_out_dialog_title = R.string.log_out_dialog_title;
        public static final int marketing_material_text_prefix = R.string.marketing_material_text_prefix;
        public static final int next_level_prefix = R.string.next_level_prefix;
        public static final int please_wait_dialog_text = R.string.please_wait_dialog_text;
        public static final int privacy_policy_text = R.string.privacy_policy_text;
        public static final int privacy_policy_title = R.string.privacy_policy_title;
        public static final int selected_text_suffix = R.string.selected_text_suffix;
        public static final int shared_text_suffix = R.string.shared_text_suffix;
        public static final int warn_dialog_message = R.string.warn_dialog_message;
        public static final int warn_dialog_title = R.string.warn_dialog_title;
        public static final int your_achievement = R.string.your_achievement;
    }
}
