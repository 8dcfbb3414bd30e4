/*
 * Turns push payloads into NotificationMessage objects and shows them as system notifications.
 * parseMessage builds a message from a data map or a job bundle. showNotification records the
 * message in local history, picks a channel from the action target and optionally downloads a big
 * picture. It then chooses between a target-specific PendingIntent with an action button and a
 * shared default one. hasDetailTarget and isItemAvailable make that choice, checking that content
 * targets refer to an item present in the local repositories. On Android O and later, channels are
 * created on demand using the same ids that getChannelId returns.
 */
package com.solvador.core.display;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.solvador.core.AppHelper;
import com.solvador.core.dao.DirectoryRepository;
import com.solvador.core.dao.NotificationAccess;
import com.solvador.core.dao.PdfMetaAccess;
import com.solvador.core.dao.PosterMetaAccess;
import com.solvador.core.dao.VideoMetaAccess;
import com.solvador.core.model.ExpiringEntry;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.GregorianCalendar;
import java.util.Map;

public class NotificationHelper {
  /**
   * NotificationManager.notify keys notifications by id, so callers that pass this id to
   * showNotification replace any notification already posted with it.
   */
  public static int NOTIFICATION_ID = 1001;

  /**
   * Downloads the picture synchronously on the calling thread, so it must be called off the main
   * thread when the message has a url. A null message returns before anything is saved or shown.
   */
  public static void showNotification(Context context, NotificationMessage notificationMessage, int notificationId) {
    String title = context.getString(AppHelper.StringRes.app_name), message = "";
    if (notificationMessage == null) {
      return;
    }
    // handle save notification...
    saveToHistory(context, notificationMessage);
    if (notificationMessage.getTitle() != null) {
      title = notificationMessage.getTitle();
    }
    if (notificationMessage.getMessage() != null) {
      message = notificationMessage.getMessage();
    }
    String pictureUrl = null;
    if (notificationMessage.getUrl() != null) {
      pictureUrl = notificationMessage.getUrl();
    }

    //Get an instance of NotificationManager//
    NotificationManager mNotificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Android O requires a Notification Channel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationManager != null) {
      // Channels must exist before notifying on O and later. Existing ones are left as they are,
      // so this can run for every notification.
      createChannels(context);
    }
    NotificationCompat.Builder mBuilder =
            new NotificationCompat.Builder(context, getChannelId(notificationMessage.getActionTarget()));

    mBuilder.setContentTitle(title);
    mBuilder.setContentText(message);

