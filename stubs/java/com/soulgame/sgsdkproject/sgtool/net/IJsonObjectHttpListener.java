// Stand-in for the channel SDK's interface com.soulgame.sgsdkproject.sgtool.net.IJsonObjectHttpListener.
package com.soulgame.sgsdkproject.sgtool.net;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface IJsonObjectHttpListener {
    void onResponse(JSONObject response);

    void onErrorResponse(VolleyError error);
}
