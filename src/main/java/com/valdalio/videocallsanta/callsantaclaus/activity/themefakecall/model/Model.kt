/*
 * Builds the theme list on an IO coroutine: stored themes from the local database, with a built-in
 * default theme placed first, then themes from the server. Server themes are upper-cased and
 * appended only when no entry has the same name. Entries are marked selected when their name
 * matches the requested theme, ignoring case. The listener receives the list from both the success
 * and the failure callback.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.themefakecall.model

import android.content.Context
import com.valdalio.videocallsanta.callsantaclaus.activity.themefakecall.api.RetrofitClient
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.theme.ThemeFakeModel
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

class Model {

    companion object{
        fun load(context: Context, theme: String, listener: Listener){
            GlobalScope.launch(Dispatchers.IO) {
                // A missing database or DAO gives an empty list instead of a crash, so the default
                // theme still appears.
                val list = Database.getInstance(context)?.themeFakeDao()?.getAll()?.toMutableList() ?: mutableListOf()
                val model = ThemeFakeModel(
                    0,
                    "file:///android_asset/theme/background_default.png",
                    "file:///android_asset/theme/theme_default.png",
                    "Default",
                    1,
                    false,
                    false
                )
                list.add(0,model)
                RetrofitClient.getInstance().api.getAll().enqueue(object : Callback<List<ThemeFakeModel>>{
                    override fun onResponse(
                        call: Call<List<ThemeFakeModel>>,
                        response: Response<List<ThemeFakeModel>>
                    ) {
                        val listServer = response.body()?.toMutableList() ?: mutableListOf()
                        if (listServer.isNotEmpty()) {
                            // The server's first entry is dropped before merging. An empty or null
                            // body removes nothing.
                            listServer.removeAt(0)
                        }
                        listServer.forEach {
                            it.name = it.name.uppercase(Locale.getDefault())
                            // Only the server name is upper-cased before the exact comparison, so
                            // a stored "santa" and a server "Santa" are both kept, while a stored
                            // "SANTA" blocks it.
                            if (list.none { item -> item.name == it.name }){
                                list.add(it)
                            }
                        }

                        list.forEach {
                            it.checkSelect = false
                        }

                        list.forEach {
                            // Because case is ignored, theme "default" selects the built-in
                            // "Default", and two entries differing only in case are both selected.
                            it.checkSelect = it.name.equals(theme, ignoreCase = true)
                        }

                        listener.loadDataSuccess(list)
                    }

                    override fun onFailure(call: Call<List<ThemeFakeModel>>, t: Throwable) {
                        // Without the server the default and the stored themes still show.
                        list.forEach {
                            it.checkSelect = it.name.equals(theme, ignoreCase = true)
                        }
                        listener.loadDataSuccess(list)
                    }
                })
            }
        }
    }

}
