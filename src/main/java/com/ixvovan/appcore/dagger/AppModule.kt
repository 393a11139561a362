package com.ixvovan.appcore.dagger

import android.content.Context

/**
 * The application context that the component's parts are built with.
 */
class AppModule(val context: Context)
