/*
 * Builds and posts a signed login-verification request: doRequest gathers the token and device
 * details into a parameter map, signs them with LOGIN_SIGN_KEY, adds the user id as a JSON ext
 * field, logs the request without the token, and sends it through VolleyRequest to
 * SGConstants.getLoginUrl, with the result going only to the given listener.
 */
package com.ixnora.bridge.online;

import android.content.Context;

import com.soul.sdk.utils.SGDebug;
import com.soulgame.sgsdkproject.sgtool.DeviceUtil;
import com.soulgame.sgsdkproject.sgtool.MD5Utils;
import com.soulgame.sgsdkproject.sgtool.SGTreeMap;
import com.soulgame.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.soulgame.sgsdkproject.sgtool.net.VolleyRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask {

    public static LoginTask newInstance(){
        return new LoginTask();
    }

    public void doRequest(Context context , String userId , String token  , IJsonObjectHttpListener listener){
        SGTreeMap<String, String> p = new SGTreeMap<>();
        p.put("token", token);
        p.put("returntype", "mid");
        p.put("logintype", "gl");
        p.put("channel", DeviceUtil.getChannel(context));
        p.put("appkey", DeviceUtil.getAppKey(context));
        p.put("imei", DeviceUtil.getIMEI(context));

        //验证评与salt
        String md5sig = MD5Utils.getMD5WithKey(p, SGConstants.LOGIN_SIGN_KEY);
        // sig and ext are put after the signature is computed, so neither is part of the signed
        // set, and moving any put above the signing call would change the signature.
        p.put("sig", md5sig);

        JSONObject jsonObjectExt = new JSONObject();
        try {
            jsonObjectExt.put("userId",userId);
        } catch (JSONException e) {
            // If the put fails, ext is still sent as an empty JSON object.
            e.printStackTrace();
        }

        p.put("ext", jsonObjectExt.toString());

        SGDebug.d("login verify url = " + SGConstants.getLoginUrl());
        // the login token is kept out of the log
        JSONObject logged = new JSONObject(p);
        logged.remove("token");
        SGDebug.d("login verify url = " + logged.toString());
        VolleyRequest.sendPostJsonObjectRequest(context, SGConstants.getLoginUrl() , p, listener);
    }
}
