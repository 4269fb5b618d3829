package com.ixnora.bridge;

import android.text.TextUtils;

import com.soul.sdk.utils.json.KJSONObject;

import org.json.JSONObject;

/**
 * The pay settings of the SDK params file (assets/sg_sdk_params.json): the url nickname and,
 * per game product id, its price, name and platform item id.
 */
public class VoPayParam {

    private final String mUrlNickname;
    private final JSONObject mProducts;

    public VoPayParam(KJSONObject pSDKParamsJson) {
        if (pSDKParamsJson == null) {
            mUrlNickname = "";
            mProducts = new JSONObject();
        } else {
            mUrlNickname = pSDKParamsJson.optString("url_nickname", "");
            JSONObject products = pSDKParamsJson.optJSONObject("products");
            mProducts = products != null ? products : new JSONObject();
        }
    }

    public String getUrlNickname() {
        return mUrlNickname;
    }

    /** "" when the product is unknown. */
    public String getPayPrice(String productId) {
        return field(productId, "price");
    }

    /** "" when the product is unknown. */
    public String getPayProductName(String productId) {
        return field(productId, "name");
    }

    /** The platform item id for a game product id; the product id itself when unknown. */
    public String getProductId(String productId) {
        String itemId = field(productId, "item_id");
        return TextUtils.isEmpty(itemId) ? productId : itemId;
    }

    private String field(String productId, String name) {
        if (productId == null) {
            return "";
        }
        JSONObject product = mProducts.optJSONObject(productId);
        return product == null ? "" : product.optString(name, "");
    }
}
