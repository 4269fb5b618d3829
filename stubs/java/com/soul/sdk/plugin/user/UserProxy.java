// Stand-in for the channel SDK's class com.soul.sdk.plugin.user.UserProxy.
package com.soul.sdk.plugin.user;

import android.app.Activity;

import com.soul.sdk.SGProxy;
import com.soul.sdk.utils.SGDebug;

import java.util.Map;

public class UserProxy {

    private static final UserProxy instance = new UserProxy();

    private UserPluginAdapter mPlugin;
    private boolean mHasExitDialog;

    private UserProxy() {
    }

    public static UserProxy getInstance() {
        return instance;
    }

    /** Called by SGProxy.init with the plugin named in the params file. */
    public void setUserPlugin(UserPluginAdapter plugin) {
        mPlugin = plugin;
    }

    public void setHasExitDialog(boolean hasExitDialog) {
        mHasExitDialog = hasExitDialog;
    }

    public void login(Activity activity, Map<String, String> customParams) {
        if (plugin("login")) {
            mPlugin.login(activity, customParams);
        }
    }

    /** Without plugin support the game is asked to show its own switch dialog. */
    public void switchLogin(Activity activity, Map<String, String> customParams) {
        if (!plugin("switchLogin")) {
            return;
        }
        if (mPlugin.isSupportMethod("switchLogin")) {
            mPlugin.switchLogin(activity, customParams);
        } else {
            IEventListener eventListener = SGProxy.getInstance().getEventListener();
            if (eventListener != null) {
                eventListener.onShowSwitchLoginDialog();
            }
        }
    }

    public void logout(Activity activity) {
        if (plugin("logout")) {
            mPlugin.logout(activity);
        }
    }

    public void exit(Activity activity, Map<String, String> customParams, IExitListener exitListener) {
        if (plugin("exit")) {
            mPlugin.exit(activity, customParams, exitListener);
        }
    }

    public void submitExtraData(UserExtraData userExtraData) {
        if (plugin("submitExtraData")) {
            mPlugin.submitExtraData(userExtraData);
        }
    }

    public void deleteAccount(Activity activity) {
        if (plugin("deleteAccount")) {
            mPlugin.deleteAccount(activity);
        }
    }

    public void showUserCenter(Activity activity) {
        if (plugin("showUserCenter")) {
            mPlugin.showUserCenter(activity);
        }
    }

    private boolean plugin(String call) {
        if (mPlugin == null) {
            SGDebug.print_w("UserProxy." + call + ": no user plugin (SGProxy.init not run)");
            return false;
        }
        return true;
    }
}
