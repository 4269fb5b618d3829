/*
 * Connects a Unity game to a login and payment SDK (SGProxy, UserProxy, PayProxy), the GCloud
 * plugin lifecycle and a few device readings, all from one activity. Native libraries load in a
 * static initializer; onCreate then registers a battery receiver, starts notch detection and
 * initializes the SDK with pUserListener. The game registers a target object and method with
 * InitUnityCallBackGameObject, then calls the public methods to log in, pay, report role data or
 * exit. Outcomes return asynchronously as message names sent through SendMsg2Unity. A successful
 * login fills the token, userId and userName fields that Pay and the getters read, and lifecycle
 * callbacks are forwarded to SGProxy and, for several of them, to GCloudAppLifecycle.
 */
package com.telrorix.wjqk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.lokfung.google.inifite.UnityPlayerActivity;
import com.soul.sdk.SGProxy;
import com.soul.sdk.plugin.pay.IPayCallBack;
import com.soul.sdk.plugin.pay.PayParams;
import com.soul.sdk.plugin.pay.PayProxy;
import com.soul.sdk.plugin.user.IEventListener;
import com.soul.sdk.plugin.user.IExitListener;
import com.soul.sdk.plugin.user.IUserListener;
import com.soul.sdk.plugin.user.UserExtraData;
import com.soul.sdk.plugin.user.UserInfos;
import com.soul.sdk.plugin.user.UserProxy;
import com.soul.sdk.utils.SGDebug;
import com.soulgame.sgsdkproject.sgtool.DeviceUtil;
import com.soulgame.sgsdkproject.sgtool.net.IStringHttpListener;
import com.soulgame.sgsdkproject.sgtool.net.VolleyRequest;
import com.tencent.gcloud.plugin.GCloudAppLifecycle;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.notch.NotchScreenProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends UnityPlayerActivity, so the Unity player view (mUnityPlayer) and its handling stay in
 * place. The public capitalised methods either return a value at once or start an SDK flow whose
 * result later reaches the game as a message rather than as a return value.
 */
public class GameMainActivity extends UnityPlayerActivity {
    static {
        // The static initializer runs once, when the class is loaded and before any instance or
        // onCreate exists. TDataMaster is therefore loaded before GVoice, and both are loaded
        // before any method below runs.
        loadPluginByReflection("TDataMaster");
        loadPluginByReflection("GVoice");
    }
    private Context _Context;

    // 游戏侧给SDK侧传过来引用，主要用于操作UI
    private Activity mActivity;


    /**
     * Both values are read by DeviceUtil, with this activity as the Context.
     */
    public String GetChannel() {
        return DeviceUtil.getChannel(this);
    }

    public String GetAppKey()
    {
        return DeviceUtil.getAppKey(this);
    }

    private static final String TAG = GameMainActivity.class.getSimpleName();

    // 游戏上报的事件类型
    public static final int em_select_server = 1;
    public static final int em_create_role = 2;
    public static final int em_login_success = 3;
    public static final int em_game_pay = 4;
    public static final int em_role_uplevel = 5;
    public static final int em_sq_click_event = 6;
    public static final int em_sq_level_achieved = 7;
    public static final int em_vip_change = 8;
    public static final int em_open_payment_screen = 9;
    public static final int em_download_start = 10;
    public static final int em_download_success = 11;
    public static final int em_download_failed = 12;
    public static final int em_download_percentage = 13;
    public static final int em_decompression_start = 14;
    public static final int em_decompression_success = 15;
    public static final int em_decompression_failed = 16;
    public static final int em_recharge_to_account = 17;
    public static final int em_start_get_game_server_list = 18;
    public static final int em_get_game_server_list_fail = 19;
    public static final int em_get_game_server_list_success = 20;
    public static final int em_check_version_start = 21;
    public static final int em_check_version_fail = 22;
    public static final int em_check_version_success = 23;
    public static final int em_enter_server = 24;
    public static final int em_novice_task_completed = 25;
    public static final int em_daily_task_completed = 26;
    public static final int em_first_join_legion = 27;
    /**
     * The split-package codes 50 to 58 form a separate range. SubmitExtraData has no case for
     * them, nor for several codes below 50, so a report of such a type is parsed and then goes
     * nowhere.
     */
    public static final int em_download_split_start = 50;
    public static final int em_download_split_fail = 51;
    public static final int em_download_split_success = 52;
    public static final int em_decompress_split_start = 53;
    public static final int em_decompress_split_fail = 54;
    public static final int em_decompress_split_success = 55;
    public static final int em_decompress_update_start = 56;
    public static final int em_decompress_update_fail = 57;
    public static final int em_decompress_update_success = 58;

