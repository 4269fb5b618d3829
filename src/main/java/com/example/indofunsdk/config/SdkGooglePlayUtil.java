/*
 * Wraps Google Play Billing for one-time in-app products. Constructing an instance starts the
 * connection; initiatePurchase queries the product and launches the purchase flow, and results
 * arrive in purchasesUpdatedListener. Each successful purchase is first appended to the order
 * cache file under the current game order ID and then passed to the static OnPurchaseListener.
 * payOnResume drains that cache and replays its entries with isRestore true. The newest instance,
 * the listener and the last queried product details live in static fields. A purchase requested
 * before the connection is ready is parked and launched when setup finishes.
 */
package com.example.indofunsdk.config;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.example.indofunsdk.base.INDOPlatformService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play 支付
 * 购买成功后先把订单缓存到文件（键为 game_order_id），再交给监听器通知服务器；
 * payOnResume 把缓存中未完成的订单以 isRestore = true 重新交给监听器。
 */
public class SdkGooglePlayUtil {

    private static final String TAG = "SdkGooglePlayUtil";

    /** 最近一个实例和监听器 */
    private static SdkGooglePlayUtil sInstance;
    /**
     * Static and shared across instances; set by setOnPurchaseListener and read by deliverError,
     * handlePurchase and payOnResume.
     */
    private static OnPurchaseListener sListener;
    /** 正在购买的商品详情，购买成功时取价格和币种 */
    private static ProductDetails sProductDetails;

    private final BillingClient billingClient;
    /**
     * True only after setup returns OK; cleared on disconnect, so the next initiatePurchase
     * reconnects instead of launching.
     */
    private boolean ready = false;
    /**
     * Guards against starting a second connection while one is already in progress.
     */
    private boolean connecting = false;
    /** 连接完成前发起的购买 */
    private Activity pendingActivity;
    /**
     * Only one pending purchase is held; a second request made before setup finishes replaces the
     * first.
     */
    private String pendingProductId;

    public SdkGooglePlayUtil(Activity activity) {
        // Set before the client is built, so the static field points at the newest instance even
        // if setup later fails.
        sInstance = this;
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Connects immediately; a purchase requested before setup completes waits in the pending
        // fields.
        connect();
    }

    private void connect() {
        // While an attempt is running, later calls leave the pending purchase for that attempt's
        // setup callback to handle.
        if (connecting) {
            return;
        }
        connecting = true;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                connecting = false;
                ready = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                // The pending request is read and cleared before acting on it, so it is launched
                // or failed only once.
                Activity activity = pendingActivity;
                String productId = pendingProductId;
                pendingActivity = null;
                pendingProductId = null;
                // When setup finishes with nothing pending, only ready is updated.
                if (productId == null) {
                    return;
                }
                if (ready) {
                    launch(activity, productId);
                } else {
                    // A failed setup reports its billing response code to the listener as a
                    // purchase error.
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
        // Even when ready, launch is asynchronous; the outcome arrives later through the listener.
        if (ready) {
            launch(activity, productId);
        } else {
            pendingActivity = activity;
            pendingProductId = productId;
            connect();
        }
    }

    private void launch(Activity activity, String productId) {
        // 先查询商品详情；回调可能在后台线程，购买界面在主线程发起
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build();
        QueryProductDetailsParams query = QueryProductDetailsParams.newBuilder().setProductList(List.of(product)).build();
        billingClient.queryProductDetailsAsync(query, (queryResult, productDetailsList) -> activity.runOnUiThread(() -> {
            if (productDetailsList.isEmpty()) {
                // 查询失败或商品不存在
                int code = queryResult.getResponseCode();
                // An OK response with an empty list means the product ID is unknown, so it is
                // reported as ITEM_UNAVAILABLE; any other code is passed on unchanged.
                deliverError(code == BillingClient.BillingResponseCode.OK ? BillingClient.BillingResponseCode.ITEM_UNAVAILABLE : code);
                return;
            }
            // Stored statically because handlePurchase reads price and currency from it when the
            // purchase result arrives.
            sProductDetails = productDetailsList.get(0);
            BillingFlowParams.ProductDetailsParams item = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(sProductDetails).build();
            BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(List.of(item)).build();
            BillingResult result = billingClient.launchBillingFlow(activity, params);
            // Only a failure to launch is reported here; the purchase outcome itself comes through
            // purchasesUpdatedListener.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                deliverError(result.getResponseCode());
            }
        }));
    }

