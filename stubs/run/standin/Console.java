// Stand-in for Unity's scripts and a person's taps: boots the app under Robolectric as Android would
// (GameApplication, then GameMainActivity created, started and resumed) and reads console lines from
// standard input. See README.md for the lines it takes.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrorix.wjqk.GameMainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Console {

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer server = args.length > 1 ? StandInServer.start(port, Path.of(args[1])) : StandInServer.start(port);
        server.useAsProxy();
        System.setProperty("standin.verbose", "true");
        System.out.println("stand-in server on 127.0.0.1:" + server.port());
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private int toastsShown;
        /** The permission screen that the game's last permission request started, until it is answered. */
        private Intent permissionScreen;

        @Test
        public void run() throws Exception {
            stack.add(Robolectric.buildActivity(GameMainActivity.class).setup());
            System.out.println("activity: GameMainActivity");
            settle();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            System.out.print("> ");
            System.out.flush();
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.equals("quit")) {
                    break;
                }
                if (!line.isEmpty()) {
                    System.out.println("# " + line);
                    try {
                        handle(line);
                    } catch (Throwable t) {
                        System.out.println("error: " + t);
                    }
                    settle();
                }
                System.out.print("> ");
                System.out.flush();
            }
            System.out.println();
            while (!stack.isEmpty()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
        }

        private Activity front() {
            return stack.get(stack.size() - 1).get();
        }

        private void handle(String line) throws Exception {
            String[] words = line.split("\\s+", 3);
            switch (words[0]) {
                case "screen":
                    System.out.println("front: " + front().getClass().getSimpleName());
                    for (View root : roots()) {
                        printViews(root);
                    }
                    return;
                case "type":
                    ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                    return;
                case "tap":
                    find(words[1]).performClick();
                    return;
                case "back":
                    // The back key goes straight to the front activity's onBackPressed, even while
                    // a dialog is showing; on a device it is dispatched to the focused window, so
                    // an open dialog would take it first.
                    front().onBackPressed();
                    return;
                case "battery":
                    // Android sends this broadcast sticky and with more extras such as scale; here
                    // it is an ordinary broadcast carrying only level, so a receiver registered
                    // later does not get it and one reading scale gets its default.
                    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                            .putExtra("level", Integer.parseInt(words[1])));
                    return;
                case "allow":
                case "deny":
                    answerPermissions(words[0].equals("allow"));
                    return;
                default:
                    call(line);
            }
        }

        private void call(String line) throws Exception {
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            List<String> args = splitArgs(space < 0 ? "" : line.substring(space + 1).trim());
            GameMainActivity game = (GameMainActivity) stack.get(0).get();
            for (Method method : GameMainActivity.class.getMethods()) {
                if (!method.getName().equals(name) || method.getParameterCount() != args.size()) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String arg = args.get(i);
                    values[i] = types[i] == int.class ? Integer.valueOf(arg)
                            : types[i] == float.class ? Float.valueOf(arg)
                            : types[i] == boolean.class ? Boolean.valueOf(arg)
                            : arg.equals("null") ? null : arg;
                }
                try {
                    Object value = method.invoke(game, values);
                    if (method.getReturnType() != void.class) {
                        System.out.println("= " + value);
                    }
                } catch (InvocationTargetException e) {
                    System.out.println("threw: " + e.getCause());
                }
                return;
            }
            System.out.println("no public method " + name + " taking " + args.size() + " argument(s)");
        }

        /** A JSON argument (starting with { or [) runs to its closing bracket; other arguments are words. */
        private static List<String> splitArgs(String rest) {
            List<String> args = new ArrayList<>();
            while (!rest.isEmpty()) {
                int end = rest.indexOf(' ');
                if (rest.charAt(0) == '{' || rest.charAt(0) == '[') {
                    int depth = 0;
                    boolean quoted = false;
                    for (end = 0; end < rest.length(); end++) {
                        char c = rest.charAt(end);
                        if (c == '"' && (end == 0 || rest.charAt(end - 1) != '\\')) {
                            quoted = !quoted;
                        } else if (!quoted && (c == '{' || c == '[')) {
                            depth++;
                        } else if (!quoted && (c == '}' || c == ']') && --depth == 0) {
                            end++;
                            break;
                        }
                    }
                }
                if (end < 0) {
                    end = rest.length();
                }
                args.add(rest.substring(0, end));
                rest = rest.substring(end).trim();
            }
            return args;
        }

        private void answerPermissions(boolean granted) {
            GameMainActivity game = (GameMainActivity) stack.get(0).get();
            if (permissionScreen == null) {
                System.out.println("no permission request");
                return;
            }
            String[] names = permissionScreen.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] results = new int[names.length];
            // Every requested permission gets the same answer, whereas a person on a device can
            // grant some and deny others.
            Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (granted) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            }
            // Answered as Android answers it: as the result of the permission screen the request started.
            shadowOf(game).receiveResult(permissionScreen, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
            permissionScreen = null;
        }

        private List<View> roots() {
            List<View> roots = new ArrayList<>();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
            roots.add(front().getWindow().getDecorView());
            return roots;
        }

        private View find(String idName) {
            int id = front().getResources().getIdentifier(idName, "id", front().getPackageName());
            for (View root : roots()) {
                View view = root.findViewById(id);
                if (id != 0 && view != null) {
                    return view;
                }
            }
            throw new IllegalArgumentException("no view " + idName + " on this screen");
        }

        private void printViews(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
                String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
                String checked = view instanceof CheckBox ? (((CheckBox) view).isChecked() ? " [x]" : " [ ]") : "";
                System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + " ("
                        + view.getClass().getSimpleName() + ")" + checked + text);
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  \"" + ((TextView) view).getText() + "\"");
            } else if (view instanceof ImageView) {
                System.out.println("  (ImageView)");
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printViews(group.getChildAt(i));
                }
            }
        }

        /** Idles the main looper while the app works (replies, posts), bounded to a few seconds. */
        private void settle() throws InterruptedException {
            long start = System.nanoTime();
            long quietSince = start;
            // The main looper runs only while a command settles, with 50 ms of clock per round,
            // for at most 6 seconds and until 800 ms pass without a printed change; unlike on a
            // device, a post due later than that runs only during a later command.
            while (System.nanoTime() - start < 6_000_000_000L && System.nanoTime() - quietSince < 800_000_000L) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (showChanges()) {
                    quietSince = System.nanoTime();
                }
                Thread.sleep(50);
            }
        }

        private boolean showChanges() {
            boolean changed = false;
            List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            if (toastsShown < toasts.size()) {
                toastsShown = toasts.size();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                changed = true;
            }
            // The loop stops above index 0, so the first activity stays on the stack even if it
            // finishes, where Android would destroy it.
            for (int i = stack.size() - 1; i > 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    boolean wasFront = i == stack.size();
                    // The closing activity is destroyed before the one below is restarted and
                    // resumed; Android resumes the one below first and only then stops and
                    // destroys the closing one.
                    gone.pause().stop().destroy();
                    if (wasFront) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                    System.out.println("closed: " + gone.get().getClass().getSimpleName()
                            + ", front: " + front().getClass().getSimpleName());
                    changed = true;
                }
            }
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) {
                permissionScreen = started;
            } else if (started != null && started.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    // The front activity is paused and stopped before the new one is created;
                    // Android creates, starts and resumes the new one between pausing and stopping
                    // the old.
                    stack.get(stack.size() - 1).pause().stop();
                    stack.add(Robolectric.buildActivity(cls, started).setup());
                    System.out.println("activity: " + cls.getSimpleName());
                } catch (ClassNotFoundException e) {
                    System.out.println("started " + started + " (not in this app)");
                }
                changed = true;
            }
            return changed;
        }
    }
}
