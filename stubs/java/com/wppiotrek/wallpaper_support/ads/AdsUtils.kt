// Stand-in for the outside library com.wppiotrek (not served by any registry): ad network setup; the ad network is not part of this build, so it only logs.
package com.wppiotrek.wallpaper_support.ads

import android.content.Context
import android.util.Log

object AdsUtils {
    fun initialize(context: Context, adUnitId: String) {
        Log.i("AdsUtils", "Ads for ${context.packageName} (unit $adUnitId) are not served in this build")
    }
}
