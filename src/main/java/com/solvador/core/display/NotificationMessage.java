/*
 * Holds one notification payload, parsed either from push data or from a job bundle. Because it is
 * Serializable, it can be put into intents and bundles.
 */
package com.solvador.core.display;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
  private String title, message, url, actionText, actionTarget;
  /**
   * Gson reads this field from the JSON key extra_data, while the other fields use their Java
   * names. For content targets it carries the numeric item id.
   */
  @SerializedName("extra_data")
  private String extraData;
  /**
   * Both flags default to false when the payload has no such key.
   */
  private boolean sync = false;
  private boolean screenshotEnabled = false;

  public String getTitle() {

    return title;
  }

  public String getMessage() {
    return message;
  }

  public String getUrl() {
    return url;
  }

  public String getActionText() {
    return actionText;
  }

  public String getActionTarget() {
    return actionTarget;
  }

  public String getExtraData() {
    return extraData;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setActionText(String actionText) {
    this.actionText = actionText;
  }

  public void setActionTarget(String actionTarget) {
    this.actionTarget = actionTarget;
  }

  public void setExtraData(String extraData) {
    this.extraData = extraData;
  }

  public boolean isSync() {
    return sync;
  }

  public void setSync(boolean sync) {
    this.sync = sync;
  }

  public void setScreenshotEnabled(boolean screenshotEnabled) {
    this.screenshotEnabled = screenshotEnabled;
  }

  public boolean isScreenshotEnabled() {
    return screenshotEnabled;
  }
}
