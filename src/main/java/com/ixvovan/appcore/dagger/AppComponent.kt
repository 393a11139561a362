package com.ixvovan.appcore.dagger

import com.wppiotrek.android.dagger.DaggerProvider

interface AppComponent {
    val appModule: AppModule
    val serversProvider: ServersProvider
    val rateAppProvider: RateAppProvider
    val shortcutsProvider: ShortcutsProvider

}


const val EXIT_COUNTER = "EXIT_COUNTER"
const val HINT_COUNTER = "HINT_COUNTER"

/**
 * Throws ClassCastException if the base component does not implement AppComponent.
 */
val daggerAppComponent: AppComponent
    get() = DaggerProvider.baseComponent as AppComponent
