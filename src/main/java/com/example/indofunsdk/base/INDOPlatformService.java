/*
 * Serves as the static entry point a game calls for attribution, login, payment, account and event
 * features. An application-level setup starts Adjust, Play in-app review, Firebase analytics and
 * messaging and a notification channel. An activity-level init then stores server settings and
 * fetches remote config, and its status gates login. Login tries a token kept in default
 * preferences, then a saved token, then guest login or the login screen. Payment checks the
 * profile, creates a server order, then opens a page or runs a Google Play purchase the server
 * must confirm. All state sits in static fields, so the latest Activity and callbacks passed in
 * are the ones later asynchronous replies use.
 */
package com.example.indofunsdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.example.indofunsdk.R;
import com.example.indofunsdk.api.INDORequest;
import com.example.indofunsdk.callback.InitcallBack;
import com.example.indofunsdk.callback.LogincallBack;
import com.example.indofunsdk.callback.LogoutcallBack;
import com.example.indofunsdk.callback.PaycallBack;
import com.example.indofunsdk.config.SdkConstants;
import com.example.indofunsdk.config.SdkEventsUtil;
import com.example.indofunsdk.config.SdkGooglePlayUtil;
import com.example.indofunsdk.config.SdkPreferencesUtils;
import com.example.indofunsdk.config.SdkToastUtil;
import com.example.indofunsdk.config.SdkTools;
import com.example.indofunsdk.model.SdkInitResult;
import com.example.indofunsdk.model.SdkLoginResult;
import com.example.indofunsdk.model.SdkOrDerData;
import com.example.indofunsdk.model.SdkPyResult;
import com.example.indofunsdk.model.SdkUserProfile;
import com.example.indofunsdk.ui.SdkBindAccActivity;
import com.example.indofunsdk.ui.SdkCenterActivity;
import com.example.indofunsdk.ui.SdkLoginActivity;
import com.example.indofunsdk.ui.SdkSelectPaay;
import com.example.indofunsdk.ui.SdkWebviewActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * SDK 主服务类
 * 提供 SDK 初始化、用户登录、支付、个人中心、事件上报等核心功能
 */
public class INDOPlatformService {

    // ==================== 全局变量 ====================
    /** 当前 Activity 上下文，用于跳转和 Toast 显示 */
    public static Activity mActivity;

    /** 初始化回调接口 */
    public static InitcallBack minitcallBack;

    /** 登录回调接口 */
    public static LogincallBack mlogincallBack;

    /** 登出回调接口 */
    public static LogoutcallBack mlogoutcallBack;

    /** 支付回调接口 */
    public static PaycallBack mpaycallBack;

    /** 初始化是否成功标志 */
    private static boolean checkInit = false;

    /** 谷歌广告 ID */
    public static String google_adid = "";

    /** 初始化结果数据 */
    public static SdkInitResult initResult;

    /** 登录结果数据 */
    public static SdkLoginResult loginResult;

    /** 支付结果数据 */
    public static SdkPyResult pyResult;

    /** 订单数据 */
    public static SdkOrDerData orDerData;

    /** Google Play 支付工具类 */
    public static SdkGooglePlayUtil sdkGooglePlayUtil;

    /** 应用内事件映射表（事件名称 -> Token） */
    private static Map<String, String> eventMap;

    // ==================== 常量 ====================
    /** 旧版 SDK Token 的 SharedPreferences Key */
    private static String oldTokenKey = "sdkidfn1122La2423ecurityToken";

    // ==================== 反馈管理 ====================
    /** Google 应用评审管理器 */
    private static ReviewManager manager;

    /** 评审信息对象 */
    private static ReviewInfo reviewInfo;

    /** Firebase 分析实例 */
    private static FirebaseAnalytics mFirebaseAnalytics;

    /** 初始化失败重试次数 */
    private static int initRetryCount = 0;

    /** 防止快速重复调用的时间戳 */
    private static long lastMethodCallTime = 0;

    /**
     * 私有构造函数，防止实例化
     */
    private INDOPlatformService() {
    }