    /** 服务器确认订单后消耗购买，商品才能再次购买 */
    public void consume(String purchaseToken) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        // The consume result is only logged; callers get no callback.
        billingClient.consumeAsync(params, (result, token) -> Log.d(TAG, "consume: " + result.getResponseCode()));
    }

    public void setOnPurchaseListener(OnPurchaseListener listener) {
        sListener = listener;
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int code = billingResult.getResponseCode();
            // Each purchase in a successful update is cached and reported separately; an OK code
            // with a null or empty list falls through to deliverError with code OK.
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

    /**
     * Static so that billing callbacks and instance methods both report through the current
     * listener; with no listener the code is only logged.
     */
    private static void deliverError(int code) {
        Log.d(TAG, "purchase error: " + code);
        if (sListener != null) {
            sListener.onPurchaseError(code);
        }
    }

    private static void handlePurchase(Purchase purchase) {
        // The order ID comes from INDOPlatformService.orDerData, not from the Purchase; the Google
        // order ID is stored beside it.
        String orderId = INDOPlatformService.orDerData.getData().getGame_order_id();
        String path = "transactions/" + orderId;
        String googleOrderId = purchase.getOrderId();

        HashMap<String, Object> tempDict = new HashMap<>();
        tempDict.put("status", "1");
        tempDict.put("order_id", googleOrderId);
        // 金额（如 "0.99"）和币种取自商品详情
        ProductDetails.OneTimePurchaseOfferDetails offer = sProductDetails.getOneTimePurchaseOfferDetails();
        // The price is in micros: scaling by 6 and stripping trailing zeros turns 990000 into 0.99
        // and 1000000 into 1.
        tempDict.put("amount", BigDecimal.valueOf(offer.getPriceAmountMicros(), 6).stripTrailingZeros().toPlainString());
        tempDict.put("currency", offer.getPriceCurrencyCode());
        tempDict.put("purchase_token", purchase.getPurchaseToken());

        // 先缓存，服务器确认后由 INDOPlatformService 删除
        HashMap<String, Object> value = new HashMap<>();
        value.put("path", path);
        value.put("google_order_id", googleOrderId);
        value.put("temp_dict", tempDict);
        HashMap<String, Object> entry = new HashMap<>();
        // Keyed by game order ID, so payOnResume gets it back as the map key.
        entry.put(orderId, value);
        ArrayList<HashMap<String, Object>> cached = SdkTools.arrayDataFile(INDOPlatformService.mActivity);
        cached.add(entry);
        // The whole list is written back before the listener runs, so the order is already on disk
        // while the server is being notified.
        SdkTools.saveArrayDataToFile(cached, INDOPlatformService.mActivity);

        if (sListener != null) {
            // isRestore false marks a new purchase, as opposed to a replay from the cache.
            sListener.onPurchaseSuccess(path, orderId, googleOrderId, tempDict, false);
        }
    }

    /**
     * 每次 onResume 调用：把缓存中的订单逐个取出（从文件删除）并重新交给监听器
     */
    public static void payOnResume() {
        OnPurchaseListener listener = sListener;
        Activity activity = INDOPlatformService.mActivity;
        // Nothing is drained unless both a listener and an activity exist, so cached orders stay
        // on disk until then.
        if (listener == null || activity == null) {
            return;
        }
        ArrayList<HashMap<String, Object>> cached = SdkTools.arrayDataFile(activity);
        while (!cached.isEmpty()) {
            // Each entry is removed and the shortened list saved before it is replayed, so each
            // entry reaches the listener at most once, even if replay is interrupted.
            HashMap<String, Object> entry = cached.remove(0);
            SdkTools.saveArrayDataToFile(cached, activity);
            for (Map.Entry<String, Object> item : entry.entrySet()) {
                // Skips any value that is not a map, such as malformed file content.
                if (!(item.getValue() instanceof Map)) {
                    continue;
                }
                Map<?, ?> value = (Map<?, ?>) item.getValue();
                // A missing field becomes null rather than the string "null".
                String path = value.get("path") == null ? null : String.valueOf(value.get("path"));
                String googleOrderId = value.get("google_order_id") == null ? null : String.valueOf(value.get("google_order_id"));
                HashMap<String, Object> tempDict = new HashMap<>();
                // The parsed temp_dict is copied into a new HashMap with its keys converted to
                // strings, which is the shape the listener expects.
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

        /**
         * path is the transactions endpoint, orderId the game order ID, and tempDict the fields to
         * report; isRestore is true for replays from payOnResume.
         */
        void onPurchaseSuccess(String path, String orderId, String googleOrderId, HashMap<String, Object> tempDict, boolean isRestore);

        void onPurchaseCancel();

        /**
         * Receives a BillingClient response code.
         */
        void onPurchaseError(int errorCode);
    }
}
