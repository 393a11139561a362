/*
 * Holds the server address that ServerConfigServerQuery passes to getServers.
 */
package com.ixvovan.core.communication.server

data class ServerConfigParam
    (val serverAddress: String)
