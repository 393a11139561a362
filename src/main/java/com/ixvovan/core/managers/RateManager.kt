/*
 * Sends wallpaper favorite, download and set events to a statistics endpoint through Retrofit.
 * Each public method reads an address template from string resources and fills in its
 * placeholders. It then enqueues an asynchronous call through a RateRepository created from
 * mRestAdapter. Every call shares one callback, so callers get nothing back.
 */
package com.ixvovan.core.managers

import com.ixvovan.appcore.ApplicationBase
import com.ixvovan.appcore.R
import com.ixvovan.appcore.dagger.daggerAppComponent
import com.ixvovan.core.repositories.retrofit.RateRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RateManager : BaseApiManager(daggerAppComponent.retrofitBuilder.forCustomUrl("http://stats.example/android_v4/")) {
    /**
     * Both handlers are empty, so successful and failed responses are both dropped without any
     * action.
     */
    private val callback: Callback<Void> = object : Callback<Void> {
        override fun onResponse(call: Call<Void>, response: Response<Void>) {
        }

        override fun onFailure(call: Call<Void>, t: Throwable) {
        }
    }

    fun favorite(wallpaperId: Int, isFavorite: Boolean) {
        val address = ApplicationBase.getContext().getString(R.string.zglos_lubi)

        // After the id placeholders are filled, [LUBI] becomes "TAK" when isFavorite is true and
        // "NIE" otherwise.
        mRestAdapter.create<RateRepository>(RateRepository::class.java)
            .sendFavouriteStatistics(updateAddress(address, wallpaperId).replace("[LUBI]", if (isFavorite) "TAK" else "NIE")).enqueue(callback)
    }

    fun download(wallpaperId: Int) {
        val address = ApplicationBase.getContext().getString(R.string.zglos_pobierz)

        mRestAdapter.create<RateRepository>(RateRepository::class.java).sendDownloadStatistics(updateAddress(address, wallpaperId)).enqueue(callback)
    }

    /**
     * Works like download and differs only in the string resource and the repository method it
     * calls.
     */
    fun set(wallpaperId: Int) {
        val address = ApplicationBase.getContext().getString(R.string.zglos_set)

        mRestAdapter.create<RateRepository>(RateRepository::class.java).sendSetWallpaperStatistics(updateAddress(address, wallpaperId)).enqueue(callback)
    }

    // Fills the [ID] and [GID] placeholders of a statistics address
    private fun updateAddress(address: String, wallpaperId: Int): String =
        address
            .replace("[ID]", wallpaperId.toString())
            .replace("[GID]", ApplicationBase.getDeviceId())

}
