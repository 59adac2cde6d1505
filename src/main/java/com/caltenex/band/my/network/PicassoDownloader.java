/*
 * Adapts Picasso's Downloader to OkHttp. load maps Picasso's network-policy flags to an OkHttp
 * CacheControl, runs the request synchronously on the supplied client, and returns the body
 * stream, whether it came from cache, and its length. A response that is not successful has its
 * body closed and raises a ResponseException carrying its status code.
 */
package com.caltenex.band.my.network;

import android.net.Uri;

import com.caltenex.band.my.utils.LogUtils;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Picasso Downloader that loads images through the given {@link OkHttpClient}.
 */
public class PicassoDownloader implements Downloader {

    OkHttpClient client = null;

    public PicassoDownloader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {

        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        // 0 means no policy flags, so the request carries an empty CacheControl and OkHttp's
        // normal caching applies.
        if (networkPolicy == 0) {
            //default
        } else if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
            cacheBuilder.onlyIfCached();
        } else {
            // The no-cache and no-store flags are independent, so one or both may be added.
            if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                cacheBuilder.noCache();
            }
            if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                cacheBuilder.noStore();
            }
        }

        Request request = new Request.Builder()
                .cacheControl(cacheBuilder.build())
                .url(uri.toString())
                .build();

        okhttp3.Response response = client.newCall(request).execute();
        // The body is closed before throwing so the connection is released.
        if (!response.isSuccessful()) {
            response.body().close();
            throw new Downloader.ResponseException(response.code() + " " + response.message(),
                    networkPolicy, response.code());
        }
        // OkHttp reports a content length of -1 when the length is unknown, and that value is
        // passed through as is.
        return new Downloader.Response(
                response.body().byteStream(),
                response.cacheResponse() != null,
                response.body().contentLength());
    }

    @Override
    public void shutdown() {
        // Only logs; the client passed in is left untouched.
        LogUtils.i("picasso downloader shutdown");
    }
}
