package com.ixvovan.appcore.dagger

import android.content.Context
import com.ixvovan.core.communication.RetrofitBuilder
import com.wppiotrek.android.helpers.actions.SharedPreferencesCounter

/**
 * The app's one component, created by ApplicationBase at start.
 */
class AppComponentImpl(context: Context) : AppComponent {
    override val appModule = AppModule(context)
    override val serversProvider: ServersProvider = ServersProviderImpl(context)
    override val rateAppProvider = RateAppProvider()
    override val shortcutsProvider = ShortcutsProvider()
    override val exitCounter = SharedPreferencesCounter(context, EXIT_COUNTER)
    override val retrofitBuilder = RetrofitBuilder()
}
