// Stand-in for OkGo 3.x's request.base.Request: url, tag and parameters of one call, run
// asynchronously through OkHttp with the callback's hooks delivered on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final Map<String, List<String>> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A null value is not sent. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (key != null && value != null) {
            List<String> values = params.get(key);
            if (values == null) {
                values = new ArrayList<>();
                params.put(key, values);
            }
            values.add(value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** Builds the OkHttp request; progress of a body is reported to the callback. */
    protected abstract okhttp3.Request generateRequest(Callback<?> callback) throws Exception;

    /**
     * Runs the call. The callback is typed loosely because the app also passes a typed callback to
     * a request whose type argument was left to inference (OkGo.get(url).execute(stringCallback)).
     */
    @SuppressWarnings("unchecked")
    public void execute(Callback<?> callback) {
        run((Callback<Object>) callback);
    }

    @SuppressWarnings("unchecked")
    private void run(final Callback<Object> callback) {
        final Handler main = OkGo.getInstance().getDelivery();
        Runnable start = new Runnable() {
            @Override
            public void run() {
                callback.onStart((Request) Request.this);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            main.post(start);
        }
        okhttp3.Request request;
        try {
            request = generateRequest(callback);
        } catch (Exception e) {
            deliverError(main, callback, e, null);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The stub makes one attempt only. The library's request retries a call that timed
                // out, up to OkGo's retry count, before it reports an error, and this stub has
                // none of the library's cache modes either.
                if (!call.isCanceled()) deliverError(main, callback, e, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    int code = response.code();
                    if (code == 404 || code >= 500) {
                        throw new IOException("HTTP " + code + " " + response.message());
                    }
                    final Object body = callback.convertResponse(response);
                    final com.lzy.okgo.model.Response<Object> result =
                            com.lzy.okgo.model.Response.success(body, response);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                            callback.onFinish();
                        }
                    });
                } catch (Throwable t) {
                    if (!call.isCanceled()) deliverError(main, callback, t, response);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(Handler main, final Callback<Object> callback, Throwable t,
                                     okhttp3.Response raw) {
        final com.lzy.okgo.model.Response<Object> result = com.lzy.okgo.model.Response.error(t, raw);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(result);
                callback.onFinish();
            }
        });
    }
}
