/*
 * Stores the signed-in user's session and profile in one encrypted preferences store from the
 * securepreferences library, created once and shared through a static field. Every getter and
 * setter goes through getPrefs, which checks the store on each call. When the access token reads
 * back as null, it clears this store and PulsePrefs and posts a LoggedOutEvent. saveUserProfile is
 * the main write path: it copies a server UserProfile field by field, writes only the values that
 * changed, raises the USER_DATA_UPDATED flag and rebuilds the signature. MIS data is kept as a
 * Gson JSON string and decoded on read.
 */
package com.solvador.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solvador.core.analytics.AnalyticsTracker;
import com.solvador.core.auth.TokenPair;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.LoggedOutEvent;
import com.solvador.core.data2.SalesPerformance;
import com.solvador.core.data2.UserProfile;
import com.solvador.core.model2.UserMisResponse;

public class UserPrefs {

    /**
     * Built lazily on the first getPrefs call and then reused for the life of the process,
     * whatever Context later callers pass.
     */
    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs(Context context) {
        if (prefs== null) {
            // Opened with the given password string and file name; the library encrypts values
            // written through it before they reach disk.
            prefs = new com.securepreferences.SecurePreferences(context, "SECURE_PREFS_PASSWORD_PLACEHOLDER", "SECURE_SHARED_PREF");
        }
        // a null token means the secure store is unusable: wipe both stores and signal logout
        if (prefs.getString("ACCESS_TOKEN", "") == null) {
            // Because the default is the empty string, an absent token never triggers this. The
            // clear uses apply, so it is written in the background, unlike the commit used by the
            // setters.
            prefs.edit().clear().apply();
            PulsePrefs.clearAll(context);
            // Posted as a sticky event, so the logout event stays available to subscribers that
            // register after this call.
            EventBusProvider.getBus().postSticky(new LoggedOutEvent());
        }
        return prefs;
    }

    /**
     * Clears only the secure store; PulsePrefs keeps its values unless it is cleared separately.
     */
    public static void clearAll(Context context) {
        getPrefs(context)
                .edit()
                .clear()
                .commit();
    }

    /**
     * The kill and warn flags both default to false, so both read as off until they are set.
     */
    public static void setKillApp(Context context, boolean killApp) {
        getPrefs(context)
                .edit()
                .putBoolean("KILL_APP", killApp)
                .commit();
    }

    public static void setWarnApp(Context context, boolean warnApp) {
        getPrefs(context)
                .edit()
                .putBoolean("WARN_APP", warnApp)
                .commit();
    }

    public static boolean isWarnApp(Context context) {
        return getPrefs(context)
                .getBoolean("WARN_APP", false);
    }

    public static boolean isKillApp(Context context) {
        return getPrefs(context)
                .getBoolean("KILL_APP", false);
    }

    /**
     * LOGGED_IN and OTP_VERIFIED are independent flags; nothing here sets one from the other, and
     * both default to false.
     */
    public static void setLoggedIn(Context context, boolean loggedIn) {
        getPrefs(context)
                .edit()
                .putBoolean("LOGGED_IN", loggedIn)
                .commit();
    }

    public static boolean isLoggedIn(Context context) {
        return getPrefs(context)
                .getBoolean("LOGGED_IN", false);
    }

    public static void setOtpVerified(Context context, boolean otpVerified) {
        getPrefs(context)
                .edit()
                .putBoolean("OTP_VERIFIED", otpVerified)
                .commit();
    }

    public static boolean isOtpVerified(Context context) {
        return getPrefs(context)
                .getBoolean("OTP_VERIFIED", false);
    }

    /**
     * String getters in this class default to the empty string, so callers can call equals on the
     * result even when the key was never written, as saveUserProfile does.
     */
    public static void setName(Context context, String name) {
        getPrefs(context)
                .edit()
                .putString("NAME", name)
                .commit();
    }

    public static String getName(Context context) {
        return getPrefs(context)
                .getString("NAME", "");
    }

    public static void setEmail(Context context, String email) {
        getPrefs(context)
                .edit()
                .putString("EMAIL", email)
                .commit();
    }

    public static String getEmail(Context context) {
        return getPrefs(context)
                .getString("EMAIL", "");
    }

    public static void setMobile(Context context, String mobile) {
        getPrefs(context)
                .edit()
                .putString("MOBILE", mobile)
                .commit();
    }

