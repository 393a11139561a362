// Stand-in for the outside library com.wppiotrek (not served by any registry): a counter kept in SharedPreferences under a key.
package com.wppiotrek.android.helpers.actions

import android.content.Context

class SharedPreferencesCounter(context: Context, private val key: String) {
    private val preferences = context.getSharedPreferences("counters", Context.MODE_PRIVATE)

    val value: Int
        get() = preferences.getInt(key, 0)

    /** Adds one and returns the new value. */
    fun increment(): Int = (value + 1).also { preferences.edit().putInt(key, it).apply() }
}
