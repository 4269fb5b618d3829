// Stand-in for androidx's ContextCompat (androidx is not served here): hands on to the platform's own Context.checkSelfPermission.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    private ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
