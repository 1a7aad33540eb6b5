/*
 * Keeps the list of call entries from the local database in a state flow, and writes changes back
 * to it. The init block collects the DAO's flow on the IO dispatcher for as long as viewModelScope
 * lives. Inserts made by getAllDataCall and updates made by updateCallState therefore reach
 * callModelState without a manual refresh. getAllDataCall turns a Retrofit callback into a
 * suspending call that stores the fetched list before it resumes.
 */
package com.valdalio.videocallsanta.callsantaclaus.view_model

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valdalio.videocallsanta.callsantaclaus.activity.api.ApiUtils
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallDao
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectSantaViewModel(
    private val dao: CallDao
) : ViewModel() {

    /**
     * Holds an empty list until the DAO flow emits its first result.
     */
    private val _callModelState = MutableStateFlow<List<CallModel>>(emptyList())
    val callModelState: StateFlow<List<CallModel>> = _callModelState

    init {
        viewModelScope.launch(Dispatchers.IO) {
            dao.getAllCallFlow()
                .collect { calls ->
                    _callModelState.value = calls
                }
        }
    }


    fun updateCallState(callModel: CallModel, onCompletion: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            dao.update(callModel)
        }.apply {
            // Runs when the job ends, whether the update succeeded, failed or was cancelled, and
            // possibly on an IO thread.
            invokeOnCompletion {
                onCompletion()
            }
        }
    }

    suspend fun getAllDataCall(onCompletion: () -> Unit) {
        // Suspends until a callback resumes it; a successful response with a null body resumes
        // with Unit but skips the insert and onCompletion.
        suspendCoroutine {
            ApiUtils.apiInterface().getAllData().enqueue(object : Callback<List<CallModel>> {
                override fun onResponse(
                    call: Call<List<CallModel>>,
                    res: Response<List<CallModel>>
                ) {
                    val data = res.body()
                    data?.let { list ->
                        // The first and fourth entries start out unlocked
                        list.forEachIndexed { index, callModel ->
                            if (index == 0 || index == 3) {
                                // For a five-entry list, entries 0 and 3 get the reward flag and
                                // all five get isCreate false.
                                callModel.isViewedReward = true
                            }
                            callModel.isCreate = false
                        }
                        dao.insertAll(list)
                        onCompletion.invoke()
                    }
                    it.resume(Unit)
                }

                override fun onFailure(call: Call<List<CallModel>>, t: Throwable) {
                    Log.d("kakaka", "onFailure: ${t.message}")
                    // The network error is rethrown from getAllDataCall to its caller.
                    it.resumeWithException(t)
                }
            })
        }
    }
}
