// Stand-in for Adjust's SDK (ad attribution): an in-app event with its token and callback parameters.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    private final String eventToken;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    /** Like the real SDK, a parameter with an empty key or value is left out. */
    public void addCallbackParameter(String key, String value) {
        if (key == null || key.isEmpty() || value == null || value.isEmpty()) {
            return;
        }
        callbackParameters.put(key, value);
    }

    public String getEventToken() {
        return eventToken;
    }
}
