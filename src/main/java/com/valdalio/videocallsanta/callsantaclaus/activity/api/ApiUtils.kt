package com.valdalio.videocallsanta.callsantaclaus.activity.api

import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiUtils {
    private const val BASE_URL = "http://203.0.113.10/api/ASA067_SantaCall/"

    fun apiInterface(): ApiInterface {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(BASE_URL)
            .build()
            .create(ApiInterface::class.java)
    }
}
