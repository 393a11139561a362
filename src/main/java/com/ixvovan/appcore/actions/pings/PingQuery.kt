/*
 * Pings the listed servers as an AsyncTask, off the main thread, and passes the chosen server to a
 * callback. doInBackground reads the first provider. getBestPingServer then times each server
 * through checkServerStatus, stores the results in the provider's shared times map and picks one
 * server. onPostExecute hands a non-null pick to the callback on the main thread.
 */
package com.ixvovan.appcore.actions.pings

import android.os.AsyncTask
import com.ixvovan.appcore.dagger.ServersProvider
import com.ixvovan.core.models.response.ServerResponse.ServerAddress
import com.wppiotrek.operators.callbacks.ResponseCallback
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL

class PingQuery(private val callback : ResponseCallback<ServerAddress>): AsyncTask<ServersProvider, Void, ServerAddress?>() {

    // Checks the server twice and keeps the faster of both answers.
    private fun checkServerStatus(serverStatus: String): Pair<String, Long> {
        val firstAttempt = getServerStatusFile(serverStatus)
        val secondAttempt = getServerStatusFile(serverStatus)
        return if (firstAttempt.second < secondAttempt.second) firstAttempt else secondAttempt
    }

    /**
     * Returns the first line the status URL sends, paired with the elapsed milliseconds. Any
     * exception yields "FAIL", but the elapsed time is still measured, so a failed attempt also
     * reports how long it took.
     */
    private fun getServerStatusFile(serverStatus: String): Pair<String, Long> {
        val startTime = System.currentTimeMillis()
        var bufferedReader: BufferedReader? = null
        var status: String
        try {
            val myURL = URL(serverStatus)
            val myURLConnection = myURL.openConnection()
            myURLConnection.connectTimeout = 2000
            myURLConnection.readTimeout = 2000
            val myReader = InputStreamReader(myURLConnection.getInputStream())
            bufferedReader = BufferedReader(myReader)
            status = bufferedReader.readLine()
        } catch (e: Exception) {
            status = "FAIL"
            e.printStackTrace()
        } finally {
            try {
                bufferedReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return Pair(status, System.currentTimeMillis() - startTime)
    }

    override fun onPostExecute(serverAddress: ServerAddress?) {
        super.onPostExecute(serverAddress)
        serverAddress?.let {
            callback.onResponse(it)
        }
    }

    override fun doInBackground(vararg serverAddressesProviders: ServersProvider): ServerAddress? {
        // Only the first provider passed to execute is used. A null or empty server list gives
        // null, so no callback fires.
        val serverAddressesProvider = serverAddressesProviders[0]
        if (!serverAddressesProvider.servers.isNullOrEmpty()) {
            return getBestPingServer(serverAddressesProvider)
        }
        return null
    }

    fun getBestPingServer(servers : ServersProvider): ServerAddress? {
        var minServerLongPing: ServerAddress? = null
        // Starts near Long.MAX_VALUE as a Double. This way the first qualifying server always
        // passes the check below, and adding bufferPing cannot overflow.
        var minLongPing = (Long.MAX_VALUE - 300).toDouble()
        var minServer: ServerAddress? = null
        val limitingPing = 2000
        val bufferPing = 100
        // Every server is measured, one after another, before any is chosen. A result overwrites
        // any earlier entry with the same address in the provider's map.
        servers.servers!!.forEach { serverAddress ->
            servers.serverTimes.put(serverAddress.address, checkServerStatus(serverAddress.server_status))
        }
        for (serverAddress in servers.servers!!) {
            val pingResult = servers.serverTimes[serverAddress.address]
            if (pingResult != null && pingResult.first == "ok" && pingResult.second <= limitingPing) {
                // A server answering within its own pingMin is taken right away.
                if (pingResult.second <= serverAddress.pingMin) {
                    minServer = serverAddress
                    break
                }
                // Otherwise a later server replaces the pick unless it is more than bufferPing slower.
                if (minLongPing + bufferPing > pingResult.second) {
                    minLongPing = pingResult.second.toDouble()
                    minServerLongPing = serverAddress
                }
            }
        }
        return minServer ?: minServerLongPing
    }

}
