/*
 * Checks that starting the game activity registers it with SGProxy, and that the SDK init reply
 * has status 1 and names a device the server has on record.
 */
package com.telrorix.wjqk;

import com.example.indofunsdk.base.INDOPlatformService;
import com.soul.sdk.SGProxy;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BootTest extends AppTestBase {

    @Test
    public void startInitialisesTheSdkAgainstTheServer() {
        // This is an identity comparison: the proxy must hold this exact activity instance.
        assertTrue(SGProxy.getInstance().getActivity() == game);
        String deviceId = INDOPlatformService.initResult.getData().getDevice_id();
        boolean known = false;
        // Scans the device records under the map's lock; a match on any record's device_id is
        // enough.
        synchronized (server.devices) {
            for (java.util.Map<String, Object> device : server.devices.values()) {
                known |= deviceId.equals(device.get("device_id"));
            }
        }
        assertTrue(known);
        assertEquals(1, INDOPlatformService.initResult.getStatus());
    }
}
