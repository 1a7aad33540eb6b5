/*
 * Declares one Retrofit GET endpoint that fetches every theme as a list of ThemeFakeModel records.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.themefakecall.api

import com.valdalio.videocallsanta.callsantaclaus.database.theme.ThemeFakeModel
import retrofit2.Call
import retrofit2.http.GET

interface Api {

    @GET("/api/valdalio/all")
    fun getAll(): Call<List<ThemeFakeModel>>
}
