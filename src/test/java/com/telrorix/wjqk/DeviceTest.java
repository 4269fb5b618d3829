/*
 * Tests device-facing calls of the game activity that need no SDK screen. These cover the battery
 * level from broadcasts, the runtime permission request and its forwarding to GCloud, the splash
 * image, and several INDORequest calls checked directly against the server. The status helper
 * turns any request into the status field of its reply, using -1 for a network failure.
 */
package com.telrorix.wjqk;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import com.example.indofunsdk.api.INDORequest;
import com.example.indofunsdk.base.INDOPlatformService;
import com.tencent.gcloud.plugin.GCloudAppLifecycle;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTest extends AppTestBase {

    @Test
    public void batteryLevelIsTheLastBroadcastsLevel() {
        // Before any battery broadcast has arrived, the level reads 100.
        assertEquals(100f, game.GetBatteryLevel(), 0f);
        game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        // Idling the main looper delivers the broadcast to the activity's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42f, game.GetBatteryLevel(), 0f);
    }

    @Test
    public void permissionsAreRequestedAndForwardedOnlyWhenAllAreGranted() {
        // A return of 1 goes with a request for three permissions. Once RECORD_AUDIO alone is
        // granted below, the same call returns 0.
        assertEquals(1, game.GCloudSDKRequestDynamicPermissions());
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(3, request.requestedPermissions.length);
        GCloudAppLifecycle.Instance.calls.clear();
        int granted = PackageManager.PERMISSION_GRANTED;
        // A result with one of three denied must not reach GCloud. The call record was cleared
        // just before, so only these results count.
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{granted, PackageManager.PERMISSION_DENIED, granted});
        assertFalse(GCloudAppLifecycle.Instance.calls.contains("onRequestPermissionsResult"));
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{granted, granted, granted});
        assertTrue(GCloudAppLifecycle.Instance.calls.contains("onRequestPermissionsResult"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(0, game.GCloudSDKRequestDynamicPermissions());
    }

    @Test
    public void splashIsShownOnceThenHidden() {
        android.view.ViewGroup content = game.findViewById(android.R.id.content);
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        int views = player.getChildCount();
        // Showing the splash twice adds only one ImageView, appended after the player's existing
        // children.
        game.onShowSplash();
        game.onShowSplash();
        assertEquals(views + 1, player.getChildCount());
        assertTrue(player.getChildAt(views) instanceof ImageView);
        game.HideSplash();
        // The removal only shows up after the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(views, player.getChildCount());
    }

    /**
     * Runs one request and waits for either callback, using a one-slot array to carry the reply
     * out of the anonymous class. A failure becomes status -1, so it fails the status assertions.
     */
    private int status(Consumer<INDORequest.ResultCallBack> call) throws Exception {
        String[] reply = new String[1];
        call.accept(new INDORequest.ResultCallBack() {
            @Override
            public void onFailure(Exception e) {
                reply[0] = "{\"status\":-1}";
            }

            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }
        });
        waitUntil(() -> reply[0] != null);
        return new JSONObject(reply[0]).getInt("status");
    }

    @Test
    public void platformCallsThatNoScreenMakesWorkAgainstTheServer() throws Exception {
        guestLogin();
        String userId = INDOPlatformService.loginResult.getData().getUser_id();
        // The server user's password is set directly, so both a wrong and a right old password can
        // be tried.
        server.users.get(userId).put("password", "old-pw");
        // Status 0 is the refusal for a wrong old password. Status 1 means the change went
        // through, and the server then holds the new password.
        assertEquals(0, status(cb -> INDORequest.updatePasswordWithURL("users/me/password", "wrong", "new-pw", cb)));
        assertEquals(1, status(cb -> INDORequest.updatePasswordWithURL("users/me/password", "old-pw", "new-pw", cb)));
        assertEquals("new-pw", server.users.get(userId).get("password"));
        assertEquals(1, status(cb -> INDORequest.updateProfileWithURL("users/me", "hero-" + userId,
                userId + "@mail.example", cb)));
        assertEquals(1, status(cb -> INDORequest.forgetPasswordWithURL("auth/forgot-password",
                userId + "@mail.example", cb)));
        // Linking a third-party id clears the guest flag is_playnow, and the same open id then
        // logs in through login-3rd.
        assertEquals(1, status(cb -> INDORequest.linkAccountWithURL("users/me/link", "open-" + userId, "id-token",
                "", cb)));
        assertEquals(0, server.users.get(userId).get("is_playnow"));
        assertEquals(1, status(cb -> INDORequest.login3rdWithURL("auth/login-3rd", "google", "access",
                "open-" + userId, cb)));
    }
}
