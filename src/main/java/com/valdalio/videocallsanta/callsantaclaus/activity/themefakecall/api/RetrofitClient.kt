/*
 * Lazily created singleton that hands out the theme Api, whose base URL is read from ApiUtils
 * every time the Api is requested.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.themefakecall.api

import com.valdalio.videocallsanta.callsantaclaus.activity.api.ApiUtils
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient {

    // Built on each use, so it always follows BASE_URL.
    val api: Api get() = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(Api::class.java)

    companion object{

        val BASE_URL get() = ApiUtils.BASE_URL
        private var instance: RetrofitClient? = null

        // Synchronized so concurrent first callers, such as Model's IO coroutines, share one
        // instance instead of each creating their own.
        @Synchronized
        fun getInstance(): RetrofitClient {
            if (instance == null) {
                instance = RetrofitClient()
            }
            return instance!!
        }

    }

}
