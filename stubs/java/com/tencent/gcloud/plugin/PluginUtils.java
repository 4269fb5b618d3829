// Stand-in for Tencent GCloud's native plugin loader: there are no native libraries here, so it loads nothing.
package com.tencent.gcloud.plugin;

public class PluginUtils {
    private PluginUtils() {
    }

    /** Never throws: GameMainActivity calls this from its static block. */
    public static void loadLibrary(String name) {
    }
}
