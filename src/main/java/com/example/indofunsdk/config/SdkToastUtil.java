/*
 * Shows short toasts on the activity held in INDOPlatformService.mActivity, either directly or by
 * posting to the main looper.
 */
package com.example.indofunsdk.config;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.indofunsdk.base.INDOPlatformService;

/**
 * Toast 工具（显示在 INDOPlatformService.mActivity 上）
 */
public class SdkToastUtil {

    private SdkToastUtil() {
    }

    /** 在主线程调用 */
    public static void showToast(String message) {
        Activity activity = INDOPlatformService.mActivity;
        // With no current activity the message is dropped silently.
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** 任意线程调用：投递到主线程显示 */
    public static void showToastSync(final String message) {
        // The activity is read when the posted task runs, not when it is queued.
        new Handler(Looper.getMainLooper()).post(() -> showToast(message));
    }
}
