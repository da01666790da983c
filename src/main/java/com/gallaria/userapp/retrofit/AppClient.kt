package com.gallaria.userapp.retrofit

import android.content.Context

import ctlf.mediafirst.ro.other.Utility

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client for ApiInterface: Gson bodies, RxJava 2 Observables, and an OkHttp
 * client that fails fast through ConnectivityInterceptor when there is no connection.
 */
class AppClient {

    /**
     * The host follows the same rule as the other calls: the stored branch ("branchname" in
     * "MyPrefs", default "UK") and Utility.DEV_MODE_STATUS, through Utility.getBaseUrl. Each call
     * sets BASE_URL to the host it chose.
     */
    fun getClient(context: Context): Retrofit {
        val branch = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("branchname", "UK")
        BASE_URL = Utility.getBaseUrl(branch)

        val client = OkHttpClient.Builder()
            .addInterceptor(ConnectivityInterceptor(context))
            .build()

        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    companion object {
        /**
         * The host of the last client built, ending in "/". Empty until then. AppUtil writes it
         * into the connection log.
         */
        var BASE_URL: String = ""
    }
}
