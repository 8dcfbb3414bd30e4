/*
 * Mutable settings shared by reference between Enalytics, EventTracker, EventHandler and
 * SessionTracker, so a change such as setBatchSize is seen by the next flush without rebuilding
 * anything. Session bounds are milliseconds stored as doubles, which are compared directly with
 * the elapsed time.
 */
package com.dalterix.analytics.core;

public class Config {


    private String userId;

    private int appId;
    private String eventsEndpoint;
    private String propertiesEndpoint;
    /**
     * Upper limit on event rows loaded per flush; 200 unless setBatchSize changes it.
     */
    private int batchSize = 200;
    private double sessionMinMillis;
    private double sessionMaxMillis;
    private String distinctId;
    /**
     * Checked by trackEvent and the EventTracker queue methods, which drop data when it is true;
     * the class has no setter for it, so it keeps its default false.
     */
    private boolean optOut;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getSessionMinMillis() {
        return sessionMinMillis;
    }

    public double getSessionMaxMillis() {
        return sessionMaxMillis;
    }

    public void setSessionMinMillis(double sessionMinMillis) {
        this.sessionMinMillis = sessionMinMillis;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public boolean isOptOut() {
        return optOut;
    }


    public void setEventsEndpoint(String eventsEndpoint) {
        this.eventsEndpoint = eventsEndpoint;
    }

    public void setSessionMaxMillis(double sessionMaxMillis) {
        this.sessionMaxMillis = sessionMaxMillis;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public int getAppId() {

        return appId;
    }

    public void setPropertiesEndpoint(String propertiesEndpoint) {
        this.propertiesEndpoint = propertiesEndpoint;
    }

    public void setDistinctId(String distinctId) {
        this.distinctId = distinctId;
    }

    public String getEventsEndpoint() {
        return eventsEndpoint;
    }

    public String getPropertiesEndpoint() {
        return propertiesEndpoint;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public int getBatchSize() {
        return batchSize;
    }

}
