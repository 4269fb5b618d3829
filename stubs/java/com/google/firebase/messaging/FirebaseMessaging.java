// Stand-in for Firebase Cloud Messaging (Firebase is served, but it works through Google Play services, which this machine lacks): gives this install's registration token, kept across app starts.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREFS = "firebase_messaging_state";
    private static final String KEY_TOKEN = "registration_token";
    // Time the token takes to arrive, like the network fetch of the real one.
    private static final long TOKEN_DELAY_MS = 100;

    private static FirebaseMessaging instance;

    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    /** Throws IllegalStateException when FirebaseApp was not initialized, as the real one does. */
    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp current = FirebaseApp.getInstance();
        if (instance == null || instance.app != current) {
            instance = new FirebaseMessaging(current);
        }
        return instance;
    }

    /**
     * The install's token (made on first use), delivered on the main thread a moment later. The
     * task stays incomplete if Firebase has been started again for another app meanwhile.
     */
    public Task<String> getToken() {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        SharedPreferences prefs = app.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_TOKEN, null);
        if (saved == null) {
            saved = UUID.randomUUID().toString().replace("-", "") + ":"
                    + UUID.randomUUID().toString().replace("-", "")
                    + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, saved).apply();
        }
        final String token = saved;
        Thread waiter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(TOKEN_DELAY_MS);
                } catch (InterruptedException e) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCurrentApp()) {
                            if (Boolean.getBoolean("standin.verbose")) {
                                System.out.println("fcm: token " + token);
                            }
                            source.setResult(token);
                        }
                    }
                });
            }
        }, "fcm-token");
        waiter.setDaemon(true);
        waiter.start();
        return source.getTask();
    }

    private boolean isCurrentApp() {
        try {
            return FirebaseApp.getInstance() == app;
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
