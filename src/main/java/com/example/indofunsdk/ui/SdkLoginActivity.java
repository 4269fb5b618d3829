/*
 * Signs the user in by account and password, or as a guest, and then records the session. Both
 * paths show a loading dialog and share one callback factory. handleLoginResult parses the reply
 * into the shared INDOPlatformService.loginResult, saves the access token, and moves the account
 * to the front of the stored list. It then notifies the login callback, logs an event and closes
 * the screen. The static loginActivity reference lets the registration screen close this one, and
 * initViews pre-fills the form from the first stored account.
 */
package com.example.indofunsdk.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.indofunsdk.R;
import com.example.indofunsdk.api.INDORequest;
import com.example.indofunsdk.base.INDOPlatformService;
import com.example.indofunsdk.base.SdkBaseActivity;
import com.example.indofunsdk.config.SdkEventsUtil;
import com.example.indofunsdk.config.SdkLoadingDialog;
import com.example.indofunsdk.config.SdkPreferencesUtils;
import com.example.indofunsdk.config.SdkToastUtil;
import com.example.indofunsdk.model.SdkAccountInfo;
import com.example.indofunsdk.model.SdkLoginResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.Objects;

public class SdkLoginActivity extends SdkBaseActivity {
    /** 当前登录页，注册成功后由 SdkRegisterActivity 关闭 */
    public static SdkLoginActivity loginActivity;

    private EditText input_username, input_password;
    private ImageView look_psw_image;
    private TextView login_button, guest_login, login_account_textview;
    private boolean isHidePwd = true;
    private SdkLoadingDialog mmLoading;

    @Override
    public int getLayoutId() {
        return R.layout.login;
    }

    @Override
    public void initViews() {
        // Set on every initViews, so it points at the most recently created login screen; nothing
        // in this class clears it.
        loginActivity = this;
        input_username = findViewById(R.id.input_username);
        input_password = findViewById(R.id.input_password);
        look_psw_image = findViewById(R.id.look_psw_image);
        login_button = findViewById(R.id.login_button);
        guest_login = findViewById(R.id.guest_login);
        login_account_textview = findViewById(R.id.login_account_textview);

        input_password.setTypeface(Typeface.DEFAULT);

        //填入上次登录的账号
        List<SdkAccountInfo> accountList = SdkPreferencesUtils.getSelectBean(getApplicationContext(), "INDO_ACCOUNT_INFO_LIST");
        // The list is used without a null check, so getSelectBean must return an empty list when
        // nothing is saved. Index 0 holds the most recent login, because handleLoginResult keeps
        // it there.
        if (!accountList.isEmpty()) {
            input_username.setText(accountList.get(0).getAccount());
            // The saved password is put back into the field as well, so a returning user only
            // needs to tap login.
            input_password.setText(accountList.get(0).getPassword());
        }
    }

    @Override
    public void initListener() {
        setOnClick(look_psw_image);
        setOnClick(login_button);
        setOnClick(guest_login);
        setOnClick(login_account_textview);
    }

    @Override
    public void processClick(View v) {
        if (v.getId() == R.id.login_button) {
            //账号登录
            accountLoginAction();

        } else if (v.getId() == R.id.guest_login) {
            //游客登录
            showLoading();
            // Guest login passes null credentials, which tells handleLoginResult to save nothing
            // to the account list.
            INDORequest.guestLoginWithURL("auth/guest-login", loginCallBack(null, null));

        } else if (v.getId() == R.id.login_account_textview) {
            //注册
            startActivity(new Intent(this, SdkRegisterActivity.class));

        } else if (v.getId() == R.id.look_psw_image) {
            //显示密码
            isHidePwd = togglePassword(input_password, look_psw_image, isHidePwd);

        }
    }

