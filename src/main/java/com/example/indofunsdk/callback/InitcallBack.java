/*
 * Declares the callback reporting SDK initialization success or failure.
 */
package com.example.indofunsdk.callback;

/**
 * SDK 初始化回调
 */
public interface InitcallBack {

    void onSuccess(boolean success);

    void onFailure(boolean failure);
}
