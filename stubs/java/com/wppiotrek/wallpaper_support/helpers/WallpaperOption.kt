// Stand-in for the outside library com.wppiotrek (not served by any registry): what the user asked to do with a wallpaper.
package com.wppiotrek.wallpaper_support.helpers

enum class WallpaperOption {
    DOWNLOAD, DOWNLOAD_CARD, SET_BY_SYSTEM_INTENT, SHARE, SHARE_CARD, SET_WALLPAPER, SET_ON_LOCKSCREEN,
    JUST_SHOW_WALLPAPER, JUST_SHOW_CARD
}
