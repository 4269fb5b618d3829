// Stand-in for Adjust's SDK (ad attribution): device id, first-session attribution, advertising id and event tracking.
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Adjust {
    /** Every event tracked, in order. Events without a token are dropped, as the real SDK drops them. */
    public static final List<AdjustEvent> trackedEvents = Collections.synchronizedList(new ArrayList<AdjustEvent>());

    private static final String PREFS = "adjust_sdk_state";
    private static final String KEY_ADID = "adid";
    private static final String KEY_ATTRIBUTED = "attributed";
    private static final String KEY_GPS_ADID = "gps_adid";
    // Time the attribution takes to come back, like the server round trip of the real SDK.
    private static final long ATTRIBUTION_DELAY_MS = 1000;

    private static AdjustConfig config;
    private static SharedPreferences prefs;
    private static volatile String adid;
    private static boolean sessionStarted;

    private Adjust() {
    }

    /** Starts the SDK for this process. An adid made by an earlier start of this install is read back. */
    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        if (adjustConfig == null || adjustConfig.context == null) {
            return;
        }
        config = adjustConfig;
        prefs = preferences(adjustConfig.context);
        adid = prefs.getString(KEY_ADID, null);
        sessionStarted = false;
    }

    /**
     * The first resume after onCreate starts the first session: the install gets its adid, and an
     * install with no attribution yet has it delivered to the listener on the main thread a moment later.
     */
    public static synchronized void onResume() {
        if (config == null || sessionStarted) {
            return;
        }
        sessionStarted = true;
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ADID, adid).apply();
        }
        print("session start, adid " + adid);
        if (!prefs.getBoolean(KEY_ATTRIBUTED, false)) {
            deliverAttributionLater(config, adid);
        }
    }

    /** The session stays started; nothing is reported on pause. */
    public static void onPause() {
    }

    /** Null until this install's first session has started. */
    public static String getAdid() {
        return adid;
    }

    /** Hands the install's advertising id to the callback on the main thread. */
    public static void getGoogleAdId(Context context, final OnDeviceIdsRead onDeviceIdsRead) {
        SharedPreferences p = preferences(context);
        String id = p.getString(KEY_GPS_ADID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            p.edit().putString(KEY_GPS_ADID, id).apply();
        }
        final String googleAdId = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onDeviceIdsRead.onGoogleAdIdRead(googleAdId);
            }
        });
    }

    /** Accepted; the app reads nothing back from it. */
    public static void trackThirdPartySharing(AdjustThirdPartySharing adjustThirdPartySharing) {
    }

    public static void trackEvent(AdjustEvent event) {
        if (event == null || event.getEventToken() == null || event.getEventToken().isEmpty()) {
            return;
        }
        trackedEvents.add(event);
        print("trackEvent " + event.getEventToken());
    }

    private static void print(String line) {
        if (Boolean.getBoolean("standin.verbose")) {
            System.out.println("adjust: " + line);
        }
    }

    private static SharedPreferences preferences(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // The wait runs off the main thread and the answer is then posted to it, the way a network
    // reply arrives. It is dropped if onCreate has started the SDK again meanwhile.
    private static void deliverAttributionLater(final AdjustConfig forConfig, final String forAdid) {
        Thread waiter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(ATTRIBUTION_DELAY_MS);
                } catch (InterruptedException e) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliverAttribution(forConfig, forAdid);
                    }
                });
            }
        }, "adjust-attribution");
        waiter.setDaemon(true);
        waiter.start();
    }

    private static void deliverAttribution(AdjustConfig forConfig, String forAdid) {
        OnAttributionChangedListener listener;
        synchronized (Adjust.class) {
            if (config != forConfig) {
                return;
            }
            prefs.edit().putBoolean(KEY_ATTRIBUTED, true).apply();
            listener = forConfig.onAttributionChangedListener;
        }
        if (listener != null) {
            AdjustAttribution attribution = new AdjustAttribution();
            attribution.adid = forAdid;
            print("attribution, adid " + forAdid);
            listener.onAttributionChanged(attribution);
        }
    }
}
