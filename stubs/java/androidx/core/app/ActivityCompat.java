// Stand-in for androidx's ActivityCompat (androidx is not served here): hands on to the platform's own Activity.requestPermissions.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    private ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
