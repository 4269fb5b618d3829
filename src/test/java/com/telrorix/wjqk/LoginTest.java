/*
 * Tests the login flows end to end against the server: first-run guest login, login from inside
 * the init callback, and token login on a second run. It also covers the login and register
 * screens with their field checks, and a refused channel check. Results are read from the messages
 * sent to Unity and from the server's user and token maps.
 */
package com.telrorix.wjqk;

import android.widget.CheckBox;
import android.widget.EditText;

import com.example.indofunsdk.R;
import com.example.indofunsdk.base.INDOPlatformService;
import com.example.indofunsdk.callback.InitcallBack;
import com.example.indofunsdk.config.SdkConstants;
import com.example.indofunsdk.config.SdkPreferencesUtils;
import com.example.indofunsdk.ui.SdkLoginActivity;
import com.example.indofunsdk.ui.SdkRegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    @Test
    public void firstRunLogsInAsGuestWithTheChannelsMemberId() {
        guestLogin();
        String userId = INDOPlatformService.loginResult.getData().getUser_id();
        assertEquals(1, server.users.get(userId).get("is_playnow"));
        // The game reports the channel member id as M followed by the SDK user id.
        assertEquals("M" + userId, game.GetUserId());
        assertEquals(server.users.get(userId).get("name"), game.GetUserName());
        // No request may have gone to either API host over cleartext.
        assertFalse(server.cleartextHosts.contains("sdk-api.example") || server.cleartextHosts.contains("api-c.example"));
    }

    @Test
    public void aLoginCalledFromTheInitCallbackGoesOn() throws Exception {
        // Sets the private checkInit flag to false by reflection before init is called again from
        // the test.
        setField(INDOPlatformService.class, null, "checkInit", false);
        String[] loggedIn = new String[1];
        INDOPlatformService.indofunSDKInitCallBack(SdkConstants.APP_KEY, SdkConstants.BASE_URL, SdkConstants.SECRET_KEY,
                SdkConstants.FB_APPID, SdkConstants.DEFAULT_WEB_CLIENT_ID, game, new InitcallBack() {
                    @Override
                    public void onSuccess(boolean success) {
                        // The login call is made from inside init's success callback, and the test
                        // passes once it still yields a user id.
                        INDOPlatformService.indofunSDKLoginCallBack(game, (userId, token) -> loggedIn[0] = userId);
                    }

                    @Override
                    public void onFailure(boolean failure) {
                    }
                });
        waitUntil(() -> loggedIn[0] != null);
    }

    @Test
    public void secondRunLogsInByTheStoredTokenAndARefusedTokenOpensTheLoginScreen() {
        guestLogin();
        String firstToken = INDOPlatformService.loginResult.getData().getAccess_token();
        game.Login("google");
        awaitMessage("OnLoginSuccess");
        // The second login replaced the token, so the first one is gone from the server's store.
        assertFalse(server.tokens.containsKey(firstToken));
        assertEquals("M" + INDOPlatformService.loginResult.getData().getUser_id(), game.GetUserId());

        // Clearing the server's tokens makes the stored token unknown, so the next Login opens the
        // login screen with an expiry toast.
        server.tokens.clear();
        game.Login("google");
        assertNotNull(started(SdkLoginActivity.class));
        assertEquals("token expired, please log in again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginScreenLogsInByAccountAndRefusesAnEmptyField() {
        startWithoutGuestLogin();
        Map<String, Object> user = new HashMap<>(Map.of("user_id", "900001", "name", "hero9", "username", "hero9",
                "email", "hero9@mail.example", "password", "pw-9", "is_playnow", 0));
        server.users.put("900001", user);
        game.Login("google");
        SdkLoginActivity login = started(SdkLoginActivity.class);
        // The token count is taken before the empty-field taps, which shows that they sent no
        // request.
        int tokens = server.tokens.size();
        login.findViewById(R.id.login_button).performClick();
        // The username is checked before the password, so with both empty only the username tip
        // shows.
        assertEquals(login.getString(R.string.input_email_or_name_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.input_username)).setText("hero9");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.input_password_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(tokens, server.tokens.size());

        ((EditText) login.findViewById(R.id.input_password)).setText("pw-9");
        login.findViewById(R.id.login_button).performClick();
        awaitMessage("OnLoginSuccess");
        assertEquals("M900001", game.GetUserId());
        // A successful login finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerRefusesDifferentPasswordsThenLogsIn() {
        startWithoutGuestLogin();
        game.Login("google");
        SdkLoginActivity login = started(SdkLoginActivity.class);
        login.findViewById(R.id.login_account_textview).performClick();
        SdkRegisterActivity register = started(SdkRegisterActivity.class);
        ((EditText) register.findViewById(R.id.register_input_account)).setText("newhero");
        ((EditText) register.findViewById(R.id.register_input_email)).setText("newhero@mail.example");
        ((EditText) register.findViewById(R.id.register_input_password)).setText("pw-1");
        ((EditText) register.findViewById(R.id.register_input_password2)).setText("pw-2");
        ((CheckBox) register.findViewById(R.id.agree_checkbox)).setChecked(true);
        register.findViewById(R.id.register_button).performClick();
        // Mismatched passwords are refused on the device, and the server has no such user
        // afterwards.
        assertEquals(register.getString(R.string.register_passwordVerify), ShadowToast.getTextOfLatestToast());
        assertNull(server.userByName("newhero"));

        ((EditText) register.findViewById(R.id.register_input_password2)).setText("pw-1");
        register.findViewById(R.id.register_button).performClick();
        awaitMessage("OnLoginSuccess");
        assertEquals("M" + server.userByName("newhero").get("user_id"), game.GetUserId());
        // Registration closes both its own screen and the login screen, and stores the new account
        // at the front of the account list.
        assertTrue(register.isFinishing() && login.isFinishing());
        assertEquals("newhero", SdkPreferencesUtils.getSelectBean(game, "INDO_ACCOUNT_INFO_LIST").get(0).getAccount());
    }

    @Test
    public void aFailedChannelCheckGivesLoginFail() {
        // With the channel check refused, Login reports OnLoginFail and the user id stays empty.
        server.refuseChannelLogin = true;
        game.Login("google");
        awaitMessage("OnLoginFail");
        assertEquals("", game.GetUserId());
    }

}
