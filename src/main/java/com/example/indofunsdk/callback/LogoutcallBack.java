/*
 * Declares the callback reporting logout completion with a success flag.
 */
package com.example.indofunsdk.callback;

/**
 * 登出回调
 */
public interface LogoutcallBack {

    void onLogoutSuccess(boolean success);
}
