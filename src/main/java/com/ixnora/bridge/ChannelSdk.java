/*
 * Bridges the game's channel layer to the platform SDK (INDOPlatformService) through one shared
 * instance that handles login, role-data upload, payment, logout, account deletion and exit. Login
 * runs in two stages: the platform login callback yields a user id and token, and loginCheck sends
 * them to the game server through LoginTask. Only a server response code of 2000 reports success
 * to SGProxy. Payment needs a prior platform login, fills in a missing price and name from
 * VoPayParam, and registers an order event. It then starts the platform purchase either after the
 * order is confirmed or right away, depending on isServerNotifyDeliverGoods. mActivity,
 * mVoPayParam and urlNickname are set in init, and most other methods use them, so init must run
 * first.
 */
package com.ixnora.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.ixnora.bridge.online.LoginTask;
import com.ixnora.bridge.online.SGConstants;
import com.example.indofunsdk.base.INDOPlatformService;
import com.example.indofunsdk.callback.InitcallBack;
import com.example.indofunsdk.callback.LogincallBack;
import com.example.indofunsdk.callback.LogoutcallBack;
import com.example.indofunsdk.callback.PaycallBack;
import com.soul.sdk.SGProxy;
import com.soul.sdk.game.channel.BaseChannelSdk;
import com.soul.sdk.game.order.IOrderCallback;
import com.soul.sdk.game.order.OrderEventUtils;
import com.soul.sdk.plugin.pay.IPayCallBack;
import com.soul.sdk.plugin.pay.PayParams;
import com.soul.sdk.plugin.user.IExitListener;
import com.soul.sdk.plugin.user.UserExtraData;
import com.soul.sdk.plugin.user.UserInfos;
import com.soul.sdk.plugin.user.UserProxy;
import com.soul.sdk.utils.IxnoRaSharedUtils;
import com.soul.sdk.utils.SGDebug;
import com.soul.sdk.utils.ToastUtil;
import com.soul.sdk.utils.json.KJSONObject;
import com.soulgame.analytics.SGAgent;
import com.soulgame.sgsdkproject.sgtool.DeviceUtil;
import com.soulgame.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.soulgame.vgp.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChannelSdk extends BaseChannelSdk {

    /**
     * Eagerly created singleton; UserPlugin reaches every channel operation through getInstance().
     */
    private static final ChannelSdk instance = new ChannelSdk();
    /**
     * Platform user id from the last successful platform login callback; pay treats an empty value
     * as not logged in.
     */
    private String mVGPId;
    /**
     * Product configuration parsed from the SDK params in init; it supplies the URL nickname,
     * fallback prices, product names and platform item ids.
     */
    private VoPayParam mVoPayParam;
    /**
     * Overwritten on every loginGame call, so the asynchronous server check reports back with the
     * params of the most recent login request.
     */
    private Map<String, String> loginCustomParams = null;    //保存一下接口回调参数

    private Activity mActivity;
    // 添加额外的角色信息数据
    private UserExtraData userExtraData;
    /**
     * In-memory copy of the stored review marker; the review prompt fires only while it is 0, and
     * it is set to 3 in memory and in storage right after firing.
     */
    private int reviewTime;

    public static ChannelSdk getInstance() {
        return instance;
    }

    @Override
    public void init(final Activity pActivity, KJSONObject pSDKParamsJson) {
        mActivity = pActivity;
        mVoPayParam = new VoPayParam(pSDKParamsJson);

        // The nickname feeds the payment notify URL built in pay; when the config has none, the
        // app key from DeviceUtil is used instead.
        urlNickname = mVoPayParam.getUrlNickname();

        if (TextUtils.isEmpty(urlNickname)) {
            urlNickname = DeviceUtil.getAppKey(mActivity);
        }

       //支付方式为 google
       OrderEventUtils.setPayType("google");
        super.init(pActivity, pSDKParamsJson);
        // Turns off the user proxy's exit dialog flag; exit here only forwards to the game's
        // listener.
        UserProxy.getInstance().setHasExitDialog(false);
        // Initialises the platform SDK with keys read from string resources; both callbacks only
        // log, so a failed init is not reported to the caller and nothing blocks later calls.
        INDOPlatformService.indofunSDKInitCallBack(pActivity.getString(R.string.app_key),
                pActivity.getString(R.string.base_url),
                pActivity.getString(R.string.secret_key),
                pActivity.getString(R.string.facebook_app_id),
                pActivity.getString(R.string.default_web_client_id),
                pActivity, new InitcallBack() {
                    @Override
                    public void onSuccess(boolean success) {
                        SGDebug.d("initOnSuccess", "onSuccess: 初始化成功");

                    }

                    @Override
                    public void onFailure(boolean failure) {
                        SGDebug.d("initOnFailure", "onFailure: 初始化失败");

                    }
                });
        reviewTime=IxnoRaSharedUtils.getReviewTime(mActivity);


    }


    /**
     * Stores the latest role data and forwards it to the platform: "enterGame" uploads the
     * selected server, "createRole" uploads the role creation, and any other type is only stored.
     * Null input is ignored entirely.
     */
    public void submitExtraData(UserExtraData pUserExtraData) {
        //提交角色数据
        if (pUserExtraData != null) {
            userExtraData = pUserExtraData;
            String type = pUserExtraData.getType();
            String roleId = pUserExtraData.getRoleId();
            int roleLevel = pUserExtraData.getRoleLevel();
            String roleName = pUserExtraData.getRoleName();
            // The zone id is converted to text because the platform upload methods take every
            // field as a string.
            String serverId = String.valueOf(pUserExtraData.getZoneId());
            String serverName = pUserExtraData.getZoneName();
            int vipLevel = pUserExtraData.getVipLevel();
            // VIP 等级达到 3 且尚未评价过时，弹出评价
            if(vipLevel==3 && reviewTime==0){
                IxnoRaSharedUtils.setReviewTime(mActivity,3);
                reviewTime = 3;
                INDOPlatformService.indofunReview(mActivity);
            }
            Log.d("uuid:", Settings.System.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID));

            if ("enterGame".equals(type)) {
                SGDebug.d("sdk  进入区服上报");
                INDOPlatformService.indofunUploadSelectServer(roleId, roleName, String.valueOf(roleLevel), serverId, serverName);

            } else if ("createRole".equals(type)) {
                SGDebug.d("sdk  创建游戏角色上报数据接口调用了");

                INDOPlatformService.indofunUploadCreateRole(roleId, roleName, String.valueOf(roleLevel), serverId, serverName);

            }

        }


    }

    /**
     * Switches to the UI thread of the activity stored in init, not pActivity, before starting the
     * platform login, so init must have set mActivity.
     */
    public void login(final Activity pActivity, final Map<String, String> pCustomParams) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginGame(pActivity, pCustomParams);
            }
        });

    }

    private void loginGame(Activity pActivity, Map<String, String> pCustomParams) {
        loginCustomParams = pCustomParams;
        INDOPlatformService.indofunSDKLoginCallBack(pActivity, new LogincallBack() {
            @Override
            public void onLoginSuccess(final String userId, final String token) {
                // An empty user id is only logged; SGProxy is not notified in that case.
                if (userId.length() > 0) {
                    Log.d("onLoginSuccess", "onLoginSuccess: ====" + userId);
                    // Set as soon as the platform login succeeds, independent of the later server
                    // check result.
                    mVGPId = userId;
                    loginCheck(loginCustomParams, userId, token);
                } else {
                    Log.d("onLoginFail", "onLoginFail");
                }
            }
        });
    }

    /**
     * Opens the platform's personal center; only a successful logout from there is forwarded to
     * SGProxy, and a false result is ignored.
     */
    public void showUserCenter(Activity pActivity) {

        INDOPlatformService.indofunPersonalCenterLogoutCallBack(pActivity, new LogoutcallBack() {//返回结果
            @Override
            public void onLogoutSuccess(boolean success) {
                if (success) {
                    Log.d("onLogoutSuccess", "登出成功");
                    SGProxy.getInstance().notifyLogout(true);
                }
            }
        });
    }

    /**
     * Unlike showUserCenter, passes the deletion result through unchanged, so false is reported
     * too.
     */
    public void deleteAccount(Activity pActivity) {
        INDOPlatformService.indofunDeleteAccountCallBack(pActivity, new LogoutcallBack() {
            @Override
            public void onLogoutSuccess(boolean success) {
                SGProxy.getInstance().notifyLogout(success);
            }
        });
    }

    /**
     * Switching account just starts a new login; the previous session is not logged out here.
     */
    public void switchLogin(Activity pActivity, Map<String, String> pCustomParams) {
        SGDebug.i("切换账号");
        login(pActivity, pCustomParams);
    }

    /**
     * Only notifies SGProxy; no platform SDK call is made.
     */
    public void logout(Activity pActivity) {
        SGProxy.getInstance().notifyLogout(true);
    }

    /**
     * Confirms the platform user id and token with the game server through LoginTask and maps the
     * JSON reply to SGProxy results: code 2000 with a data object succeeds, and anything else,
     * including a null reply or a network error, fails with 202.
     */
    private void loginCheck(final Map<String, String> pCustomParams, String userID, String tokenID) {
        LoginTask.newInstance().doRequest(mActivity, userID, tokenID,
                new IJsonObjectHttpListener() {
                    @Override
                    public void onResponse(JSONObject pResponse) {
                        SGDebug.i("LoginTask-->" + pResponse);
                        if (pResponse != null) {
                            //判断 是否登录成功
                            try {
                                // optInt returns 0 when "code" is absent or not numeric, so such
                                // replies fall into the failure branch.
                                int code = pResponse.optInt("code");
                                if (code == 2000) {
                                    // If "data" is missing, optJSONObject returns null and the
                                    // next line throws; the catch below turns that into a 202
                                    // failure.
                                    JSONObject  info = pResponse.optJSONObject("data");
                                    String mid = info.optString("mid");
                                    // The server's mid becomes the SDK user id that pay later
                                    // passes to packPayParams.
                                    mSdkUserId = mid;
                                    String token = info.optString("token");
                                    String cName = info.optString("cname");
                                    String chead = info.optString("chead");
                                    UserInfos userInfos = new UserInfos();
                                    userInfos.setUserId(mid);
                                    userInfos.setToken(token);
                                    userInfos.setUserName(cName);
                                    userInfos.setNickName(cName);
                                    userInfos.setAvatarUrl(chead);
                                    SGProxy.getInstance().notifyLoginSuccess(userInfos, pCustomParams);

                                } else {
                                    //登录失败
                                    SGProxy.getInstance().notifyLoginFail(202, pCustomParams);
                                }
                            } catch (Exception e) {
                                SGProxy.getInstance().notifyLoginFail(202, pCustomParams);
                                e.printStackTrace();
                            }
                        } else {
                            SGProxy.getInstance().notifyLoginFail(202, pCustomParams);
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError pError) {
                        SGDebug.print_w("LoginTask error-->" + pError);
                        // Failure is reported first; the error is sent to analytics only when a
                        // network connection exists, so offline errors are not logged as server
                        // exceptions.
                        SGProxy.getInstance().notifyLoginFail(202, pCustomParams);
                        if (pError != null) {
                            if (DeviceUtil.isNetWorkConnected(mActivity)) {
                                SGAgent.reportServerException(
                                        SGConstants.getLoginUrl(), pError.getMessage());
                            }
                        }

                    }
                });
    }

    /*
     * 支付步骤
     * 1.先对传过来的payParams 进行数据重新组装
     * 2.在调用渠道支付接口之前生成订单
     * */

    public void pay(final Activity pActivity, final PayParams pPayParams, final IPayCallBack pPayCallBack) {

        // mVGPId stays empty until a platform login succeeds; in that case pay shows a toast,
        // starts a login and returns without calling pPayCallBack.
        if (TextUtils.isEmpty(mVGPId)) {
            ToastUtil.showShort(mActivity, "please login first!");
            login(mActivity, null);
            return;
        }
        String productId = pPayParams.getProductId();
        String price = pPayParams.getPrice();
        // An empty or "0" price is replaced by the configured price for the product id; for
        // example, a product sent with price "0" gets the price VoPayParam holds for that id.
        if (TextUtils.isEmpty(price) || "0".equals(price)) {
            String realPrice = mVoPayParam.getPayPrice(productId);
            pPayParams.setPrice(realPrice);
        }
        //未传入产品名称时 使用配置中的产品名称
        if (TextUtils.isEmpty(pPayParams.getProductName())) {
            String pName = mVoPayParam.getPayProductName(productId);
            pPayParams.setProductName(pName);
        }
        // The notify URL is built from the urlNickname chosen in init.
        pPayParams.setPayNotifyUrl(OrderEventUtils.getPayCallbackUrl(urlNickname));
        SGDebug.d("payment NotifyUrl = " + pPayParams.getPayNotifyUrl());
        // Packs the params with mSdkUserId from the server login check; the event map is then
        // built from the packed params.
        mOrderEventMrg.packPayParams(pPayParams, mSdkUserId);
        // 发送创建订单请求
        final Map<String, String> payEventParamsMap = mOrderEventMrg.packPayEventData(pPayParams);
        SGDebug.d("create order url:"+ payEventUrl);
        //通过接口回调 是否服务端生成成功
        mOrderEventMrg.sendPayEvent(payEventUrl, payEventParamsMap, "0", new IOrderCallback() {

            @Override
            public void onCallback(boolean pCreateOrderResult) {
                if (isServerNotifyDeliverGoods) {
                    if (pCreateOrderResult) {
                        // 订单创建成功,启动支付流程
                        SGProxy.getInstance().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                payStart(pPayParams, pPayCallBack, payEventParamsMap);
                            }
                        });
                    } else {
                        pPayCallBack.onFail(302, "支付下单失败", pPayParams);
                    }

                }
            }
        });

        // When the flag is false, the purchase starts at once without waiting for the order event
        // result, and the callback above does nothing.
        if (!isServerNotifyDeliverGoods) {
            SGProxy.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    payStart(pPayParams, pPayCallBack, payEventParamsMap);
                }
            });
        }

    }

    /**
     * Builds the platform purchase map from the pay params and the role data in extraInfo. It then
     * reports the outcome to the game callback and sends a follow-up order event.
     */
    private void payStart(final PayParams pPayParams, final IPayCallBack pPayCallBack, final Map<String, String> pPayEventParamsMap) {
        Bundle extraInfo = pPayParams.getExtraInfo();
        //支付所需
        final String productId = pPayParams.getProductId();
        final String productName = pPayParams.getProductName();
        // Maps the game's product id to the platform item id from configuration.
        final String itemID = mVoPayParam.getProductId(productId);

        // getExtraInfo must not return null here, since the bundle is read without a check.
        final String roleName = extraInfo.getString("roleName");
        final String roleId = extraInfo.getString("roleId");
        // 支付所需
        SGDebug.i("productId:" + productId + " productName:" + productName + " itemID: " + itemID);

        final HashMap<String, String> map = new HashMap<>();
        map.put("server_id", pPayParams.getServerID());//区服ID
        map.put("role_id", roleId);//角色ID
        map.put("role_name", roleName);//角色名字
        map.put("game_order_id", pPayParams.getAppOrderId());//游戏传给第三方的cpOrderID
        map.put("extra_param", pPayParams.getSdkOrderId());//透传参数
        map.put("product_id", itemID);//游戏内商品ID
        INDOPlatformService.indofunPayCallBack(map, mActivity, new PaycallBack() {
            @Override
            public void onSuccess(boolean success) {//支付返回结果
                // Success reports 301 and sends order status "1"; failure reports 302 and sends
                // status "2"; neither follow-up event takes a callback.
                if (success) {//支付成功
                    pPayCallBack.onSuccess(301, "支付成功", pPayParams);
                    mOrderEventMrg.sendPayEvent(payEventUrl, pPayEventParamsMap, "1", null);
                } else {//支付失败
                    pPayCallBack.onFail(302, "支付下单失败", pPayParams);
                    mOrderEventMrg.sendPayEvent(payEventUrl, pPayEventParamsMap, "2", null);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SGDebug.d(this, "onActivityResult");
    }

    /**
     * Makes no platform SDK call and only forwards to the game's listener on the UI thread. A null
     * params map is replaced with an empty one, so onExit never receives null, and with no
     * listener nothing happens.
     */
    public void exit(Activity pActivity, final Map<String, String> customParams, final IExitListener pExitListener) {
        SGDebug.d(this, "exit");
        pActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pExitListener != null) {
                    Map<String, String> params = customParams;
                    if (params == null) {
                        params = new HashMap<>();
                    }
                    pExitListener.onExit(params);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume lifecycle event to the platform SDK after the base handling.
        INDOPlatformService.SdkOnResume();
    }
}
