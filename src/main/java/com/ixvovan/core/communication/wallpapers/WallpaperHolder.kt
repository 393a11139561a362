package com.ixvovan.core.communication.wallpapers

import com.ixvovan.core.models.Wallpaper
import com.ixvovan.core.models.response.ServerResponse

/**
 * Keeps the loaded server config and gives its wallpaper lists by type.
 */
object WallpaperHolder {
    var serverResponse: ServerResponse? = null

    fun getWallpapersFor(type: String): List<Wallpaper>? = serverResponse?.let {
        when (type) {
            "new" -> it.newWallpapers
            "top" -> it.topWallpapers
            "like" -> it.likeWallpapers
            "download" -> it.downloadWallpapers
            else -> null
        }
    }
}
