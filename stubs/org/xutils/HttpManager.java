package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for xUtils3 org.xutils.HttpManager: a GET handed to OkHttp, its result a String, or a
 * File when the params carry a save path; every callback runs on the main thread.
 */
public class HttpManager {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public <T> Callback.Cancelable get(final RequestParams params, final Callback.CommonCallback<T> callback) {
        final Call call;
        try {
            HttpUrl.Builder url = HttpUrl.get(params.getUri()).newBuilder();
            for (Map.Entry<String, String> e : params.getQueryParams().entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            call = client.newCall(new Request.Builder().url(url.build()).get().build());
        } catch (IllegalArgumentException e) {
            // A malformed URL fails through the callbacks, as a failed request does.
            finish(null, callback, null, e);
            return cancelable(null);
        }
        if (callback instanceof Callback.ProgressCallback) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    ((Callback.ProgressCallback<T>) callback).onWaiting();
                    ((Callback.ProgressCallback<T>) callback).onStarted();
                }
            });
        }
        // Progress is posted to the same main-thread queue after onStarted, so it always follows it.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(c, callback, null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // xUtils reports an error status as an org.xutils.ex.HttpException
                        // carrying the code; this stub throws a plain IOException.
                        throw new IOException("HTTP " + response.code() + " " + params.getUri());
                    }
                    // xUtils converts the body by the callback's result type; this stub gives a
                    // String, or a File when a save path is set, whatever type is asked for.
                    Object result = params.getSaveFilePath() == null
                            ? response.body().string()
                            : save(response, params, callback);
                    finish(c, callback, (T) result, null);
                } catch (IOException e) {
                    finish(c, callback, null, e);
                } finally {
                    response.close();
                }
            }
        });
        return cancelable(call);
    }

    private static Callback.Cancelable cancelable(final Call call) {
        return new Callback.Cancelable() {
            @Override
            public void cancel() {
                if (call != null) call.cancel();
            }
        };
    }

    private File save(Response response, RequestParams params, final Callback.CommonCallback<?> callback) throws IOException {
        File target = new File(params.getSaveFilePath());
        File file = target;
        // Auto-rename keeps a file already at the save path: the download takes a free name beside it.
        for (int i = 1; params.isAutoRename() && file.exists(); i++) {
            file = new File(target.getParentFile(), i + "_" + target.getName());
        }
        file.getParentFile().mkdirs();
        final long total = response.body().contentLength();
        long current = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                current += n;
                if (callback instanceof Callback.ProgressCallback) {
                    final long now = current;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ((Callback.ProgressCallback<?>) callback).onLoading(total, now, true);
                        }
                    });
                }
            }
        }
        return file;
    }

    private <T> void finish(final Call call, final Callback.CommonCallback<T> callback, final T result, final Throwable error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                } else if (error != null) {
                    // Always false in this stub; xUtils passes true when the error was thrown by
                    // the callback's own onSuccess.
                    callback.onError(error, false);
                } else {
                    callback.onSuccess(result);
                }
                callback.onFinished();
            }
        });
    }
}
