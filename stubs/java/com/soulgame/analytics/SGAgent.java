// Stand-in for the channel SDK's class com.soulgame.analytics.SGAgent.
package com.soulgame.analytics;

import android.util.Log;

public class SGAgent {

    /** Records a failed server call in the log. */
    public static void reportServerException(String url, String message) {
        Log.w("SGAgent", "server exception: url=" + url + " message=" + message);
    }
}
