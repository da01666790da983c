/*
 * OkHttp interceptor that checks AppUtil.chkStatus before each request and, if it returns false,
 * throws NoConnectivityException so the request is never sent.
 */
package com.gallaria.userapp.retrofit

import android.content.Context

import ctlf.mediafirst.ro.other.AppUtil

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityInterceptor(private val mContext: Context) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!AppUtil.chkStatus(mContext)) {
            throw NoConnectivityException()
        }
        // Otherwise the request goes on unchanged.
        val builder = chain.request().newBuilder()
        return chain.proceed(builder.build())
    }
}
