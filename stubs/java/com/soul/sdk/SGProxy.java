// Stand-in for the channel SDK's class com.soul.sdk.SGProxy.
package com.soul.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.soul.sdk.game.channel.BaseChannelSdk;
import com.soul.sdk.plugin.user.IEventListener;
import com.soul.sdk.plugin.user.IUserListener;
import com.soul.sdk.plugin.user.UserInfos;
import com.soul.sdk.plugin.user.UserPluginAdapter;
import com.soul.sdk.plugin.user.UserProxy;
import com.soul.sdk.utils.SGDebug;
import com.soul.sdk.utils.json.KJSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SGProxy {

    private static final String PARAMS_FILE = "sg_sdk_params.json";

    private static final SGProxy instance = new SGProxy();

    private Activity mActivity;
    private IUserListener mUserListener;
    private IEventListener mEventListener;

    private boolean mLandscape;
    private boolean mNeedLogin;
    private boolean mServerNotifyDeliverGoods;
    private boolean mOnlineGame;
    // nothing sets it
    private boolean mQP = false;

    private SGProxy() {
    }

    public static SGProxy getInstance() {
        return instance;
    }

    public void setLandscape(boolean landscape) {
        mLandscape = landscape;
    }

    public void setNeedLogin(boolean needLogin) {
        mNeedLogin = needLogin;
    }

    public void setServerNotifyDeliverGoods(boolean serverNotify) {
        mServerNotifyDeliverGoods = serverNotify;
    }

    public boolean isServerNotifyDeliverGoods() {
        return mServerNotifyDeliverGoods;
    }

    public void setIsOnlineGame(boolean onlineGame) {
        mOnlineGame = onlineGame;
    }

    public boolean isQP() {
        return mQP;
    }

    /**
     * Stores the activity and listener, then creates the user plugin named by "user_plugin" in the
     * params file and registers it with UserProxy.
     */
    public void init(Activity activity, IUserListener userListener) {
        mActivity = activity;
        mUserListener = userListener;
        KJSONObject params = getSDKParamsJSON(activity);
        String pluginClass = params.optString("user_plugin", "");
        if (pluginClass.isEmpty()) {
            SGDebug.print_e("SGProxy.init: no user_plugin in " + PARAMS_FILE);
            return;
        }
        try {
            Object plugin = Class.forName(pluginClass).getDeclaredConstructor().newInstance();
            UserProxy.getInstance().setUserPlugin((UserPluginAdapter) plugin);
        } catch (Exception e) {
            SGDebug.print_e("SGProxy.init: cannot create user plugin " + pluginClass + ": " + e);
            e.printStackTrace();
        }
    }

    public void setEventListener(IEventListener eventListener) {
        mEventListener = eventListener;
    }

    public IEventListener getEventListener() {
        return mEventListener;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Reads assets/sg_sdk_params.json; an empty object when it is missing or not JSON.
     */
    public KJSONObject getSDKParamsJSON(Context context) {
        try (InputStream in = context.getAssets().open(PARAMS_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new KJSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            SGDebug.print_e("cannot read " + PARAMS_FILE + ": " + e);
            try {
                return new KJSONObject("{}");
            } catch (Exception impossible) {
                throw new IllegalStateException(impossible);
            }
        }
    }

    public void notifyLoginSuccess(UserInfos userInfos, Map<String, String> extra) {
        if (mUserListener != null) {
            mUserListener.onLoginSuccess(userInfos, extra);
        }
    }

    public void notifyLoginFail(int code, Map<String, String> extra) {
        if (mUserListener != null) {
            mUserListener.onLoginFail(code, "login failed, code " + code, extra);
        }
    }

    public void notifyLogout(boolean success) {
        if (mUserListener != null) {
            mUserListener.onLogout(success);
        }
    }

    public void runOnUiThread(Runnable runnable) {
        if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    // ---- lifecycle, passed on to the registered channel SDK ----

    public void onStart() {
        BaseChannelSdk channel = BaseChannelSdk.getChannelSdk();
        if (channel != null) {
            channel.onStart();
        }
    }

    public void onResume() {
        BaseChannelSdk channel = BaseChannelSdk.getChannelSdk();
        if (channel != null) {
            channel.onResume();
        }
    }

    public void onPause() {
        BaseChannelSdk channel = BaseChannelSdk.getChannelSdk();
        if (channel != null) {
            channel.onPause();
        }
    }

    public void onStop() {
        BaseChannelSdk channel = BaseChannelSdk.getChannelSdk();
        if (channel != null) {
            channel.onStop();
        }
    }

    public void onDestroy() {
        BaseChannelSdk channel = BaseChannelSdk.getChannelSdk();
        if (channel != null) {
            channel.onDestroy();
        }
    }

    public void onRestart() {
        BaseChannelSdk channel = BaseChannelSdk.getChannelSdk();
        if (channel != null) {
            channel.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        BaseChannelSdk channel = BaseChannelSdk.getChannelSdk();
        if (channel != null) {
            channel.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseChannelSdk channel = BaseChannelSdk.getChannelSdk();
        if (channel != null) {
            channel.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        BaseChannelSdk channel = BaseChannelSdk.getChannelSdk();
        if (channel != null) {
            channel.onSaveInstanceState(outState);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        BaseChannelSdk channel = BaseChannelSdk.getChannelSdk();
        if (channel != null) {
            channel.onWindowFocusChanged(hasFocus);
        }
    }

    public void onBackPressed() {
        BaseChannelSdk channel = BaseChannelSdk.getChannelSdk();
        if (channel != null) {
            channel.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        BaseChannelSdk channel = BaseChannelSdk.getChannelSdk();
        if (channel != null) {
            channel.onConfigurationChanged(newConfig);
        }
    }
}
