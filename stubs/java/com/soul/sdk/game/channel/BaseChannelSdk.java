// Stand-in for the channel SDK's class com.soul.sdk.game.channel.BaseChannelSdk.
package com.soul.sdk.game.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.soul.sdk.SGProxy;
import com.soul.sdk.game.order.OrderEventMrg;
import com.soul.sdk.plugin.pay.IPayCallBack;
import com.soul.sdk.plugin.pay.PayParams;
import com.soul.sdk.utils.json.KJSONObject;

public class BaseChannelSdk {

    private static BaseChannelSdk sChannelSdk;

    /** Set by the subclass before it calls init. */
    protected String urlNickname;
    protected String mSdkUserId;
    protected String payEventUrl;
    protected boolean isServerNotifyDeliverGoods;
    protected OrderEventMrg mOrderEventMrg;

    /** The channel SDK that init registered last; PayProxy and SGProxy's lifecycle calls reach it. */
    public static BaseChannelSdk getChannelSdk() {
        return sChannelSdk;
    }

    public void init(Activity activity, KJSONObject sdkParamsJson) {
        payEventUrl = "http://channel-order.example/order/event";
        isServerNotifyDeliverGoods = SGProxy.getInstance().isServerNotifyDeliverGoods();
        mOrderEventMrg = new OrderEventMrg(activity);
        sChannelSdk = this;
    }

    /** A channel that cannot pay refuses every payment. */
    public void pay(Activity activity, PayParams payParams, IPayCallBack payCallBack) {
        if (payCallBack != null) {
            payCallBack.onFail(302, "this channel does not support pay", payParams);
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