    /**
     * 初始化 SDK Application
     * 配置 Adjust 追踪、Firebase 推送、数据分析等第三方服务
     *
     * @param application         Application 上下文
     * @param adjustAppToken      Adjust 应用 Token
     * @param facebookAppTokenStr Facebook App ID
     * @param issandbox           是否为沙盒环境
     */
    public static void initINDOApplication(Application application, String adjustAppToken, String facebookAppTokenStr, boolean issandbox) {
        // ==================== Adjust 初始化 ====================
        String environment = issandbox ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        // The environment string picks between Adjust's sandbox and production, so with issandbox
        // true the tracked data goes to the sandbox instead of live reports.
        AdjustConfig config = new AdjustConfig(application, adjustAppToken, environment);
        // Verbose logging is set in both environments, not only in sandbox.
        config.setLogLevel(LogLevel.VERBOSE);
        config.setFbAppId(facebookAppTokenStr);
        // The listener built here runs whenever Adjust reports new attribution, and it resends
        // device data together with the new adid.
        config.setOnAttributionChangedListener(newOnAttributionChangedListener());
        // Adjust.onCreate runs before the lifecycle callbacks are registered, so the first
        // onResume forwarded to Adjust always finds it configured.
        Adjust.onCreate(config);
        // Every Activity of the app, not only the SDK's own screens, forwards its resume and pause
        // to Adjust through these callbacks, so no per-screen call is needed.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        // 获取 Google 广告 ID
        Adjust.getGoogleAdId(application, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                // The ad ID arrives asynchronously, so google_adid stays "" until this runs; a
                // null id is also stored as "", so readers never see null.
                google_adid = (googleAdId == null) ? "" : googleAdId;
            }
        });

        // ==================== Google Play 应用内评论初始化 ====================
        manager = ReviewManagerFactory.create(application);
        // The review flow is requested ahead of time so indofunReview can launch at once; the
        // cached ReviewInfo is kept in reviewInfo.
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            } else {
                // On failure reviewInfo stays null, and indofunReview then returns without showing
                // anything.
                Log.e("review", "Connection failed");
            }
        });

        // ==================== Firebase 事件上报初始化 ====================
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);

        // ==================== GDPR 合规设置 ====================
        AdjustThirdPartySharing adjustThirdPartySharing = new AdjustThirdPartySharing(null);
        // Passing null to the constructor leaves the overall sharing switch unset, so only these
        // three granular options, all under the google_dma partner name and all set to "1", are
        // sent by the single call below.
        adjustThirdPartySharing.addGranularOption("google_dma", "eea", "1");
        adjustThirdPartySharing.addGranularOption("google_dma", "ad_personalization", "1");
        adjustThirdPartySharing.addGranularOption("google_dma", "ad_user_data", "1");
        Adjust.trackThirdPartySharing(adjustThirdPartySharing);

        // 如果已有 adid，立即上报
        if (Adjust.getAdid() != null) {
            // A non-null adid means Adjust already has attribution, so the attribution event is
            // reported now instead of only when the listener fires; a SecurityException from the
            // event helper is dropped so startup continues.
            try {
                SdkEventsUtil.eventDeviceAttributionComplete();
            } catch (SecurityException ignored) {

            }
        }

        // ==================== Firebase 初始化 ====================
        FirebaseApp.initializeApp(application);

        // ==================== Android 8.0+ 推送通知通道创建 ====================
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name and the channel name is the app's label, so a
            // notification posted for this app has to use the package name as its channel id.
            CharSequence name = application.getApplicationContext().getApplicationInfo().loadLabel(application.getApplicationContext().getPackageManager()).toString();
            String id = application.getPackageName();
            // Low importance lets the notification appear without making a sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
            NotificationManager notificationManager = application.getSystemService(NotificationManager.class);
            // NotificationChannel only exists from API 26, which is why this block sits behind the
            // version check.
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // ==================== 获取 FCM Token ====================
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // On failure the reason is logged and nothing is uploaded during this launch; no
                // retry is made.
                if (!task.isSuccessful()) {
                    Log.w("FCMtoken", "Fetching FCM registration token failed", task.getException());
                    return;
                }
                String token = task.getResult();
                Log.d("FCMtoken", "onComplete: ==> " + token);
                // A non-null token goes to the server through indofunUploadFCMToken; a
                // SecurityException raised there is dropped.
                if (token != null) {
                    try {
                        indofunUploadFCMToken(token);
                    } catch (SecurityException ignored) {
                    }
                }
            }
        });
    }

    /**
     * 归因变化监听器
     * 归因变化后，上报设备信息到服务器
     */
    private static OnAttributionChangedListener newOnAttributionChangedListener() {
        // Both the attribution event and the device re-init request run inside one try, so any
        // exception from either is only logged.
        return new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                try {
                    SdkEventsUtil.eventDeviceAttributionComplete();
                    // 上报设备信息到服务器
                    INDORequest.indofunSDKReInit("devices", attribution.adid, new INDORequest.ResultCallBack() {
                        @Override
                        public void onSuccess(String result) {
                        }

                        @Override
                        public void onFailure(Exception e) {
                        }
                    });
                } catch (Exception e) {
                    Log.d("Exception", "onAttributionChanged: ==" + e);
                }
            }
        };
    }

    /**
     * Adjust 生命周期管理
     */
    private static final class AdjustLifecycleCallbacks implements android.app.Application.ActivityLifecycleCallbacks {

        /**
         * Adjust.onResume and onPause must pair with the app's foreground state, which is why they
         * hang on every Activity's resume and pause.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        /**
         * The remaining lifecycle events are required by the interface and do nothing here.
         */
        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }
    }

    // ==================== SDK 初始化 ====================

    /**
     * SDK 初始化方法
     *
     * @param appkey          游戏 AppKey
     * @param domestic_server 服务器地址
     * @param paysecret       支付密钥
     * @param facebookid      Facebook App ID
     * @param googlewebid     Google Web OAuth 2.0 客户端 ID
     * @param activity        当前 Activity
     * @param initCallback    初始化回调接口
     */
    public static void indofunSDKInitCallBack(String appkey, String domestic_server, String paysecret, String facebookid, String googlewebid, Activity activity, final InitcallBack initCallback) {
        // These shared statics are overwritten on each call, and the asynchronous handlers below
        // read minitcallBack, so a second init replaces the callback that the first one will
        // report to.
        mActivity = activity;
        minitcallBack = initCallback;

        // 保存配置到全局常量
        SdkConstants.APP_KEY = appkey;
        // Settings are stored in shared SdkConstants fields before the init request below is sent.
        SdkConstants.BASE_URL = domestic_server;
        SdkConstants.SECRET_KEY = paysecret;
        SdkConstants.FB_APPID = facebookid;
        SdkConstants.DEFAULT_WEB_CLIENT_ID = googlewebid;

        // 上报启动事件
        SdkEventsUtil.eventStartApp();

        // 初始化 Google Play 支付
        sdkGooglePlayUtil = new SdkGooglePlayUtil(activity);


        // Without a network only a toast is shown, and the init callback is never called, so the
        // game receives neither success nor failure.
        if (SdkTools.checkNetworkAvailable(activity)) {
            // The handler passes itself back on each retry, so every retry resends the same
            // "devices" request with the same handling.
            INDORequest.indofunSDKInit("devices", new INDORequest.ResultCallBack() {
                @Override
                public void onSuccess(String jsonResponse) {
                    // Only replies beginning with "{" are parsed; any other reply text counts as
                    // an invalid format and goes through the retry path below.
                    if (jsonResponse.startsWith("{")) {
                        try {
                            // 直接使用 Gson 反序列化
                            initResult = new Gson().fromJson(jsonResponse, SdkInitResult.class);

                            // 构建事件映射表
                            eventMap = new HashMap<>();
                            // The event map is rebuilt from scratch on each parsed reply; entries
                            // with a null name or token are dropped, and for a duplicate name the
                            // later entry wins, so [purchase→a, purchase→b] stores purchase→b.
                            if (initResult.getData().getIn_app_events() != null && !initResult.getData().getIn_app_events().isEmpty()) {
                                List<SdkInitResult.DataBean.InAppEventsBean> events = initResult.getData().getIn_app_events();
                                for (SdkInitResult.DataBean.InAppEventsBean event : events) {
                                    if (event.getName() != null && event.getToken() != null) {
                                        eventMap.put(event.getName(), event.getToken());
                                    }
                                }
                            } else {
                                Log.d("INDOPlatformService", "In_app_events list is null");
                            }

                            // 根据状态回调
                            if (initResult.getStatus() == 1) {
                                // checkInit becomes true only for status 1, and it is set before
                                // the callback runs, so a login called from the callback goes on.
                                checkInit = true;
                                minitcallBack.onSuccess(true);
                            } else {
                                // Any status other than 1 reports failure at once with no retry
                                // and leaves checkInit false, so later login calls return early.
                                minitcallBack.onFailure(true);
                            }
                        } catch (JsonSyntaxException e) {
                            Log.e("INDOPlatformService", "收到的响应: " + jsonResponse);
                            // 最多重试 10 次
                            if (initRetryCount < 10) {
                                // One counter is shared by the parse, format and network failure
                                // paths: with count 0 the first failure makes it 1 and resends,
                                // and after ten retries, eleven attempts in all, the next failure
                                // reports failure instead.
                                initRetryCount++;
                                INDORequest.indofunSDKInit("devices", this);
                            } else {
                                // The counter goes back to 0 on giving up, so a later call to this
                                // init method has ten fresh retries.
                                initRetryCount = 0;
                                minitcallBack.onFailure(true);
                            }
                        }
                    } else {
                        Log.e("INDOPlatformService", "无效的响应格式: " + jsonResponse);
                        // 重试逻辑
                        if (initRetryCount < 10) {
                            // A reply that does not start with "{" uses the same retry budget as a
                            // parse error.
                            initRetryCount++;
                            INDORequest.indofunSDKInit("devices", this);
                        } else {
                            initRetryCount = 0;
                            minitcallBack.onFailure(true);
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // 重试逻辑
                    if (initRetryCount < 10) {
                        // Network failures share the budget too, so four network failures followed
                        // by six invalid replies already use up all ten retries.
                        initRetryCount++;
                        INDORequest.indofunSDKInit("devices", this);
                    } else {
                        initRetryCount = 0;
                        minitcallBack.onFailure(true);
                    }
                }
            });
        } else {
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传 FCM Token
     *
     * @param fcmtoken FCM 推送 Token
     */
    public static void indofunUploadFCMToken(String fcmtoken) {
        // The upload is fire-and-forget: success is only logged and failure is ignored.
        INDORequest.indofunUploadFCMtoken("devices", fcmtoken, new INDORequest.ResultCallBack() {
            @Override
            public void onSuccess(String jsonResponse) {
                Log.d("INDOPlatformService", "onSuccess: ==" + jsonResponse);
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Token 解密方法
     *
     * @param newToken 待解密的 Token
     * @return 解密后的 Token
     */
    public static String spDe(String newToken) {
        // Any exception is caught and the initial "" is returned, so the result is never null, for
        // example for input shorter than seven characters, where substring throws.
        String token = "";
        try {
            if (TextUtils.isEmpty(newToken)) {
                return token;
            }
            // Decoding drops the last seven characters, reverses the rest and Base64-decodes it;
            // an input of length 20 keeps its first 13 characters before reversal.
            String wrapped = newToken.substring(0, (newToken.length() - 7));
            token = new StringBuffer(wrapped).reverse().toString();
            // Newlines are stripped both before decoding and from the decoded text.
            token = new String(Base64.decode(token.replace("\n", "").getBytes(), Base64.DEFAULT)).replace("\n", "");
        } catch (Exception e) {
        }
        return token;
    }

    // ==================== 登录相关 ====================

    /**
     * 登录回调方法
     * 处理自动登录、Token 登录、游客登录等场景
     *
     * @param activity      当前 Activity
     * @param logincallback 登录回调接口
     */
    public static void indofunSDKLoginCallBack(Activity activity, LogincallBack logincallback) {
        // The Activity and login callback are stored before the init check, so even a call that
        // returns early replaces the callback used by later logins.
        mActivity = activity;
        mlogincallBack = logincallback;

        // 上报登录开始事件
        SdkEventsUtil.eventLoginStart();

        // Before a successful init this returns silently after the start event, and the login
        // callback is never called.
        if (!checkInit) {
            return;
        }

        // 尝试从旧版 SDK 获取 Token
        String oldToken = spDe(PreferenceManager.getDefaultSharedPreferences(mActivity).getString(oldTokenKey, null));

        // A token under the older key in default shared preferences takes priority over the newer
        // saved loginToken; since spDe never returns null, only the empty check decides here.
        if (oldToken != null && !oldToken.isEmpty()) {
            // 旧版 Token 登录
            tokenLoginAction(oldToken, true);
        } else {
            // 检查是否首次打开 SDK
            if (SdkPreferencesUtils.getIntValueWithKey("isFirstOpen", mActivity) == 1) {
                // An isFirstOpen value of 1 means an earlier login call has already run the
                // first-open branch.
                String newToken = SdkPreferencesUtils.getValueWithKey("loginToken", mActivity);
                // An empty saved token, as left by account deletion, leads to the login screen
                // instead of a token login.
                if (newToken != null && !newToken.isEmpty()) {
                    // 新版 Token 登录
                    tokenLoginAction(newToken, false);
                } else {
                    // 跳转登录页面
                    Intent intent = new Intent(mActivity, SdkLoginActivity.class);
                    mActivity.startActivity(intent);
                }
            } else {
                // 首次使用，标记已打开
                SdkPreferencesUtils.saveIntValueWithKey("isFirstOpen", 1, mActivity);
                // 检查是否开启一键游戏
                if (initResult.getData().getGame().getDefault_login_playnow() == 1) {
                    // 自动游客登录
                    autoGuestLoginAction();
                } else {
                    // 跳转登录页面
                    Intent intent = new Intent(mActivity, SdkLoginActivity.class);
                    // The first-open flag is saved before the guest or login screen outcome, so
                    // only the very first call can trigger automatic guest login, even if that
                    // attempt fails.
                    mActivity.startActivity(intent);
                }
            }
        }
    }

    /**
     * 游客自动登录
     */
    private static void autoGuestLoginAction() {
        // On status 1 the token is saved for token login on later launches; on another status the
        // server message is shown and the login screen opens; on a network failure the login
        // screen opens.
        INDORequest.guestLoginWithURL("auth/guest-login", new INDORequest.ResultCallBack() {
            @Override
            public void onSuccess(String jsonResponse) {
                if (jsonResponse.startsWith("{")) {
                    try {
                        // 直接使用 Gson 反序列化
                        loginResult = new Gson().fromJson(jsonResponse, SdkLoginResult.class);

                        // The access token is saved before onLoginSuccess runs, so code started
                        // from the callback already finds it in preferences.
                        if (loginResult.getStatus() == 1) {
                            // 保存 Token
                            SdkPreferencesUtils.saveValueWithKey("loginToken", loginResult.getData().getAccess_token(), mActivity);

                            // 回调登录成功
                            mlogincallBack.onLoginSuccess(loginResult.getData().getUser_id(), loginResult.getData().getAccess_token());

                            // 上报登录成功事件
                            SdkEventsUtil.eventLoginComplete();

                            // 显示成功提示
                            SdkToastUtil.showToastSync(mActivity.getString(R.string.login_success));
                        } else {
                            SdkToastUtil.showToastSync(loginResult.getMessage());
                            Intent intent = new Intent(mActivity, SdkLoginActivity.class);
                            mActivity.startActivity(intent);
                        }
                    } catch (JsonSyntaxException e) {
                        // A parse error or non-JSON reply only logs, so the player gets neither
                        // the login callback nor the login screen.
                        Log.e("INDOPlatformService", "解析 JSON 响应出错: " + e.getMessage());
                        Log.e("INDOPlatformService", "收到的响应: " + jsonResponse);
                    }
                } else {
                    Log.e("INDOPlatformService", "无效的响应格式: " + jsonResponse);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // 跳转登录页面
                Intent intent = new Intent(mActivity, SdkLoginActivity.class);
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * Token 自动登录
     *
     * @param token         用户 Token
     * @param isOldSDKToken 是否为旧版 SDK Token
     */
    private static void tokenLoginAction(String token, boolean isOldSDKToken) {
        // The stored token is exchanged at the refresh endpoint, and the returned access token
        // replaces the saved one.
        INDORequest.tokenLoginWithURL("auth/refresh-token", token, new INDORequest.ResultCallBack() {
            @Override
            public void onSuccess(String jsonResponse) {
                if (jsonResponse.startsWith("{")) {
                    try {
                        // 直接使用 Gson 反序列化
                        loginResult = new Gson().fromJson(jsonResponse, SdkLoginResult.class);

                        if (loginResult.getStatus() == 1) {
                            // 显示登录成功提示
                            SdkToastUtil.showToastSync(mActivity.getString(R.string.login_success));

                            // 保存 Token
                            SdkPreferencesUtils.saveValueWithKey("loginToken", loginResult.getData().getAccess_token(), mActivity);

                            // 回调登录成功
                            mlogincallBack.onLoginSuccess(loginResult.getData().getUser_id(), loginResult.getData().getAccess_token());

                            // 上报登录成功事件
                            SdkEventsUtil.eventLoginComplete();

                            // 如果是旧版 Token，清除旧版数据
                            if (isOldSDKToken) {
                                // The older key is removed only after a successful login, so a
                                // failed attempt leaves it in place and the next login tries it
                                // again.
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mActivity).edit();
                                editor.remove(oldTokenKey);
                                editor.apply();
                            }
                        } else {
                            // Any non-1 status shows the server message and opens the login
                            // screen; the token used here is not cleared.
                            SdkToastUtil.showToastSync(loginResult.getMessage());
                            Intent intent = new Intent(mActivity, SdkLoginActivity.class);
                            mActivity.startActivity(intent);
                        }
                    } catch (JsonSyntaxException e) {
                        Log.e("INDOPlatformService", "解析 JSON 响应出错: " + e.getMessage());
                        Log.e("INDOPlatformService", "收到的响应: " + jsonResponse);
                    }
                } else {
                    Log.e("INDOPlatformService", "无效的响应格式: " + jsonResponse);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // 跳转登录页面
                Intent intent = new Intent(mActivity, SdkLoginActivity.class);
                // A network failure also falls back to the login screen.
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 上传选区信息
     *
     * @param game_user_id 游戏用户 ID
     * @param server_id    服务器 ID
     * @param rolename     角色名
     * @param role_level   角色等级
     * @param role_id      角色 ID
     */
    public static void indofunUploadSelectServer(String game_user_id, String server_id, String rolename, String role_level, String role_id) {
        // The game user id is both part of the "roles/" path and a separate field; the reply is
        // only logged and a failure is not retried.
        INDORequest.uploadSelectServerWithURL("roles/" + game_user_id, game_user_id, server_id, rolename, role_level, role_id, new INDORequest.ResultCallBack() {
            @Override
            public void onSuccess(String jsonResponse) {
                Log.d("indofunUploadSelectServer", "indofunUploadSelectServeronSuccess: ===" + jsonResponse);
            }

            @Override
            public void onFailure(Exception e) {
                Log.d("indofunUploadSelectServer", "indofunUploadSelectonFailure: ===" + e.getMessage());
            }
        });
    }

    /**
     * 上传创建角色信息
     *
     * @param game_user_id 游戏用户 ID
     * @param server_id    服务器 ID
     * @param rolename     角色名
     * @param role_level   角色等级
     * @param role_id      角色 ID
     */
    public static void indofunUploadCreateRole(String game_user_id, String server_id, String rolename, String role_level, String role_id) {
        // Role creation posts to "roles" without an id in the path; as with server selection the
        // result is only logged.
        INDORequest.uploadCreateRoleWithURL("roles", game_user_id, server_id, rolename, role_level, role_id, new INDORequest.ResultCallBack() {
            @Override
            public void onSuccess(String jsonResponse) {
                Log.d("indofunUploadCreateRole", "indofunUploadCreateRoleonSuccess: ===" + jsonResponse);
            }

            @Override
            public void onFailure(Exception e) {
                Log.d("indofunUploadCreateRole", "indofunUploadCreateRoleonFailure: ===" + e.getMessage());
            }
        });
    }

    /**
     * 支付方法
     * 处理一键游戏用户绑定、订单创建、支付执行等流程
     *
     * @param baseInfo    支付信息（需包含 product_id 字段）
     * @param activity    当前 Activity
     * @param payCallback 支付回调接口
     */
    public static void indofunPayCallBack(HashMap<String, String> baseInfo, Activity activity, PaycallBack payCallback) {
        mActivity = activity;
        mpaycallBack = payCallback;

        // 防止快速重复调用
        long currentTime = System.currentTimeMillis();
        // Accepted calls must be at least 4000 ms apart, and only accepted calls move the
        // timestamp: calls at 0, 3000 and 4500 ms run, reject and run, and the rejected call gets
        // a toast and no pay callback.
        if (currentTime - lastMethodCallTime < 4000) {
            SdkToastUtil.showToastSync(mActivity.getString(R.string.pybinmenting));
            return;
        }
        lastMethodCallTime = currentTime;

        // 获取用户信息
        INDORequest.getUserProfileWithURL("users/me", new INDORequest.ResultCallBack() {
            @Override
            public void onSuccess(String jsonResponse) {
                // The profile fetch comes first because its is_playnow flag decides whether the
                // order can be created at all.
                if (jsonResponse.startsWith("{")) {
                    try {
                        // 解析用户信息
                        SdkUserProfile userProfile = new Gson().fromJson(jsonResponse, SdkUserProfile.class);
                        // Only status 1 continues. Any other status reports false to the pay
                        // callback.
                        if (userProfile.getStatus() == 1) {
                            // 检查是否为一键游戏用户
                            if (userProfile.getData().getUser().getIs_playnow() == 1) {
                                // 跳转到绑定账号页面
                                Intent intent = new Intent(mActivity, SdkBindAccActivity.class);
                                // Play-now users are sent to bind an account with the back button
                                // hidden and close shown; no pay callback is made on this path and
                                // the payment does not resume by itself.
                                intent.putExtra("is_hide_back", true);
                                intent.putExtra("is_hide_close", false);
                                mActivity.startActivity(intent);
                            } else {
                                // 创建订单
                                INDORequest.androidCPWithURL("transactions", baseInfo, new INDORequest.ResultCallBack() {
                                    // The order request sends baseInfo as given, and product_id
                                    // from the same map is reused later for the purchase page or
                                    // the Play purchase.
                                    @Override
                                    public void onSuccess(String orderResponse) {
                                        // 直接使用 Gson 反序列化
                                        Gson gson = new Gson();

                                        orDerData = null;
                                        // The order is stored in a static field because the
                                        // purchase-cancel handler later reads its game_order_id.
                                        // A reply that is not an order reports false.
                                        try {
                                            orDerData = gson.fromJson(orderResponse, SdkOrDerData.class);
                                        } catch (JsonSyntaxException e) {
                                            Log.e("INDOPlatformService", "收到的响应: " + orderResponse);
                                        }
                                        if (orDerData == null) {
                                            mpaycallBack.onSuccess(false);
                                            return;
                                        }

                                        if (orDerData.getStatus() == 1) {
                                            String feedback_url = orDerData.getData().getFeedback_url();
                                            int feedback_type = orDerData.getData().getFeedback_type();

                                            // An empty feedback_url means a Google Play purchase;
                                            // any other value, null included because
                                            // Objects.equals(null, "") is false, opens a page
                                            // instead.
                                            if (!Objects.equals(feedback_url, "")) {
                                                // 跳转支付页面
                                                Intent intent;
                                                // Type 1 opens the URL in the web view with the
                                                // payment title; any other type, such as 0 or 2,
                                                // opens the selection page with product_id and the
                                                // URL.
                                                if (feedback_type == 1) {
                                                    intent = new Intent(mActivity, SdkWebviewActivity.class);
                                                    String title = mActivity.getString(R.string.pybinment);
                                                    intent.putExtra("url", feedback_url);
                                                    intent.putExtra("title", title);
                                                } else {
                                                    intent = new Intent(mActivity, SdkSelectPaay.class);
                                                    intent.putExtra("product_id", baseInfo.get("product_id"));
                                                    intent.putExtra("feedback_url", feedback_url);
                                                }
                                                // No pay callback is sent once a page is opened.
                                                mActivity.startActivity(intent);
                                            } else {
                                                // 执行 Google Play 支付
                                                placeAnOr_derAction(baseInfo.get("product_id"));
                                            }
                                        } else {
                                            // A non-1 order status shows the server message and
                                            // reports false.
                                            SdkToastUtil.showToastSync(orDerData.getMessage());
                                            mpaycallBack.onSuccess(false);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception e) {
                                        // A failed order request reports false without a message.
                                        mpaycallBack.onSuccess(false);
                                    }
                                });
                            }
                        } else {
                            mpaycallBack.onSuccess(false);
                        }
                    } catch (JsonSyntaxException e) {
                        Log.e("INDOPlatformService", "解析 JSON 响应出错: " + e.getMessage());
                        Log.e("INDOPlatformService", "收到的响应: " + jsonResponse);
                        // A profile reply that fails to parse reports false like the other profile
                        // failures.
                        mpaycallBack.onSuccess(false);
                    }
                } else {
                    Log.e("INDOPlatformService", "无效的响应格式: " + jsonResponse);
                    mpaycallBack.onSuccess(false);
                }
            }

            @Override
            public void onFailure(Exception e) {
                Log.d("getUseronFailure", "onFailure: ===" + e.getMessage());
                // A failed profile request reports false, and the error is only logged.
                mpaycallBack.onSuccess(false);
            }
        });
    }

    /**
     * Google Play 支付执行
     *
     * @param productId 商品 ID
     */
    public static void placeAnOr_derAction(String productId) {
        // The purchase is started first and the listener is set afterwards, with a new listener
        // object on each call.
        sdkGooglePlayUtil.initiatePurchase(mActivity, productId);
        sdkGooglePlayUtil.setOnPurchaseListener(new SdkGooglePlayUtil.OnPurchaseListener() {
            @Override
            public void onPurchaseSuccess(String path, String orderId, String googleOrderId, HashMap<String, Object> tempDict, boolean isRestore) {
                // A Google Play purchase only succeeds for the game once the server confirms it
                // with status 1. A server error, a reply that is not JSON or a network failure
                // reports false.
                INDORequest.iosNotificationWithURL(path, tempDict, new INDORequest.ResultCallBack() {
                    // Purchase details in tempDict go to the path given by the purchase helper for
                    // server confirmation.
                    @Override
                    public void onSuccess(String jsonResponse) {
                        if (jsonResponse.startsWith("{")) {
                            try {
                                // 使用 Gson 直接反序列化
                                pyResult = new Gson().fromJson(jsonResponse, SdkPyResult.class);
                                if (pyResult.getStatus() == 1) {
                                    // The Play purchase is consumed only after status 1, so a
                                    // purchase the server has not confirmed is not consumed here.
                                    sdkGooglePlayUtil.consume((String) tempDict.get("purchase_token"));
                                    mpaycallBack.onSuccess(true);
                                    SdkToastUtil.showToastSync(mActivity.getString(R.string.PybinSuccess));

                                    // 处理特殊情况，移除缓存数据
                                    if (!isRestore) {
                                        // For a non-restore purchase, each cached map whose keys
                                        // include orderId is removed and the file is rewritten;
                                        // with [{A}, {B}] and orderId B, index 1 is removed and
                                        // [{A}] is saved.
                                        ArrayList<HashMap<String, Object>> arrayData = SdkTools.arrayDataFile(mActivity);
                                        for (int i = 0; i < arrayData.size(); i++) {
                                            for (String s : arrayData.get(i).keySet()) {
                                                if (Objects.equals(s, orderId)) {
                                                    arrayData.remove(i);
                                                    SdkTools.saveArrayDataToFile(arrayData, mActivity);
                                                    // The break leaves the key loop of the map just
                                                    // removed, whose keys must not be read any further.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // A non-1 confirmation status shows the server message and
                                    // reports false, and the purchase is not consumed.
                                    SdkToastUtil.showToastSync(pyResult.getMessage());
                                    mpaycallBack.onSuccess(false);
                                }
                            } catch (JsonSyntaxException e) {
                                Log.e("INDOPlatformService", "解析 JSON 响应出错: " + e.getMessage());
                                Log.e("INDOPlatformService", "收到的响应: " + jsonResponse);
                                mpaycallBack.onSuccess(false);
                            }
                        } else {
                            Log.e("INDOPlatformService", "无效的响应格式: " + jsonResponse);
                            mpaycallBack.onSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mpaycallBack.onSuccess(false);
                    }
                });
            }

            @Override
            public void onPurchaseCancel() {
                // Cancelling reports false to the game first and then tells the server about the
                // cancel.
                mpaycallBack.onSuccess(false);

                // 上报取消订单
                HashMap<String, Object> tempDictOrderPayStatus = new HashMap<>();
                // Status "4" is sent with amount, currency, order id and purchase token all empty,
                // since no purchase exists.
                tempDictOrderPayStatus.put("status", "4");
                tempDictOrderPayStatus.put("amount", "");
                tempDictOrderPayStatus.put("currency", "");
                tempDictOrderPayStatus.put("order_id", "");
                tempDictOrderPayStatus.put("purchase_token", "");

                // The path uses the game order id from the order created in indofunPayCallBack;
                // the reply is only logged.
                INDORequest.iosNotificationWithURL("transactions/" + orDerData.getData().getGame_order_id(), tempDictOrderPayStatus, new INDORequest.ResultCallBack() {
                    @Override
                    public void onSuccess(String jsonResponse) {
                        Log.d("cancelPay", "onSuccess: ==" + jsonResponse);
                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                });
            }

            @Override
            public void onPurchaseError(int errorCode) {
                // Every error code reports false, and the code itself is not passed to the game.
                mpaycallBack.onSuccess(false);
            }
        });
    }

    // ==================== 个人中心 ====================

    /**
     * 个人中心方法
     *
     * @param activity       当前 Activity
     * @param logoutCallback 登出回调接口
     */
    public static void indofunPersonalCenterLogoutCallBack(Activity activity, LogoutcallBack logoutCallback) {
        mActivity = activity;
        // The logout callback is only stored here and is not called by this method.
        mlogoutcallBack = logoutCallback;
        Intent intent = new Intent(mActivity, SdkCenterActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 删除账号方法
     * 确认后删除账号，成功时清除 Token 并通过登出回调通知
     *
     * @param activity       当前 Activity
     * @param logoutCallback 登出回调接口
     */
    public static void indofunDeleteAccountCallBack(Activity activity, LogoutcallBack logoutCallback) {
        mActivity = activity;
        mlogoutcallBack = logoutCallback;
        // The layout is inflated with no parent because AlertDialog supplies its own container
        // through setView.
        View view = LayoutInflater.from(activity).inflate(R.layout.delete_account_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        view.findViewById(R.id.deleteaccount_cancel).setOnClickListener(v -> dialog.dismiss());
        // The dialog closes before the delete request is sent, so the request runs with no dialog
        // showing.
        view.findViewById(R.id.deleteaccount_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            INDORequest.deleteAccountWithURL("users/me", new INDORequest.ResultCallBack() {
                @Override
                public void onSuccess(String jsonResponse) {
                    try {
                        // This reply is parsed without the "{" check used elsewhere; a parse error
                        // is only logged and the player gets no message.
                        SdkPyResult result = new Gson().fromJson(jsonResponse, SdkPyResult.class);
                        if (result.getStatus() == 1) {
                            // The saved token is cleared to "", so the next login on this device
                            // finds no token and opens the login screen.
                            SdkPreferencesUtils.saveValueWithKey("loginToken", "", mActivity);
                            SdkToastUtil.showToastSync(mActivity.getString(R.string.delete_successful));
                            // Only a successful deletion calls the logout callback, and it passes
                            // true.
                            mlogoutcallBack.onLogoutSuccess(true);
                        } else {
                            // A non-1 status shows the server message and the logout callback is
                            // not called.
                            SdkToastUtil.showToastSync(result.getMessage());
                        }
                    } catch (JsonSyntaxException e) {
                        Log.e("INDOPlatformService", "收到的响应: " + jsonResponse);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A network failure is only logged, with no toast and no callback.
                    Log.d("deleteAccount", "onFailure: ===" + e.getMessage());
                }
            });
        });
        dialog.show();
    }

    // ==================== 事件上报 ====================

    /**
     * 事件上报方法
     * 同时向 Adjust 和 Firebase 上报事件
     *
     * @param event 事件名称
     * @param value 事件参数
     */
    public static void indofunLogEvent(String event, HashMap<String, String> value) {
        // 向 Adjust 上报
        if (eventMap != null && !eventMap.isEmpty()) {
            // Adjust only receives events once init has filled eventMap; the event name is looked
            // up there to get the Adjust token. For "level_up" with {level: "5"}, the mapped token
            // gets callback parameter level=5, and Firebase logs "level_up" with a Bundle holding
            // level="5".
            if (value.isEmpty()) {
                String eventId = eventMap.get(event);
                Adjust.trackEvent(new AdjustEvent(eventId));
            } else {
                String eventId = eventMap.get(event);
                AdjustEvent adjustEvent = new AdjustEvent(eventId);
                // 添加参数到 Adjust 事件
                for (Map.Entry<String, String> entry : value.entrySet()) {
                    adjustEvent.addCallbackParameter(entry.getKey(), entry.getValue());
                }
                Adjust.trackEvent(adjustEvent);
            }
        }

        // 向 Firebase 上报
        if (value.isEmpty()) {
            // With an empty map Firebase gets null parameters rather than an empty Bundle.
            mFirebaseAnalytics.logEvent(event, null);
        } else {
            // Every entry is copied as a string, so the map's keys become Firebase parameter names
            // unchanged.
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : value.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            mFirebaseAnalytics.logEvent(event, bundle);
        }
    }

    // ==================== 其他功能 ====================

    /**
     * Google Play 应用内评论
     *
     * @param activity 当前 Activity
     */
    public static void indofunReview(Activity activity) {
        // reviewInfo is requested once, during initINDOApplication; while it is unset (the request
        // failed or has not completed) no review is launched. The Play review API does not
        // report whether the dialog was shown, so completion only logs.
        if (reviewInfo == null) {
            return;
        }
        // The review runs on the Activity passed in, not the stored mActivity, and finishing only
        // logs.
        manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(task -> Log.e("review", "Successful"));
    }

    /**
     * SDK 生命周期管理
     * 在 Activity 的 onResume 中调用
     */
    public static void SdkOnResume() {
        // An unset mActivity means no SDK call has stored an Activity yet, so only a log line is
        // written; otherwise pending Google Play transactions are checked through the static
        // helper.
        if (mActivity == null) {
            Log.d("mActivity", "SdkOnResume: mActivity");
        } else {
            // 检查 Google Play 待处理交易
            SdkGooglePlayUtil.payOnResume();
        }
    }
}
