/*
 * Declares the callback that receives the user ID and token after login.
 */
package com.example.indofunsdk.callback;

/**
 * 登录回调
 */
public interface LogincallBack {

    void onLoginSuccess(String userId, String token);
}
