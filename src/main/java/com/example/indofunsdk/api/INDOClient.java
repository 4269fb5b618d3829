/*
 * Sends form-encoded HTTP requests to the platform API and hands the response text back through a
 * resCallback. requestConfig captures a path and a field map. postRequest, getRequest or
 * deleteRequest then snapshot the fields and the base URL, run doRequest on a shared four-thread
 * pool, and post the outcome to the main looper. POST sends the encoded fields as the body, while
 * GET and DELETE append the same string to the URL. A non-2xx status or any exception reaches
 * OnFailure; otherwise onSuccess receives the raw body, which may be empty.
 */
package com.example.indofunsdk.api;

import android.os.Handler;
import android.os.Looper;

import com.example.indofunsdk.config.SdkConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 平台接口的 HTTP 客户端
 * URL = SdkConstants.BASE_URL + path；POST 为表单提交，GET / DELETE 把同样的字段放在查询串里。
 * 网络在后台线程执行，回调投递到主线程。
 */
public class INDOClient {

    /**
     * Used as both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MS = 10000;

    /** 共享的后台线程池（守护线程，不阻止进程退出） */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "INDOClient");
        t.setDaemon(true);
        return t;
    });

    private final String path;
    /**
     * Never null after construction: a null map passed to requestConfig becomes empty, which gives
     * an empty query string or body.
     */
    private final HashMap<String, Object> params;

    private INDOClient(String path, HashMap<String, Object> params) {
        this.path = path;
        this.params = params == null ? new HashMap<>() : params;
    }

    /**
     * Only way to build a client; the map is held by reference until a request method copies it.
     */
    public static INDOClient requestConfig(String path, HashMap<String, Object> params) {
        return new INDOClient(path, params);
    }

    public void postRequest(resCallback callback) {
        execute("POST", callback);
    }

    public void getRequest(resCallback callback) {
        execute("GET", callback);
    }

    public void deleteRequest(resCallback callback) {
        execute("DELETE", callback);
    }

    private void execute(final String method, final resCallback callback) {
        // BASE_URL 在发起请求时读取
        final String baseUrl = SdkConstants.BASE_URL;
        // Snapshot taken at call time, so changes the caller makes to the map afterwards do not
        // affect the request already queued.
        final HashMap<String, Object> fields = new HashMap<>(params);
        // Bound to the main looper explicitly, so callbacks arrive on the main thread whichever
        // thread called execute.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            String result = null;
            Exception error = null;
            try {
                result = doRequest(method, baseUrl + path, encodeParams(fields));
            } catch (Exception e) {
                // Any exception, including URL and encoding errors, becomes a failure callback
                // instead of escaping the pool thread.
                error = e;
            }
            // Copied into final locals so the posted lambda can capture them.
            final String res = result;
            final Exception err = error;
            mainHandler.post(() -> {
                // A null callback is accepted; the request still runs and its result is dropped.
                if (callback == null) {
                    return;
                }
                if (err != null) {
                    callback.OnFailure(err);
                } else {
                    callback.onSuccess(res);
                }
            });
        });
    }

    private static String doRequest(String method, String url, String body) throws IOException {
        boolean isPost = "POST".equals(method);
        // Only non-POST methods carry fields in the URL, and an empty body leaves the URL
        // untouched. Example: .../users?x=1 with body a=1 becomes .../users?x=1&a=1.
        if (!isPost && !body.isEmpty()) {
            url = url + (url.contains("?") ? "&" : "?") + body;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept", "application/json");
            if (isPost) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Declares the exact byte length up front, so the body is streamed without
                // buffering and must be exactly bytes.length long.
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = conn.getResponseCode();
            // For non-2xx codes the body comes from the error stream, which can be null; readAll
            // then returns an empty string.
            InputStream in = (code >= 200 && code < 300) ? conn.getInputStream() : conn.getErrorStream();
            String text = readAll(in);
            if (code < 200 || code >= 300) {
                // The message carries the status, the method, the full URL including any
                // GET/DELETE query fields, and the server's body text.
                throw new IOException("HTTP " + code + " " + method + " " + url + ": " + text);
            }
            return text;
        } finally {
            // Runs after success and on every exception path.
            conn.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // Closes the stream once it has been fully read.
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Bytes are decoded only after the whole body is collected, so a multibyte UTF-8
            // character split across two 4096-byte reads is decoded intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** 表单编码，null 值编码为空字符串 */
    private static String encodeParams(Map<String, Object> params) throws IOException {
        // Pairs follow HashMap iteration order, which is unspecified. Example: {name="a b",
        // x=null} gives name=a+b and x= joined by &, in either order, because URLEncoder turns
        // spaces into plus signs.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = entry.getValue();
            sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        return sb.toString();
    }

    //回调接口
    public interface resCallback {

        /**
         * Receives the raw response body on the main thread; it may be empty.
         */
        void onSuccess(String result);

        /**
         * Receives the exception on the main thread, including the IOException thrown for non-2xx
         * statuses.
         */
        void OnFailure(Exception e);
    }
}
