package com.ixnora.bridge.online;

import com.soul.sdk.SGProxy;

public class SGConstants {

    public static final String LOGIN_SING_KEY = "YOUR_LOGIN_SIGN_KEY";

    private static final String URL_ROOT_DEFAULT = "http://portal-b.example/";
    private static final String URL_ROOT_ONLINE = "http://portal-a.example";
    private static final String URL_ROOT_QP = "http://portal-a.example";

    private static final String URL_LOGIN = "http://api-c.example/api.php?s=ThreeLogin/index";
    private static final String URL_LOGIN_ONLINE = "http://portal-a.example/api.php?s=ThreeLogin/index";
    private static final String URL_LOGIN_QP = "http://portal-a.example/api.php?s=ThreeLogin/index";

    public static String  getUrlPaySing(String operator) {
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
