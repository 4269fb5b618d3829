// Stand-in for Tencent GCloud's native plugin loader: there are no native libraries here, so it only records the names.
package com.tencent.gcloud.plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PluginUtils {
    /** The library names asked for, in order. */
    public static final List<String> loadedLibraries = Collections.synchronizedList(new ArrayList<String>());

    private PluginUtils() {
    }

    /** Never throws: GameMainActivity calls this from its static block. */
    public static void loadLibrary(String name) {
        loadedLibraries.add(name);
    }
}
