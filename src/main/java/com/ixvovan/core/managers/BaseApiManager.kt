package com.ixvovan.core.managers

import retrofit2.Retrofit

open class BaseApiManager(protected val mRestAdapter: Retrofit)
