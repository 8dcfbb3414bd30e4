package com.solvador.core.display;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.freshchat.consumer.sdk.Freshchat;
import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.FlagEvent;
import com.solvador.core.bus.events.LoggedOutEvent;
import com.solvador.core.bus.records.DownloadItem;
import com.solvador.core.data.UserDatabaseHelper;
import com.solvador.core.model.BaseRecord;
import com.solvador.core.model.PdfRecord;
import com.solvador.core.model2.UserResponse;
import com.solvador.core.prefs.PulsePrefs;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.covermore.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Static helpers shared by every module: screen sizes, session and network state, the app's file
 * locations, image picking and display formats. Files that need no Context live under one folder
 * of external storage, so callers ask for the storage permission first; the FileProvider with the
 * authority freshchat_file_provider_authority must cover that folder.
 */
public class AppUtils {

    // ---- UI ----

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * false: the permission was refused and may be asked again, so a short note replaces any
     * snackbar showing. true: it was refused for good, so the snackbar offers the app's settings
     * screen, the only place left to grant it.
     */
    public static void showStoragePermissionSnackbar(final Context context, CoordinatorLayout layout, boolean permanentlyDenied) {
        Snackbar snackbar = Snackbar.make(layout, R.string.storage_permission_snackbar_text,
                permanentlyDenied ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
        if (permanentlyDenied) {
            snackbar.setAction(R.string.storage_permission_snackbar_action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
        snackbar.show();
    }

    /**
     * Returns to the home screen already in the task, closing the screens above it.
     */
    public static void navigateToHome(Activity activity) {
        Intent home = new Intent().setClassName(activity, "com.dalterix.solvador.activity.HomeActivity");
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(home);
        activity.finish();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSmallScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /**
     * An empty message shows nothing.
     */
    public static void showMessage(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The signature is stored as "name;email;location;mobile". Each part goes on its own line and
     * the name is bold.
     */
    public static Spannable buildStyledInfoText(Context context, String signature) {
        String text = signature.replace(';', '\n');
        Spannable styled = new SpannableString(text);
        int nameEnd = text.indexOf('\n') < 0 ? text.length() : text.indexOf('\n');
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }

    // ---- Session, app, network ----

    /**
     * Wipes the session (the user's preferences and tables) and posts a sticky LoggedOutEvent,
     * which the visible SecureActivity answers with the logout dialog. The install's own state in
     * PulsePrefs stays, and so does its push token, whose upload flag is cleared for the next user.
     */
    public static void logout(Context context) {
        String fcm = UserPrefs.getFcm(context);
        UserPrefs.clearAll(context);
        UserPrefs.setFcm(context, fcm);
        UserDatabaseHelper.clearUserData(context);
        EventBusProvider.getBus().postSticky(new LoggedOutEvent());
    }

    public static boolean isConnected(Context context) {
        return ApiSyncHelper.isOnline(context);
    }

    /**
     * Starts again at the launcher screen in a fresh task.
     */
    public static void restartApp(Activity activity) {
        Intent intent = new Intent().setClassName(activity, "com.dalterix.solvador.activity.SplashActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Opens this package's store page in the store app, or in the browser when no store app is
     * installed.
     */
    public static void openStoreListing(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void openHelpChat(Context context) {
        Freshchat.showConversations(context);
    }

    public static boolean isActivityRunning(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isAppInForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    /**
     * Acts on the kill and warn flags stored by the last sync: a killed version posts a sticky
     * FlagEvent(true) and returns true, so the caller syncs nothing; a warned version posts
     * FlagEvent(false) at most once a day (SyncActivity stores the day it warned).
     */
    public static boolean syncIfNeeded(Context context) {
        if (UserPrefs.isKillApp(context)) {
            EventBusProvider.getBus().postSticky(new FlagEvent(true));
            return true;
        }
        if (UserPrefs.isWarnApp(context)
                && PulsePrefs.getLastWarnedDate(context) != new GregorianCalendar().get(Calendar.DATE)) {
            EventBusProvider.getBus().postSticky(new FlagEvent(false));
        }
        return false;
    }

    /**
     * "wifi", "2g", "3g" or "4g"; an empty string when offline or the mobile type is unknown.
     */
    public static String getNetworkGeneration(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "";
        }
    }

    public static boolean isContentDbSyncComplete(Context context) {
        return PulsePrefs.isContentDbSyncComplete(context);
    }

    public static void saveUserResponse(Context context, UserResponse response) {
        UserPrefs.saveUserProfile(context, response.getUser());
    }

    public static void forceGarbageCollection() {
        System.gc();
    }

    public static CrashlyticsCore getLogger() {
        return Crashlytics.getInstance().core;
    }

    // ---- Files ----

    public static File getUserProfileImageFile(Context context) {
        return new File(context.getFilesDir(), "profile_image.jpg");
    }

    /**
     * Exported PDFs, named by the user. The name is given without the extension.
     */
    public static File getPdfFileByName(String name) {
        return new File(getExternalDirectory("Pdf"), name + ".pdf");
    }

    /**
     * Returns false when the PDF is not downloaded yet; otherwise opens it in a PDF viewer, or
     * tells the user that none is installed.
     */
    public static boolean openPdfIfExists(Activity activity, PdfRecord record) {
        File file = getPdfFile(record);
        if (!file.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(activity,
                activity.getString(R.string.freshchat_file_provider_authority), file), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.no_pdf_viewer_text, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * The downloaded image of a record; the name matches getImageFileFor for the same content.
     */
    public static File getCachedImageFile(Context context, BaseRecord record) {
        return new File(getAppContentDirectory(context), buildImageFileName(record));
    }

    /**
     * The download target of an image item: id, content type and image version as the download
     * list and DatabaseDownloader fill them.
     */
    public static File getImageFileFor(Context context, DownloadItem item) {
        return new File(getAppContentDirectory(context), contentFileName(item.getContentId(), item.getContentType(), item.getVersion()));
    }

    /**
     * The download target of a PDF item: id, content type and PDF version.
     */
    public static File getPdfFileFor(DownloadItem item) {
        return new File(getPdfDirectory(), contentFileName(item.getContentId(), item.getContentType(), item.getVersion()) + ".pdf");
    }

    public static File getPdfFile(PdfRecord record) {
        return new File(getPdfDirectory(), buildPdfFileName(record));
    }

    /**
     * A new image version gives a new name, so the old file is downloaded again and then removed
     * by StaleFileCleaner.
     */
    public static String buildImageFileName(BaseRecord record) {
        return contentFileName(record.getId(), record.getContentType(), record.getImageVersion());
    }

    public static String buildPdfFileName(PdfRecord record) {
        return contentFileName(record.getId(), record.getContentType(), record.getPdfVersion()) + ".pdf";
    }

    private static String contentFileName(long id, int contentType, int fileVersion) {
        return id + "_" + contentType + "_" + fileVersion;
    }

    /**
     * Downloaded content PDFs only: StaleFileCleaner deletes every file here that the content no
     * longer names.
     */
    public static File getPdfDirectory() {
        return getExternalDirectory("Content");
    }

    /**
     * Downloaded content images only, cleaned the same way as the PDF directory.
     */
    public static File getAppContentDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "content");
        dir.mkdirs();
        return dir;
    }

    public static File getShareDirectory() {
        return getExternalDirectory("Share");
    }

    public static File getCroppedImageFile() {
        return new File(getExternalDirectory("Images"), "cropped_image.jpg");
    }

    private static File getExternalDirectory(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Solvador/" + name);
        dir.mkdirs();
        return dir;
    }

    public static String getContentDatabasePath(Context context) {
        return context.getDatabasePath("contentDatabase.db").getPath();
    }

    public static String getPlanDatabasePath(Context context) {
        return context.getDatabasePath("planDatabase.db").getPath();
    }

    /**
     * The backup kept while a new content database is written.
     */
    public static String getContentDatabaseCopyPath(Context context) {
        return context.getDatabasePath("contentDatabase_copy.db").getPath();
    }

    public static String getPlanDatabaseCopyPath(Context context) {
        return context.getDatabasePath("planDatabase_copy.db").getPath();
    }

    /**
     * Replaces target with a full copy of source.
     */
    public static void copyFile(File source, File target) throws IOException {
        copyStream(new FileInputStream(source), target);
    }

    private static void copyStream(InputStream in, File target) throws IOException {
        target.getParentFile().mkdirs();
        OutputStream out;
        try {
            out = new FileOutputStream(target);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[4096];
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }

    public static void sharePdf(Context context, File file) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                context.getString(R.string.freshchat_file_provider_authority), file));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share_pdf_chooser_title)));
    }

    // ---- Images ----

    /**
     * Starts the camera with request code 9001, writing the photo to the returned file.
     */
    public static File launchCameraCapture(Activity activity) {
        File file = new File(getExternalDirectory("Images"), "camera_image.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                activity.getString(R.string.freshchat_file_provider_authority), file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 9001);
        return file;
    }

    /**
     * Starts an image picker with request code 9002.
     */
    public static void pickImageFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), 9002);
    }

    /**
     * Copies the picked image into the cache so it can be read again later. Null when nothing was
     * picked or the copy failed.
     */
    public static Uri copyPickedImageToCache(Activity activity, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        File file = new File(activity.getCacheDir(), "picked_image.jpg");
        try {
            copyStream(activity.getContentResolver().openInputStream(data.getData()), file);
            return Uri.fromFile(file);
        } catch (IOException | RuntimeException e) {
            getLogger().logException(e);
            return null;
        }
    }

    /**
     * Decodes the image at no more than about the screen's larger side, halving its size as often
     * as needed. Null when it cannot be read.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | RuntimeException e) {
            getLogger().logException(e);
            return null;
        }
    }

    // ---- Formats ----

    /**
     * For example "05 Mar 2019".
     */
    public static String formatDate(GregorianCalendar calendar) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Reads a server date-time, "yyyy-MM-dd HH:mm:ss", or a date, "yyyy-MM-dd". Null when missing or unparsable.
     */
    public static GregorianCalendar parseDateTime(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        try {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(new SimpleDateFormat(dateTime.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.US).parse(dateTime));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatTime24h(GregorianCalendar calendar) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.getTime());
    }

    public static String formatTimestampDate(long timestamp) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timestamp);
        return formatDate(calendar);
    }

    public static long daysToMillis(int days) {
        return days * 24L * 60 * 60 * 1000;
    }
}
