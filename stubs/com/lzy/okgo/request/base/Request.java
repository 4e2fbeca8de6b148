package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Stand-in for OkGo's com.lzy.okgo.request.base.Request: URL, form params and files, and the
 * asynchronous call through OkGo's OkHttp client. A timed-out call is sent again up to the retry
 * count; a 404 or 5xx reply is an error, any other reply is converted by the callback.
 * Callbacks run on the main thread.
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, String> urlParamsMap = new LinkedHashMap<>();
    protected final Map<String, File> fileParamsMap = new LinkedHashMap<>();
    private int currentRetryCount;

    public Request(String url) {
        this.url = url;
    }

    /** A null value is left out, as in OkGo. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (key != null && value != null) urlParamsMap.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        if (key != null && file != null) fileParamsMap.put(key, file);
        return (R) this;
    }

    protected abstract okhttp3.Request generateRequest();

    public void execute(final AbsCallback<T> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        // OkGo also adds its common headers and params and applies the cache mode; this stub sends
        // only the URL, params and files.
        OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkGo reads a per-request retry count that defaults to OkGo's; this stub always
                // uses OkGo's global count.
                if (e instanceof SocketTimeoutException && currentRetryCount < OkGo.getInstance().getRetryCount()) {
                    currentRetryCount++;
                    call.clone().enqueue(this);
                    return;
                }
                finish(callback, Response.<T>error(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                int code = rawResponse.code();
                if (code == 404 || code >= 500) {
                    rawResponse.close();
                    // OkGo reports this case as an HttpException; this stub uses an
                    // IllegalStateException.
                    finish(callback, Response.<T>error(rawResponse, new IllegalStateException("network error! http response code is " + code)));
                    return;
                }
                try {
                    finish(callback, Response.success(callback.convertResponse(rawResponse), rawResponse));
                } catch (Throwable t) {
                    finish(callback, Response.<T>error(rawResponse, t));
                }
            }
        });
    }

    private void finish(final AbsCallback<T> callback, final Response<T> response) {
        post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
