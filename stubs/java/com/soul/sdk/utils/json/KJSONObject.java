// Stand-in for the channel SDK's class com.soul.sdk.utils.json.KJSONObject.
package com.soul.sdk.utils.json;

import org.json.JSONException;
import org.json.JSONObject;

public class KJSONObject extends JSONObject {

    public KJSONObject(String json) throws JSONException {
        super(json);
    }
}
