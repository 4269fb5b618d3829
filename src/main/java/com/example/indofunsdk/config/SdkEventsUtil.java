/*
 * Maps each SDK lifecycle step to a fixed event name and sends it through report. report forwards
 * the name to INDOPlatformService.indofunLogEvent with an empty parameter map, and then to
 * INDORequest.indofunBuriedEvents. Callers only pick the method; adding an event means adding a
 * new method with its own name.
 */
package com.example.indofunsdk.config;

import com.example.indofunsdk.api.INDORequest;
import com.example.indofunsdk.base.INDOPlatformService;

import java.util.HashMap;

/**
 * SDK 事件上报：Adjust / Firebase（indofunLogEvent）和平台埋点（indofunBuriedEvents）
 */
public class SdkEventsUtil {

    private SdkEventsUtil() {
    }

    /**
     * Each event goes to both sinks, in this order, with no parameters.
     */
    private static void report(String name) {
        INDOPlatformService.indofunLogEvent(name, new HashMap<>());
        INDORequest.indofunBuriedEvents(name);
    }

    /** 启动 */
    public static void eventStartApp() {
        report("app_start");
    }

    /** 初始化开始 */
    public static void eventInitStart() {
        report("init_start");
    }

    /** 初始化完成 */
    public static void eventInitSdkComplete() {
        report("init_complete");
    }

    /** 初始化失败 */
    public static void eventInitSdkFailed() {
        report("init_failed");
    }

    /** 登录开始 */
    public static void eventLoginStart() {
        report("login_start");
    }

    /** 登录完成 */
    public static void eventLoginComplete() {
        report("login_complete");
    }

    /** 注册完成 */
    public static void eventAccountCreationComplete() {
        report("account_creation");
    }

    /** 归因完成 */
    public static void eventDeviceAttributionComplete() {
        report("attribution_complete");
    }
}
