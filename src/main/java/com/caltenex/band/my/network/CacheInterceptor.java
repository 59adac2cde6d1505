package com.caltenex.band.my.network;

import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Cache Interceptor for Web API.
 */
public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        LogUtils.d("Intercept respone");
        Request request = chain.request();
        if (!NetworkUtils.isNetworkConnected()) {
            // With FORCE_CACHE, OkHttp answers from its cache, or with a 504 when no cached copy
            // exists, instead of going to the network.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            LogUtils.i("no network");
        }

        Response response = chain.proceed(request);
        Response netResponse;

        // Connectivity is checked again after the call, so this branch follows the state at
        // response time, not the state before the request.
        if (NetworkUtils.isNetworkConnected()) {
            LogUtils.i("code " + response.code());
            String cacheControl = request.cacheControl().toString();
            netResponse = response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        } else {
            netResponse = response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 86400)
                    .removeHeader("Pragma")
                    .build();
        }
        return netResponse;

    }
}
