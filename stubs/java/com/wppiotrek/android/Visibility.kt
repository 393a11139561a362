// Stand-in for the outside library com.wppiotrek (not served by any registry): hiding (GONE) and showing (VISIBLE) views.
package com.wppiotrek.android

import android.view.View

fun View?.hide() {
    this?.visibility = View.GONE
}

fun View?.show() {
    this?.visibility = View.VISIBLE
}

@JvmName("hideView")
fun hide(view: View?) = view.hide()

@JvmName("showView")
fun show(view: View?) = view.show()
