/*
 * Gson model of the order creation response. SdkGooglePlayUtil reads data.game_order_id from it to
 * key cached purchases and to build the transactions path. It also carries status, message, a
 * feedback URL and a feedback type.
 */
package com.example.indofunsdk.model;

/**
 * 下单（transactions）返回
 */
public class SdkOrDerData {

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
        private String feedback_url;
        private int feedback_type;
        private String game_order_id;

        public String getFeedback_url() {
            return feedback_url;
        }

        public int getFeedback_type() {
            return feedback_type;
        }

        public String getGame_order_id() {
            return game_order_id;
        }
    }
}
