/*
 * Robolectric tests of start-up through the splash screen. With a StandInBackend, the splash loads
 * the config, fills the static settings and the server list, and opens the main screen. Without
 * one, it reports the failure.
 */
package com.fenneza.hdwallpapersbycategory

import com.ixvovan.appcore.dagger.ServersProviderImpl
import com.ixvovan.appcore.dagger.daggerAppComponent
import com.ixvovan.core.StaticValues
import com.wppiotrek.wallpaper_support.helpers.AdAvailableOption
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startLoadsTheConfigAndOpensTheMainScreen() {
        val backend = TestApp.backend()
        // The backend is stopped in finally because this class has no @After, and the proxy
        // properties must not outlive the test.
        try {
            val main = TestApp.launchMain()
            assertEquals(7, StaticValues.AppCategoryId)
            assertEquals(AdAvailableOption.AFTER, StaticValues.downloadAdsState)
            assertEquals(listOf("http://img1.example/", "http://img2.example/"),
                daggerAppComponent.serversProvider.servers.map { it.address })
            assertEquals("1/5", main.findViewById<android.widget.TextView>(R.id.elementIndex).text)
            // The ping picks img1, answering within its own "pring<", and keeps it for the next start.
            TestApp.waitFor { daggerAppComponent.serversProvider.currentServer.address.takeIf { it == "http://img1.example/" } }
            // A fresh ServersProviderImpl reads the stored choice, which shows the pick was
            // persisted and not only held in memory.
            assertEquals("http://img1.example/", ServersProviderImpl(main).currentServer.address)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aConfigThatFailsToLoadIsReported() {
        // No backend: the config host can't be reached.
        val splash = Robolectric.buildActivity(AppSplashActivity::class.java).setup().get()
        // Waits until any toast appears, then checks that it is the config failure and that the
        // splash started no activity.
        TestApp.waitFor { ShadowToast.getTextOfLatestToast() }
        assertEquals(splash.getString(R.string.config_load_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }
}
