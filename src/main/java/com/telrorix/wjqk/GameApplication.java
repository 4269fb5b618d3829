/*
 * When the application starts, it runs the parent setup and then initializes the INDO SDK with the
 * adjust_token and facebook_app_id string resources.
 */
package com.telrorix.wjqk;

import com.example.indofunsdk.base.INDOPlatformService;
import com.soul.sdk.common.SGApplication;
import com.soulgame.vgp.R;

public class GameApplication extends SGApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化INDOSDK
        String token = getString(R.string.adjust_token);
        INDOPlatformService.initINDOApplication(this, token, getString(com.soulgame.pmqy.R.string.facebook_app_id), false);
    }
}
