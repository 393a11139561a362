package com.ixvovan.appcore

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ixvovan.appcore.dagger.daggerAppComponent
import com.ixvovan.core.StaticValues
import com.ixvovan.core.communication.HttpClient
import com.ixvovan.core.communication.server.ServerConfigParam
import com.ixvovan.core.communication.server.ServerConfigServerQuery
import com.ixvovan.core.communication.wallpapers.WallpaperHolder
import com.ixvovan.core.models.response.ServerResponse
import com.wppiotrek.operators.callbacks.ActionCallback
import pl.wppiotrek.network.NetworkFailure

/**
 * Shows the splash while the server config of the category loads, keeps the config for the rest of
 * the app and opens the main screen.
 */
abstract class SplashscreenActivity : AppCompatActivity() {

    abstract fun loadSplash()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        loadSplash()

        val address = "${HttpClient.BASE_SERVER}/config/${StaticValues.AppCategoryId}.json"
        ServerConfigServerQuery.definition.execute(ServerConfigParam(address),
            object : ActionCallback<ServerResponse, NetworkFailure> {
                override fun onSuccess(result: ServerResponse) = openMainScreen(result)

                override fun onFailure(failure: NetworkFailure) {
                    Toast.makeText(this@SplashscreenActivity, R.string.config_load_failed, Toast.LENGTH_LONG).show()
                }
            })
    }

    private fun openMainScreen(response: ServerResponse) {
        StaticValues.setServerResponse(response)
        WallpaperHolder.serverResponse = response
        response.serverAddressList?.let { daggerAppComponent.serversProvider.servers = it }

        startActivity(Intent((application as ApplicationBase).mMainIntentAction).setPackage(packageName))
        finish()
    }
}
