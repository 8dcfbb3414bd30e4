/*
 * Turns user-property changes into JSON messages and queues them on the MessageWorker as code 2,
 * where EventHandler stores them in the properties table. Set operations wrap values under a set
 * key and numeric increments under an add key. Both kinds also carry the user id, distinct id and
 * current timestamp, read from the shared Config at call time.
 */
package com.dalterix.analytics.core;

import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

    private MessageWorker worker;
    private Config config;

    public EventTracker(Config config, MessageWorker worker) {
        this.config = config;
        this.worker = worker;
    }

    /**
     * Ignores a null or empty name; a null value leaves the key out of the JSON object, so the
     * queued set object is empty.
     */
    public void setProperty(String property, Object value) {

        if (TextUtils.isEmpty(property)) {
            return;
        }
        try {
            enqueueSetProperties(new JSONObject().put(property, value));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The whole map goes out as one set message; any exception while converting it is printed and
     * the map is dropped.
     */
    public void setProperties(Map<String, ? extends Object> properties) {

        if (properties == null)
            return;

        try {

            final JSONObject sendProperties = new JSONObject(properties);
            enqueueSetProperties(sendProperties);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Public so callers can queue a prebuilt JSON object; the object is wrapped under set, not
     * merged into the message.
     */
    public void enqueueSetProperties(JSONObject properties) {

        if (config.isOptOut() || properties == null) {
            return;
        }

        try {

            JSONObject message = new JSONObject();
            message.put("set", properties);
            message.put("user_id", config.getUserId());
            message.put("distinctid", config.getDistinctId());
            message.put("timestamp", System.currentTimeMillis());

            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = message;
            worker.enqueue(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Wraps one name and amount into a map for addProperties, e.g. name logins with 1 queues an
     * add object holding only logins.
     */
    public void addProperty(String name, double incriment) {

        if (TextUtils.isEmpty(name)) {
            return;
        }
        Map<String, Number> prop = new HashMap<>();
        prop.put(name, incriment);
        try {
            addProperties(prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when opted out or given null; a JSONException while building the message is
     * swallowed without logging.
     */
    public void addProperties(Map<String, ? extends Number> properties) {

        if (config.isOptOut() || properties == null)
            return;

        try {

            final JSONObject sendProperties = new JSONObject();
            sendProperties.put("add", new JSONObject(properties));
            sendProperties.put("user_id", config.getUserId());
            sendProperties.put("distinctid", config.getDistinctId());
            sendProperties.put("timestamp", System.currentTimeMillis());

            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = sendProperties;
            worker.enqueue(msg);


        } catch (JSONException e) {
        }
    }

}
