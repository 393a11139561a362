/*
 * Declares the app-wide objects the component exposes, along with two counter key names. It also
 * provides a global accessor that casts the shared base component to this interface on every read.
 */
package com.ixvovan.appcore.dagger

import com.ixvovan.core.communication.RetrofitBuilder
import com.wppiotrek.android.dagger.DaggerProvider
import com.wppiotrek.android.helpers.actions.SharedPreferencesCounter

interface AppComponent {
    val appModule: AppModule
    val serversProvider: ServersProvider
    val rateAppProvider: RateAppProvider
    val shortcutsProvider: ShortcutsProvider
    val exitCounter: SharedPreferencesCounter
    val retrofitBuilder: RetrofitBuilder

}


const val EXIT_COUNTER = "EXIT_COUNTER"
const val HINT_COUNTER = "HINT_COUNTER"

val daggerAppComponent: AppComponent
    get() = DaggerProvider.baseComponent as AppComponent
