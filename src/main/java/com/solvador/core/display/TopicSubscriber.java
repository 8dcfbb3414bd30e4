/*
 * Subscribes the device to, and unsubscribes it from, Firebase Cloud Messaging topics. These are a
 * fixed comma-separated list, a version topic, and topics taken from the user's stored location
 * and mobile number. Both bulk methods do nothing when offline and apply the same name cleanup, so
 * unsubscribeAll removes the topics that subscribeAll added.
 */
package com.solvador.core.display;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.solvador.core.prefs.UserPrefs;

public class TopicSubscriber {

  public static void subscribeAll(Context context) {
    if (!AppUtils.isConnected(context)) {
      return;
    }
    if (!TextUtils.isEmpty("ANDROID, COVERMORE")) {
      // Splitting on the comma gives "ANDROID" and " COVERMORE"; subscribe removes the leading
      // space.
      String[] topics = "ANDROID, COVERMORE".split(",");
      for (String topic : topics) {
        subscribe(topic);
      }
    }
    subscribe("ANDROID_V1");

    if ("mf_rm".equalsIgnoreCase("mf_rm")) {
      if (!TextUtils.isEmpty(UserPrefs.getLocation(context))) {
        subscribe(UserPrefs.getLocation(context));
      }
      // A null value here throws inside subscribe at trim, where it is caught and reported, so the
      // loop is not aborted.
      subscribe(UserPrefs.getMobile(context));
    }
    if ("mf_rm".equalsIgnoreCase("bank_rm")) {
      subscribe("" + UserPrefs.getLocation(context));
      subscribe(String.valueOf(UserPrefs.getUserId(context)));
    }
  }

  public static void unsubscribeAll(Context context) {
    if (!AppUtils.isConnected(context)) {
      return;
    }
    if (!TextUtils.isEmpty("ANDROID, COVERMORE")) {
      String[] topics = "ANDROID, COVERMORE".split(",");
      for (String topic : topics) {
        unsubscribe(topic);
      }
    }
    unsubscribe("ANDROID_V1");

    if ("mf_rm".equalsIgnoreCase("mf_rm")) {
      if (!TextUtils.isEmpty(UserPrefs.getLocation(context))) {
        unsubscribe(UserPrefs.getLocation(context));
      }
      unsubscribe(UserPrefs.getMobile(context));
    }
    if ("mf_rm".equalsIgnoreCase("bank_rm")) {
      unsubscribe("" + UserPrefs.getLocation(context));
      unsubscribe(String.valueOf(UserPrefs.getUserId(context)));
    }
  }

  /**
   * Names are trimmed, stripped of spaces and have "@" replaced with "_", so "North Zone" becomes
   * "NorthZone" and "a@b" becomes "a_b". Blank names are skipped.
   */
  private static void subscribe(String topic) {
    try {
      if (!TextUtils.isEmpty(topic.trim())) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic.trim()
                .replaceAll(" ", "")
                .replaceAll("@", "_"));
      }
    } catch (Exception e) {
      Tracker.trackScreen("firebaseTopics", e.getMessage());
    }
  }

  private static void unsubscribe(String topic) {
    try {
      if (!TextUtils.isEmpty(topic.trim())) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic.trim()
                .replaceAll(" ", "")
                .replaceAll("@", "_"));
      }
    } catch (Exception e) {
      Tracker.trackScreen("firebaseTopics", e.getMessage());
    }
  }


  /**
   * Adds a single topic such as "ANDROID_V3" for version 3 and leaves the other subscriptions
   * unchanged.
   */
  public static void subscribeVersion(Context context, int version) {
    if (!AppUtils.isConnected(context)) {
      return;
    }
    try {
      TopicSubscriber.subscribe("ANDROID_V" + version);
    } catch (Exception e) {
      Tracker.trackScreen("firebaseTopics", e.getMessage());
    }
  }
}
