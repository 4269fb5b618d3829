// Stand-in for the notch-screen helper library: reads the activity's display cutout from the platform.
package mobi.notch;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class NotchScreenProxy {
    public interface InitListener {
        void initComplete();
    }

    private static NotchScreenProxy instance;

    private boolean notch;
    private int safeLeft;
    private int safeRight;
    private int safeTop;
    private int safeBottom;

    // A read waiting for the decor view to be attached, removed again by onDestroy.
    private View pendingView;
    private Runnable pendingRead;

    private NotchScreenProxy() {
    }

    public static synchronized NotchScreenProxy getNotchScreenProxy() {
        if (instance == null) {
            instance = new NotchScreenProxy();
        }
        return instance;
    }

    /**
     * Reads the cutout of the activity's window, then calls listener.initComplete(). The insets
     * exist only once the decor view is attached, so before that the read is posted to it.
     */
    public void initAndUseNotch(Activity activity, final InitListener listener) {
        final View decor = activity.getWindow().getDecorView();
        Runnable read = new Runnable() {
            @Override
            public void run() {
                if (pendingRead == this) {
                    pendingRead = null;
                    pendingView = null;
                }
                readCutout(decor);
                if (listener != null) {
                    listener.initComplete();
                }
            }
        };
        if (decor.isAttachedToWindow()) {
            read.run();
        } else {
            cancelPending();
            pendingView = decor;
            pendingRead = read;
            decor.post(read);
        }
    }

    private void readCutout(View decor) {
        notch = false;
        safeLeft = 0;
        safeRight = 0;
        safeTop = 0;
        safeBottom = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowInsets insets = decor.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null || cutout.getBoundingRects().isEmpty()) {
            return;
        }
        notch = true;
        safeLeft = cutout.getSafeInsetLeft();
        safeRight = cutout.getSafeInsetRight();
        safeTop = cutout.getSafeInsetTop();
        safeBottom = cutout.getSafeInsetBottom();
    }

    private void cancelPending() {
        if (pendingView != null && pendingRead != null) {
            pendingView.removeCallbacks(pendingRead);
        }
        pendingView = null;
        pendingRead = null;
    }

    public boolean isNotch() {
        return notch;
    }

    public int getSafeLeft() {
        return safeLeft;
    }

    public int getSafeRight() {
        return safeRight;
    }

    public int getSafeTop() {
        return safeTop;
    }

    public int getSafeBottom() {
        return safeBottom;
    }

    /** Drops a read still waiting for its view. */
    public void onDestroy() {
        cancelPending();
    }
}
