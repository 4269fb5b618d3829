package com.example.indofunsdk.config;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.example.indofunsdk.base.INDOPlatformService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play 支付
 * 购买成功后先把订单缓存到文件（键为 game_order_id），再交给监听器通知服务器；
 * payOnResume 把缓存中未完成的订单以 isrestore = true 重新交给监听器。
 */
public class SdkGooglePlayUtil {

    private static final String TAG = "SdkGooglePlayUtil";

    /** 最近一个实例和监听器 */
    private static SdkGooglePlayUtil sInstance;
    private static OnPurchaseListener sListener;

    private final BillingClient billingClient;
    private boolean ready = false;
    private boolean connecting = false;
    /** 连接完成前发起的购买 */
    private Activity pendingActivity;
    private String pendingProductId;

    public SdkGooglePlayUtil(Activity activity) {
        sInstance = this;
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        connect();
    }

    private void connect() {
        if (connecting) {
            return;
        }
        connecting = true;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                connecting = false;
                ready = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                Activity activity = pendingActivity;
                String productId = pendingProductId;
                pendingActivity = null;
                pendingProductId = null;
                if (productId == null) {
                    return;
                }
                if (ready) {
                    launch(activity, productId);
                } else {
                    deliverError(billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connecting = false;
                ready = false;
            }
        });
    }

    /**
     * 发起购买
     *
     * @param activity  当前 Activity
     * @param productId Google Play 商品 ID
     */
    public void initiatePurchase(Activity activity, String productId) {
        if (ready) {
            launch(activity, productId);
        } else {
            pendingActivity = activity;
            pendingProductId = productId;
            connect();
        }
    }

    private void launch(Activity activity, String productId) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setProductId(productId).build();
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // 调用方在 initiatePurchase 之后才设置监听器，所以投递到主线程再回调
            final int code = result.getResponseCode();
            new Handler(Looper.getMainLooper()).post(() -> deliverError(code));
        }
    }

    public void setOnPurchaseListener(OnPurchaseListener listener) {
        sListener = listener;
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int code = billingResult.getResponseCode();
            if (code == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                if (sListener != null) {
                    sListener.onPurchaseCancel();
                }
            } else {
                deliverError(code);
            }
        }
    };

    private static void deliverError(int code) {
        Log.d(TAG, "purchase error: " + code);
        if (sListener != null) {
            sListener.onPurchaseError(code);
        }
    }

    private static void handlePurchase(Purchase purchase) {
        String orderId = INDOPlatformService.orDerData.getData().getGame_order_id();
        String path = "transactions/" + orderId;
        String googleOrderId = purchase.getOrderId();

        HashMap<String, Object> tempDict = new HashMap<>();
        tempDict.put("status", "1");
        tempDict.put("order_id", googleOrderId);
        tempDict.put("amount", "");
        tempDict.put("currency", "");
        tempDict.put("purchase_token", purchase.getPurchaseToken());

        // 先缓存，服务器确认后由 INDOPlatformService 删除
        HashMap<String, Object> value = new HashMap<>();
        value.put("path", path);
        value.put("google_order_id", googleOrderId);
        value.put("temp_dict", tempDict);
        HashMap<String, Object> entry = new HashMap<>();
        entry.put(orderId, value);
        ArrayList<HashMap<String, Object>> cached = SdkTools.arrayDataFile(INDOPlatformService.mActivity);
        cached.add(entry);
        SdkTools.saveArrayDataToFile(cached, INDOPlatformService.mActivity);

        if (sListener != null) {
            sListener.onPurchaseSuccess(path, orderId, googleOrderId, tempDict, false);
        }
    }

    /**
     * 每次 onResume 调用：把缓存中的订单逐个取出（从文件删除）并重新交给监听器
     */
    public static void payOnResume() {
        OnPurchaseListener listener = sListener;
        Activity activity = INDOPlatformService.mActivity;
        if (listener == null || activity == null) {
            return;
        }
        ArrayList<HashMap<String, Object>> cached = SdkTools.arrayDataFile(activity);
        while (!cached.isEmpty()) {
            HashMap<String, Object> entry = cached.remove(0);
            SdkTools.saveArrayDataToFile(cached, activity);
            for (Map.Entry<String, Object> item : entry.entrySet()) {
                if (!(item.getValue() instanceof Map)) {
                    continue;
                }
                Map<?, ?> value = (Map<?, ?>) item.getValue();
                String path = value.get("path") == null ? null : String.valueOf(value.get("path"));
                String googleOrderId = value.get("google_order_id") == null ? null : String.valueOf(value.get("google_order_id"));
                HashMap<String, Object> tempDict = new HashMap<>();
                if (value.get("temp_dict") instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) value.get("temp_dict")).entrySet()) {
                        tempDict.put(String.valueOf(e.getKey()), e.getValue());
                    }
                }
                listener.onPurchaseSuccess(path, item.getKey(), googleOrderId, tempDict, true);
            }
        }
    }

    public interface OnPurchaseListener {

        void onPurchaseSuccess(String path, String orderId, String googleOrderId, HashMap<String, Object> tempDict, boolean isrestore);

        void onPurchaseCancel();

        void onPurchaseError(int errorCode);
    }
}