    //-------------------------登录--------------------------------
    // 登录回调
    private static final String MSG_LOGIN_SUCCESS = "OnLoginSuccess";
    private static final String MSG_LOGIN_FAIL = "OnLoginFail";

    // 退出账号、切换账号
    private static final String MSG_LOGIN_OUT = "OnLoginOut";
    private static final String MSG_SWITCH_ACCOUNT = "OnSwitchAccount";


    //-----------------------支付---------------------------------
    // 支付成功 失败
    private static final String MSG_PAY_SUCCESS = "OnPaySuccess";
    /**
     * These names are the message argument of UnitySendMessage. The receiving game method tells
     * the events apart by this string alone, and payCode, error codes and user data are not sent
     * with it.
     */
    private static final String MSG_PAY_FAIL = "OnPayFail";

    //-----------------------退出---------------------------------
    // 退出
    private static final String MSG_EXIT = "OnExit";
    /**
     * ShowExitDialog sends this name when the exit listener reports that the user chose to
     * continue, or when it delivers no extras.
     */
    private static final String MSG_SHOW_EXIT_DIALOG = "OnShowExitDialog";

    // SDK登录后返回的用户信息
    private UserInfos userInfo;


    /**
     * A fixed value; it is not read from DeviceUtil, unlike GetChannel.
     */
    public int GetChannelId()
    {
        return 1;
    }

    public String GetSDKVersionCode()
    {
        return "1.0.1";
    }

    /**
     * These three are set only in pUserListener.onLoginSuccess. Before any login succeeds, the
     * getters and Pay's sdk user id see empty strings, and nothing in this class clears them on
     * logout.
     */
    private String token = "";
    private String userId = "";
    private String userName = "";

    private String orderUrl="http://serverapi.qa.pay-api.example/pay";

    // 默认支付参数
    private int _amount = 0;
    private String _orderId = "";


    //游戏注册接收unity消息的gameobject和函数
    private String _callBackName = "";
    /**
     * Both names start empty and are the target of every UnitySendMessage call.
     * InitUnityCallBackGameObject has to run before any login, pay or exit callback fires, or
     * those messages are addressed to an empty object name.
     */
    private String _gameObjectName = "";

    /**
     * The same code is used for the runtime-permission request and for the settings screen opened
     * by openAppDetailSetting. onRequestPermissionsResult acts only on this code.
     */
    private final int PermissionRequestCode = 100;

    // 刘海屏宽度，无刘海时为0
    private int notchWidth = 0;

    /**
     * Returns 0 until the InitNotch callback has run and found a notch, so a caller that asks
     * early sees "no notch".
     */
    public int GetNotchSupportInfo()
    {
        return notchWidth;
    }



    /**
     * Detection is asynchronous: notchWidth changes only inside initComplete, and only when
     * isNotch is true.
     */
    public void InitNotch()
    {
        NotchScreenProxy.getNotchScreenProxy().initAndUseNotch(this, new NotchScreenProxy.InitListener() {
            @Override
            public void initComplete() {
                if (NotchScreenProxy.getNotchScreenProxy().isNotch()) {
                    int left = NotchScreenProxy.getNotchScreenProxy().getSafeLeft();
                    int right = NotchScreenProxy.getNotchScreenProxy().getSafeRight();
                    int top = NotchScreenProxy.getNotchScreenProxy().getSafeTop();
                    int bottom = NotchScreenProxy.getNotchScreenProxy().getSafeBottom();

                    // The first non-zero inset wins, checked in the order left, right, top,
                    // bottom. For example, with left 0 and right 80 the width is 80, and top and
                    // bottom are ignored.
                    if(left!=0) notchWidth = left;
                    else if (right!=0) notchWidth =  right;
                    else if(top!=0) notchWidth = top;
                    else if(bottom!=0) notchWidth = bottom;
                    // When a notch is reported but all four safe insets are 0, a fallback width of
                    // 60 is used, so a notched device never reports 0.
                    if(notchWidth==0) notchWidth = 60;

                    Log.d(TAG, "notchWidth == " + notchWidth);

                }
            }
        });
    }

