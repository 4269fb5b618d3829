/*
 * A user center screen with a close button and a logout button. Logout clears the stored login
 * token, notifies the static logout callback on INDOPlatformService if one is set, and closes the
 * screen; close only finishes.
 */
package com.example.indofunsdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.indofunsdk.R;
import com.example.indofunsdk.base.INDOPlatformService;
import com.example.indofunsdk.base.SdkBaseActivity;
import com.example.indofunsdk.config.SdkPreferencesUtils;

public class SdkCenterActivity extends SdkBaseActivity {
    private ImageView close_image;
    private TextView logout_button;

    @Override
    public int getLayoutId() {
        return R.layout.center;
    }

    @Override
    public void initViews() {
        close_image = findViewById(R.id.close_image);
        logout_button = findViewById(R.id.logout_button);
    }

    @Override
    public void initListener() {
        setOnClick(close_image);
        setOnClick(logout_button);
    }

    @Override
    public void processClick(View v) {
        if (v.getId() == R.id.logout_button) {
            //退出登录，清除token
            SdkPreferencesUtils.saveValueWithKey("loginToken", "", getApplicationContext());
            // The callback is static and may be unset; the screen finishes in either case.
            if (INDOPlatformService.mlogoutcallBack != null) {
                INDOPlatformService.mlogoutcallBack.onLogoutSuccess(true);
            }
            finish();

        } else if (v.getId() == R.id.close_image) {
            //关闭
            finish();

        }
    }

}
