/*
 * Gson model of the login and registration response: status, message, and a data object with
 * access_token, user_id, name, username and email. There are no setters; Gson fills the private
 * fields by matching their names to JSON keys.
 */
package com.example.indofunsdk.model;

/**
 * 登录 / 注册返回
 */
public class SdkLoginResult {

    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String access_token;
        private String user_id;
        private String name;
        private String username;
        private String email;

        public String getAccess_token() {
            return access_token;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }
    }
}
