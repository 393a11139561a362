package com.ixvovan.appcore.preview.actions

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.wppiotrek.operators.actions.ParametrizedAction
import com.wppiotrek.wallpaper_support.actions.ActionValues
import com.wppiotrek.wallpaper_support.helpers.WallpaperOption
import java.io.IOException

/**
 * Sets the downloaded file, cut to fit the screen, as the home-screen or lock-screen wallpaper,
 * then hands the values on to setAction.
 */
class SetAsCutAction(private val activity: Activity, private val progressView: View?,
                     private val setAction: ParametrizedAction<ActionValues>) : ParametrizedAction<ActionValues> {

    override fun execute(values: ActionValues) {
        progressView?.visibility = View.VISIBLE
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            val done = try {
                setWallpaper(values)
                true
            } catch (e: IOException) {
                Log.w("SetAsCutAction", "Wallpaper was not set", e)
                false
            }
            mainHandler.post {
                progressView?.visibility = View.GONE
                if (done) setAction.execute(values)
            }
        }.start()
    }

    private fun setWallpaper(values: ActionValues) {
        val source = BitmapFactory.decodeFile(values.file?.path) ?: throw IOException("Cannot decode ${values.file}")
        val bitmap = cutToScreen(source)
        val manager = WallpaperManager.getInstance(activity)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return manager.setBitmap(bitmap)
        val flag = if (values.option == WallpaperOption.SET_ON_LOCKSCREEN) WallpaperManager.FLAG_LOCK else WallpaperManager.FLAG_SYSTEM
        manager.setBitmap(bitmap, null, true, flag)
    }

    // Centre-crops the bitmap to the screen's aspect ratio and scales it to the screen size.
    private fun cutToScreen(source: Bitmap): Bitmap {
        val metrics = activity.resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val scale = maxOf(width.toFloat() / source.width, height.toFloat() / source.height)
        val cropWidth = (width / scale).toInt().coerceIn(1, source.width)
        val cropHeight = (height / scale).toInt().coerceIn(1, source.height)
        val cropped = Bitmap.createBitmap(source, (source.width - cropWidth) / 2, (source.height - cropHeight) / 2, cropWidth, cropHeight)
        return Bitmap.createScaledBitmap(cropped, width, height, true)
    }
}
