package com.ixvovan.appcore.preview

import com.ixvovan.core.StaticValues
import com.wppiotrek.wallpaper_support.ads.AdsPatternShowProvider
import com.wppiotrek.wallpaper_support.ads.AdsTimeProvider

// Both providers are built from the ad settings of the server config.
fun createAdsTimeProvider(): AdsTimeProvider = AdsTimeProvider(StaticValues.adsIntervalSeconds)

fun createAdsPatternShowProvider(): AdsPatternShowProvider = AdsPatternShowProvider(StaticValues.adsShowPattern)
