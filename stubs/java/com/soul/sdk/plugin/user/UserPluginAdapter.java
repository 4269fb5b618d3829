// Stand-in for the channel SDK's class com.soul.sdk.plugin.user.UserPluginAdapter.
package com.soul.sdk.plugin.user;

import android.app.Activity;

import java.util.Map;

/** A user plugin that supports nothing; plugins override what they support. */
public class UserPluginAdapter {

    public boolean isSupportMethod(String methodName) {
        return false;
    }

    public void login(Activity activity, Map<String, String> customParams) {
    }

    public void getUserIcon(Activity activity, IUserIconListener userIconListener) {
    }

    public void switchLogin(Activity activity, Map<String, String> customParams) {
    }

    public void logout(Activity activity) {
    }

    public void exit(Activity activity, Map<String, String> customParams, IExitListener exitListener) {
    }

    public void submitExtraData(UserExtraData userExtraData) {
    }

    public void deleteAccount(Activity activity) {
    }

    public void showUserCenter(Activity activity) {
    }
}
