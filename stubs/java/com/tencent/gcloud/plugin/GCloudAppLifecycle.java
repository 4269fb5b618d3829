// Stand-in for Tencent GCloud's app lifecycle hub: records each lifecycle call it is given and, with standin.verbose set, prints it.
package com.tencent.gcloud.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GCloudAppLifecycle {
    public static final GCloudAppLifecycle Instance = new GCloudAppLifecycle();

    /** The names of the methods called, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private GCloudAppLifecycle() {
    }

    public void addObserverByName(String className) {
        record("addObserverByName");
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        record("onCreate");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult");
    }

    public void onStart() {
        record("onStart");
    }

    public void onPause() {
        record("onPause");
    }

    public void onResume() {
        record("onResume");
    }

    public void onNewIntent(Intent intent) {
        record("onNewIntent");
    }

    public void onStop() {
        record("onStop");
    }

    public void onDestroy() {
        record("onDestroy");
    }

    public void onRestart() {
        record("onRestart");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult", " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    private void record(String call) {
        record(call, "");
    }

    private void record(String call, String detail) {
        calls.add(call);
        if (Boolean.getBoolean("standin.verbose")) {
            System.out.println("gcloud: " + call + detail);
        }
    }
}
