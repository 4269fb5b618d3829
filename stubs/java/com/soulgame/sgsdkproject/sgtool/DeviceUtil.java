// Stand-in for the channel SDK's class com.soulgame.sgsdkproject.sgtool.DeviceUtil.
package com.soulgame.sgsdkproject.sgtool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.soul.sdk.SGProxy;

public class DeviceUtil {

    /** "channel" from the SDK params file ("" when absent). */
    public static String getChannel(Context context) {
        return SGProxy.getInstance().getSDKParamsJSON(context).optString("channel", "");
    }

    /** "app_key" from the SDK params file ("" when absent). */
    public static String getAppKey(Context context) {
        return SGProxy.getInstance().getSDKParamsJSON(context).optString("app_key", "");
    }

    /** No IMEI is readable on current Android: the Android id stands for it. */
    public static String getIMEI(Context context) {
        return getAndroidId(context);
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isNetWorkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }
}
