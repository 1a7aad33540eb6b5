package com.valdalio.videocallsanta.callsantaclaus.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

/**
 * Tells onChange on the main thread when the default network is lost (false) or comes back
 * (true); nothing is told at register.
 */
class NetworkCallbackHandler(private val onChange: (Boolean) -> Unit) {
    private var connectivityManager: ConnectivityManager? = null
    private val handler = Handler(Looper.getMainLooper())

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            handler.post { onChange(true) }
        }

        override fun onLost(network: Network) {
            handler.post { onChange(false) }
        }
    }

    fun register(context: Context) {
        connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        connectivityManager?.registerDefaultNetworkCallback(callback)
    }

    fun unregister() {
        connectivityManager?.unregisterNetworkCallback(callback)
        connectivityManager = null
    }
}
