/*
 * Central HTTP access to the server. It lazily builds one shared OkHttp client with a disk cache,
 * and one Picasso instance that loads images through that client, then offers GET, form POST and
 * file download calls. Requests run on OkHttp's threads, but every result is posted through a
 * single main-looper Handler, so callbacks can touch views. JSON replies are unwrapped to their
 * data object before a callback sees them. setBaseUrl drops the client and Picasso, so the next
 * getClient or getPicasso builds fresh ones against the new server.
 */
package com.caltenex.band.my.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caltenex.band.my.R;
import com.caltenex.band.my.app.CrpApplication;
import com.caltenex.band.my.utils.LogUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 服务器接口：地址（R.string.server_url）、OkHttp 客户端与 Picasso。
 * 应答为 {"code":0,"msg":"","data":{...}}，code 不为 0 即失败；回调都在主线程。
 */
public class ApiClient {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of HTTP cache under cacheDir/http.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static String baseUrl;
    private static OkHttpClient client;
    private static Picasso picasso;
    /**
     * Bound to the main looper, so each Runnable posted here runs on the UI thread, whichever
     * OkHttp thread finished the request.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onSuccess(JsonObject data);

        void onFailure(String message);
    }

    public interface DownloadCallback {
        void onSuccess(File file);

        void onFailure();
    }

    public static synchronized String getBaseUrl() {
        // Read from resources on first use. A later setBaseUrl overrides it for the rest of the
        // process.
        if (baseUrl == null) {
            baseUrl = CrpApplication.getContext().getString(R.string.server_url);
        }
        return baseUrl;
    }

    /**
     * 更换服务器地址（如测试时服务器端口不同）；旧服务器的缓存随客户端一起丢弃
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        // Clearing the client makes the next getClient build a new one. Calls already enqueued
        // keep running on the old client.
        client = null;
        if (picasso != null) {
            // Picasso holds the old client as its downloader, so it is shut down here and rebuilt
            // on the next getPicasso.
            picasso.shutdown();
            picasso = null;
        }
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            Context context = CrpApplication.getContext();
            // A CacheInterceptor instance fills both the application and network interceptor
            // slots. Connections time out after 10 seconds and each read after 30.
            client = new OkHttpClient.Builder()
                    .cache(new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE))
                    .addInterceptor(new CacheInterceptor())
                    .addNetworkInterceptor(new CacheInterceptor())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * 图片经 OkHttp 客户端加载
     */
    public static synchronized Picasso getPicasso() {
        if (picasso == null) {
            // getClient is called while this class's lock is already held. Static synchronized
            // methods share that lock and it is reentrant, so the nested call does not block.
            // Images share the client's cache and timeouts.
            picasso = new Picasso.Builder(CrpApplication.getContext())
                    .downloader(new PicassoDownloader(getClient()))
                    .build();
        }
        return picasso;
    }

    public static Call get(String path, Map<String, String> params, Callback callback) {
        // path is appended to the base by plain concatenation. addQueryParameter encodes keys and
        // values, so callers pass them unescaped.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getBaseUrl() + path).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return enqueue(new Request.Builder().url(urlBuilder.build()).build(), callback);
    }

    public static Call post(String path, Map<String, String> params, Callback callback) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are dropped because FormBody.Builder.add rejects them. get passes
                // nulls to addQueryParameter instead.
                if (entry.getValue() != null) {
                    bodyBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = new Request.Builder().url(getBaseUrl() + path)
                .post(bodyBuilder.build()).build();
        return enqueue(request, callback);
    }

    private static Call enqueue(Request request, final Callback callback) {
        // The Call is returned so a caller can cancel it. A cancelled call ends in onFailure,
        // which still posts a failure callback.
        Call call = getClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("request failed: " + e);
                // Network errors, timeouts and cancellation all report the same server_unreachable
                // text.
                postFailure(callback, CrpApplication.getContext().getString(R.string.server_unreachable));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reads the whole body into memory. A non-object root or a missing "code"
                    // throws and falls into the catch below.
                    JsonElement root = new JsonParser().parse(response.body().string());
                    JsonObject result = root.getAsJsonObject();
                    if (result.get("code").getAsInt() == 0) {
                        // A success without a data object, or with data as an array or JSON null,
                        // gives the callback an empty object instead of null; for example,
                        // {"code":0} gives {}.
                        final JsonObject data = result.has("data") && result.get("data").isJsonObject()
                                ? result.getAsJsonObject("data") : new JsonObject();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });
                    } else {
                        // A nonzero code passes the server's msg through. If msg is missing,
                        // getAsString throws and the generic message is sent instead.
                        postFailure(callback, result.get("msg").getAsString());
                    }
                } catch (Exception e) {
                    // 非 JSON 应答（如离线且无缓存时的 504）
                    LogUtils.e("bad response " + response.code() + ": " + e);
                    postFailure(callback, CrpApplication.getContext().getString(R.string.server_unreachable));
                } finally {
                    // Closing here releases the connection on every path, including parse
                    // failures.
                    response.close();
                }
            }
        });
        return call;
    }

    /**
     * Delivers failures on the main thread, the same as onSuccess.
     */
    private static void postFailure(final Callback callback, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(message);
            }
        });
    }

    /**
     * 下载文件到 target，失败时删除不完整的文件
     */
    public static Call download(String url, final File target, final DownloadCallback callback) {
        // Uses the shared client, so downloads also pass through its cache, interceptors and
        // timeouts.
        Call call = getClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("download failed: " + e);
                postDownloadResult(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = null;
                try {
                    // A non-2xx reply writes nothing and leaves file null, so the callback
                    // receives onFailure.
                    if (response.isSuccessful()) {
                        // The mkdirs result is ignored. If the folder still cannot be written,
                        // FileOutputStream throws an IOException, which the catch handles.
                        target.getParentFile().mkdirs();
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(target);
                        try {
                            // Copies in 8 KiB chunks, so the body is never held in memory all at
                            // once.
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        } finally {
                            // Closes the file even when a read or write throws partway through.
                            out.close();
                        }
                        file = target;
                    }
                } catch (IOException e) {
                    LogUtils.e("download failed: " + e);
                    // Only IOException is caught here. The partly written target is removed, so no
                    // truncated file remains under the final name.
                    target.delete();
                } finally {
                    response.close();
                }
                // Runs after the finally block, so the response is already closed when the result
                // is posted.
                postDownloadResult(callback, file);
            }
        });
        return call;
    }

    private static void postDownloadResult(final DownloadCallback callback, final File file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null file is the only failure signal, so transport errors, non-2xx replies and
                // write errors all end in onFailure().
                if (file != null) {
                    callback.onSuccess(file);
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
