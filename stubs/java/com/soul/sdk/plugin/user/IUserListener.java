// Stand-in for the channel SDK's interface com.soul.sdk.plugin.user.IUserListener.
package com.soul.sdk.plugin.user;

import java.util.Map;

public interface IUserListener {
    void onLoginSuccess(UserInfos userInfos, Map<String, String> extra);

    void onLoginFail(int errorCode, String message, Map<String, String> extra);

    void onLogout(boolean success);
}
