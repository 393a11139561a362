package com.fenneza.hdwallpapersbycategory

import android.os.Looper
import android.view.View
import android.view.ViewRootImpl
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import com.wppiotrek.android.logic.views.viewpager.FragmentViewPageAdapter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInBackend

/** Starts the app as a user does, against the stand-in backend, and waits on the main looper. */
object TestApp {
    fun backend(): StandInBackend = StandInBackend.start()

    /** The launcher's splash loads the config and opens the main screen through its intent. */
    fun launchMain(): NewMainActivity {
        // A fresh process: FileProvider's static path cache would keep the previous test's storage dirs.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        Robolectric.buildActivity(AppSplashActivity::class.java).setup()
        val next = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        return Robolectric.buildActivity(NewMainActivity::class.java, next).setup().get().also {
            // Android's window manager tells a shown window that it is visible; Robolectric's doesn't on SDK 35.
            (it.window.decorView.parent as ViewRootImpl).dispatchAppVisibility(true)
            idle(300)
        }
    }

    /** Runs the main looper until the value comes, or fails after the time (ms). */
    fun <T> waitFor(millis: Long = 10000, value: () -> T?): T {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "nothing came in time" }
            Thread.sleep(10)
        }
    }

    /** Lets background work and the main looper's due posts run for the time (ms). */
    fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    /** The shown list's pager, and the view of its current page. */
    fun pager(m: NewMainActivity): ViewPager = m.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById(R.id.pager)
    fun page(m: NewMainActivity): View = pager(m).let { (it.adapter as FragmentViewPageAdapter).getItem(it.currentItem).requireView() }
}
