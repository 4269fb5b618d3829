// Stand-in for Tencent GCloud's app lifecycle hub: records each lifecycle call it is given.
package com.tencent.gcloud.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GCloudAppLifecycle {
    public static final GCloudAppLifecycle Instance = new GCloudAppLifecycle();

    /** The names of the methods called, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private GCloudAppLifecycle() {
    }

    public void addObserverByName(String className) {
        calls.add("addObserverByName");
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        calls.add("onCreate");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    public void onStart() {
        calls.add("onStart");
    }

    public void onPause() {
        calls.add("onPause");
    }

    public void onResume() {
        calls.add("onResume");
    }

    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }

    public void onStop() {
        calls.add("onStop");
    }

    public void onDestroy() {
        calls.add("onDestroy");
    }

    public void onRestart() {
        calls.add("onRestart");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult");
    }
}
