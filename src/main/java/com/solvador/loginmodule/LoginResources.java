/*
 * Collects the login, registration and OTP screens' resource ids into nested holders by kind, each
 * a public static final int taken from the app's R class. Nothing is computed here. A renamed or
 * removed resource breaks compilation of the matching field, which keeps these ids in step with
 * the resources. These holders are separate from the directory module's, though both read the same
 * R, so a shared resource has the same value in each.
 */
package com.solvador.loginmodule;

import com.solvador.covermore.R;

/**
 * The login module's resource ids by kind, each the app's generated R constant.
 */
public final class LoginResources {
    /**
     * Drawable ids; login_background here reads R.drawable, a different id from
     * ViewIds.login_background, which reads R.id.
     */
    public static final class DrawableIds {
        public static final int login_background = R.drawable.login_background;
    }

    /**
     * Layout ids read from R.layout, one for each of the login, registration and OTP activity
     * layouts.
     */
    public static final class LayoutIds {
        public static final int activity_login = R.layout.activity_login;
        public static final int activity_registration = R.layout.activity_registration;
        public static final int activity_verify_otp = R.layout.activity_verify_otp;
    }

    /**
     * String ids from R.string; error and internet_not_available are the same R fields that
     * DirectoryResources.StringIds reads, so the ids match across the two modules.
     */
    public static final class StringIds {
        public static final int default_designation = R.string.default_designation;
        public static final int designation_length_error = R.string.designation_length_error;
        public static final int email_error = R.string.email_error;
        public static final int error = R.string.error;
        public static final int eula_pp_acceptance_text = R.string.eula_pp_acceptance_text;
        public static final int forbidden_toast_text = R.string.forbidden_toast_text;
        public static final int internet_not_available = R.string.internet_not_available;
        public static final int location_length_error = R.string.location_length_error;
        public static final int mobile_not_registered_title = R.string.mobile_not_registered_title;
        public static final int mobile_number_placeholder = R.string.mobile_number_placeholder;
        public static final int name_length_error = R.string.name_length_error;
        public static final int otp_mismatch = R.string.otp_mismatch;
        public static final int otp_sent = R.string.otp_sent;
        public static final int registration_mobile_number_text = R.string.registration_mobile_number_text;
        public static final int request_access_success_message = R.string.request_access_success_message;
        public static final int request_access_success_title = R.string.request_access_success_title;
        public static final int request_failed_toast_text = R.string.request_failed_toast_text;
        public static final int server_error_toast_text = R.string.server_error_toast_text;
        public static final int user_not_active_message = R.string.user_not_active_message;
        public static final int user_not_active_title = R.string.user_not_active_title;
        public static final int user_not_registered_message = R.string.user_not_registered_message;
        public static final int wrong_mobile_number_message = R.string.wrong_mobile_number_message;
    }

    /**
     * View ids from R.id; since R.id is one namespace, the same id may occur in more than one
     * layout, so views should be looked up from the right root.
     */
    public static final class ViewIds {
        public static final int button_login = R.id.button_login;
        public static final int button_resend_otp = R.id.button_resend_otp;
        public static final int designation_text_length = R.id.designation_text_length;
        public static final int email_text_length = R.id.email_text_length;
        public static final int eula_pp_text = R.id.eula_pp_text;
        /**
         * Shares its name with DrawableIds.login_background but reads R.id, so the two ints belong
         * to different resource types and are not interchangeable.
         */
        public static final int login_background = R.id.login_background;
        public static final int login_input_mobile = R.id.login_input_mobile;
        public static final int login_input_otp = R.id.login_input_otp;
        public static final int login_progress_bar = R.id.login_progress_bar;
        public static final int name_text_length = R.id.name_text_length;
        public static final int otp_progress_bar = R.id.otp_progress_bar;
        public static final int otp_resend_input = R.id.otp_resend_input;
        public static final int registration_designation = R.id.registration_designation;
        public static final int registration_email = R.id.registration_email;
        public static final int registration_location = R.id.registration_location;
        public static final int registration_mobile_number = R.id.registration_mobile_number;
        public static final int registration_name_edit = R.id.registration_name_edit;
        public static final int resend_otp_message = R.id.resend_otp_message;
    }
}
