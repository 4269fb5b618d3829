/*
 * Tests the user center's logout, the Unity-facing logout and exit calls, and account deletion
 * through its confirmation dialog. Each test runs on a newly booted game activity and checks both
 * the messages sent to Unity and the server's user records.
 */
package com.telrorix.wjqk;

import android.app.Dialog;

import com.example.indofunsdk.R;
import com.example.indofunsdk.base.INDOPlatformService;
import com.example.indofunsdk.ui.SdkCenterActivity;
import com.example.indofunsdk.ui.SdkLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CenterTest extends AppTestBase {

    @Test
    public void theCentersLogoutGivesLoginOutAndTheNextLoginOpensTheLoginScreen() {
        guestLogin();
        game.ShowUserCenter();
        SdkCenterActivity center = started(SdkCenterActivity.class);
        center.findViewById(R.id.logout_button).performClick();
        awaitMessage("OnLoginOut");
        assertTrue(center.isFinishing());
        // After logout the stored token is empty, so the next Login opens the login screen instead
        // of logging in by token.
        game.Login("google");
        assertNotNull(started(SdkLoginActivity.class));
    }

    @Test
    public void logoutAndExitAnswerUnity() {
        game.Logout();
        awaitMessage("OnLoginOut");
        game.Exit();
        awaitMessage("OnShowExitDialog");
    }

    @Test
    public void deletionCancelledKeepsTheUserAndConfirmedRemovesIt() {
        guestLogin();
        String userId = INDOPlatformService.loginResult.getData().getUser_id();
        game.DeletionAccount();
        // The dialog is fetched from Robolectric's record of the latest shown dialog. Cancel must
        // close it and leave the server user in place.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.deleteaccount_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(server.users.containsKey(userId));

        // A second call opens a new dialog, which is fetched again before confirming; confirming
        // sends OnLoginOut and deletes the server user.
        game.DeletionAccount();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteaccount_confirm).performClick();
        awaitMessage("OnLoginOut");
        assertFalse(server.users.containsKey(userId));
    }
}
