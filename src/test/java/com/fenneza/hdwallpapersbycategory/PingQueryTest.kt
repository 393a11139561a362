package com.fenneza.hdwallpapersbycategory

import com.ixvovan.appcore.actions.pings.PingQuery
import com.ixvovan.appcore.dagger.ServersProviderImpl
import com.ixvovan.core.models.response.ServerResponse.ServerAddress
import com.sun.net.httpserver.HttpServer
import com.wppiotrek.operators.callbacks.ResponseCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class PingQueryTest {
    /** A status server that answers "ok" after the milliseconds in the path. */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            Thread.sleep(exchange.requestURI.path.substring(1).toLong())
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("ok".toByteArray()) }
        }
        executor = Executors.newCachedThreadPool()
        start()
    }

    private fun server(name: String, delay: Int, pingMin: Int = 0) = ServerAddress(name).apply {
        server_status = if (delay < 0) "http://127.0.0.1:1/" else "http://127.0.0.1:${server.address.port}/$delay"
        this.pingMin = pingMin
    }

    private fun best(vararg servers: ServerAddress) = ServersProviderImpl(RuntimeEnvironment.getApplication())
        .apply { setServers(servers.toList()) }
        .let { PingQuery(ResponseCallback { }).getBestPingServer(it)?.address }

    @Test
    fun pickFollowsThePingRules() {
        // A failing server and one over 2000 ms never count; a later server replaces the pick unless
        // it is more than 100 ms slower.
        assertEquals("within buffer", best(server("fail", -1), server("first", 200), server("within buffer", 240),
            server("too slow", 500)))
        assertEquals(null, best(server("fail", -1), server("over limit", 2100)))
        // A server within its own pingMin is taken at once.
        assertEquals("own limit", best(server("first", 200), server("own limit", 0, pingMin = 1000), server("faster", 0)))
        server.stop(0)
    }
}
