package com.valdalio.videocallsanta.callsantaclaus.activity.api

import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiUtils {
    /**
     * The content server's root address: the one setting for the Santa catalogue and the fake-call
     * themes (RetrofitClient reads it). Tests and local runs point it at a server on 127.0.0.1.
     */
    @JvmStatic
    var BASE_URL = "http://203.0.113.10/"

    fun apiInterface(): ApiInterface {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(BASE_URL + "api/ASA067_SantaCall/")
            .build()
            .create(ApiInterface::class.java)
    }
}
