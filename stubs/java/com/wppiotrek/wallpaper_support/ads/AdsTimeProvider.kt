// Stand-in for the outside library com.wppiotrek (not served by any registry): allows at most one ad per interval.
package com.wppiotrek.wallpaper_support.ads

import android.os.SystemClock

class AdsTimeProvider(private val intervalSeconds: Int) {
    private var lastAllowed: Long? = null

    /** True when no ad was allowed within the last interval; then the time is recorded. */
    fun shouldBeShown(): Boolean {
        val now = SystemClock.elapsedRealtime()
        lastAllowed?.let { if (now - it < intervalSeconds * 1000L) return false }
        lastAllowed = now
        return true
    }
}
