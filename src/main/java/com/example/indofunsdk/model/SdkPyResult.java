/*
 * Gson model holding the status and message from the payment notification response.
 */
package com.example.indofunsdk.model;

/**
 * 支付通知（transactions/{id}）返回
 */
public class SdkPyResult {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
