/*
 * Declares the Retrofit GET endpoint that returns the full list of call entries as CallModel
 * objects.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.api

import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import retrofit2.Call
import retrofit2.http.GET

interface ApiInterface {
    @GET("all_data")
    fun getAllData(): Call<List<CallModel>>
}
