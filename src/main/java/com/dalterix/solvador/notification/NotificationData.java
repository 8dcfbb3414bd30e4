/*
 * Notification payload whose fields Gson fills from the JSON keys named in each SerializedName
 * annotation. Only getters are exposed, and absent numeric keys leave id, repeat and frequency at
 * 0.
 */
package com.dalterix.solvador.notification;

import com.google.gson.annotations.SerializedName;

public class NotificationData {

    @SerializedName("id")
    private long id;

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    /**
     * NotificationHelper treats 1 as repeating; any other value means the dialog is shown only the
     * first time.
     */
    @SerializedName("repeat")
    private int repeat;

    /**
     * Converted through AppUtils.daysToMillis and added to the last-shown time to get the next due
     * time.
     */
    @SerializedName("frequency")
    private int frequency;

    @SerializedName("action_text")
    private String actionText;

    @SerializedName("action_target")
    private String actionTarget;

    @SerializedName("extra_data")
    private String extraData;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public long getId() {
        return id;
    }

    public String getActionTarget() {
        return actionTarget;
    }

    public String getActionText() {
        return actionText;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getFrequency() {
        return frequency;
    }
}
