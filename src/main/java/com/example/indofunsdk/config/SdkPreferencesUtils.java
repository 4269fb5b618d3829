/*
 * Wraps one private SharedPreferences file holding strings, ints and a JSON-encoded list of saved
 * accounts. Reads never return null: a missing string gives an empty string, a missing int gives
 * 0, and a missing or unparseable account list gives a new empty list. Writes use apply, so they
 * are committed to disk asynchronously.
 */
package com.example.indofunsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.indofunsdk.model.SdkAccountInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 本地存储（SharedPreferences "indofun_sdk"）
 */
public class SdkPreferencesUtils {

    private static final String PREFS_NAME = "indofun_sdk";

    private SdkPreferencesUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveValueWithKey(String key, String value, Context context) {
        // apply returns before the write reaches disk, but a read right after it already sees the
        // new value in memory.
        prefs(context).edit().putString(key, value).apply();
    }

    /** 没有时为 "" */
    public static String getValueWithKey(String key, Context context) {
        String value = prefs(context).getString(key, "");
        return value == null ? "" : value;
    }

    public static void saveIntValueWithKey(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** 没有时为 0 */
    public static int getIntValueWithKey(String key, Context context) {
        // A stored 0 and a missing key look the same to callers.
        return prefs(context).getInt(key, 0);
    }

    /** 保存的账号列表，没有时为空列表 */
    public static List<SdkAccountInfo> getSelectBean(Context context, String key) {
        String json = prefs(context).getString(key, null);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<SdkAccountInfo> list = new Gson().fromJson(json, new TypeToken<ArrayList<SdkAccountInfo>>() {
            }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** 以 JSON 保存账号列表 */
    public static void saveSelectBean(Context context, List<SdkAccountInfo> list, String key) {
        // A null list is stored as [], so getSelectBean later returns an empty list.
        String json = new Gson().toJson(list == null ? new ArrayList<SdkAccountInfo>() : list);
        prefs(context).edit().putString(key, json).apply();
    }
}
