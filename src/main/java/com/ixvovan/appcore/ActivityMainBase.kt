package com.ixvovan.appcore

import android.os.Bundle
import com.ixvovan.appcore.preview.BasePreviewActivity
import com.ixvovan.core.communication.wallpapers.WallpaperHolder
import com.ixvovan.core.models.Wallpaper
import com.wppiotrek.android.helpers.actions.SharedPreferencesCounter

/**
 * The main screen's base: shows the activity's layout and counts the exits that back asks for.
 */
abstract class ActivityMainBase : BasePreviewActivity() {

    abstract fun getActivityLayout(): Int

    abstract fun getRunCount(): SharedPreferencesCounter?

    /**
     * The wallpaper that the exit view suggests: the next one of the top list on each exit.
     */
    val exitResponse: Wallpaper?
        get() = WallpaperHolder.getWallpapersFor("top")?.takeIf { it.isNotEmpty() }
            ?.let { it[(getRunCount()?.value ?: 0) % it.size] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getActivityLayout())
    }

    /**
     * Doesn't close the screen: the subclass decides that; this only counts the exit asked for.
     */
    override fun onBackPressed() {
        getRunCount()?.increment()
    }
}