    public static String getMobile(Context context) {
        return getPrefs(context)
                .getString("MOBILE", "");
    }

    /**
     * The token pair is normally written together through saveTokens; the access token is also the
     * key that getPrefs probes for a null read.
     */
    public static void setAccessToken(Context context, String accessToken) {
        getPrefs(context)
                .edit()
                .putString("ACCESS_TOKEN", accessToken)
                .commit();
    }

    public static String getAccessToken(Context context) {
        return getPrefs(context)
                .getString("ACCESS_TOKEN", "");
    }

    public static void setRefreshToken(Context context, String refreshToken) {
        getPrefs(context)
                .edit()
                .putString("REFRESH_TOKEN", refreshToken)
                .commit();
    }

    public static String getRefreshToken(Context context) {
        return getPrefs(context)
                .getString("REFRESH_TOKEN", "");
    }

    /**
     * Numeric ids default to 0. saveUserProfile treats 0 as unset for the user id and user type
     * id, accepting only values of 1 or more.
     */
    public static void setUserId(Context context, int userId) {
        getPrefs(context)
                .edit()
                .putInt("USER_ID", userId)
                .commit();
    }

    public static int getUserId(Context context) {
        return getPrefs(context)
                .getInt("USER_ID", 0);
    }

    public static String getUniqueId(Context context) {
        return getPrefs(context)
                .getString("UNIQUE_ID", "");
    }

    public static void setUniqueId(Context context, String uniqueId) {
        getPrefs(context)
                .edit()
                .putString("UNIQUE_ID", uniqueId)
                .commit();
    }

    public static void setUserTypeId(Context context, int userTypeId) {
        getPrefs(context)
                .edit()
                .putInt("USER_TYPE_ID", userTypeId)
                .commit();
    }

    public static int getUserTypeId(Context context) {
        return getPrefs(context)
                .getInt("USER_TYPE_ID", 0);
    }

    public static void setUserEmpId(Context context, String userEmpId) {
        getPrefs(context)
                .edit()
                .putString("USER_EMP_ID", userEmpId)
                .commit();
    }

    public static String getUserEmpId(Context context) {
        return getPrefs(context)
                .getString("USER_EMP_ID", "");
    }

    public static void setFcm(Context context, String fcm) {
        getPrefs(context)
                .edit()
                .putString("FCM", fcm)
                .commit();
    }

    public static String getFcm(Context context) {
        return getPrefs(context)
                .getString("FCM", "");
    }

    public static void setDesignation(Context context, String designation) {
        getPrefs(context)
                .edit()
                .putString("DESIGNATION", designation)
                .commit();
    }

    public static String getDesignation(Context context) {
        return getPrefs(context)
                .getString("DESIGNATION", "");
    }

    public static void setLocation(Context context, String location) {
        getPrefs(context)
                .edit()
                .putString("LOCATION", location)
                .commit();
    }

    public static String getLocation(Context context) {
        return getPrefs(context)
                .getString("LOCATION", "");
    }

    /**
     * The upload flags for name, email, signature and profile picture default to true, meaning
     * nothing is pending until a caller stores false. The FCM flag below defaults to false
     * instead.
     */
    public static void setNameUploadedToServer(Context context, boolean uploaded) {
        getPrefs(context)
                .edit()
                .putBoolean("NAME_UPLOADED_TO_SERVER", uploaded)
                .commit();
    }

    public static boolean isNameUploadedToServer(Context context) {
        return getPrefs(context)
                .getBoolean("NAME_UPLOADED_TO_SERVER", true);
    }

    public static void setEmailUploadedToServer(Context context, boolean uploaded) {
        getPrefs(context)
                .edit()
                .putBoolean("EMAIL_UPLOADED_TO_SERVER", uploaded)
                .commit();
    }

    public static boolean isEmailUploadedToServer(Context context) {
        return getPrefs(context)
                .getBoolean("EMAIL_UPLOADED_TO_SERVER", true);
    }

    public static void setSignatureUploadedToServer(Context context, boolean uploaded) {
        getPrefs(context)
                .edit()
                .putBoolean("SIGNATURE_UPLOADED_TO_SERVER", uploaded)
                .commit();
    }

    public static boolean isSignatureUploadedToServer(Context context) {
        return getPrefs(context)
                .getBoolean("SIGNATURE_UPLOADED_TO_SERVER", true);
    }