    private void accountLoginAction() {
        // As with the bind form, the checks run on the untrimmed text, so spaces alone pass and
        // are sent trimmed to empty.
        if (TextUtils.isEmpty(input_username.getText().toString())) {
            SdkToastUtil.showToast(getString(R.string.input_email_or_name_tip));
            return;
        } else if (TextUtils.isEmpty(input_password.getText().toString())) {
            SdkToastUtil.showToast(getString(R.string.input_password_tip));
            return;
        }

        String account = input_username.getText().toString().trim();
        String password = input_password.getText().toString().trim();

        showLoading();
        // The same account and password are captured by the callback, so a successful login can
        // store them.
        INDORequest.accountLoginWithURL("auth/login", account, password, loginCallBack(account, password));
    }

    /**
     * The returned callback keeps the credentials for the success path. onFailure dereferences
     * mmLoading, so showLoading must have run before the request.
     */
    private INDORequest.ResultCallBack loginCallBack(String account, String password) {
        return new INDORequest.ResultCallBack() {
            @Override
            public void onSuccess(String result) {
                handleLoginResult(result, account, password);
            }

            @Override
            public void onFailure(Exception e) {
                mmLoading.dismiss();
                SdkToastUtil.showToastSync(getString(R.string.network_error));
            }
        };
    }

    /**
     * Replaces mmLoading with a new dialog on each attempt.
     */
    private void showLoading() {
        mmLoading = new SdkLoadingDialog.Builder(SdkLoginActivity.this)
                .setMessage(getString(R.string.logging_in_title)).create();
        mmLoading.show();
    }

    /**
     * 处理登录结果（账号登录与游客登录共用）
     *
     * @param account 登录的账号，游客登录为 null（不保存账号）
     */
    private void handleLoginResult(String result, String account, String password) {
        // The dialog is dismissed first, so every outcome below, including an unreadable reply,
        // leaves no spinner on screen.
        mmLoading.dismiss();
        try {
            // The parsed reply goes into the shared static field before its status is checked, so
            // a refused login still replaces the previous result. A parse error leaves the old
            // value in place.
            INDOPlatformService.loginResult = new Gson().fromJson(result, SdkLoginResult.class);
        } catch (JsonSyntaxException e) {
            Log.e("SdkLoginActivity", "invalid login reply: " + result);
            return;
        }
        if (INDOPlatformService.loginResult == null) return;

        // Status 1 is success, and the access token is saved before anything else.
        if (INDOPlatformService.loginResult.getStatus() == 1) {
            //验证成功后，保存token
            SdkPreferencesUtils.saveValueWithKey("loginToken", INDOPlatformService.loginResult.getData().getAccess_token(), getApplicationContext());

            // Only account logins get here with a non-null account; guest logins skip the account
            // list.
            if (account != null) {
                //保存账号，最近登录的排在第一位
                SdkAccountInfo newAccountInfo = new SdkAccountInfo();
                newAccountInfo.setAccount(account);
                newAccountInfo.setPassword(password);

                List<SdkAccountInfo> accountList = SdkPreferencesUtils.getSelectBean(getApplicationContext(), "INDO_ACCOUNT_INFO_LIST");
                // Removes the first entry with the same account so it is not duplicated. For
                // example, with [a, b, c] stored, logging in as b gives [b, a, c], and b now
                // carries the new password.
                for (int i = 0; i < accountList.size(); i++) {
                    if (Objects.equals(account, accountList.get(i).getAccount())) {
                        accountList.remove(i);
                        break;
                    }
                }
                // The new entry goes to index 0, which initViews reads to pre-fill the form.
                accountList.add(0, newAccountInfo);
                SdkPreferencesUtils.saveSelectBean(getApplicationContext(), accountList, "INDO_ACCOUNT_INFO_LIST");
            }

            SdkToastUtil.showToastSync(getString(R.string.login_success));

            //回调
            if (INDOPlatformService.mlogincallBack != null) {
                // getData is dereferenced without a null check, so a status-1 reply must carry
                // data with the user id and token.
                INDOPlatformService.mlogincallBack.onLoginSuccess(INDOPlatformService.loginResult.getData().getUser_id(), INDOPlatformService.loginResult.getData().getAccess_token());
            }

            SdkEventsUtil.eventLoginComplete();

            finish();
        } else {
            // Any other status shows the server's message and keeps the form open.
            SdkToastUtil.showToastSync(INDOPlatformService.loginResult.getMessage());
        }
    }

}
