// Stand-in for the outside library com.wppiotrek (not served by any registry): walks a show/skip pattern, one character per call: '1' shows, anything else skips.
package com.wppiotrek.wallpaper_support.ads

class AdsPatternShowProvider(private val pattern: String?) {
    private var index = 0

    /** Always true for a null or empty pattern; the pattern wraps round. */
    fun shouldBeShown(): Boolean {
        if (pattern.isNullOrEmpty()) return true
        val show = pattern[index] == '1'
        index = (index + 1) % pattern.length
        return show
    }

    fun resetIndex() {
        index = 0
    }
}