    public static void setFcmUploadedToServer(Context context, boolean uploaded) {
        getPrefs(context)
                .edit()
                .putBoolean("FCM_UPLOADED_TO_SERVER", uploaded)
                .commit();
    }

    /**
     * Defaults to false, so a token counts as not yet sent until it is marked uploaded.
     */
    public static boolean isFcmUploadedToServer(Context context) {
        return getPrefs(context)
                .getBoolean("FCM_UPLOADED_TO_SERVER", false);
    }

    public static void setProfilePictureUploaded(Context context, boolean uploaded) {
        getPrefs(context)
                .edit()
                .putBoolean("PROFILE_PICTURE_UPLOADED", uploaded)
                .commit();
    }

    public static boolean isProfilePictureUploaded(Context context) {
        return getPrefs(context)
                .getBoolean("PROFILE_PICTURE_UPLOADED", true);
    }

    /**
     * The signature is one string of parts joined by semicolons; see saveSignatureParts for the
     * layout that the readers below expect.
     */
    public static void setSignature(Context context, String signature) {
        getPrefs(context)
                .edit()
                .putString("SIGNATURE", signature)
                .commit();
    }

    public static void setProfileImgUrl(Context context, String url) {
        getPrefs(context)
                .edit()
                .putString("PROFILE_IMG_URL", url)
                .commit();
    }

    /**
     * The registered date is kept as the raw string from the server; saveUserProfile also reports
     * it to analytics.
     */
    public static void setRegisteredDate(Context context, String date) {
        getPrefs(context)
                .edit()
                .putString("REGISTERED_DATE", date)
                .commit();
    }

    public static String getProfileImgUrl(Context context) {
        return getPrefs(context).getString("PROFILE_IMG_URL", "");
    }

    public static String getSignature(Context context) {
        return getPrefs(context).getString("SIGNATURE", "");
    }

    public static String getRegisteredDate(Context context) {
        return getPrefs(context).getString("REGISTERED_DATE", "");
    }

    public static void setFreshchatRestoreId(Context context, String id) {
        getPrefs(context)
                .edit()
                .putString("FRESHCHAT_RESTORE_ID", id)
                .commit();
    }

    public static void setBranchName(Context context, String branchName) {
        getPrefs(context)
                .edit()
                .putString("BRANCH_NAME", branchName)
                .commit();
    }

    public static String getBranchName(Context context) {
        return getPrefs(context)
                .getString("BRANCH_NAME", "");
    }

    /**
     * Unlike the user id, this id is written even when the server sends 0, because saveUserProfile
     * compares it without a lower bound.
     */
    public static void setReportingEmployeeId(Context context, int reportingEmployeeId) {
        getPrefs(context)
                .edit()
                .putInt("REPORTING_EMPLOYEE_ID", reportingEmployeeId)
                .commit();
    }

    public static int getReportingEmployeeId(Context context) {
        return getPrefs(context)
                .getInt("REPORTING_EMPLOYEE_ID", 0);
    }

    /**
     * Serializes only the inner SalesPerformance to JSON. A null response or null user leaves the
     * previously saved JSON untouched.
     */
    public static void saveUserMisData(Context context, UserMisResponse misData) {
        if (misData != null && misData.getUser() != null) {
            String json = new Gson().toJson(misData.getUser());
            getPrefs(context)
                    .edit()
                    .putString("USER_MIS_DATA", json)
                    .commit();
        }
    }

    /**
     * The four policy fields come from the api_* values of a UserProfile and are only overwritten
     * with non-empty values.
     */
    public static void setPolicySign(Context context, String polSign) {
        getPrefs(context)
                .edit()
                .putString("POLICY_SIGN", polSign)
                .commit();
    }

    public static void setPolicyBranchSign(Context context, String polBranchSign) {
        getPrefs(context)
                .edit()
                .putString("POLICY_BRANCH_SIGN", polBranchSign)
                .commit();
    }

    public static void setPolicyUserName(Context context, String polUsername) {
        getPrefs(context)
                .edit()
                .putString("POLICY_USER_NAME", polUsername)
                .commit();
    }

    public static void setPolicyReference(Context context, String polReference) {
        getPrefs(context)
                .edit()
                .putString("POLICY_REFERENCE", polReference)
                .commit();
    }

    public static String getPolicySign(Context context) {
        return getPrefs(context).getString("POLICY_SIGN", "");
    }

