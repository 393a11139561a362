// Stand-in for the outside library com.wppiotrek (not served by any registry): a logger writing under one tag.
package com.wppiotrek.android.dialogs

import android.util.Log

class WPLogger(private val tag: String) {
    fun log(message: String) {
        Log.i(tag, message)
    }
}
