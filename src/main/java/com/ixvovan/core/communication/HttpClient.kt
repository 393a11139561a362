/*
 * Builds Retrofit builders that convert JSON with a default Gson and send requests through a plain
 * OkHttpClient; getBaseAddressBuilder points them at the fixed BASE_SERVER address.
 */
package com.ixvovan.core.communication

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object HttpClient {
    const val BASE_SERVER = "http://wallpapers-backend.example"

    fun getRetrofitBuilder(serverAddress: String): Retrofit.Builder {
         return Retrofit.Builder()
            .baseUrl(serverAddress)
            .addConverterFactory(createGsonConverter())
            .client(createClient())
    }

    fun getBaseAddressBuilder(): Retrofit.Builder
    {
        return getRetrofitBuilder(BASE_SERVER)
            .addConverterFactory(createGsonConverter())
    }

    fun createClient(): OkHttpClient {
        // Each call creates a new client with default settings, so separately built Retrofit
        // instances share no connection pool.
        return OkHttpClient.Builder()
            .build()
    }

    private fun createGsonConverter(): Converter.Factory {
        val gson = GsonBuilder().create()
        return GsonConverterFactory.create(gson)
    }
}
