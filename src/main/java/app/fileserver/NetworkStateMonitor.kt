/*
 * Tracks whether any internet-capable network is available and exposes that state as LiveData.
 * init reads the current state once and registers a callback. The callback keeps a list of live
 * networks and posts Connected while that list is non-empty. networkState drops repeated values,
 * and connectivityWithTime marks each change from Disconnected back to Connected with a timestamp.
 */
package app.fileserver

import timber.log.Timber
import app.util.DateTimeProvider
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

object NetworkStateMonitor {
    /**
     * Assigned only in init, so init must be called before anything that reads it.
     */
    private lateinit var connectivityManager:ConnectivityManager
    private var networkCallback:ConnectivityManager.NetworkCallback? = null
    private val networkStateSource = MutableLiveData<NetworkState>()
    val networkState: LiveData<NetworkState> = networkStateSource.distinctUntilChanged()

    /**
     * Observes the raw source rather than the deduplicated one, so a repeated Connected post
     * yields (false, null). As a MediatorLiveData, it only receives updates while it has an active
     * observer.
     */
    val connectivityWithTime: LiveData<Pair<Boolean, Long?>> = MediatorLiveData<Pair<Boolean, Long?>>().apply {
        var previousState:NetworkState? = null
        addSource(networkStateSource){
            // Example: previous Disconnected and new Connected gives (true, current epoch millis).
            // Connected followed by Connected gives (false, null), and so does the very first
            // value, because previousState starts as null.
            val isNetworkReconnected = previousState == NetworkState.Disconnected && it == NetworkState.Connected
            value = isNetworkReconnected to (if (isNetworkReconnected) DateTimeProvider.now().toEpochMilliseconds() else null)
            previousState = it
        }
    }

    sealed class NetworkState {
        object Connected : NetworkState()
        object Disconnected : NetworkState()
    }

    /**
     * 判断是否有网络连接
     */
    fun isNetworkAvailable(connectivityManager: ConnectivityManager): Boolean {
        // On Q and above, the active network counts as available only if it uses cellular, Wi-Fi
        // or ethernet transport; missing capabilities return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.let{ networkCapabilities ->
                return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }?: return false
        }else{
            // Before Q, the connected flag of activeNetworkInfo is used; any exception, or a null
            // info, falls through to false.
            try {
                connectivityManager.activeNetworkInfo?.let {
                    return it.isConnected
                }
            } catch (ignore: Exception) { }

        }
        return false
    }

    fun init(application: Application):ConnectivityManager{
        connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Sets the starting state synchronously with setValue before the callback is registered,
        // which requires calling init on the main thread.
        networkStateSource.value = if (isNetworkAvailable(connectivityManager)) NetworkState.Connected else NetworkState.Disconnected

        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .build()
        networkCallback = ConnectionCallback()
        networkCallback?.let {
            connectivityManager.registerNetworkCallback(networkRequest, it)
        }
        return connectivityManager
    }

    private class ConnectionCallback:ConnectivityManager.NetworkCallback() {
        /**
         * Networks currently reported as available; the contains check keeps each network listed
         * only once.
         */
        val activeNetworks = mutableListOf<Network>()
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Timber.d("網路連接！！！")
            if (!activeNetworks.contains(network)){
                activeNetworks.add(network)
            }
            updateState(activeNetworks)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            Timber.d("哭哭～無網路！！！")
            // Removes the lost network; the state turns Disconnected only when no other tracked
            // network remains.
            activeNetworks.removeAll { it==network }
            updateState(activeNetworks)
        }
    }

    /**
     * Uses postValue because the callbacks can arrive off the main thread.
     */
    private fun updateState(activeNetworks:List<Network>) = networkStateSource.postValue(if (activeNetworks.isNotEmpty()) NetworkState.Connected else NetworkState.Disconnected)
}
