// Stand-in for the channel SDK's class com.soulgame.sgsdkproject.sgtool.net.VolleyRequest.
package com.soulgame.sgsdkproject.sgtool.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Form POSTs through Volley; listeners run on the main thread. */
public class VolleyRequest {

    private static final int TIMEOUT_MS = 10000;

    private static RequestQueue sQueue;

    private static synchronized RequestQueue queue(Context context) {
        if (sQueue == null) {
            // HurlStack directly: Volley.newRequestQueue also links the HttpClient stack, which newer
            // Android no longer ships.
            sQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            sQueue.start();
        }
        return sQueue;
    }

    /** The body is parsed as a JSON object; a body that is not one gives onErrorResponse(ParseError). */
    public static void sendPostJsonObjectRequest(Context context, String url, Map<String, String> params,
                                                 final IJsonObjectHttpListener listener) {
        post(context, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onErrorResponse(new ParseError(e));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onResponse(json);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
        });
    }

    public static void sendPostStringRequest(Context context, String url, Map<String, String> params,
                                             final IStringHttpListener listener) {
        post(context, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
        });
    }

    private static void post(Context context, String url, Map<String, String> params,
                             Response.Listener<String> onResponse, Response.ErrorListener onError) {
        // Volley cannot encode a null value: it is sent as ""
        final Map<String, String> form = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, onResponse, onError) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }

            // a reply without a charset is read as UTF-8, not Volley's ISO-8859-1
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String body;
                try {
                    body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    body = new String(response.data);
                }
                return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue(context).add(request);
    }
}
