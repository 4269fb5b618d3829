// Stand-in for Adjust's SDK (ad attribution): the callback that receives the device's advertising id.
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
