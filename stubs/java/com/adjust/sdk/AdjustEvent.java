// Stand-in for Adjust's SDK (ad attribution): an in-app event with its token.
package com.adjust.sdk;

public class AdjustEvent {
    private final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    /** Accepted; nothing here reads the parameters back. */
    public void addCallbackParameter(String key, String value) {
    }

    public String getEventToken() {
        return eventToken;
    }
}
