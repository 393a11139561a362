package com.ixvovan.appcore.managers

import android.content.Context
import com.google.gson.Gson
import com.ixvovan.core.models.response.ServerResponse.ServerAddress

/**
 * Keeps the chosen image server across starts.
 */
object PrefsManager {
    private const val LAST_SERVER = "LAST_SERVER"

    private fun preferences(context: Context) = context.getSharedPreferences("servers", Context.MODE_PRIVATE)

    fun getLastServerResponse(context: Context): ServerAddress? =
        preferences(context).getString(LAST_SERVER, null)?.let { Gson().fromJson(it, ServerAddress::class.java) }

    fun saveLastServerResponse(context: Context, server: ServerAddress) {
        preferences(context).edit().putString(LAST_SERVER, Gson().toJson(server)).apply()
    }
}
