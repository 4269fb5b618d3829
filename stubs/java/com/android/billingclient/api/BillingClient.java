// Stand-in for Google Play Billing (com.android.billingclient:billing): only what SdkGooglePlayUtil calls.
// Every purchase is answered "user canceled" unless a test has called setPaidForTest(true).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    /** Response codes, as in the real library. */
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    private static volatile boolean paidForTest = false;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Bought and not consumed (for the user, as on Play): purchase token to product id. */
    private static final Map<String, String> owned = new HashMap<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Only tests call this: later purchases are answered paid (true) or canceled (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Always reports OK, and never calls onBillingServiceDisconnected, while the real client
        // connects to the Play service and can report errors.
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /** The asked in-app products that the app sells (assets/sg_sdk_params.json), priced in USD. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> found = new ArrayList<>();
        try (InputStream in = context.getAssets().open("sg_sdk_params.json")) {
            // Products come from the app's asset file, not from Play. The price is turned into
            // micros, so "0.99" becomes 990000.
            JSONObject products = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("products");
            for (Iterator<String> keys = products.keys(); keys.hasNext(); ) {
                JSONObject product = products.getJSONObject(keys.next());
                for (QueryProductDetailsParams.Product asked : params.productList) {
                    if (asked.productId.equals(product.getString("item_id")) && ProductType.INAPP.equals(asked.productType)) {
                        found.add(new ProductDetails(asked.productId, new BigDecimal(product.getString("price")).movePointRight(6).longValue(), "USD"));
                    }
                }
            }
        } catch (Exception e) {
            // Throws where the real library would answer through the listener with an error
            // result.
            throw new IllegalStateException("cannot read the app's products", e);
        }
        post(() -> detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The flag is read at launch, so a later setPaidForTest call does not change a flow that
        // has already started. No purchase screen is shown, unlike the real library.
        final boolean paid = paidForTest;
        final String productId = params.productDetailsParamsList.get(0).productDetails.productId;
        post(() -> {
            if (listener == null) {
                return;
            }
            if (owned.containsValue(productId)) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null);
            } else if (paid) {
                Purchase purchase = new Purchase(newOrderId(), UUID.randomUUID().toString());
                owned.put(purchase.getPurchaseToken(), productId);
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                        Collections.singletonList(purchase));
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /** Releases the purchase's product, which can then be bought again. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        post(() -> consumeListener.onConsumeResponse(new BillingResult(owned.remove(params.purchaseToken) != null
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken));
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static String newOrderId() {
        StringBuilder sb = new StringBuilder("GPA.");
        for (int i = 0; i < 16; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here, whereas the real builder records that pending purchases are supported.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
