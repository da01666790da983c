/*
 * Stand-in for Fast Android Networking's request and its builders (get, post, upload), which no
 * registry serves. A request is real HTTP through OkHttp 3: body parameters go out as a
 * form-urlencoded body (an empty form for a POST without any), multipart files as
 * multipart/form-data. The call runs on OkHttp's dispatcher threads and the listener is called on
 * the main looper. A reply outside 2xx, a failed connection or an unreadable reply reaches
 * onError as an ANError. Tag and priority are accepted but do not order or cancel anything here.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builders gather the url, headers and either body parameters or files in insertion-ordered maps,
 * and build() hands those maps to the private constructor with the method name. Each getAs call
 * goes through execute, which builds the OkHttp request, enqueues it on the one shared client and
 * posts every outcome, success or error, to a main-looper Handler. A request that cannot be built
 * fails there without reaching the network.
 */
public class ANRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> bodyParameters;
    private final Map<String, File> multipartFiles;
    private UploadProgressListener uploadProgressListener;

    private ANRequest(String method, String url, Map<String, String> headers,
                      Map<String, String> bodyParameters, Map<String, File> multipartFiles) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.bodyParameters = bodyParameters;
        this.multipartFiles = multipartFiles;
    }

    /** Called once, with the whole body size, when the upload has been sent and answered. */
    public ANRequest setUploadProgressListener(UploadProgressListener uploadProgressListener) {
        this.uploadProgressListener = uploadProgressListener;
        return this;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(JSONObject::new, listener::onResponse, listener::onError);
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        execute(JSONArray::new, listener::onResponse, listener::onError);
    }

    private interface Parser<T> {
        T parse(String body) throws JSONException;
    }

    private interface Result<T> {
        void onResponse(T value);
    }

    private interface Failure {
        void onError(ANError error);
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        RequestBody body = null;
        if (multipartFiles != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, File> part : multipartFiles.entrySet()) {
                File file = part.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                multipart.addFormDataPart(part.getKey(), file.getName(), RequestBody.create(
                        MediaType.parse(type != null ? type : "application/octet-stream"), file));
            }
            body = multipart.build();
        } else if (bodyParameters != null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> parameter : bodyParameters.entrySet()) {
                form.add(parameter.getKey(), parameter.getValue());
            }
            body = form.build();
        }
        return builder.method(method, body).build();
    }

    private <T> void execute(final Parser<T> parser, final Result<T> result, final Failure failure) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            // A null header or parameter value, or a bad url, fails like a connection error.
            main.post(() -> failure.onError(new ANError(e, "connectionError")));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> failure.onError(new ANError(e, "connectionError")));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                final long total;
                try {
                    body = response.body().string();
                    total = request.body() != null ? request.body().contentLength() : 0;
                } catch (IOException e) {
                    main.post(() -> failure.onError(new ANError(e, "connectionError")));
                    return;
                }
                if (!response.isSuccessful()) {
                    final ANError error = new ANError(response.code(), body, "responseFromServerError");
                    main.post(() -> failure.onError(error));
                    return;
                }
                // Unlike the library, which reports progress repeatedly while the body is being
                // written, this stub sends a single onProgress with bytes uploaded equal to the
                // total, and only after a 2xx reply; total is 0 for a GET, which has no body.
                if (uploadProgressListener != null) {
                    main.post(() -> uploadProgressListener.onProgress(total, total));
                }
                try {
                    final T value = parser.parse(body);
                    main.post(() -> result.onResponse(value));
                } catch (JSONException e) {
                    main.post(() -> failure.onError(new ANError(e, "parseError")));
                }
            }
        });
    }

    /** What the three builders share: headers, tag and priority. */
    public abstract static class Builder<B extends Builder<B>> {
        final String url;
        final Map<String, String> headers = new LinkedHashMap<>();

        Builder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        public B addHeaders(String key, String value) {
            headers.put(key, value);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setTag(Object tag) {
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setPriority(Priority priority) {
            return (B) this;
        }

        public abstract ANRequest build();
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(url);
        }

        @Override
        public ANRequest build() {
            return new ANRequest("GET", url, headers, null, null);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();

        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> parameters) {
            bodyParameters.putAll(parameters);
            return this;
        }

        @Override
        public ANRequest build() {
            return new ANRequest("POST", url, headers, bodyParameters, null);
        }
    }

    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        private final Map<String, File> multipartFiles = new LinkedHashMap<>();

        public MultiPartBuilder(String url) {
            super(url);
        }

        public MultiPartBuilder addMultipartFile(Map<String, File> files) {
            multipartFiles.putAll(files);
            return this;
        }

        @Override
        public ANRequest build() {
            return new ANRequest("POST", url, headers, null, multipartFiles);
        }
    }
}
