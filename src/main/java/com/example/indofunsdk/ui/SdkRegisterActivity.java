/*
 * A registration screen checks the username, email, two matching passwords and an agreement
 * checkbox, then sends the account to the server through INDORequest while a loading dialog is
 * shown. If the response has status 1, it stores the account at the head of the saved account list
 * and saves the access token. It then fires the account-creation and login events, reports the
 * user id and token to the login callback held by INDOPlatformService, and closes both this screen
 * and the login screen. The base class routes clicks to processClick, which also toggles password
 * visibility and opens the terms page in a web view.
 */
package com.example.indofunsdk.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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

import java.util.List;
import java.util.Objects;

public class SdkRegisterActivity extends SdkBaseActivity {
    private EditText register_input_account, register_input_email, register_input_password, register_input_password2;
    private TextView register_button, termsAndEULA;
    private ImageView register_back_image, register_look_psw_image, register_look_psw2_image;
    /**
     * True while the first password field masks its text; each tap on its eye icon flips it, and
     * register_isHidePwd2 does the same for the confirmation field.
     */
    private boolean register_isHidePwd = true;
    private boolean register_isHidePwd2 = true;
    private CheckBox agree_checkbox;
    /**
     * A new dialog is created for each register attempt and dismissed in both the success and the
     * failure callback.
     */
    private SdkLoadingDialog mmLoading;

    @Override
    public int getLayoutId() {
        return R.layout.register;
    }

