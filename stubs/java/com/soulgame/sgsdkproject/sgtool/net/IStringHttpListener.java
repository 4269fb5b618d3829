// Stand-in for the channel SDK's interface com.soulgame.sgsdkproject.sgtool.net.IStringHttpListener.
package com.soulgame.sgsdkproject.sgtool.net;

import com.android.volley.VolleyError;

public interface IStringHttpListener {
    void onResponse(String response);

    void onErrorResponse(VolleyError error);
}
