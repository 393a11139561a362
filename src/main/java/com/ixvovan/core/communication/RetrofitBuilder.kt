package com.ixvovan.core.communication

import retrofit2.Retrofit

class RetrofitBuilder {
    fun forCustomUrl(url: String): Retrofit = HttpClient.getRetrofitBuilder(url).build()
}
