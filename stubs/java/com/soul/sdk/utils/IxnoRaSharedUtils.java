// Stand-in for the channel SDK's class com.soul.sdk.utils.IxnoRaSharedUtils.
package com.soul.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class IxnoRaSharedUtils {

    private static final String PREFS = "sg_sdk_shared";
    private static final String KEY_REVIEW_TIME = "review_time";

    public static int getReviewTime(Context context) {
        return prefs(context).getInt(KEY_REVIEW_TIME, 0);
    }

    public static void setReviewTime(Context context, int reviewTime) {
        prefs(context).edit().putInt(KEY_REVIEW_TIME, reviewTime).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