    mBuilder.setSmallIcon(AppHelper.CoreDrawables.ic_notif_logo);
    // The launcher bitmap becomes the large icon. The same variable is later reassigned to the
    // downloaded picture, which does not change the icon already passed to the builder.
    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), AppHelper.MipmapRes.ic_launcher);
    mBuilder.setLargeIcon(bitmap);
    // Dismiss notification once the user touches it.
    mBuilder.setAutoCancel(true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mBuilder.setColor(context.getResources().getColor(AppHelper.ColorRes.colorPrimary));
    }

    NotificationCompat.BigPictureStyle bigPictureStyle = null;
    // load notification image if available...
    if (!TextUtils.isEmpty(pictureUrl)) {
      NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
      pictureStyle.setSummaryText(message);
      try {
        // new URL throws MalformedURLException, a subclass of IOException, so a bad url is caught
        // below just like a failed download. A stream that does not decode yields a null bitmap
        // and no picture style.
        URL url = new URL(pictureUrl);
        InputStream in = (InputStream) url.getContent();
        try {
          bitmap = BitmapFactory.decodeStream(in);
        } finally {
          in.close();
        }
        if (bitmap != null) {
          pictureStyle.bigPicture(bitmap);
          bigPictureStyle = pictureStyle;
        }
      } catch (IOException e) {
        e.printStackTrace();
        Tracker.trackScreen("Notification Picture", "Download failed");
        Crashlytics.logException(e);
      }
      if (bigPictureStyle != null) {
        mBuilder.setStyle(bigPictureStyle);
      }
    }

    mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
    // With a detail target, the same PendingIntent serves both as the tap action and as an action
    // button labelled with the action text. Otherwise a tap opens the shared default entry, which
    // carries no extras.
    mBuilder.setContentIntent(hasDetailTarget(context, notificationMessage)
            ? attachContentIntent(context, notificationMessage, mBuilder)
            : buildDefaultPendingIntent(context));
    // When no picture was attached, including when the download failed, BigTextStyle lets long
    // messages expand.
    if (bigPictureStyle == null) {
      mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
    }
    //Send the notification//
    if (mNotificationManager != null) {
      mNotificationManager.notify(notificationId, mBuilder.build());
    }
  }

  /**
   * Maps an action target to the id of its notification channel.
   */
  private static String getChannelId(String type) {
    // Matching is case-sensitive, unlike in hasDetailTarget, so "pdf" maps to "content_updates"
    // but "PDF" maps to "others". Null and unknown targets also get "others".
    if (type == null) {
      return "others";
    }
    switch (type) {
      case "news":
      case "live_data":
        return "daily_updates";
      case "video":
      case "pdf":
      case "poster":
      case "directory":
        return "content_updates";
      case "leaderboard":
      case "quiz_leaderboard":
      case "quiz":
        return "quiz_updates";
      case "fund_comparison":
      case "fund_performance":
      case "fund_presentation":
      case "fund_sales_pitch":
      case "fund_selector":
      case "fund_sip_calculator":
      case "fund_swp_calculator":
        return "fund_tools";
      default:
        return "others";
    }
  }

  @TargetApi(Build.VERSION_CODES.N)
  private static void createChannels(Context context) {
    // These five ids are exactly the values getChannelId can return, and they must match it, since
    // on O and later a notification is only shown on a channel that exists.
    createChannel(context, "daily_updates", "Daily Updates");
    createChannel(context, "quiz_updates", "Quiz Updates");
    createChannel(context, "content_updates", "Content Updates");
    createChannel(context, "fund_tools", "Fund Updates");
    createChannel(context, "others", "Other Updates");
  }

  @TargetApi(26)
  private static void createChannel(Context context, String channelId, String channelName) {
    NotificationManager
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Skip channels that already exist.
    NotificationChannel notificationChannel =
            notificationManager.getNotificationChannel(channelId);
    // Returning here leaves an existing channel untouched, so the importance, light and vibration
    // settings below only take effect when the channel is first created.
    if (notificationChannel != null) {
      return;
    }
    // define the importance
    int importance = NotificationManager.IMPORTANCE_HIGH;
    // create channel
    NotificationChannel channel = new NotificationChannel(
            channelId, channelName, importance);
    // Configure the notification channel.
    channel.enableLights(true);
    // Sets the notification light color for notifications posted to this
    // channel, if the device supports this feature.
    channel.setLightColor(Color.RED);
    channel.enableVibration(true);
    //set channel
    notificationManager.createNotificationChannel(channel);
  }

  public static NotificationMessage parseMessage(Map<String, String> data) {
    NotificationMessage notificationMessage = new NotificationMessage();
    // A payload carrying enable_screenshot is a control message: it returns with only the
    // screenshot flag set and ignores the title and all other keys. Boolean.parseBoolean gives
    // true only for "true", in any letter case.
    if (data.containsKey("enable_screenshot")) {
      notificationMessage.setScreenshotEnabled(Boolean.parseBoolean(data.get("enable_screenshot")));
      return notificationMessage;
    }
    if (data.containsKey("title")) {
      notificationMessage.setTitle(data.get("title"));
    } else {
      // Without a title there is nothing to show, and showNotification returns early for the
      // resulting null.
      return null;
    }
    if (data.containsKey("message")) {
      notificationMessage.setMessage(data.get("message"));
    }
    if (data.containsKey("action_target")) {
      notificationMessage.setActionTarget(data.get("action_target"));
    }
    if (data.containsKey("action_text")) {
      notificationMessage.setActionText(data.get("action_text"));
    }
    if (data.containsKey("extra_data")) {
      notificationMessage.setExtraData(data.get("extra_data"));
    }
    if (data.containsKey("url")) {
      notificationMessage.setUrl(data.get("url"));
    }
    if (data.containsKey("sync")) {
      notificationMessage.setSync(Boolean.parseBoolean(data.get("sync")));
    }
    return notificationMessage;
  }

  /**
   * Builds the same fields as the map overload, but from a persisted job bundle. enable_screenshot
   * is not read here, and sync arrives as a string that must read "true" to set the flag.
   */
  public static NotificationMessage parseMessage(PersistableBundleCompat params) {
    NotificationMessage notificationMessage = new NotificationMessage();
    if (params.containsKey("title")) {
      notificationMessage.setTitle(params.getString("title", ""));
    } else {
      return null;
    }
    if (params.containsKey("message")) {
      notificationMessage.setMessage(params.getString("message", ""));
    }
    if (params.containsKey("action_target")) {
      notificationMessage.setActionTarget(params.getString("action_target", ""));
    }
    if (params.containsKey("action_text")) {
      notificationMessage.setActionText(params.getString("action_text", ""));
    }
    if (params.containsKey("extra_data")) {
      notificationMessage.setExtraData(params.getString("extra_data", ""));
    }
    if (params.containsKey("url")) {
      notificationMessage.setUrl(params.getString("url", ""));
    }
    if (params.containsKey("sync")) {
      notificationMessage.setSync(Boolean.parseBoolean(params.getString("sync", "")));
    }
    return notificationMessage;
  }

  // Content targets need a numeric item id that exists locally; other targets only need a target and action text.
  private static boolean hasDetailTarget(Context context, NotificationMessage message) {
    if (message.getActionTarget() != null
            && !message.getActionTarget().equalsIgnoreCase("")
            && message.getActionText() != null
            && !message.getActionText().equalsIgnoreCase("")) {
      String actionTarget = message.getActionTarget();
      if (actionTarget.equalsIgnoreCase("directory")
              || actionTarget.equalsIgnoreCase("poster")
              || actionTarget.equalsIgnoreCase("pdf")
              || actionTarget.equalsIgnoreCase("video")) {
        String itemId = message.getExtraData();
        // The id must be all digits and not blank before it is parsed. "42" passes, "" matches the
        // pattern but fails the trim check, and "4a" fails the pattern.
        return itemId != null
                && itemId.matches("\\d*")
                && !itemId.trim().equals("")
                && isItemAvailable(context, actionTarget, itemId);
      } else {
        return true;
      }
    }
    return false;

  }

  /**
   * Looks the id up in the repository for its target type; a non-null record means the item exists
   * locally. Targets other than the four content types return false, although hasDetailTarget only
   * calls this for those four.
   */
  private static boolean isItemAvailable(Context context, String actionTarget, String itemId) {
    if (actionTarget.equalsIgnoreCase("directory")) {
      return new DirectoryRepository().getDirectory(context, Long.parseLong(itemId)) != null;
    } else if (actionTarget.equalsIgnoreCase("poster")) {
      return new PosterMetaAccess().getPoster(context, Long.parseLong(itemId)) != null;
    } else if (actionTarget.equalsIgnoreCase("video")) {
      return new VideoMetaAccess().getVideo(context, Long.parseLong(itemId)) != null;
    } else if (actionTarget.equalsIgnoreCase("pdf")) {
      return new PdfMetaAccess().getPdf(context, Long.parseLong(itemId)) != null;
    } else {
      return false;
    }
  }

  /**
   * Adds the action button to the builder as a side effect and returns the same PendingIntent, so
   * the caller can also use it as the tap intent. Icon 0 gives the button no icon.
   */
  private static PendingIntent attachContentIntent(Context context, NotificationMessage notificationMessage,
                                                   NotificationCompat.Builder notificationBuilder) {
    PendingIntent pIntent = buildTargetPendingIntent(context, notificationMessage);
    notificationBuilder.addAction(0, notificationMessage.getActionText(), pIntent);
    return pIntent;
  }

  /**
   * Request code 0 with the same action means every notification without a detail target shares
   * one PendingIntent, which carries no target extras.
   */
  private static PendingIntent buildDefaultPendingIntent(Context context) {
    String packageName = context.getApplicationContext().getPackageName();
    // This is an implicit intent built from the package name, so it reaches an activity that
    // declares this action in its intent filter.
    Intent intent = new Intent(packageName + ".FromNotificationAction");
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    // Adds the Intent to the top of the stack
    stackBuilder.addNextIntent(intent);
    // Gets a PendingIntent containing the entire back stack
    return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private static PendingIntent buildTargetPendingIntent(Context context, NotificationMessage notificationMessage) {
    //Intent to start an activity//
    String packageName = context.getApplicationContext().getPackageName();
    Intent intent = new Intent(packageName + ".FromNotificationAction");
    // Extras are only added when a target is set. The id is passed as the raw extra data string.
    if (notificationMessage.getActionTarget() != null) {
      intent.putExtra("notification_target", notificationMessage.getActionTarget());
      if (notificationMessage.getExtraData() != null) {
        intent.putExtra("notification_target_id", notificationMessage.getExtraData());
      }
    }

    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    // Adds the Intent to the top of the stack
    stackBuilder.addNextIntent(intent);
    // A request code per target keeps notifications with different targets on separate PendingIntents.
    int requestCode = (notificationMessage.getActionTarget() + ":" + notificationMessage.getExtraData()).hashCode();
    // Gets a PendingIntent containing the entire back stack
    return stackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Called before the app-name and empty-message defaults are applied, so history keeps the raw
   * title and message, which may be null. Each entry is stamped with the current time in
   * milliseconds.
   */
  private static void saveToHistory(Context context, NotificationMessage message) {
    NotificationAccess notificationAccess = new NotificationAccess();
    notificationAccess.addNotification(context,
            new ExpiringEntry(message.getTitle(), message.getMessage(), new GregorianCalendar().getTimeInMillis())
    );
  }
}
