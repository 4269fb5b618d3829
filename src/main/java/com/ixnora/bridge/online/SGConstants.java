/*
 * Holds the login signing key and picks endpoint addresses for login and SMS payment, using the QP
 * roots whenever SGProxy reports isQP and the defaults otherwise.
 */
package com.ixnora.bridge.online;

import com.soul.sdk.SGProxy;

public class SGConstants {

    public static final String LOGIN_SIGN_KEY = "YOUR_LOGIN_SIGN_KEY";

    private static final String URL_ROOT_DEFAULT = "https://portal-b.example";
    private static final String URL_ROOT_ONLINE = "https://portal-a.example";
    private static final String URL_ROOT_QP = "https://portal-a.example";

    private static final String URL_LOGIN = "https://api-c.example/api.php?s=ThreeLogin/index";
    private static final String URL_LOGIN_ONLINE = "https://portal-a.example/api.php?s=ThreeLogin/index";
    private static final String URL_LOGIN_QP = "https://portal-a.example/api.php?s=ThreeLogin/index";

    /**
     * With operator "abc" and isQP false, the result is the default root followed by
     * /smspay/abc/shouqu1.0/pay_encrypt; operator is inserted unchecked, so null becomes the text
     * null.
     */
    public static String  getUrlPaySign(String operator) {
        String rootLink = URL_ROOT_DEFAULT;
        if (SGProxy.getInstance().isQP()) {
            rootLink = URL_ROOT_QP;
        }
        return rootLink + "/smspay/"
                + operator + "/shouqu1.0/"
                + "pay_encrypt";
    }

    public static String getLoginUrl() {
        String loginUrl = URL_LOGIN;
        if (SGProxy.getInstance().isQP()) {
            loginUrl = URL_LOGIN_QP;
        }
        return loginUrl;
    }
}
