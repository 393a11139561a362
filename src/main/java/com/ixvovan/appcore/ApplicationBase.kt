package com.ixvovan.appcore

import android.app.Application
import android.content.Context
import com.ixvovan.appcore.dagger.AppComponent
import com.ixvovan.appcore.dagger.AppComponentImpl
import com.wppiotrek.android.dagger.DaggerProvider
import java.util.UUID

/**
 * Base of the app's Application: creates the app component and holds the intent actions that the
 * app sets.
 */
open class ApplicationBase : Application() {
    @JvmField
    var mMainIntentAction: String? = null
    @JvmField
    var mPreviewIntentAction: String? = null
    @JvmField
    var mApplicationId: String? = null

    lateinit var daggerComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        instance = this
        daggerComponent = AppComponentImpl(this)
        DaggerProvider.baseComponent = daggerComponent
    }

    companion object {
        private lateinit var instance: ApplicationBase

        @JvmStatic
        fun getContext(): Context = instance

        /**
         * A random id made on the first start and kept, so it stays the same across starts.
         */
        @JvmStatic
        fun getDeviceId(): String {
            val preferences = instance.getSharedPreferences("device", Context.MODE_PRIVATE)
            return preferences.getString("device_id", null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString("device_id", it).apply() }
        }
    }
}
