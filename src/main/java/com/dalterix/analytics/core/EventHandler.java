/*
 * Runs on the worker thread and handles the three message codes queued by Enalytics and
 * EventTracker. Codes 1 and 2 store a JSON object as an unsynced row in the events or properties
 * table, with the object's own timestamp. Code 3 loads unsynced rows, serializes only their data
 * field, posts events and properties to their separate endpoints, and marks the sent rows synced
 * when the server answers with success. Synced rows are deleted at the end of a later flush, so a
 * row stays in the database until it has been both confirmed and swept.
 */
package com.dalterix.analytics.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dalterix.analytics.api.ApiClient;
import com.dalterix.analytics.api.ApiService;
import com.dalterix.analytics.database.EventDatabase;
import com.dalterix.analytics.database.model.EventRecord;
import com.dalterix.analytics.database.model.PropertyRecord;
import com.google.gson.GsonBuilder;

import retrofit2.Response;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EventHandler extends Handler {

    private EventDatabase database;
    private Config config;

    public EventHandler(Config config, EventDatabase database, Looper looper) {
        super(looper);
        this.config = config;
        this.database = database;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            case 1:

                // msg.obj is the event JSON built by Enalytics.trackEvent; a null object is
                // ignored.
                JSONObject e = (JSONObject) msg.obj;
                if (e != null) {

                    // Falls back to the handling time when the object has no timestamp readable as
                    // a long, so created_at is always filled, e.g. when a caller property replaced
                    // timestamp with text.
                    long timestamp = System.currentTimeMillis();
                    try {
                        timestamp = e.getLong("timestamp");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    EventRecord.insertEvent(database, e.toString(), timestamp);
                    Log.d("EnalyticsHandler", "enqueue event: " + timestamp + ", " + e.toString());
                }

                break;

            case 2:

                // Property messages come from EventTracker; the same timestamp fallback as for
                // events applies.
                JSONObject p = (JSONObject) msg.obj;

                if (p != null) {

                    long timpstamp = System.currentTimeMillis();
                    try {
                        timpstamp = p.getLong("timestamp");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    PropertyRecord.insertProperty(database, p.toString(), timpstamp);
                    Log.d("EnalyticsHandler", "enqueue property: " + timpstamp + ", " + p.toString());
                }

                break;

            case 3:

                // Loads at most batchSize unsynced events in the table's default order; properties
                // below use a fixed limit of 200 instead.
                final List<EventRecord> events = EventRecord.loadEvents(database, config.getBatchSize());
                // The service proxy is created on every flush, while the Retrofit object behind it
                // is shared.
                final ApiService service = ApiClient.getRetrofit().create(ApiService.class);
                if (!events.isEmpty()) {
                    // Only fields marked @Expose are written, so each element becomes an object
                    // with just a data member holding the stored JSON as a string; id and
                    // created_at are not uploaded.
                    String jsonEvents = new GsonBuilder()
                            .excludeFieldsWithoutExposeAnnotation()
                            .create()
                            .toJson(events, new com.google.gson.reflect.TypeToken<List<EventRecord>>() {
                            }.getType());
                    service
                            .postData(config.getEventsEndpoint(), config.getAppId(), jsonEvents)
                            .enqueue(new retrofit2.Callback<ResponseBody>() {
                                @Override
                                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                                    // Only a successful answer marks the loaded rows synced; error
                                    // answers and network failures leave them unsynced, so a later
                                    // flush sends them again.
                                    if (response.isSuccessful()) {
                                        EventRecord.markEventsSynced(database, events);
                                        Log.d("EnalyticsHandler", "success: events pushed to server");
                                    } else {
                                        Log.d("EnalyticsHandler", "failure: events pushed to server");
                                    }
                                }

                                @Override
                                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                                    Log.d("EnalyticsHandler", "failure: events pushed to server " + t.getMessage());
                                }
                            });

                    Log.d("EnalyticsHandler", "flush events: " + jsonEvents);

                }

                // Properties are loaded and sent independently of events, so one upload failing
                // does not stop the other.
                final List<PropertyRecord> properties = PropertyRecord.loadProperties(database);

                if (!properties.isEmpty()) {

                    String propsJson = new GsonBuilder()
                            .excludeFieldsWithoutExposeAnnotation()
                            .create()
                            .toJson(properties, new com.google.gson.reflect.TypeToken<List<PropertyRecord>>() {
                            }.getType());


                    service
                            .postData(config.getPropertiesEndpoint(), config.getAppId(), propsJson)
                            .enqueue(new retrofit2.Callback<ResponseBody>() {
                                @Override
                                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if (response.isSuccessful()) {
                                        PropertyRecord.markPropertiesSynced(database, properties);
                                        Log.d("EnalyticsHandler", "success: properties pushed to server");
                                    } else {
                                        Log.d("EnalyticsHandler", "failure: properties pushed to server");
                                    }
                                }

                                @Override
                                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                                    Log.d("EnalyticsHandler", "failure: properties pushed to server " + t.getMessage());
                                }
                            });

                    Log.d("EnalyticsHandler", "flush properties: " + propsJson);
                }

                // Runs right after the uploads are queued and before their answers arrive, so it
                // removes only rows confirmed by earlier flushes; rows sent now are deleted by a
                // later flush.
                EventRecord.deleteSyncedEvents(database);
                PropertyRecord.deleteSyncedProperties(database);

                break;

        }
    }
}
