// Stand-in for the channel SDK's class com.soul.sdk.plugin.pay.PayProxy.
package com.soul.sdk.plugin.pay;

import android.app.Activity;

import com.soul.sdk.game.channel.BaseChannelSdk;

public class PayProxy {

    private static final PayProxy instance = new PayProxy();

    private PayProxy() {
    }

    public static PayProxy getInstance() {
        return instance;
    }

    /** Hands the payment to the registered channel SDK; fails at once when none is registered. */
    public void pay(Activity activity, PayParams payParams, IPayCallBack payCallBack) {
        BaseChannelSdk channel = BaseChannelSdk.getChannelSdk();
        if (channel == null) {
            if (payCallBack != null) {
                payCallBack.onFail(302, "the channel SDK is not initialised", payParams);
            }
            return;
        }
        channel.pay(activity, payParams, payCallBack);
    }
}
