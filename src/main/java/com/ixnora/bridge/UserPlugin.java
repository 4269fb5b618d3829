/*
 * Adapts the game's user-plugin interface to the ChannelSdk singleton. Constructing the plugin
 * initialises ChannelSdk with the proxy's current activity and SDK params, and each user operation
 * is then forwarded unchanged. getUserIcon does nothing.
 */
package com.ixnora.bridge;

import android.app.Activity;

import com.soul.sdk.SGProxy;
import com.soul.sdk.plugin.user.IExitListener;
import com.soul.sdk.plugin.user.IUserIconListener;
import com.soul.sdk.plugin.user.UserExtraData;
import com.soul.sdk.plugin.user.UserPluginAdapter;
import com.soul.sdk.utils.Arrays;
import com.soul.sdk.utils.SGDebug;

import java.util.Map;

public class UserPlugin extends UserPluginAdapter {


    /**
     * Only these three names are reported as supported by isSupportMethod, even though more
     * operations are overridden below.
     */
    private String[] supportedMethods = {
            "login",
            "switchLogin", "exit"};

    private Activity mActivity;

    /**
     * Initialisation runs in the constructor, so the plugin must be created after SGProxy has an
     * activity; creating a second plugin reruns init on the shared instance.
     */
    public UserPlugin() {
        SGDebug.i(this, "IndofunSDK UserPlugin()");
        mActivity = SGProxy.getInstance().getActivity();
        ChannelSdk.getInstance().init(mActivity,
                SGProxy.getInstance().getSDKParamsJSON(mActivity));
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void login(Activity pActivity, Map<String, String> pCustomParams) {
        ChannelSdk.getInstance().login(pActivity, pCustomParams);
    }

    /**
     * Left empty, so the listener is never called.
     */
    @Override
    public void getUserIcon(Activity pActivity, IUserIconListener pUserIconListener) {

    }

    @Override
    public void switchLogin(Activity pActivity, Map<String, String> pCustomParams) {
        ChannelSdk.getInstance().switchLogin(pActivity, pCustomParams);
    }

    @Override
    public void logout(Activity pActivity) {
        ChannelSdk.getInstance().logout(pActivity);
    }

    @Override
    public void exit(Activity pActivity, Map<String, String> customParams, IExitListener pExitListener) {
        ChannelSdk.getInstance().exit(pActivity, customParams, pExitListener);
    }

    // add extra data api
    @Override
    public void submitExtraData(UserExtraData pUserExtraData) {
        ChannelSdk.getInstance().submitExtraData(pUserExtraData);
    }

    @Override
    public void deleteAccount(Activity pActivity) {
        ChannelSdk.getInstance().deleteAccount(pActivity);
    }

    @Override
    public void showUserCenter(Activity pActivity) {
        ChannelSdk.getInstance().showUserCenter(pActivity);
    }
}
