package com.ixvovan.appcore.preview

import com.ixvovan.core.models.Wallpaper
import com.wppiotrek.operators.modernEventBus.SimpleEventBus

/**
 * A screen that tells of a change of the shown wallpaper on a bus.
 */
interface WallpaperObserver {
    fun getWallpaperChangeObserver(): SimpleEventBus<Wallpaper>
}
