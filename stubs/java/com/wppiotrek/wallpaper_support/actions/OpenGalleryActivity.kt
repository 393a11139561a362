// Stand-in for the outside library com.wppiotrek (not served by any registry): opens the gallery app; the parameter is not used.
package com.wppiotrek.wallpaper_support.actions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import com.wppiotrek.operators.actions.ParametrizedAction

class OpenGalleryActivity(private val activity: Activity) : ParametrizedAction<Any?> {
    override fun execute(param: Any?) {
        try {
            activity.startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY))
        } catch (e: ActivityNotFoundException) {
            Log.w("OpenGalleryActivity", "No gallery app", e)
        }
    }
}
