/*
 * Lets the user choose between Google Play billing and a web payment page for one product. The
 * product id and the page URL arrive as intent extras, and either choice hands off and closes this
 * screen.
 */
package com.example.indofunsdk.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.example.indofunsdk.R;
import com.example.indofunsdk.base.INDOPlatformService;
import com.example.indofunsdk.base.SdkBaseActivity;

public class SdkSelectPaay extends SdkBaseActivity {
    private ImageView close_image, paay_google_btn, paay_office_btn;
    private String productId, feedbackUrl;

    @Override
    public int getLayoutId() {
        return R.layout.select_paay;
    }

    @Override
    public void initViews() {
        close_image = findViewById(R.id.close_image);
        paay_google_btn = findViewById(R.id.paay_google_btn);
        paay_office_btn = findViewById(R.id.paay_office_btn);

        // Both extras are null when absent, and they are passed on without a check.
        productId = getIntent().getStringExtra("product_id");
        feedbackUrl = getIntent().getStringExtra("feedback_url");
    }

    @Override
    public void initListener() {
        setOnClick(close_image);
        setOnClick(paay_google_btn);
        setOnClick(paay_office_btn);
    }

    @Override
    public void processClick(View v) {
        // Google Play hands the product id to INDOPlatformService and closes at once, without
        // waiting for the purchase result.
        if (v.getId() == R.id.paay_google_btn) {
            //Google Play 支付
            INDOPlatformService.placeAnOr_derAction(productId);
            finish();

        } else if (v.getId() == R.id.paay_office_btn) {
            //官方支付页面
            Intent intent = new Intent(this, SdkWebviewActivity.class);
            // The URL and title use the same extra names that SdkWebviewActivity reads.
            intent.putExtra("url", feedbackUrl);
            intent.putExtra("title", getString(R.string.pybinment));
            startActivity(intent);
            // Finishing after startActivity removes this chooser from the back stack, so going
            // back from the web page skips it.
            finish();

        } else if (v.getId() == R.id.close_image) {
            //关闭
            finish();

        }
    }

}
