/*
 * Groups the directory screens' Android resource ids into nested holders by resource kind, so
 * callers write DirectoryResources.StringIds.error instead of reaching into R directly. Every
 * field is a public static final int copied from the matching R field, and nothing else is
 * computed. Because each value names an R field, renaming or deleting a resource stops this class
 * compiling until the field here changes too. Some kinds are spread over more than one holder,
 * such as ColorIds and color, or Layout, LayoutIds and layout, so search all of them before adding
 * an id.
 */
package com.solvador.directories;

import com.solvador.covermore.R;

/**
 * The directory screens' resource ids by kind, each the app's generated R constant.
 */
public final class DirectoryResources {

    /**
     * Colour resource ids from R.color; white sits in the lowercase color holder instead.
     */
    public static final class ColorIds {
        public static final int cardview_dark_background = R.color.cardview_dark_background;
        public static final int colorAccent = R.color.colorAccent;
        public static final int colorPrimary = R.color.colorPrimary;
        public static final int colorPrimaryDark = R.color.colorPrimaryDark;
    }

    /**
     * The only dimension id here; its value is a resource id, not a size, so it must be resolved
     * through the platform's Resources before it can be used as pixels.
     */
    public static final class Dimen {
        public static final int margin_8 = R.dimen.margin_8;
    }

    /**
     * Drawable resource ids from R.drawable; each is only an int id, so loading the image still
     * goes through the platform's resource calls.
     */
    public static final class Drawable {
        public static final int folder = R.drawable.folder;
        public static final int new_banner = R.drawable.new_banner;
        public static final int pdf = R.drawable.pdf;
        public static final int poster = R.drawable.poster;
        public static final int video = R.drawable.video;
    }

    /**
     * Layout ids for the strip screens; strip_item here and strip_item in the lowercase layout
     * holder both read R.layout.strip_item, so the two are equal.
     */
    public static final class Layout {
        public static final int fragment_directory_strip = R.layout.fragment_directory_strip;
        public static final int strip_directory_recycler_layout = R.layout.strip_directory_recycler_layout;
        public static final int strip_item = R.layout.strip_item;
    }

    /**
     * Two more layout ids, kept apart from Layout and layout, though all three holders read from
     * R.layout.
     */
    public static final class LayoutIds {
        public static final int activity_directory = R.layout.activity_directory;
        public static final int gallery_item = R.layout.gallery_item;
    }

    /**
     * Menu resource ids from R.menu, so they are a different kind from the R.id item ids such as
     * sync and re_download in ViewIds.
     */
    public static final class MenuIds {
        public static final int content_item_options_menu = R.menu.content_item_options_menu;
        public static final int menu_sync_home = R.menu.menu_sync_home;
    }

    /**
     * String resource ids from R.string; each is an int, so the text itself comes from getString
     * or a similar resource call, not from the field.
     */
    public static final class StringIds {
        public static final int base_directory_description = R.string.base_directory_description;
        public static final int content_download_failure = R.string.content_download_failure;
        public static final int content_download_success = R.string.content_download_success;
        public static final int content_sync_stopped_error = R.string.content_sync_stopped_error;
        public static final int content_sync_stopped_internet = R.string.content_sync_stopped_internet;
        public static final int database_sync_failed = R.string.database_sync_failed;
        /**
         * Reads the same R.string.error field as LoginResources.StringIds.error, so both hold one
         * and the same id.
         */
        public static final int error = R.string.error;
        public static final int fav_added = R.string.fav_added;
        public static final int fav_removed = R.string.fav_removed;
        public static final int internet_not_available = R.string.internet_not_available;
        public static final int marketing_materials_title = R.string.marketing_materials_title;
        public static final int no_new_items = R.string.no_new_items;
        public static final int permission_rationale_message_sync = R.string.permission_rationale_message_sync;
        public static final int permission_rationale_title = R.string.permission_rationale_title;
        public static final int single_image_download_failed = R.string.single_image_download_failed;
    }

