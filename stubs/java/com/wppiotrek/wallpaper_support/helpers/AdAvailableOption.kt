// Stand-in for the outside library com.wppiotrek (not served by any registry): when a fullscreen ad may be shown around an operation.
package com.wppiotrek.wallpaper_support.helpers

enum class AdAvailableOption {
    BEFORE, AFTER, BOTH, OFF;

    companion object {
        /** The option named so, ignoring case; null or any other text gives OFF. */
        @JvmStatic
        fun get(name: String?) = values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: OFF
    }
}
