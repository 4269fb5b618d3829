/*
 * Shows a form that links the current user to an official account by email and password.
 * getLayoutId, initViews, initListener and processClick are overrides of SdkBaseActivity, and
 * processClick dispatches on the clicked view's id. A tap on the link button checks both fields,
 * shows a loading dialog and posts the trimmed values through INDORequest. The callback dismisses
 * the dialog, toasts the reply, and closes the screen only when the status is 1.
 */
package com.example.indofunsdk.ui;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.indofunsdk.R;
import com.example.indofunsdk.api.INDORequest;
import com.example.indofunsdk.base.SdkBaseActivity;
import com.example.indofunsdk.config.SdkLoadingDialog;
import com.example.indofunsdk.config.SdkToastUtil;
import com.example.indofunsdk.model.SdkPyResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SdkBindAccActivity extends SdkBaseActivity {
    private ImageView back_image, close_image, link_look_psw_image;
    private EditText link_input_email, link_input_password;
    private TextView link_button;
    /**
     * True while the password is masked; togglePassword returns the new state, which is stored
     * back here on each tap.
     */
    private boolean link_isHidePwd = true;
    /**
     * A new dialog is built for each link attempt, and the callbacks dismiss whichever one is
     * current when they run.
     */
    private SdkLoadingDialog mmLoading;

    @Override
    public int getLayoutId() {
        return R.layout.bind;
    }

    @Override
    public void initViews() {
        back_image = findViewById(R.id.back_image);
        close_image = findViewById(R.id.close_image);
        link_input_email = findViewById(R.id.link_input_email);
        link_input_password = findViewById(R.id.link_input_password);
        link_look_psw_image = findViewById(R.id.link_look_psw_image);
        link_button = findViewById(R.id.link_button);

        // Resets the password field to the default typeface instead of leaving whatever the
        // field's input type applies.
        link_input_password.setTypeface(Typeface.DEFAULT);

        // Callers can hide either button through boolean extras; when an extra is absent, the
        // button stays visible.
        if (getIntent().getBooleanExtra("is_hide_back", false)) {
            back_image.setVisibility(View.GONE);
        }
        if (getIntent().getBooleanExtra("is_hide_close", false)) {
            close_image.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        setOnClick(back_image);
        setOnClick(close_image);
        setOnClick(link_look_psw_image);
        setOnClick(link_button);
    }

    @Override
    public void processClick(View v) {
        if (v.getId() == R.id.link_button) {
            //绑定官方账号
            linkAction();

        } else if (v.getId() == R.id.back_image || v.getId() == R.id.close_image) {
            //返回 / 关闭
            finish();

        } else if (v.getId() == R.id.link_look_psw_image) {
            //显示密码
            link_isHidePwd = togglePassword(link_input_password, link_look_psw_image, link_isHidePwd);

        }
    }

    private void linkAction() {
        // The emptiness checks use the raw text before trimming, so a field of only spaces passes
        // and is sent as an empty string.
        if (TextUtils.isEmpty(link_input_email.getText().toString())) {
            SdkToastUtil.showToast(getString(R.string.input_username_tip));
            return;
        } else if (TextUtils.isEmpty(link_input_password.getText().toString())) {
            SdkToastUtil.showToast(getString(R.string.input_password_tip));
            return;
        }

        String account = link_input_email.getText().toString().trim();
        String password = link_input_password.getText().toString().trim();

        // The dialog is shown before the request starts, so it covers the whole round trip.
        mmLoading = new SdkLoadingDialog.Builder(SdkBindAccActivity.this)
                .setMessage(getString(R.string.logging_in_title)).create();
        mmLoading.show();
        INDORequest.linkOfficialAccount("users/me/link-official", account, password, new INDORequest.ResultCallBack() {
            @Override
            public void onSuccess(String result) {
                mmLoading.dismiss();
                SdkPyResult linkResult;
                // A malformed reply is logged and dropped after the dialog is already dismissed,
                // so the user sees no toast.
                try {
                    linkResult = new Gson().fromJson(result, SdkPyResult.class);
                } catch (JsonSyntaxException e) {
                    Log.e("SdkBindAccActivity", "invalid link reply: " + result);
                    return;
                }
                // Gson returns null for an empty reply, and that case is ignored in the same way.
                if (linkResult == null) return;

                // Status 1 means success: the server message is toasted, or the bind_success
                // string when the message is empty, and the screen closes. Any other status keeps
                // the form open and shows the server's message.
                if (linkResult.getStatus() == 1) {
                    String message = linkResult.getMessage();
                    SdkToastUtil.showToastSync(TextUtils.isEmpty(message) ? getString(com.soulgame.vgp.R.string.bind_success) : message);
                    finish();
                } else {
                    SdkToastUtil.showToastSync(linkResult.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A network failure shows a fixed message and leaves the form filled for a retry.
                mmLoading.dismiss();
                SdkToastUtil.showToastSync(getString(R.string.network_error));
            }
        });
    }

}
