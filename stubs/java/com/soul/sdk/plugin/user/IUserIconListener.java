// Stand-in for the channel SDK's interface com.soul.sdk.plugin.user.IUserIconListener.
package com.soul.sdk.plugin.user;

public interface IUserIconListener {
}
