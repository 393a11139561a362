/*
 * Server query that takes a ServerConfigParam and calls ServerRepository.getServers with its
 * address. BaseServerQuery receives the repository class and a callback typed for ServerResponse
 * or NetworkFailure; this subclass supplies only the Retrofit call.
 */
package com.ixvovan.core.communication.server

import com.ixvovan.core.communication.BaseServerQuery
import com.ixvovan.core.models.response.ServerResponse
import com.ixvovan.core.repositories.retrofit.ServerRepository
import com.wppiotrek.operators.callbacks.ActionCallback
import com.wppiotrek.operators.creators.ParametrizedCreator
import pl.wppiotrek.network.NetworkFailure
import pl.wppiotrek.network.experimental.QueryDefinition
import retrofit2.Call

class ServerConfigServerQuery(callback: ActionCallback<ServerResponse, NetworkFailure>)
    : BaseServerQuery<ServerConfigParam, ServerResponse, ServerRepository>(
        ServerRepository::class.java, callback) {

    override fun getServiceCall(service: ServerRepository, param: ServerConfigParam): Call<ServerResponse> {
        return service.getServers(param.serverAddress)
    }

    companion object {
        /**
         * A getter, so each access builds a new QueryDefinition whose creator makes a fresh query
         * for each callback it is given.
         */
        val definition: QueryDefinition<ServerConfigParam, ServerRepository, ServerResponse>
            get() = QueryDefinition(ParametrizedCreator { callback -> ServerConfigServerQuery(callback) })
    }
}
