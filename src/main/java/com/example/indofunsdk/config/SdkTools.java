/*
 * Static helpers used across the SDK: the device's ANDROID_ID, the stored install referrer, MD5
 * request signing, a connectivity check, and loading and saving of the Google Play order cache.
 * The cache is a single JSON array in the app files directory, read whole and rewritten whole.
 * Both cache methods are synchronized on the class, so a read and a write never interleave.
 * Helpers that need a context return null, an empty result or false when no activity is available.
 */
package com.example.indofunsdk.config;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import com.example.indofunsdk.base.INDOPlatformService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * SDK 工具类：设备 ID、安装来源、签名、网络状态、Google Play 订单缓存文件
 */
public class SdkTools {

    /** 缓存 Google Play 订单的文件（getFilesDir() 下） */
    private static final String ORDER_FILE = "indofun_google_orders.json";

    private SdkTools() {
    }

    /**
     * 设备 ID（ANDROID_ID），没有 Activity 时为 null
     */
    public static String getDeviceID() {
        Activity activity = INDOPlatformService.mActivity;
        if (activity == null) {
            // Returns null rather than throwing when INDOPlatformService.mActivity has not been
            // set.
            return null;
        }
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 安装来源（保存在 SdkPreferencesUtils 的 "install_referrer" 下），没有时为 ""
     */
    public static String readInstallReferrer(Activity activity) {
        if (activity == null) {
            return "";
        }
        // Only reads the value; nothing in this class writes install_referrer.
        return SdkPreferencesUtils.getValueWithKey("install_referrer", activity);
    }

    /**
     * 请求签名：键名升序，跳过 sign，拼成 k1=v1&k2=v2&...&key=secret（null 值为空串），MD5 小写十六进制
     */
    public static String generateSign(HashMap<String, Object> params, String secret) {
        // TreeMap sorts String keys by UTF-16 code unit, so uppercase keys come before lowercase
        // ones.
        TreeMap<String, Object> sorted = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null keys and the sign field itself are left out, so the signature can be
                // computed over a map that already holds one.
                if (entry.getKey() != null && !"sign".equals(entry.getKey())) {
                    sorted.put(entry.getKey(), entry.getValue());
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            Object value = entry.getValue();
            // Values are not URL-encoded here. Example: {b=2, a=1, sign=x} with secret s builds
            // a=1&b=2&key=s before hashing; an empty map builds just key=s.
            sb.append(entry.getKey()).append('=').append(value == null ? "" : String.valueOf(value)).append('&');
        }
        // Added last, after the trailing ampersand left by the loop; a null secret adds nothing
        // after key=.
        sb.append("key=").append(secret == null ? "" : secret);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from being sign-extended, giving exactly
                // two hex digits per byte and 32 in total.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean checkNetworkAvailable(Activity activity) {
        if (activity == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means there is no connection.
        return info != null && info.isConnected();
    }

    /**
     * 读取缓存的 Google Play 订单，没有或无法解析时为空列表
     */
    public static synchronized ArrayList<HashMap<String, Object>> arrayDataFile(Activity activity) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        if (activity == null) {
            return list;
        }
        File file = new File(activity.getFilesDir(), ORDER_FILE);
        if (!file.exists()) {
            return list;
        }
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // Numbers in the cached maps come back as Double and nested objects come back as Map
            // instances, which is why readers check with instanceof Map.
            ArrayList<HashMap<String, Object>> data = new Gson().fromJson(json,
                    new TypeToken<ArrayList<HashMap<String, Object>>>() {
                    }.getType());
            if (data != null) {
                for (HashMap<String, Object> item : data) {
                    // Null array elements are dropped, so callers can iterate without null checks.
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // A read or parse failure is logged and treated as an empty cache.
            Log.e("SdkTools", "arrayDataFile: " + e);
        }
        return list;
    }

    /**
     * 保存 Google Play 订单缓存（整个列表覆盖写入）
     */
    public static synchronized void saveArrayDataToFile(ArrayList<HashMap<String, Object>> arrayData, Activity activity) {
        if (activity == null) {
            return;
        }
        File file = new File(activity.getFilesDir(), ORDER_FILE);
        // A null list is written as [], which clears the cache.
        String json = new Gson().toJson(arrayData == null ? new ArrayList<HashMap<String, Object>>() : arrayData);
        try {
            // The whole file is replaced on each save, and a failed write is only logged.
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("SdkTools", "saveArrayDataToFile: " + e);
        }
    }
}
