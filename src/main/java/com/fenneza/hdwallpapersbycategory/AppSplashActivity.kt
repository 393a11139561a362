/*
 * Splash screen built on SplashscreenActivity: loadSplash looks up the splash image and plays the
 * animated preloader GIF through Glide, and onDestroy clears the splash image and requests a
 * garbage collection.
 */
package com.fenneza.hdwallpapersbycategory

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixvovan.appcore.SplashscreenActivity

class AppSplashActivity: SplashscreenActivity() {
    private var imageSplash: ImageView? = null
    override fun loadSplash() {
        imageSplash = findViewById(R.id.imageSplash)
        val preloader: ImageView = findViewById(R.id.preloader)
        Glide.with(this).asGif().load(R.drawable.preloader).into(preloader)
    }

    override fun onDestroy() {
        super.onDestroy()
        imageSplash?.setImageBitmap(null)
        imageSplash = null
        Runtime.getRuntime().gc()
    }
}
