// Stand-in for the channel SDK's interface com.soul.sdk.plugin.user.IExitListener.
package com.soul.sdk.plugin.user;

import java.util.Map;

public interface IExitListener {
    void onExit(Map<String, String> extras);
}
