/*
 * Holds one saved account name and password; Gson serializes it by field name inside the saved
 * account list.
 */
package com.example.indofunsdk.model;

/**
 * 本地保存的账号
 */
public class SdkAccountInfo {

    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
