package com.ixvovan.core.repositories.retrofit

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** Statistics reports; each takes the full, filled-in address. */
interface RateRepository {
    @GET
    fun sendFavouriteStatistics(@Url url: String): Call<Void>

    @GET
    fun sendDownloadStatistics(@Url url: String): Call<Void>

    @GET
    fun sendSetWallpaperStatistics(@Url url: String): Call<Void>
}