    /**
     * Runs from onCreate. All the SGProxy settings are applied before init, and init gets
     * pUserListener, which later receives the login and logout results. The GCloud observer is
     * registered by class name before onCreate is forwarded to GCloudAppLifecycle, and the later
     * lifecycle overrides forward to that same instance.
     */
    public void InitSdk(Bundle savedInstanceState)
    {
        // 设置游戏横竖屏
        SGProxy.getInstance().setLandscape(true);
        // 设置是否需要登录验证
        SGProxy.getInstance().setNeedLogin(true);
        // 设置是否需要服务器验证发货
        SGProxy.getInstance().setServerNotifyDeliverGoods(true);
        // 设置游戏类型是否为网络游戏
        SGProxy.getInstance().setIsOnlineGame(false);
        // SDK初始化
        SGProxy.getInstance().init(this, pUserListener);
        // 设置事件监听器
        SGProxy.getInstance().setEventListener(new IEventListener() {

            // The switch-account prompt is handed to the game as a message; no login is started
            // here.
            @Override
            public void onShowSwitchLoginDialog() {
                System.out.println("onShowSwitchLoginDialog");
                SendMsg2Unity(MSG_SWITCH_ACCOUNT);
            }
        });
        // gcloud plugin 示例化GCloudAppLifecycle 并调用其生命周期相关方法
        GCloudAppLifecycle.Instance.addObserverByName("com.tencent.tdm.gcloud.lifecycle.PluginReportLifecycle");
        GCloudAppLifecycle.Instance.onCreate(this, savedInstanceState);
    }

    //-------------------------------- Gcloud配置开始 --------------------------------

    // gcloud plugin 反射方式加载plugin，失败时直接加载so