    /**
     * View ids, all read from R.id; ids in that class are unique across the app, but one id can
     * appear in several layouts, so look a view up from the right root.
     */
    public static final class ViewIds {
        public static final int activity_coordinator_layout = R.id.activity_coordinator_layout;
        public static final int details = R.id.details;
        public static final int directory_activity_search = R.id.directory_activity_search;
        public static final int directory_app_bar = R.id.directory_app_bar;
        public static final int directory_content_progress_bar = R.id.directory_content_progress_bar;
        public static final int directory_content_recycler_container = R.id.directory_content_recycler_container;
        public static final int directory_content_view_pager_container = R.id.directory_content_view_pager_container;
        public static final int directory_description_text = R.id.directory_description_text;
        public static final int favorite_page_empty_placeholder = R.id.favorite_page_empty_placeholder;
        public static final int fragment_favorite_directory_pager = R.id.fragment_favorite_directory_pager;
        public static final int fragment_favorite_directory_tabs = R.id.fragment_favorite_directory_tabs;
        public static final int fragment_strip_container = R.id.fragment_strip_container;
        public static final int fragment_strip_description = R.id.fragment_strip_description;
        public static final int fragment_strip_title = R.id.fragment_strip_title;
        public static final int gallery_item_background_layout = R.id.gallery_item_background_layout;
        public static final int gallery_item_root_layout = R.id.gallery_item_root_layout;
        public static final int gallery_item_text = R.id.gallery_item_text;
        public static final int genric_directory_recycler_view = R.id.genric_directory_recycler_view;
        public static final int grid_item_background_layout = R.id.grid_item_background_layout;
        public static final int grid_item_button_favorite = R.id.grid_item_button_favorite;
        public static final int grid_item_button_options = R.id.grid_item_button_options;
        public static final int grid_item_card = R.id.grid_item_card;
        public static final int grid_item_description_text = R.id.grid_item_description_text;
        public static final int grid_item_main_image = R.id.grid_item_main_image;
        public static final int grid_item_new_image = R.id.grid_item_new_image;
        public static final int grid_item_title_text = R.id.grid_item_title_text;
        public static final int grid_item_top_layout = R.id.grid_item_top_layout;
        public static final int grid_item_type_image = R.id.grid_item_type_image;
        public static final int grid_item_type_text = R.id.grid_item_type_text;
        public static final int home = R.id.home;
        public static final int list_item_background_layout = R.id.list_item_background_layout;
        public static final int list_item_bottom_button_favorite = R.id.list_item_bottom_button_favorite;
        public static final int list_item_bottom_button_layout = R.id.list_item_bottom_button_layout;
        public static final int list_item_bottom_button_options = R.id.list_item_bottom_button_options;
        public static final int list_item_card = R.id.list_item_card;
        public static final int list_item_description_text = R.id.list_item_description_text;
        public static final int list_item_left_layout = R.id.list_item_left_layout;
        public static final int list_item_main_image = R.id.list_item_main_image;
        public static final int list_item_new_corner_image = R.id.list_item_new_corner_image;
        public static final int list_item_right_layout = R.id.list_item_right_layout;
        public static final int list_item_title_text = R.id.list_item_title_text;
        public static final int list_item_type_corner_image = R.id.list_item_type_corner_image;
        public static final int list_item_type_text = R.id.list_item_type_text;
        public static final int re_download = R.id.re_download;
        public static final int sync = R.id.sync;
    }

    /**
     * Lowercase holder with a single colour id, separate from ColorIds.
     */
    public static final class color {
        public static final int white = R.color.white;
    }

    /**
     * Lowercase layout holder; list_item and the fragment layouts come from here, while strip_item
     * repeats Layout.strip_item with the same value.
     */
    public static final class layout {
        public static final int fragment_directory_genric = R.layout.fragment_directory_genric;
        public static final int fragment_favorite_directory = R.layout.fragment_favorite_directory;
        public static final int list_item = R.layout.list_item;
        public static final int strip_item = R.layout.strip_item;
    }
}
