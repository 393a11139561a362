// Stand-in for the outside library com.wppiotrek (not served by any registry): shows a fullscreen ad (when shouldShow says so, after the before-ad delay), then runs after.
package com.wppiotrek.wallpaper_support.actions

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.wppiotrek.android.dialogs.WPLogger
import com.wppiotrek.operators.actions.ParametrizedAction
import com.wppiotrek.wallpaper_support.helpers.WallpaperOption

class ShowFullscreenAdAction(
    private val activity: Activity,
    private val adUnitStringRes: Int,
    private val shouldShow: (ActionValues) -> Boolean,
    private val after: (ActionValues) -> Unit,
    private val beforeDelay: (WallpaperOption) -> Int,
    private val logger: WPLogger
) : ParametrizedAction<ActionValues> {
    override fun execute(param: ActionValues) {
        if (!shouldShow(param)) return after(param)
        val delay = beforeDelay(param.option)
        Handler(Looper.getMainLooper()).postDelayed({
            // The ad network is not part of this build: the ad is only logged, and closed at once.
            logger.log("Fullscreen ad ${activity.getString(adUnitStringRes)} shown for ${param.option} and closed")
            after(param)
        }, delay.toLong())
    }
}
