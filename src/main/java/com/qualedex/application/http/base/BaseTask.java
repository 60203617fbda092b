package com.qualedex.application.http.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualedex.component.network.RequestParams;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import app.net.ApiClient;
import app.net.BaseUrlProvider;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One request of the older screens (the screens call it ApiRequest): a subclass fills
 * mRequestParams in its constructor, names its endpoint in onCreateUrl and may turn the
 * response's data into its result in parseResponse. The request is posted through the app's
 * signed client (ApiClient, whose SignatureInterceptor signs it) at AppConfig.apiHost; the
 * answer is read as {code, msg, data} and the result goes to the callback on the main thread.
 */
public abstract class BaseTask<T> {

    /** The request never got an answer (no connection, timeout, cancelled). */
    public static final int ERROR_NETWORK = -1;
    /** The answer could not be read into the task's result type. */
    public static final int ERROR_PARSE = -2;

    /** Every endpoint written in the tasks sits under this root; what follows it is the path. */
    private static final String API_ROOT = "/android/";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    protected final RequestParams mRequestParams = new RequestParams();

    private ApiCallback<T> mCallback;
    private Object mOwner;
    private Call mCall;
    private volatile boolean mCancelled;

    public abstract String onCreateUrl();

    /**
     * Turns the response's data (its JSON text; a plain string as is) into the result. By default
     * Gson reads it into the task's type argument, and a String task gets the text itself.
     */
    @SuppressWarnings("unchecked")
    public T parseResponse(String result) {
        Type type = resultType();
        if (type == String.class || type == Object.class) {
            return (T) result;
        }
        if (result == null || result.isEmpty()) {
            return null;
        }
        return GSON.fromJson(result, type);
    }

    /** POST (a form, or multipart when a file is among the params) unless a task says GET. */
    public String getMethod() {
        return "POST";
    }

    public RequestParams buildRequestParams() {
        return mRequestParams;
    }

    public void setCallback(ApiCallback<T> callback) {
        mCallback = callback;
    }

    /**
     * Sends the request. When owner is a LifecycleOwner (an activity or fragment), the call is
     * cancelled and nothing is delivered once it is destroyed; a finishing activity gets nothing.
     */
    public void execute(Object owner) {
        mOwner = owner;
        if (owner instanceof LifecycleOwner && Looper.myLooper() == Looper.getMainLooper()) {
            final Lifecycle lifecycle = ((LifecycleOwner) owner).getLifecycle();
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        cancel();
                    }
                }
            });
        }
        send();
    }

    public void cancel() {
        mCancelled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /** The address actually called: a task's "…/android/Path" is taken at API_HOST as "Path". */
    public String getUrl() {
        String url = onCreateUrl();
        if (url == null) {
            return null;
        }
        int root = url.indexOf(API_ROOT);
        if (root >= 0 && url.startsWith("http")) {
            return BaseUrlProvider.INSTANCE.baseUrl() + url.substring(root + API_ROOT.length());
        }
        return url;
    }

    private Request buildRequest() {
        RequestParams params = buildRequestParams();
        if ("GET".equalsIgnoreCase(getMethod())) {
            HttpUrl.Builder url = HttpUrl.get(getUrl()).newBuilder();
            for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
            return new Request.Builder().url(url.build()).get().build();
        }
        RequestBody body;
        if (params.getFileParams().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
                File file = entry.getValue();
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")));
            }
            body = new ProgressBody(multipart.build());
        }
        return new Request.Builder().url(getUrl()).post(body).build();
    }

    private void send() {
        mCancelled = false;
        deliverStart();
        final Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            deliverFailure(ERROR_NETWORK, e.getMessage());
            return;
        }
        mCall = ApiClient.Companion.getValue().getClient().newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                deliverFailure(ERROR_NETWORK, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                String text;
                try {
                    ResponseBody body = response.body();
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    deliverFailure(ERROR_NETWORK, e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    deliverFailure(response.code(), response.message(), response.code(), text);
                    return;
                }
                handleBody(response.code(), text);
            }
        });
    }

    /**
     * Reads the GenericResponse shape {code, msg|message, data}: code 0 or 200 is success and
     * data goes to parseResponse; any other code is a failure with msg. An answer that is no
     * such object is handed to parseResponse whole.
     */
    private void handleBody(int statusCode, String text) {
        String data = text;
        try {
            JsonElement root = JsonParser.parseString(text);
            if (root != null && root.isJsonObject() && root.getAsJsonObject().has("code")) {
                JsonObject object = root.getAsJsonObject();
                int code = object.get("code").getAsInt();
                JsonElement msg = object.has("msg") ? object.get("msg") : object.get("message");
                String message = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
                if (code != 0 && code != 200) {
                    deliverFailure(code, message, statusCode, text);
                    return;
                }
                JsonElement element = object.get("data");
                if (element == null || element.isJsonNull()) {
                    data = "";
                } else if (element.isJsonPrimitive()) {
                    data = element.getAsString();
                } else {
                    data = element.toString();
                }
            }
        } catch (RuntimeException e) {
            // Not JSON: the text itself is the data.
        }
        final T result;
        try {
            result = parseResponse(data);
        } catch (RuntimeException e) {
            deliverFailure(ERROR_PARSE, e.getMessage());
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (canDeliver()) {
                    mCallback.onSuccess(result);
                    mCallback.onFinish();
                }
            }
        });
    }

    private boolean canDeliver() {
        if (mCancelled || mCallback == null) {
            return false;
        }
        return !(mOwner instanceof Activity) || !((Activity) mOwner).isFinishing();
    }

    private void deliverStart() {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (canDeliver()) {
                    mCallback.onStart();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            MAIN.post(start);
        }
    }

    private void deliverFailure(final int code, final String message) {
        deliverFailure(code, message, 0, null);
    }

    /** body, when given, goes to onFailureResponseBody before onFailure. */
    private void deliverFailure(final int code, final String message, final int statusCode, final String body) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (canDeliver()) {
                    if (body != null) {
                        mCallback.onFailureResponseBody(statusCode, body);
                    }
                    mCallback.onFailure(code, message == null ? "" : message);
                    mCallback.onFinish();
                }
            }
        });
    }

    /** The T a subclass gives BaseTask, e.g. Group&lt;Product&gt; for BaseTask&lt;Group&lt;Product&gt;&gt;. */
    private Type resultType() {
        Class<?> type = getClass();
        while (type != null && type.getSuperclass() != BaseTask.class) {
            type = type.getSuperclass();
        }
        if (type != null && type.getGenericSuperclass() instanceof ParameterizedType) {
            return ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    /** Passes a body through, telling the callback (on the main thread) how much of it was written. */
    private class ProgressBody extends RequestBody {
        private final RequestBody body;

        ProgressBody(RequestBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(@NonNull Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long size = written;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (canDeliver() && total > 0) {
                                mCallback.onProgress(total, size, size * 100 / total);
                            }
                        }
                    });
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