    public static void loadPluginByReflection(String so)
    {
        try
        {
            // gcloud plugin
            Class<?> cls = Class.forName("com.tencent.gcloud.plugin.PluginUtils");
            // Any failure here, whether the class is missing, the method is missing or the invoked
            // call throws (wrapped in InvocationTargetException), lands in the catch below.
            Method meth = cls.getDeclaredMethod("loadLibrary", String.class);
            meth.invoke(cls, so);
        } catch (Exception ex)
        {
            // The fallback loads the same library name directly through System.loadLibrary; a
            // second failure is printed and not rethrown, so class loading carries on.
            ex.printStackTrace();
            try
            {
                System.loadLibrary(so);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    //-------------------------------- Gcloud配置结束 --------------------------------
// =================================android 6.0 动态权限 Begin =================================
/**
 * 异步请求动态权限
 *
 * @param activity,     activity上下文
 * @param permissions,  需要申请的权限
 * @param requestCode , 请求码
 */
private void RequestPermission(Activity activity, List<String> permissions, int requestCode)
{
    // A null activity or list is a silent no-op; no request is made and no result callback
    // follows.
    if (activity == null || permissions == null)
    {
        return;
    }
    List<String> listPermissionsNeeded = new ArrayList<>();
    for (int index = 0; index < permissions.size(); ++index)
    {
        String permission = permissions.get(index);
        // Null entries are skipped rather than passed to checkSelfPermission.
        if (permission == null)
        {
            continue;
        }
        int checkpermission = ContextCompat.checkSelfPermission(
                activity.getApplicationContext(), permission);
        // Only the permissions not yet granted are collected. For example, with RECORD_AUDIO
        // missing and the other two granted, the request carries RECORD_AUDIO alone.
        if (checkpermission != PackageManager.PERMISSION_GRANTED)
        {
            listPermissionsNeeded.add(permission);
        }
    }
    // When everything is already granted, no request is issued, so onRequestPermissionsResult is
    // not called for this round.
    if (listPermissionsNeeded.size() > 0)
    {
        // 申请权限
        ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(
                new String[listPermissionsNeeded.size()]),
                requestCode);
    }
}


    /**
     * Only RECORD_AUDIO decides the outcome. If it is granted, the method returns 0 at once, even
     * if the other two are still missing. Otherwise it asks for the missing ones among the three
     * and returns 1, and the answer arrives later through onRequestPermissionsResult.
     */
    public int GCloudSDKRequestDynamicPermissions()
{
    // 如果有权限直接返回，不请求动态权限
    if (ContextCompat.checkSelfPermission(this,
            Manifest.permission.RECORD_AUDIO)== PackageManager.PERMISSION_GRANTED)
    {
        return 0;
    }
    List<String> permissionList = new ArrayList<>();
    permissionList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
    permissionList.add(Manifest.permission.RECORD_AUDIO);
    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    RequestPermission(this, permissionList, PermissionRequestCode);
    return 1;
}

/**
 * 权限申请返回  gcloud 申请权限动态权限
 */
@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
{
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Any other request code gets only the super call.
    switch (requestCode)
    {
        // GCloud is told of the result only when every requested permission was granted. An empty
        // grantResults array, which Android delivers when the request is interrupted, leaves
        // havePermission true and is still forwarded.
        case PermissionRequestCode:
            boolean havePermission = true;
            for (int grantResult : grantResults)
            {
                if (grantResult != PackageManager.PERMISSION_GRANTED)
                {
                    havePermission = false;
                    break;
                }
            }
            if (havePermission)
            {
                GCloudAppLifecycle.Instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
    }
}

/**
 * The dialog and the settings launch both use mActivity, so the method needs onCreate to have run
 * first. The dialog cannot be cancelled, which leaves the two buttons as the only way out.
 */
private void openAppDetailSetting()
{
    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
    builder.setMessage("Bạn chưa mở quyền hạn Micro, vào Cài đặt - Quyền hạn - Quyền hạn ứng dụng hiện tại để mở quyền Micro, để được dùng chức năng Voice bình thường");
    builder.setPositiveButton("Cài Đặt", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI selects this app's own details page within the
            // application-settings action.
            intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
            try {
                // Using PermissionRequestCode sends the return from settings to onActivityResult,
                // which forwards it to SGProxy and GCloudAppLifecycle. If no activity handles the
                // intent, the exception is caught and printed.
                mActivity.startActivityForResult(intent, PermissionRequestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });
    builder.setNegativeButton("Huỷ", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    });
    builder.setCancelable(false);
    builder.create().show();
}
// ================================= android 6.0 动态权限 End =================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 游戏侧给SDK侧传过来引用，主要用于操作UI
        mActivity = this;
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registration and power is updated soon after start.
        registerReceiver(this.batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Notch detection starts before SDK initialization; its result arrives later through the
        // callback.
        InitNotch();
        // 初始化SDK
        InitSdk(savedInstanceState);
    }

    /**
     * The game object and method come from InitUnityCallBackGameObject. Only the event name
     * travels, and the game reads any data through the getters.
     */
    private void SendMsg2Unity(String msgName) {
        UnityPlayer.UnitySendMessage(_gameObjectName, _callBackName, msgName);
    }

    /**
     * SDK登录回调
     */
    private IUserListener pUserListener = new IUserListener() {
        @Override
        public void onLoginSuccess(UserInfos pUserInfos, Map<String, String> extra) {
            SGDebug.w("返回到游戏端  onLoginSuccess");
            SGDebug.v("pUserInfos=" + pUserInfos);
            if (extra != null) {
                boolean isSwitchUserAccount = "true".equals(extra.get("isSwitchUserAccount"));
            }
            // 游戏侧要用到用户信息，保存下来，用于支付参数传入
            userInfo = pUserInfos;
            // pUserInfos is dereferenced without a null check. The fields are stored before the
            // message goes out, so a game handler that calls GetUserId, GetSDKToken or GetUserName
            // reads the new values.
            userId =pUserInfos.getUserId();
            token = pUserInfos.getToken();
            userName = pUserInfos.getUserName();
            Log.i(TAG, "userId=" +userId);
            Log.d(TAG, "token received");
            SendMsg2Unity(MSG_LOGIN_SUCCESS);
        }


        @Override
        public void onLoginFail(int errorCode, String message, Map<String, String> extra) {
            Log.d(TAG, "返回到游戏端  onLoginFail");
            SendMsg2Unity(MSG_LOGIN_FAIL);
        }

        @Override
        public void onLogout(boolean logoutSucc) {
            Log.d(TAG, "返回到游戏端  onLogout isSuccess:" + logoutSucc);
            // Only a successful logout notifies the game; a failed one is only logged.
            if (logoutSucc) {
                // 登出成功，退出游戏截面
                SendMsg2Unity(MSG_LOGIN_OUT);
            }

        }
    };

    /**
     * Passed to PayProxy.pay in Pay. Each outcome sends just its message name; message, payCode
     * and payParams stay on this side.
     */
    private IPayCallBack pPayCallBack = new IPayCallBack() {

        @Override
        public void onSuccess(int payCode, String message, PayParams payParams) {
            // 游戏做好支付成功处理
            Log.i(TAG, "返回到游戏端 :" + message);
            SendMsg2Unity(MSG_PAY_SUCCESS);
        }

        @Override
        public void onFail(int payCode, String message, PayParams payParams) {
            // 游戏做支付失败处理
            Log.w(TAG, "返回到游戏端 :" + message);
            SendMsg2Unity(MSG_PAY_FAIL);
        }
    };




    /**
     * bgView is non-null while the splash overlay is attached. onShowSplash adds a view only when
     * it is null, and HideSplash removes it and clears it.
     */
    private ImageView bgView = null;




    /**
     * The drawable is found by the name "splash" at runtime; if none exists, getIdentifier gives 0
     * and the view has no background. The view is sized to the full display width and height in
     * pixels. Any exception is logged, and bgView may then be left set without being attached.
     */
    public void onShowSplash()
    {
        if (bgView == null)
        {
            try
            {
                Resources res = UnityPlayer.currentActivity.getResources();
                bgView = new ImageView(UnityPlayer.currentActivity);
                int resId = res.getIdentifier("splash", "drawable", UnityPlayer.currentActivity.getPackageName());
                bgView.setBackgroundResource(resId);
                bgView.setScaleType(ImageView.ScaleType.CENTER);
                mUnityPlayer.addView(bgView, res.getDisplayMetrics().widthPixels, res.getDisplayMetrics().heightPixels);
            } catch (Exception exception)
            {
                Log.d(TAG, "onShowSplash：" + exception.toString());
            }
        }
    }

    /**
     * The null check runs on the caller's thread, while removal and clearing run later on the UI
     * thread. Until that runnable runs, bgView stays non-null, so an onShowSplash call in between
     * adds nothing.
     */
    public void HideSplash()
    {
        try
        {
            if (bgView == null)
                return;
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mUnityPlayer.removeView(bgView);
                    bgView = null;
                }
            });

        } catch (Exception e)
        {
            Log.d(TAG, "onHideSplash：" + e.toString());
        }
    }


