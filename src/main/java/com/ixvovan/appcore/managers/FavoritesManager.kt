package com.ixvovan.appcore.managers

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvovan.appcore.ApplicationBase
import com.ixvovan.core.managers.RateManager
import com.ixvovan.core.models.Wallpaper

/**
 * The user's favourite wallpapers, kept across restarts; each change is reported to the statistics.
 */
object FavoritesManager {
    private const val FAVOURITES = "FAVOURITES"

    private val preferences
        get() = ApplicationBase.getContext().getSharedPreferences("favourites", Context.MODE_PRIVATE)

    val favourites: List<Wallpaper>
        get() = preferences.getString(FAVOURITES, null)
            ?.let { Gson().fromJson<List<Wallpaper>>(it, object : TypeToken<List<Wallpaper>>() {}.type) }
            ?: listOf()

    fun isFavorite(id: Int) = favourites.any { it.id == id }

    fun addToFavorites(wallpaper: Wallpaper) {
        save(favourites + wallpaper)
        RateManager().favorite(wallpaper.id, true)
    }

    fun removeFromFavorites(id: Int) {
        save(favourites.filter { it.id != id })
        RateManager().favorite(id, false)
    }

    private fun save(list: List<Wallpaper>) {
        preferences.edit().putString(FAVOURITES, Gson().toJson(list)).apply()
    }
}
