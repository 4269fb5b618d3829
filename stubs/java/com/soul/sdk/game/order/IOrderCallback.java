// Stand-in for the channel SDK's interface com.soul.sdk.game.order.IOrderCallback.
package com.soul.sdk.game.order;

public interface IOrderCallback {
    void onCallback(boolean success);
}
