/*
 * Pairs a status code with the MIS response it came with; both fields can still be replaced
 * through the setters after the event is posted.
 */
package com.solvador.core.bus.events;

import com.solvador.core.model2.UserMisResponse;

/**
 * ApiSyncHelper.fetchMisData posts status 0, 1 or 2; with 2 the result is always null.
 */
public class MisDataEvent {
    private int status;
    private UserMisResponse result;

    public MisDataEvent(int status, UserMisResponse result) {
        this.setStatus(status);
        this.setResult(result);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UserMisResponse getResult() {
        return result;
    }

    /**
     * Stores the reference as given, null included, with no check against the status.
     */
    public void setResult(UserMisResponse result) {
        this.result = result;
    }
}
