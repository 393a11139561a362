package com.ixvovan.core.communication

import android.os.Handler
import android.os.Looper
import com.wppiotrek.operators.actions.ParametrizedAction
import com.wppiotrek.operators.callbacks.ActionCallback
import pl.wppiotrek.network.NetworkFailure
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One request to the server: builds the Retrofit service of type S, makes the call for the param,
 * and hands the body, or a NetworkFailure, to the callback on the main thread.
 */
abstract class BaseServerQuery<P, R, S>(
    private val serviceClass: Class<S>,
    private val callback: ActionCallback<R, NetworkFailure>
) : ParametrizedAction<P> {

    abstract fun getServiceCall(service: S, param: P): Call<R>

    override fun execute(param: P) {
        val service = HttpClient.getBaseAddressBuilder()
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }.build().create(serviceClass)
        getServiceCall(service, param).enqueue(object : Callback<R> {
            override fun onResponse(call: Call<R>, response: Response<R>) {
                val body = response.body()
                if (response.isSuccessful && body != null) callback.onSuccess(body)
                else callback.onFailure(NetworkFailure("HTTP ${response.code()}", null))
            }

            override fun onFailure(call: Call<R>, t: Throwable) {
                callback.onFailure(NetworkFailure(t.message, t))
            }
        })
    }
}
