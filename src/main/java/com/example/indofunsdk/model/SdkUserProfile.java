/*
 * Gson model of the user profile response, read down to data.user.is_playnow. A missing level of
 * nesting leaves a null object, and a missing is_playnow stays 0.
 */
package com.example.indofunsdk.model;

/**
 * 用户信息（users/me）返回
 */
public class SdkUserProfile {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private int is_playnow;

            public int getIs_playnow() {
                return is_playnow;
            }
        }
    }
}
