// Stand-in for the channel SDK's class com.soul.sdk.common.SGApplication.
package com.soul.sdk.common;

import android.app.Application;

public class SGApplication extends Application {
}
