/*
 * Declares the callback reporting payment completion with a success flag.
 */
package com.example.indofunsdk.callback;

/**
 * 支付回调
 */
public interface PaycallBack {

    void onSuccess(boolean success);
}
