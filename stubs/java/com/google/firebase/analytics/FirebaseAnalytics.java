// Stand-in for Firebase Analytics (Firebase is served, but it works through Google Play services, which this machine lacks): with standin.verbose set, prints the name of each event logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /** Also starts Firebase for this context's application, as the real app start does by itself. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        FirebaseApp.initializeApp(context);
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (Boolean.getBoolean("standin.verbose")) {
            System.out.println("firebase: logEvent " + name);
        }
    }
}