    public static String getPolicyBranchSign(Context context) {
        return getPrefs(context).getString("POLICY_BRANCH_SIGN", "");
    }

    public static String getPolicyUserName(Context context) {
        return getPrefs(context).getString("POLICY_USER_NAME", "");
    }

    public static String getPolicyReference(Context context) {
        return getPrefs(context).getString("POLICY_REFERENCE", "");
    }

    /**
     * saveUserProfile raises this flag when any tracked field changed. Nothing in this class
     * lowers it, so a consumer must store false after acting on it.
     */
    public static void setUserDataUpdated(Context context, boolean userDataUpdated) {
        getPrefs(context)
                .edit()
                .putBoolean("USER_DATA_UPDATED", userDataUpdated)
                .commit();
    }

    public static boolean isUserDataUpdated(Context context) {
        return getPrefs(context)
                .getBoolean("USER_DATA_UPDATED", false);
    }

    /**
     * Two separate flags: whether the reportee list was fetched, and whether the user has any
     * reportees; both default to false.
     */
    public static void setDownloadedReporteeData(Context context, boolean downloaded) {
        getPrefs(context)
                .edit()
                .putBoolean("DOWNLOADED_REPORTEE_DATA", downloaded)
                .commit();
    }

    public static boolean isDownloadedReporteeData(Context context) {
        return getPrefs(context)
                .getBoolean("DOWNLOADED_REPORTEE_DATA", false);
    }

    public static void setUserHasReporteeData(Context context, boolean hasReportees) {
        getPrefs(context)
                .edit()
                .putBoolean("USER_HAS_REPORTEE_DATA", hasReportees)
                .commit();
    }


    public static boolean isUserHasReporteeData(Context context) {
        return getPrefs(context)
                .getBoolean("USER_HAS_REPORTEE_DATA", false);
    }

    /**
     * Returns null both when nothing was saved and, through the TextUtils check, when the stored
     * string is empty. Otherwise Gson rebuilds the SalesPerformance written by saveUserMisData.
     */
    public static SalesPerformance getUserMisData(Context context) {
        String userMisData = getPrefs(context)
                .getString("USER_MIS_DATA", "");
        if (TextUtils.isEmpty(userMisData)) {
            return null;
        }
        return new Gson().fromJson(userMisData, SalesPerformance.class);
    }

    public static String[] getSignatureLines(Context context) {
        String sign = getSignature(context);
        return sign.split(";");
    }

    /**
     * Each ';' becomes a newline, so empty parts survive as blank lines, unlike in
     * getSignatureLines; for example "Ann;;Town" turns into Ann, an empty line, then Town.
     */
    public static String getSignatureText(Context context) {
        String sign = getSignature(context);
        return sign.replace(';', '\n');
    }


    public static void saveSignatureParts(Context context, String name, String email, String location, String mobile) {
        String sign = name + ";" + email + ";" + location + ";" + mobile;
        if(!sign.trim().equals("")) {
            setSignature(context, sign);
        }
    }

    /**
     * Each token is committed separately, access token first.
     */
    public static void saveTokens(Context context,TokenPair obj){
        setAccessToken(context,obj.getAccessToken());
        setRefreshToken(context,obj.getRefreshToken());
    }

