package com.ixvovan.appcore.fragments

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.ixvovan.appcore.R

/**
 * The click on the empty favourites message: tells how a wallpaper becomes a favourite.
 */
class FavoriteClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        Toast.makeText(activity, R.string.favourite_hint, Toast.LENGTH_LONG).show()
    }
}
