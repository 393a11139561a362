/*
 * Starts a ping query on the thread pool. When the query reports a server, that server becomes the
 * current one in the app component's servers provider, which also saves it.
 */
package com.ixvovan.appcore.actions.pings

import android.os.AsyncTask
import com.ixvovan.appcore.dagger.ServersProvider
import com.ixvovan.appcore.dagger.daggerAppComponent
import com.wppiotrek.operators.actions.ParametrizedAction
import com.wppiotrek.operators.callbacks.ResponseCallback

class BestServerAction() : ParametrizedAction<ServersProvider> {
    override fun execute(param: ServersProvider) {
        PingQuery(ResponseCallback { address ->
            daggerAppComponent.serversProvider.currentServer = address
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param)
    }
}
