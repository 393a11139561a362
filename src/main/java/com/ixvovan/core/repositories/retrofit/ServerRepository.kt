package com.ixvovan.core.repositories.retrofit

import com.ixvovan.core.models.response.ServerResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface ServerRepository {
    @GET
    fun getServers(@Url address: String): Call<ServerResponse>
}
