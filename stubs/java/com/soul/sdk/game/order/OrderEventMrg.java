// Stand-in for the channel SDK's class com.soul.sdk.game.order.OrderEventMrg.
package com.soul.sdk.game.order;

import android.content.Context;

import com.android.volley.VolleyError;
import com.soul.sdk.plugin.pay.PayParams;
import com.soul.sdk.utils.SGDebug;
import com.soulgame.sgsdkproject.sgtool.DeviceUtil;
import com.soulgame.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.soulgame.sgsdkproject.sgtool.net.VolleyRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class OrderEventMrg {

    private static final AtomicLong sOrderCounter = new AtomicLong();

    private final Context mContext;

    public OrderEventMrg(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Sets the SDK user id and a new SDK order id (app key + time + counter). */
    public void packPayParams(PayParams payParams, String sdkUserId) {
        payParams.setSdkUserId(sdkUserId);
        payParams.setSdkOrderId(DeviceUtil.getAppKey(mContext) + "_" + System.currentTimeMillis()
                + "_" + sOrderCounter.incrementAndGet());
    }

    public Map<String, String> packPayEventData(PayParams payParams) {
        Map<String, String> map = new HashMap<>();
        map.put("sdk_order_id", orEmpty(payParams.getSdkOrderId()));
        map.put("app_order_id", orEmpty(payParams.getAppOrderId()));
        map.put("sdk_user_id", orEmpty(payParams.getSdkUserId()));
        map.put("product_id", orEmpty(payParams.getProductId()));
        map.put("product_name", orEmpty(payParams.getProductName()));
        map.put("price", orEmpty(payParams.getPrice()));
        map.put("server_id", orEmpty(payParams.getServerID()));
        map.put("notify_url", orEmpty(payParams.getPayNotifyUrl()));
        map.put("pay_type", orEmpty(OrderEventUtils.getPayType()));
        return map;
    }

    /**
     * Posts the order fields plus status ("0" created, "1" paid, "2" failed); the callback (may be
     * null) gets true only for a reply with code 2000.
     */
    public void sendPayEvent(String url, Map<String, String> payEventData, String status,
                             final IOrderCallback callback) {
        Map<String, String> params = new HashMap<>(payEventData);
        params.put("status", status);
        VolleyRequest.sendPostJsonObjectRequest(mContext, url, params, new IJsonObjectHttpListener() {
            @Override
            public void onResponse(JSONObject response) {
                boolean ok = response != null && response.optInt("code") == 2000;
                if (!ok) {
                    SGDebug.print_w("order event refused: " + response);
                }
                if (callback != null) {
                    callback.onCallback(ok);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                SGDebug.print_w("order event failed: " + error);
                if (callback != null) {
                    callback.onCallback(false);
                }
            }
        });
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
