package com.ixvovan.appcore.managers

import com.ixvovan.core.managers.RateManager

class RatesManager private constructor() {

    fun atDownloadWallpaper(id: Int) = RateManager().download(id)

    fun atSetAsWallpaper(id: Int) = RateManager().set(id)

    companion object {
        private val instance = RatesManager()

        @JvmStatic
        fun getInstance(): RatesManager = instance
    }
}