    /**
     * Posts uid and token as form parameters. optInt yields 0 when "code" is absent, so only an
     * explicit 2000 reaches the uid branch. Both outcomes are only logged, and no field of this
     * activity changes.
     */
    private void checkLogin(String uid, String userToken) {
        // 在游戏服务器进行登录验证
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", userToken );
        VolleyRequest.sendPostStringRequest(this,
                "http://api.login-check.example/api.php?s=index/checkToken", params,
                new IStringHttpListener() {
                    @Override
                    public void onResponse(String response) {
                        // 服务器返回的登录验证结果
                        Log.i(TAG, "onResponse：" + response);
                        if (response != null) {
                            try {
                                JSONObject json = new JSONObject(response);
                                int code = json.optInt("code");
                                String msg = json.optString("msg");
                                if (code == 2000) {
                                    String uid = json.optString("uid");
                                    Log.i(TAG, "uid：" + uid);
                                }
                                Log.i(TAG, "msg：" + msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // 登录请求失败
                        Log.i(TAG, "onErrorResponse：" + error);
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean isFocus) {
        super.onWindowFocusChanged(isFocus);
        // Each lifecycle override calls super first, then SGProxy, then GCloudAppLifecycle where
        // it is forwarded at all. This one, onSaveInstanceState, onBackPressed and
        // onConfigurationChanged do not go to GCloud.
        SGProxy.getInstance().onWindowFocusChanged(isFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SGProxy.getInstance().onSaveInstanceState(outState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen opened by openAppDetailSetting returns here with
        // PermissionRequestCode, and it reaches both SGProxy and GCloudAppLifecycle.
        SGProxy.getInstance().onActivityResult(requestCode, resultCode, data);

        // gcloud plugin
        GCloudAppLifecycle.Instance.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onStart() {
        super.onStart();
        SGProxy.getInstance().onStart();
        // gcloud plugin
        GCloudAppLifecycle.Instance.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        SGProxy.getInstance().onPause();

        //gcloud plugin
        GCloudAppLifecycle.Instance.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SGProxy.getInstance().onResume();

        // gcloud plugin
        GCloudAppLifecycle.Instance.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SGProxy.getInstance().onNewIntent(intent);

        // gcloud plugin
        GCloudAppLifecycle.Instance.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        SGProxy.getInstance().onStop();

        // gcloud plugin
        GCloudAppLifecycle.Instance.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        SGProxy.getInstance().onDestroy();

        // The notch proxy is released between the SDK and GCloud teardowns, all before the process
        // is ended below.
        NotchScreenProxy.getNotchScreenProxy().onDestroy();

        // gcloud plugin
        GCloudAppLifecycle.Instance.onDestroy();

        // Ends the whole process after the teardown above; code after this call may not get to run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SGProxy.getInstance().onRestart();

        // gcloud plugin
        GCloudAppLifecycle.Instance.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SGProxy.getInstance().onBackPressed();
    }





    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SGProxy.getInstance().onConfigurationChanged(newConfig);
    }



    /**
     * Registered in onCreate with the battery-changed filter. Each broadcast overwrites power with
     * the newest reading.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores level as a percentage of scale (100 when missing). A missing level gives 0.
            power = intent.getIntExtra("level", 0) * 100f / intent.getIntExtra("scale", 100);

        }
    };

    /**
     * Stays at 100 until the first battery broadcast arrives.
     */
    private float power = 100;

    /**
     * Returns a percentage from 0 to 100 as a float. For example, level 37 with scale 50 gives 37
     * * 100 / 50 = 74.0.
     */
    public float GetBatteryLevel() {
        return power;
    }

    /**
     * unity 唤起登录
     */
    public void Login(String loginPlatform) {
        // A null platform calls login with no extras; otherwise a one-entry map with the key
        // "loginPlatform" is passed. The result reaches pUserListener.
        if (loginPlatform != null) {
            Map<String, String> extra = new HashMap<String, String>();
            extra.put("loginPlatform", loginPlatform);
            UserProxy.getInstance().login(this, extra);
        } else  {
            UserProxy.getInstance().login(this, null);
        }
    }
    public void DeletionAccount() {
        // This and the user-centre, switch and logout calls pass mActivity, which is set only in
        // onCreate.
        UserProxy.getInstance().deleteAccount( mActivity);
    }
    // 显示用户中心
    public void ShowUserCenter() {
        UserProxy.getInstance().showUserCenter(mActivity);
    }

    public void SwitchLogin() {
        Log.d(TAG, "SwitchLogin ");
        UserProxy.getInstance().switchLogin(mActivity, null);
    }

    /**
     * A null payParams throws before the try block. Inside it, every key below must be present, or
     * getString throws. The exception is then caught and logged, no payment starts, and Unity gets
     * the pay-fail message.
     */
    public void Pay(String payParams) throws JSONException {
        Log.d("Unity", payParams.toString());
        Log.d(TAG, "onclick pay");

        try {
            JSONObject json = new JSONObject(payParams);
            // The sdk user id set on these params is the userId stored by the last successful
            // login, and it is empty if there was none.
            PayParams params = new PayParams();
            /**
             * 构建支付 PayParams start
             */
            // 商品ID
            params.setProductId(json.getString("itemId"));
            // 订单ID
            params.setAppOrderId(json.getString("cpOrderId"));
            // 支付价格
            params.setPrice(json.getString("price"));
            // 商品名称
            params.setProductName(json.getString("itemName"));
            // 商品描述
            params.setProductDesc(json.getString("itemDes"));
            //游戏角色
            // 用户ID
            params.setUserId(json.getString("roleId"));
            //SDK服务器用户ID
            params.setSdkUserId(userId);
            //服务器ID
            // 区服
            params.setServerID(json.getString("serverId"));
            //额外参数
            Bundle bundle = new Bundle();
            // The bundle keys differ from the JSON keys: coinName becomes balanceName, remainCoin
            // becomes balanceNum, serverId becomes zoneId, serverName becomes zoneName, vip
            // becomes vipLevel and legionName becomes partyName. roleId and serverId are each read
            // twice.
            bundle.putString("roleId", json.getString("roleId"));
            bundle.putString("roleName", json.getString("roleName"));
            bundle.putString("balanceName", json.getString("coinName"));
            bundle.putString("balanceNum", json.getString("remainCoin"));
            bundle.putString("zoneId", json.getString("serverId"));
            bundle.putString("zoneName", json.getString("serverName"));
            bundle.putString("roleLevel", json.getString("roleLevel"));
            bundle.putString("vipLevel", json.getString("vip"));
            bundle.putString("partyName", json.getString("legionName"));
            params.setExtraInfo(bundle);
            /**
             * 构建支付 PayParams end
             */
            PayProxy.getInstance().pay(this, params, pPayCallBack);

        } catch (
                Exception e) {
            e.printStackTrace();
            SendMsg2Unity(MSG_PAY_FAIL);
        }

    }

    /**
     * Only the outer characters are checked after trimming, not the full syntax. For example, "
     * {a} " gives true, "{]" gives false and "   " trims to "" and gives false. A null str throws
     * on isEmpty.
     */
    public static boolean getJSONType(String str)
    {
        boolean is_json_string = false;
        if(!str.isEmpty()) {

            //here it's important to call trim(), because a serialized object
            // could start with whitespaces
            str = str.trim();
            if ((str.startsWith("{") && str.endsWith("}")) //this is a Json object
                    || (str.startsWith("[") && str.endsWith("]")))  //this is a json array
            {
                is_json_string = true;
            }
        }
        return is_json_string;
    }

    /**
     * All seven fields are read before the switch, so even em_select_server needs complete data. A
     * missing key, a non-numeric int field or a null strData throws, and the exception is caught
     * and printed, so nothing is submitted and the game is not told.
     */
    public void SubmitExtraData(String strData , final int type) throws JSONException {
        SGDebug.print_i("strData == "+strData);
        SGDebug.print_i("type == "+type);
        try {
            if(!getJSONType(strData))
            {
                SGDebug.print_e("strData 不是json文件，请检查： "+strData );
                return;
            }

            JSONObject json = new JSONObject(strData);
            UserExtraData userExtraData = new UserExtraData();
            // 角色ID
            userExtraData.setRoleId(json.getString("roleID"));
            // 角色名（请使用utf8编码）
            userExtraData.setRoleName(json.getString("roleName"));
            // 角色等级
            userExtraData.setRoleLevel(json.getInt("roleLevel"));
            // 区服id
            userExtraData.setZoneId(json.getInt("serverID"));
            // 区服名称
            userExtraData.setZoneName(json.getString("serverName"));

            // 角色创建时间
            userExtraData.setRoleCreateTime(json.getInt("createRoleTime"));
            // vip等级
            userExtraData.setVipLevel(json.getInt("vip"));

            // 上报的数据类型（选传）
            switch (type)
            {
                case em_select_server: // 选择服务器，不上报
                    break;

                case em_enter_server: // 进入游戏服务器
                    userExtraData.setType("enter_server");
                    // 提交额外数据
                    UserProxy.getInstance().submitExtraData(userExtraData);
                    break;


                case em_create_role: // 创建角色 roleCreate
                    userExtraData.setType("createRole");
                    // 提交额外数据
                    UserProxy.getInstance().submitExtraData(userExtraData);
                    break;

                case em_login_success: // 进入游戏 enterGame
                    userExtraData.setType("enterGame");
                    // 提交额外数据
                    UserProxy.getInstance().submitExtraData(userExtraData);
                    break;

                case em_role_uplevel: // 角色升级 roleUpgrade
                    userExtraData.setType("levelUp");
                    //判断是否达到级别
                    int lv = json.getInt("roleLevel");

                    // Level-up is reported only at levels 10, 50, 70 and 100. For example, level
                    // 49 submits nothing and level 50 submits. lv is read from the same key as
                    // roleLevel above.
                    if(  lv == 10  ||  lv == 50 || lv ==70  ||  lv==100 )
                    {
                        // 提交额外数据
                        UserProxy.getInstance().submitExtraData(userExtraData);
                    }

                    break;

                case em_decompression_start: // 开始解压
                    userExtraData.setType("decompression_start");


                    Bundle unityinfo = new Bundle();
                    unityinfo.putString("uuid", DeviceUtil.getAndroidId(mActivity));

                    break;

                // Every VIP change is submitted, with no level filter.
                case em_vip_change: // vip等级改变
                    userExtraData.setType("vip_change");
                    UserProxy.getInstance().submitExtraData(userExtraData);

                    break;

                case em_novice_task_completed: // 新手任务完成
                    userExtraData.setType("novice_task_completed");
                    break;

                case em_first_join_legion: // 第一次加入工会
                    userExtraData.setType("first_join_legion");
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }






    public void Logout() {
        // The outcome arrives later through pUserListener.onLogout.
        UserProxy.getInstance().logout(mActivity);
    }

    /**
     * 退出回调中判定 extra.get("isExit")是否为true
     * 为true时，游戏直接退出，否则调用ShowExitDialog通知游戏显示退出游戏提示框
     */
    public void Exit() {
        UserProxy.getInstance().exit(mActivity, null, new IExitListener() {

            @Override
            public void onExit(Map<String, String> extras) {
                // extra.get("isExit") 的值代表用户点击了“退出”或“继续游戏”;
                // true:代表退出，false:代表继续游戏
                SGDebug.print_d("退出回调到游戏端");
                // Null extras count as "continue playing". The comparison ignores case, so "TRUE"
                // also exits. finish leads on to onDestroy, which ends the process.
                if (extras != null) {
                    if ("true".equalsIgnoreCase(extras.get("isExit"))) {
                        //退出客户端
                        mActivity.finish();
                    } else {
                        //退回到游戏
                        ShowExitDialog();
                    }
                } else {
                    ShowExitDialog();
                }

            }

        });

    }

    /**
     * Later calls overwrite both names, so messages sent after a change go to the new target.
     */
    public void InitUnityCallBackGameObject(String unityGameObject , String unityCallBack) {
        this._gameObjectName = unityGameObject;
        this._callBackName = unityCallBack;

    }

    /**
     * Each of these getters returns an empty string until a login succeeds.
     */
    public String GetSDKToken() {
        return token;
    }
    public String GetUserId() {
        return userId;
    }
    public String GetUserName() {
        return userName;
    }

    /**
     * 显示退出游戏提示框
     */
    public void ShowExitDialog() {
        // Only sends a message; the game draws its own exit prompt.
        SendMsg2Unity(MSG_SHOW_EXIT_DIALOG);
    }


    /**
     * These device and network getters return fixed values and do not query the device.
     */
    public String GetCpuInfo() {
        return "";
    }

    public String GetDevicesInfo() {
        return "";
    }

    /**
     * Always returns 1.
     */
    public int IsSupportSwitchLogin() {
        return 1;
    }

    /**
     * Always returns "wifi", whatever the current connection is.
     */
    public String GetNetworkState()
    {
        return "wifi";
    }


}
