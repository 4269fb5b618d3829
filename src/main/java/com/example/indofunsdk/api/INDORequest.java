/*
 * Builds the parameter map for each backend call, signs it, and sends it through INDOClient,
 * passing the response string or exception to the caller's ResultCallBack. Every method puts
 * app_key first, then the endpoint's own fields, and computes "sign" last from the map as it
 * stands at that point. Most methods read shared static state from INDOPlatformService without
 * null checks: initResult supplies the server-issued device id, and loginResult supplies the user
 * id, names and access token. Init must therefore have filled initResult before the login calls,
 * and a login must have filled loginResult before the role, profile, account and payment calls.
 * The event method is the exception: it posts to the fixed "events" endpoint and only logs the
 * outcome.
 */
package com.example.indofunsdk.api;

import android.os.Build;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.example.indofunsdk.base.INDOPlatformService;
import com.example.indofunsdk.config.SdkConstants;
import com.example.indofunsdk.config.SdkEventsUtil;
import com.example.indofunsdk.config.SdkTools;

import java.util.HashMap;

/**
 * All members are static and the class keeps no state of its own; everything shared comes from
 * INDOPlatformService, SdkConstants and SdkTools.
 */
public class INDORequest {

    //sdk初始化
    public static void indofunSDKInit(String url, final ResultCallBack callBack) {
        // Init is the only call that sends install_referrer and uploads start, complete and failed
        // events around the request.
        HashMap<String, Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        // When a device field is missing, the literal string "null" is stored instead, so each of
        // these keys holds a string value in the map that is signed and sent.
        params.put("device_id", SdkTools.getDeviceID()==null?"null":SdkTools.getDeviceID());
        // Adjust.getAdid() returns null until Adjust has an adid for the device; in that case this
        // call sends "null", and indofunSDKReInit can later send an id the caller supplies.
        params.put("mmp_id", Adjust.getAdid()==null?"null":Adjust.getAdid());
        params.put("advertise_id", INDOPlatformService.google_adid==null?"null":INDOPlatformService.google_adid);
        params.put("device_brand", Build.BRAND==null?"null":Build.BRAND);
        params.put("device_model", Build.MODEL==null?"null":Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE==null?"null":Build.VERSION.RELEASE);
        // Unlike the fields above, this value has no "null" fallback and goes in exactly as
        // readInstallReferrer returns it; it needs INDOPlatformService.mActivity to be set.
        params.put("install_referrer",SdkTools.readInstallReferrer(INDOPlatformService.mActivity));
        // sign must stay the last put, because generateSign reads the map at this moment; an entry
        // added after this line would not be reflected in the signature value.
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));


        // The start event is uploaded before the request goes out, so it is recorded even if the
        // network call fails. The complete or failed event in the callback then depends on which
        // INDOClient callback fires.
        SdkEventsUtil.eventInitStart();//sdk初始化事件上传



        // INDOClient.resCallback spells its failure method OnFailure, while ResultCallBack uses
        // onFailure; each anonymous adapter here only translates between the two.
        INDOClient.requestConfig(url,params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                // The completion event is sent before the caller's callback runs, so it is
                // recorded even if the caller's handler throws.
                SdkEventsUtil.eventInitSdkComplete();//sdk初始化事件上传
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                SdkEventsUtil.eventInitSdkFailed();//sdk初始化事件上传
                callBack.onFailure(e);
            }
        });
    }

    //sdk重新初始化，使用传入的mmp_id
    public static void indofunSDKReInit(String url, String mmpId, final ResultCallBack callBack) {
        // This sends the same device fields as indofunSDKInit, with three differences: mmp_id
        // comes from the argument, install_referrer is left out, and no init events are uploaded.
        HashMap<String, Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        params.put("device_id", SdkTools.getDeviceID()==null?"null":SdkTools.getDeviceID());
        // mmpId is stored as given with no "null" substitution, so a null argument leaves a null
        // value under mmp_id.
        params.put("mmp_id", mmpId);
        params.put("advertise_id", INDOPlatformService.google_adid==null?"null":INDOPlatformService.google_adid);
        params.put("device_brand", Build.BRAND==null?"null":Build.BRAND);
        params.put("device_model", Build.MODEL==null?"null":Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE==null?"null":Build.VERSION.RELEASE);
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));

        INDOClient.requestConfig(url,params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }

    //游客登录
    public static void guestLoginWithURL(String url, final ResultCallBack callBack){
        HashMap<String,Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        // The device id comes from the server's init response, not from SdkTools.getDeviceID(), so
        // initResult and its data must be non-null or this line throws.
        params.put("device_id",INDOPlatformService.initResult.getData().getDevice_id());
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));


        INDOClient.requestConfig(url,params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }


    //账号密码登录
    public static void accountLoginWithURL(String url,String name,String password, final ResultCallBack callBack){
        HashMap<String,Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        params.put("name",name);
        params.put("password",password);
        // Credentials and device id are added before sign, so the signature covers the password
        // field too.
        params.put("device_id",INDOPlatformService.initResult.getData().getDevice_id());
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));

        INDOClient.requestConfig(url,params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }

    //账号注册
    public static void accountRegisterWithURL(String url,String name,String email,String password, final ResultCallBack callBack){
        HashMap<String,Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        // The insertion order here differs from accountLoginWithURL; a HashMap does not keep
        // insertion order, so the order of these puts has no effect on the map.
        params.put("device_id",INDOPlatformService.initResult.getData().getDevice_id());
        params.put("name",name);
        params.put("email",email);
        params.put("password",password);
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));

        INDOClient.requestConfig(url,params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }


    //第三方登录
    public static void login3rdWithURL(String url,String provider,String accessToken,String openId, final ResultCallBack callBack){
        HashMap<String,Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        // provider, open_id and access_token come from the third-party login result the caller
        // passes in; only device_id depends on SDK state.
        params.put("device_id",INDOPlatformService.initResult.getData().getDevice_id());
        params.put("provider",provider);
        params.put("open_id",openId);
        params.put("access_token",accessToken);
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));

        INDOClient.requestConfig(url,params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }






    //token登录
    public static void tokenLoginWithURL(String url,String accessToken, final ResultCallBack callBack){
        HashMap<String,Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        params.put("device_id",INDOPlatformService.initResult.getData().getDevice_id());
        params.put("access_token",accessToken);
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));

        // Only the key set is logged, under the tag testSDK_result, so token values do not appear
        // in the log; for example it prints the four keys app_key, device_id, access_token and
        // sign.
        Log.d("testSDK_result","tokenLoginWithURL: ==="+params.keySet());
        INDOClient.requestConfig(url,params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }


    //忘记密码
    public static void forgetPasswordWithURL(String url,String email, final ResultCallBack callBack){
        // Only app_key and email are sent, and neither initResult nor loginResult is read, so this
        // call works before init or login.
        HashMap<String,Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        params.put("email",email);
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));

        INDOClient.requestConfig(url,params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }


    //选服上传
    public static void uploadSelectServerWithURL(String url, String role_id, String role_name, String level, String server_id, String server_name, final ResultCallBack callBack){
        HashMap<String,Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        params.put("device_id",INDOPlatformService.initResult.getData().getDevice_id());
        params.put("role_id",role_id);
        params.put("role_name",role_name);
        params.put("level",level);
        params.put("server_id",server_id);
        params.put("server_name",server_name);
        // user_id comes from loginResult, so this call needs a completed login as well as init;
        // level is sent as the caller's string without conversion.
        params.put("user_id",INDOPlatformService.loginResult.getData().getUser_id());
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));

        INDOClient.requestConfig(url,params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }


    //创角上传
    public static void uploadCreateRoleWithURL(String url, String role_id, String role_name, String level, String server_id, String server_name, final ResultCallBack callBack){
        // The parameters are identical to uploadSelectServerWithURL; only the URL the caller
        // passes tells the backend whether this is a server selection or a role creation.
        HashMap<String,Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        params.put("device_id",INDOPlatformService.initResult.getData().getDevice_id());
        params.put("role_id",role_id);
        params.put("role_name",role_name);
        params.put("level",level);
        params.put("server_id",server_id);
        params.put("server_name",server_name);
        params.put("user_id",INDOPlatformService.loginResult.getData().getUser_id());
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));
        INDOClient.requestConfig(url,params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }


    //修改密码
    public static void updatePasswordWithURL(String url, String currentPassword, String password, final ResultCallBack callBack){
        HashMap<String,Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        // A missing name, username or email falls back to an empty string here, not the "null"
        // string used by the init calls, so the server gets "" for accounts without that field.
        params.put("name",INDOPlatformService.loginResult.getData().getName()==null?"":INDOPlatformService.loginResult.getData().getName());
        params.put("username",INDOPlatformService.loginResult.getData().getUsername()==null?"":INDOPlatformService.loginResult.getData().getUsername());
        params.put("email",INDOPlatformService.loginResult.getData().getEmail()==null?"":INDOPlatformService.loginResult.getData().getEmail());
        params.put("password",password);
        params.put("current_password",currentPassword);
        // The access token has no fallback, unlike the three fields above; loginResult and its
        // data must be present.
        params.put("access_token",INDOPlatformService.loginResult.getData().getAccess_token());
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));
        INDOClient.requestConfig(url,params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }


    //获取用户信息
    public static void getUserProfileWithURL(String url,final ResultCallBack callBack){
        HashMap<String,Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        params.put("access_token",INDOPlatformService.loginResult.getData().getAccess_token());
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));
        // This is the only call that uses getRequest; the same signed map is handed over, and
        // INDOClient decides how a GET carries it.
        INDOClient.requestConfig(url,params).getRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }


    //账户绑定
    public static void linkAccountWithURL(String url,String open_id,String id_token,String email, final ResultCallBack callBack){
        HashMap<String,Object> params=new HashMap<>();
        // The token defaults to an empty string, and the null checks below leave it empty when
        // there is no login result or data, so binding can run without dereferencing missing login
        // state.
        String accesstoken="";
        try{
            if(INDOPlatformService.loginResult!=null && INDOPlatformService.loginResult.getData()!=null){
                accesstoken=INDOPlatformService.loginResult.getData().getAccess_token();
            }
        }catch (SecurityException e){
        }
        params.put("app_key",SdkConstants.APP_KEY);
        params.put("access_token",accesstoken);
        params.put("email",email);
        params.put("open_id",open_id);
        params.put("id_token",id_token);
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));
        INDOClient.requestConfig(url,params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }


    //官方账号绑定
    public static void linkOfficialAccount(String url,String username,String password, final ResultCallBack callBack){
        HashMap<String,Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        // The token is read directly, so unlike linkAccountWithURL this method needs loginResult
        // and its data to be set.
        params.put("access_token",INDOPlatformService.loginResult.getData().getAccess_token());
        params.put("username",username);
        params.put("password",password);
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));
        INDOClient.requestConfig(url,params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }

    /**
     * Deletes the logged-in account through deleteRequest; only app_key, access_token and sign are
     * sent, so the token alone identifies the account.
     */
    public static void deleteAccountWithURL(String url, final ResultCallBack callBack){
        HashMap<String,Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        params.put("access_token",INDOPlatformService.loginResult.getData().getAccess_token());
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));
        INDOClient.requestConfig(url,params).deleteRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }

    //修改昵称，邮箱个人信息
    public static void updateProfileWithURL(String url,String name,String email, final ResultCallBack callBack){
        HashMap<String,Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        params.put("access_token",INDOPlatformService.loginResult.getData().getAccess_token());
        params.put("name",name);
        params.put("email",email);
        // This method reads both loginResult (token) and initResult (device id), so it needs init
        // and login to have completed.
        params.put("device_id",INDOPlatformService.initResult.getData().getDevice_id());
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));
        INDOClient.requestConfig(url,params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }

    //上传fcmToken到后台
    public static void indofunUploadFCMtoken(String url, String fcmToken, final ResultCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // This is the only method that guards APP_KEY with the "null" fallback; together with the
        // device fields it repeats the init payload without install_referrer, and no SDK state
        // from INDOPlatformService.initResult or loginResult is needed.
        params.put("app_key", SdkConstants.APP_KEY == null ? "null" : SdkConstants.APP_KEY);
        params.put("device_id", SdkTools.getDeviceID() == null ? "null" : SdkTools.getDeviceID());
        params.put("mmp_id", Adjust.getAdid() == null ? "null" : Adjust.getAdid());
        params.put("advertise_id", INDOPlatformService.google_adid == null ? "null" : INDOPlatformService.google_adid);
        params.put("device_brand", Build.BRAND == null ? "null" : Build.BRAND);
        params.put("device_model", Build.MODEL == null ? "null" : Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE == null ? "null" : Build.VERSION.RELEASE);
        // A null FCM token is sent as the string "null" rather than leaving the key unset.
        params.put("fcm_token", fcmToken == null ? "null" : fcmToken);
        params.put("sign", SdkTools.generateSign(params, SdkConstants.SECRET_KEY));


        INDOClient.requestConfig(url, params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }


    //安卓充值请求
    public static void androidCPWithURL(String url, HashMap<String, String> map, final ResultCallBack callBack){
        HashMap<String,Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        params.put("device_id",INDOPlatformService.initResult.getData().getDevice_id());
        params.put("user_id",INDOPlatformService.loginResult.getData().getUser_id());
        // Keys are renamed on the way through: the caller's role_id is sent as customer_id and
        // role_name as customer_name. Any key missing from map gives null via HashMap.get and is
        // sent as a null value.
        params.put("server_id",map.get("server_id"));
        params.put("customer_id",map.get("role_id"));
        params.put("customer_name",map.get("role_name"));
        params.put("game_order_id",map.get("game_order_id"));//自定义订单号
        params.put("extra_param",map.get("extra_param"));//游戏透传参数
        params.put("product_id",map.get("product_id"));
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));

        INDOClient.requestConfig(url,params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }


    //ios通知请求
    public static void iosNotificationWithURL(String url, HashMap<String, Object> map, final ResultCallBack callBack){
        HashMap<String,Object> params=new HashMap<>();
        params.put("app_key",SdkConstants.APP_KEY);
        // The five payment fields are copied from the caller's map as Objects without conversion,
        // so numbers such as amount keep whatever type the caller put in; missing keys become
        // null.
        params.put("status",map.get("status"));
        params.put("order_id",map.get("order_id"));
        params.put("amount",map.get("amount"));
        params.put("currency",map.get("currency"));
        params.put("purchase_token",map.get("purchase_token"));
        params.put("sign",SdkTools.generateSign(params, SdkConstants.SECRET_KEY));

        INDOClient.requestConfig(url,params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void OnFailure(Exception e) {
                callBack.onFailure(e);
            }
        });
    }


    //自定义事件统计
    public static void indofunBuriedEvents(final String name) {
        // Fire-and-forget analytics: there is no caller callback, and the result only reaches
        // logcat under the tag 事件埋点.
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_key", SdkConstants.APP_KEY);
        params.put("device_id", SdkTools.getDeviceID() == null ? "null" : SdkTools.getDeviceID());
        params.put("name", name);
        params.put("sign", SdkTools.generateSign(params, SdkConstants.SECRET_KEY));


        // The endpoint is the fixed relative path "events" rather than a caller-supplied URL, so
        // INDOClient must resolve it against its own base address.
        INDOClient.requestConfig("events", params).postRequest(new INDOClient.resCallback() {
            @Override
            public void onSuccess(String result) {
                // Success and failure are only logged with the event name, and the exception's
                // text is added on failure; nothing is retried or reported back.
                Log.d("事件埋点", "事件：" + name + "埋点成功");
            }

            @Override
            public void OnFailure(Exception e) {
                Log.d("事件埋点", "事件：" + name + "埋点失败" + e);
            }
        });
    }

    //回调接口
    public interface ResultCallBack {

        /**
         * Receives the exception INDOClient passed to OnFailure, unchanged; every method except
         * indofunBuriedEvents forwards it here without wrapping.
         */
        void onFailure(Exception e);

        /**
         * Receives the raw response body as a string; parsing it, for example into the objects
         * stored in INDOPlatformService.initResult or loginResult, is left to the caller.
         */
        void onSuccess(String result);
    }
}
