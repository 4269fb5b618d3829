// Stand-in for the channel SDK's class com.soul.sdk.game.order.OrderEventUtils.
package com.soul.sdk.game.order;

public class OrderEventUtils {

    private static final String PAY_CALLBACK_ROOT = "http://channel-order.example/notify/";

    private static String sPayType = "";

    public static void setPayType(String payType) {
        sPayType = payType == null ? "" : payType;
    }

    public static String getPayType() {
        return sPayType;
    }

    public static String getPayCallbackUrl(String urlNickname) {
        return PAY_CALLBACK_ROOT + urlNickname;
    }
}
