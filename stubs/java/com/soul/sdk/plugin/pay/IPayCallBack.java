// Stand-in for the channel SDK's interface com.soul.sdk.plugin.pay.IPayCallBack.
package com.soul.sdk.plugin.pay;

public interface IPayCallBack {
    void onSuccess(int payCode, String message, PayParams payParams);

    void onFail(int payCode, String message, PayParams payParams);
}
