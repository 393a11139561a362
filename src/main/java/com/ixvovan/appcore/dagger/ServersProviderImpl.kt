/*
 * Keeps the server list, a per-address map of ping results and the current server, which is saved
 * to preferences on every change. On creation, a built-in default server is set, then replaced by
 * the last saved server when one exists.
 */
package com.ixvovan.appcore.dagger

import android.content.Context
import com.ixvovan.appcore.managers.PrefsManager
import com.ixvovan.core.models.response.ServerResponse.ServerAddress

class ServersProviderImpl(val context: Context) : ServersProvider {

    private var servers: List<ServerAddress>? = null
    /**
     * The LinkedHashMap keeps addresses in the order they were first timed. getServerTimes hands
     * out this same map, so callers write into it directly.
     */
    private var serverPings: MutableMap<String, Pair<String, Long>> = LinkedHashMap()
    private var currentServer: ServerAddress

    init{
        currentServer = ServerAddress("images.example")
        currentServer.img_big = "http://images.example/pic/mini/[ID].jpg"
        currentServer.img_download = "http://images.example/pic/4k/[ID].jpg"
        currentServer.img_set = "http://images.example/pic/4k/[ID].jpg"
        currentServer.img_share = "http://images.example/pic/fhd/[ID].jpg"
        PrefsManager.getLastServerResponse(context)?.let {
            currentServer = it
        }
    }

    override fun getServers(): List<ServerAddress>? {
        return servers
    }

    override fun setServers(items: List<ServerAddress>) {
        servers = items
    }

    override fun setCurrentServer(server : ServerAddress) {
        currentServer = server
        PrefsManager.saveLastServerResponse(context, server)
    }

    override fun getCurrentServer(): ServerAddress {
        return currentServer
    }

    override fun getServerTimes(): MutableMap<String, Pair<String, Long>> {
        return serverPings
    }

}
