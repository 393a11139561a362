package com.ixvovan.appcore.exit_views

import android.app.Activity
import android.net.Uri
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ixvovan.appcore.R
import com.ixvovan.appcore.dagger.daggerAppComponent
import com.ixvovan.core.models.Wallpaper
import com.wppiotrek.android.hide

/**
 * Fills the activity's exit_view_container with the exit view, which suggests a wallpaper; its
 * close button runs onClose.
 */
class ShowExitWithSuggestion(private val activity: Activity, private val onClose: () -> Unit) {

    fun showExitWithSuggestion(suggestion: Wallpaper?) {
        val container = activity.findViewById<ViewGroup>(R.id.exit_view_container)
        container.removeAllViews()
        val exitView = activity.layoutInflater.inflate(R.layout.exit_view, container, true)
        val image = exitView.findViewById<SimpleDraweeView>(R.id.exit_suggestion_image)
        val text = exitView.findViewById<TextView>(R.id.exit_suggestion_text)
        if (suggestion != null) {
            image.setImageURI(Uri.parse(daggerAppComponent.serversProvider.currentServer.getWallpaperThumb(suggestion.id)))
            text.setText(R.string.exit_suggestion)
        } else {
            image.hide()
            text.hide()
        }
        exitView.findViewById<Button>(R.id.exit_close).setOnClickListener { onClose() }
    }
}
