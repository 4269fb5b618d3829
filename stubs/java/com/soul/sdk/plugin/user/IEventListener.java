// Stand-in for the channel SDK's interface com.soul.sdk.plugin.user.IEventListener.
package com.soul.sdk.plugin.user;

public interface IEventListener {
    void onShowSwitchLoginDialog();
}