    /**
     * Compares each incoming field with its stored copy and writes only the ones that differ,
     * recording in userDataUpdated whether anything changed. Ids, the mobile number and the policy
     * fields are guarded, so an empty or below-1 value from the server keeps the stored one. Name,
     * email, location, designation, profile image URL, branch name and reporting id have no guard,
     * so any differing value, empty included, replaces the stored one.
     */
    public static void saveUserProfile(Context context, UserProfile user) {
        boolean userDataUpdated = false;

        if (!TextUtils.isEmpty(user.getEmpCode()) && !getUserEmpId(context).equals(user.getEmpCode())) {
            setUserEmpId(context, user.getEmpCode());
            userDataUpdated = true;
        }

        // Example: with a stored type of 3, an incoming 0 keeps 3, while an incoming 4 writes 4
        // and marks the data as updated.
        if (user.getUserTypeId() >= 1 && getUserTypeId(context) != (user.getUserTypeId())) {
            setUserTypeId(context, user.getUserTypeId());
            userDataUpdated = true;
        }

        if (user.getUserId() >= 1 && getUserId(context) != (user.getUserId())) {
            setUserId(context, user.getUserId());
            userDataUpdated = true;
        }

        if (!TextUtils.isEmpty(user.getUniqueId()) && !getUniqueId(context).equals(user.getUniqueId())) {
            setUniqueId(context, user.getUniqueId());
            userDataUpdated = true;
        }

        if (!getName(context).equals(user.getName())) {
            setName(context, user.getName());
            userDataUpdated = true;
        }

        if (!getEmail(context).equals(user.getEmail())) {
            setEmail(context, user.getEmail());
            userDataUpdated = true;
        }

        if (!TextUtils.isEmpty(user.getMobileNumber()) && !getMobile(context).equals(user.getMobileNumber())) {
            setMobile(context, user.getMobileNumber());
            userDataUpdated = true;
        }

        if (!getLocation(context).equals(user.getLocation())) {
            setLocation(context, user.getLocation());
            userDataUpdated = true;
        }

        if (!getDesignation(context).equals(user.getDesignation())) {
            setDesignation(context, user.getDesignation());
            userDataUpdated = true;
        }

        if (!getProfileImgUrl(context).equals(user.getProfileImgUrl())) {
            setProfileImgUrl(context, user.getProfileImgUrl());
            userDataUpdated = true;
        }

        if (!getBranchName(context).equals(user.getBranchName())) {
            setBranchName(context, user.getBranchName());
            userDataUpdated = true;
        }

        if (getReportingEmployeeId(context) != user.getReportingEmployeeId()) {
            setReportingEmployeeId(context, user.getReportingEmployeeId());
            userDataUpdated = true;
        }

        if (!TextUtils.isEmpty(user.getApiSign()) && !getPolicySign(context).equals(user.getApiSign())) {
            setPolicySign(context, user.getApiSign());
            userDataUpdated = true;
        }

        if (!TextUtils.isEmpty(user.getApiBranchSign()) && !getPolicyBranchSign(context).equals(user.getApiBranchSign())) {
            setPolicyBranchSign(context, user.getApiBranchSign());
            userDataUpdated = true;
        }

        if (!TextUtils.isEmpty(user.getApiUserName()) && !getPolicyUserName(context).equals(user.getApiUserName())) {
            setPolicyUserName(context, user.getApiUserName());
            userDataUpdated = true;
        }

        if (!TextUtils.isEmpty(user.getApiReference()) && !getPolicyReference(context).equals(user.getApiReference())) {
            setPolicyReference(context, user.getApiReference());
            userDataUpdated = true;
        }

        // The outer check also gates the analytics call, so an empty date neither overwrites the
        // stored one nor is reported.
        if (!TextUtils.isEmpty(user.getRegisteredDate())) {
            if (!getRegisteredDate(context).equals(user.getRegisteredDate())) {
                setRegisteredDate(context, user.getRegisteredDate());
                userDataUpdated = true;
            }
            // Reported to analytics on every save that carries a non-empty date, even when the
            // stored date is unchanged.
            AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(context);
            analyticsTracker.trackEvent("first_install_date", user.getRegisteredDate());
        }

        // Only ever raises the flag; a save with no changes leaves an earlier true in place.
        if (userDataUpdated) {
            setUserDataUpdated(context, true);
        }

        // A server signature is used unless it is null, blank or exactly ";;;", the form left when
        // all four parts are empty. Otherwise one is rebuilt from the profile's name, email,
        // location and mobile. Signature changes do not touch userDataUpdated.
        if(user.getSignature()!=null && !user.getSignature().trim().equals("") && !user.getSignature().trim().equals(";;;")) {
            setSignature(context, user.getSignature());
        } else {
            saveSignatureParts(context, user.getName(), user.getEmail(), user.getLocation(), user.getMobileNumber());
        }

    }

    /**
     * Defaults to true, so screenshots count as allowed until a false is stored.
     */
    public static boolean isScreenShotEnabled(Context context){
        return getPrefs(context).getBoolean("KEY_SCREEN_SHOT_ENABLED",true);
    }

    /**
     * Uses apply, so the write finishes in the background, unlike the commit used by the other
     * setters here.
     */
    public static void setScreenShotEnabled(Context context,boolean SCREEN_SHOT_ENABLED){
        getPrefs(context)
                .edit()
                .putBoolean("KEY_SCREEN_SHOT_ENABLED",SCREEN_SHOT_ENABLED)
                .apply();
    }
}
