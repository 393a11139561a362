// Stand-in for the outside library com.wppiotrek (not served by any registry): one operation on a wallpaper as it goes through the ad checks.
package com.wppiotrek.wallpaper_support.actions

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.wppiotrek.wallpaper_support.helpers.AdAvailableOption
import com.wppiotrek.wallpaper_support.helpers.WallpaperOption
import java.io.File
import java.io.Serializable

/** Serializable, so it can be kept in saved state. */
data class ActionValues(
    val wallpaperId: Int,
    val option: WallpaperOption,
    val file: File?,
    val adState: AdAvailableOption
) : Serializable

/** The content Uri of the file, served by the app's FileProvider. */
internal fun Context.contentUri(file: File): Uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
