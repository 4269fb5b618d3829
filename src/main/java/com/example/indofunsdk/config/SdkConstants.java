package com.example.indofunsdk.config;

/**
 * SDK 全局配置，由 INDOPlatformService.indofunSDKInitCallBack 写入
 */
public class SdkConstants {

    /** 游戏 AppKey */
    public static String APP_KEY;

    /** 平台接口地址（以 / 结尾） */
    public static String BASE_URL;

    /** 签名密钥 */
    public static String SECRET_KEY;

    /** Facebook App ID */
    public static String FB_APPID;

    /** Google Web OAuth 2.0 客户端 ID */
    public static String DEFAULT_WEB_CLIENT_ID;

    private SdkConstants() {
    }
}