    @Override
    public void initViews() {
        register_back_image = findViewById(R.id.register_back_image);
        register_button = findViewById(R.id.register_button);
        register_input_account = findViewById(R.id.register_input_account);
        register_input_email = findViewById(R.id.register_input_email);
        register_input_password = findViewById(R.id.register_input_password);
        register_input_password2 = findViewById(R.id.register_input_password2);
        register_look_psw_image = findViewById(R.id.register_look_psw_image);
        register_look_psw2_image = findViewById(R.id.register_look_psw2_image);
        agree_checkbox = findViewById(R.id.agree_checkbox);
        termsAndEULA = findViewById(R.id.termsAndEULA);

        // Setting a password input type can switch a field to a monospace face, so the default
        // typeface is applied here and again after every visibility toggle.
        register_input_password.setTypeface(Typeface.DEFAULT);
        register_input_password2.setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void initListener() {
        // The base class passes a click on each of these views to processClick, which dispatches
        // on the view id; processClick has no branch for the checkbox, so a tap only changes its
        // checked state.
        setOnClick(register_back_image);
        setOnClick(register_button);
        setOnClick(register_look_psw_image);
        setOnClick(register_look_psw2_image);
        setOnClick(agree_checkbox);
        setOnClick(termsAndEULA);
    }

    @Override
    public void processClick(View v) {
        if (v.getId() == R.id.register_button) {
            //注册
            registerAction();

        } else if (v.getId() == R.id.register_back_image) {
            //返回
            finish();

        } else if (v.getId() == R.id.termsAndEULA) {
            //服务条款
            try {
                // The terms page needs the init response stored in INDOPlatformService; if it or
                // its data is missing, the tap does nothing, and an empty URL also ends the tap.
                if (INDOPlatformService.initResult != null && INDOPlatformService.initResult.getData() != null) {
                    String url = INDOPlatformService.initResult.getData().getGame().getEula_url();
                    if (Objects.equals(url, "")) return;

                    // The web view is started from the activity held by INDOPlatformService, with
                    // the URL and the localized title as extras.
                    Intent intent = new Intent(INDOPlatformService.mActivity, SdkWebviewActivity.class);
                    String title = getString(R.string.termsAndEULA);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    INDOPlatformService.mActivity.startActivity(intent);
                }
            } catch (SecurityException e) {

            }

        } else if (v.getId() == R.id.register_look_psw_image) {
            //显示密码
            if (register_isHidePwd) {
                // When the text is hidden, show the closed-eye icon and switch to visible text;
                // the flag records the new state so the next tap takes the other branch.
                register_look_psw_image.setImageResource(R.drawable.baseline_visibility_off_24);
                register_input_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                register_input_password.setTypeface(Typeface.DEFAULT);
                register_isHidePwd = false;
            } else {
                // When the text is visible, restore the eye icon and masked input.
                register_look_psw_image.setImageResource(R.drawable.baseline_remove_red_eye_24);
                register_input_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                register_input_password.setTypeface(Typeface.DEFAULT);
                register_isHidePwd = true;
            }

        } else if (v.getId() == R.id.register_look_psw2_image) {
            //显示密码
            if (register_isHidePwd2) {
                register_look_psw2_image.setImageResource(R.drawable.baseline_visibility_off_24);
                register_input_password2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                register_input_password2.setTypeface(Typeface.DEFAULT);
                register_isHidePwd2 = false;
            } else {
                register_look_psw2_image.setImageResource(R.drawable.baseline_remove_red_eye_24);
                register_input_password2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                register_input_password2.setTypeface(Typeface.DEFAULT);
                register_isHidePwd2 = true;
            }

        }
    }

    private void registerAction() {
        // Checks run in order and stop at the first failure with a toast: empty account, email,
        // password, confirmation, mismatched passwords, then unchecked agreement. Emptiness is
        // tested on the untrimmed text, so a field holding only spaces passes here and becomes
        // empty after the trim below.
        if (TextUtils.isEmpty(register_input_account.getText().toString())) {
            SdkToastUtil.showToast(getString(R.string.input_username_tip));
            return;
        } else if (TextUtils.isEmpty(register_input_email.getText().toString())) {
            SdkToastUtil.showToast(getString(R.string.input_email_tip));
            return;
        } else if (TextUtils.isEmpty(register_input_password.getText().toString())) {
            SdkToastUtil.showToast(getString(R.string.input_password_tip));
            return;
        } else if (TextUtils.isEmpty(register_input_password2.getText().toString())) {
            SdkToastUtil.showToast(getString(R.string.input_password2_tip));
            return;
        } else if (!(register_input_password.getText().toString().equals(register_input_password2.getText().toString()))) {
            SdkToastUtil.showToast(getString(R.string.register_passwordVerify));
            return;
        } else if (!agree_checkbox.isChecked()) {
            SdkToastUtil.showToast(getString(R.string.register_readEULATip));
            return;
        }

        // Values are trimmed only here, so the request and the saved account both receive the
        // trimmed password.
        String account = register_input_account.getText().toString().trim();
        String password = register_input_password.getText().toString().trim();
        String email = register_input_email.getText().toString().trim();

        // The dialog reuses the logging-in message string.
        SdkLoadingDialog.Builder builder = new SdkLoadingDialog.Builder(SdkRegisterActivity.this)
                .setMessage(getString(R.string.logging_in_title));
        mmLoading = builder.create();
        mmLoading.show();
        // The callback receives the raw response body as a string, which is parsed as a login
        // result.
        INDORequest.accountRegisterWithURL("users", account, email, password, new INDORequest.ResultCallBack() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed before parsing, so it closes whatever the status.
                mmLoading.dismiss();
                //处理结果
                INDOPlatformService.loginResult = new Gson().fromJson(result, SdkLoginResult.class);
                // Every response, failures included, replaces INDOPlatformService.loginResult;
                // status 1 is the only success value, and any other status shows the server's
                // message.
                if (INDOPlatformService.loginResult.getStatus() == 1) {
                    SdkAccountInfo newAccountInfo = new SdkAccountInfo();
                    newAccountInfo.setAccount(account);
                    newAccountInfo.setPassword(password);

                    // The saved list is kept most-recent-first with one entry per account name: an
                    // existing entry with the same name is removed, and the new entry, with the
                    // new password, goes to index 0. For example, saved [b, a, c] and registering
                    // a gives [a, b, c].
                    List<SdkAccountInfo> accountList = SdkPreferencesUtils.getSelectBean(getApplicationContext(), "INDO_ACCOUNT_INFO_LIST");
                    if (accountList != null && accountList.size() > 0) {
                        for (int i = 0; i < accountList.size(); i++) {
                            SdkAccountInfo accountInfo = accountList.get(i);
                            String savedAccount = accountInfo.getAccount();
                            if (Objects.equals(account, savedAccount)) {
                                accountList.remove(i);
                                break;
                            }
                        }
                    }
                    accountList.add(0, newAccountInfo);
                    // The whole list is written back under the same preferences key it was read
                    // from.
                    SdkPreferencesUtils.saveSelectBean(getApplicationContext(), accountList, "INDO_ACCOUNT_INFO_LIST");

                    SdkEventsUtil.eventAccountCreationComplete();

                    //验证成功后，保存token
                    SdkPreferencesUtils.saveValueWithKey("loginToken", INDOPlatformService.loginResult.getData().getAccess_token(), INDOPlatformService.mActivity);

                    SdkToastUtil.showToastSync(getString(R.string.login_success));

                    //回调
                    INDOPlatformService.mlogincallBack.onLoginSuccess(INDOPlatformService.loginResult.getData().getUser_id(), INDOPlatformService.loginResult.getData().getAccess_token());

                    // The login event follows the creation event, so one successful registration
                    // reports both.
                    SdkEventsUtil.eventLoginComplete();

                    // Closes the login screen through its static reference, then this screen.
                    SdkLoginActivity.loginActivity.finish();
                    finish();
                } else {
                    // On a server rejection the dialog is already closed and the form keeps its
                    // input for another attempt.
                    SdkToastUtil.showToastSync(INDOPlatformService.loginResult.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                //处理异常
                mmLoading.dismiss();
                // Any request failure shows a generic network error, since no server message is
                // available.
                SdkToastUtil.showToastSync(getString(R.string.network_error));
            }
        });
    }

}
