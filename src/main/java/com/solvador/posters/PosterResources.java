/*
 * Gathers the poster screens' resource ids from the app's R class into nested classes grouped by
 * resource type, so poster code refers to PosterResources rather than the app's R. Each field just
 * holds the matching R value. A resource missing from the app therefore stops this class from
 * compiling, not its callers.
 */
package com.solvador.posters;

import com.solvador.covermore.R;

/**
 * The poster screens' resource ids by kind, each the app's generated R constant.
 */
public final class PosterResources {

    /**
     * Drawable ids kept under their exact R.drawable names. A resource renamed in the app must be
     * renamed here too, while the callers keep using these field names.
     */
    public static final class Drawable2 {
        public static final int content_placeholder = R.drawable.content_placeholder;
        public static final int image_circle_border_light = R.drawable.image_circle_border_light;
        public static final int image_rect_border_light = R.drawable.image_rect_border_light;
        public static final int view_border_light = R.drawable.view_border_light;
    }

    /**
     * View ids; findViewById with one of these finds a view only in a layout that declares that
     * id, so they hold only while the poster layouts keep these XML ids.
     */
    public static final class Id {
        public static final int activity_coordinator_layout = R.id.activity_coordinator_layout;
        public static final int crop_overlay = R.id.crop_overlay;
        public static final int home = R.id.home;
        public static final int image_to_crop = R.id.image_to_crop;
        public static final int photo_zoom_view = R.id.photo_zoom_view;
        public static final int poster_display_card_view = R.id.poster_display_card_view;
        public static final int poster_display_card_view_container = R.id.poster_display_card_view_container;
        public static final int poster_display_drawing_container = R.id.poster_display_drawing_container;
        public static final int poster_display_edit_button = R.id.poster_display_edit_button;
        public static final int poster_display_main_image = R.id.poster_display_main_image;
        public static final int poster_display_share_button = R.id.poster_display_share_button;
        public static final int poster_signature_image_container = R.id.poster_signature_image_container;
        public static final int poster_signature_parent_container = R.id.poster_signature_parent_container;
        public static final int poster_signature_text_container = R.id.poster_signature_text_container;
    }

    /**
     * Layout ids to inflate or pass to setContentView; they are resource ids, not views.
     */
    public static final class Layout {
        public static final int activity_circular_imagecrop = R.layout.activity_circular_imagecrop;
        public static final int activity_poster_display = R.layout.activity_poster_display;
        public static final int activity_poster_zoom = R.layout.activity_poster_zoom;
        public static final int activity_rectangular_imagecrop = R.layout.activity_rectangular_imagecrop;
    }

    /**
     * A menu resource id for a MenuInflater call, not a Menu object.
     */
    public static final class PosterMenus {
        public static final int menu_home = R.menu.menu_home;
    }

    /**
     * String ids only, not text: callers still resolve them through getString or a similar call,
     * which picks the text for the current locale.
     */
    public static final class PosterStrings {
        public static final int cancel_string = R.string.cancel_string;
        public static final int done_text = R.string.done_text;
        public static final int editable_text_placeholder = R.string.editable_text_placeholder;
        public static final int error = R.string.error;
        public static final int no_editable_items = R.string.no_editable_items;
        public static final int permission_rationale_message_camera_gallery = R.string.permission_rationale_message_camera_gallery;
        public static final int permission_rationale_message_share = R.string.permission_rationale_message_share;
        public static final int permission_rationale_title = R.string.permission_rationale_title;
        public static final int personalize = R.string.personalize;
        public static final int signature_place_holder = R.string.signature_place_holder;
    }
}
