package com.telrorix.wjqk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.android.billingclient.api.BillingClient;
import com.example.indofunsdk.base.INDOPlatformService;
import com.ixnora.bridge.ChannelSdk;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Boots the app as Android does, against the stand-in server, with Unity's callback object set. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer server;
    protected GameMainActivity game;
    private static int devices;

    @Before
    public void boot() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
            server.useAsProxy();
        }
        server.settings.getAsJsonObject("game").addProperty("default_login_playnow", 1);
        server.refuseChannelLogin = false;
        // Statics carry over from the test before in the same sandbox.
        INDOPlatformService.loginResult = null;
        setField(INDOPlatformService.class, null, "lastMethodCallTime", 0L);
        setField(ChannelSdk.class, ChannelSdk.getInstance(), "mVGPId", null);
        BillingClient.setPaidForTest(false);
        UnityPlayer.sentMessages.clear();
        // A device of its own for each test (its own guest user and device record).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-" + (++devices));
        start();
    }

    /** Creates, starts and resumes the game's activity; its SDK init reaches the server. */
    protected void start() {
        INDOPlatformService.initResult = null;
        game = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        game.InitUnityCallBackGameObject("SDKManager", "OnSDKMessage");
        waitUntil(() -> INDOPlatformService.initResult != null);
    }

    /** Starts again with the server's default_login_playnow set to 0: the first Login opens the login screen. */
    protected void startWithoutGuestLogin() {
        server.settings.getAsJsonObject("game").addProperty("default_login_playnow", 0);
        start();
    }

    protected static void setField(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Idles the main looper (replies, posts) until the condition holds, a few seconds at most. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected static boolean sent(String message) {
        synchronized (UnityPlayer.sentMessages) {
            for (String[] m : UnityPlayer.sentMessages) {
                if (m[2].equals(message)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for the Unity message, then clears the record. */
    protected static void awaitMessage(String message) {
        waitUntil(() -> sent(message));
        UnityPlayer.sentMessages.clear();
    }

    /** The next activity the app starts (waiting for it), built and shown as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T started(Class<T> cls) {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(cls.getName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A first-run guest login through Unity's Login call. */
    protected void guestLogin() {
        game.Login("google");
        awaitMessage("OnLoginSuccess");
    }
}
