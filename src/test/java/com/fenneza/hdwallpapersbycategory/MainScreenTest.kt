/*
 * Robolectric tests that drive the main wallpaper screen through clicks and check what its views
 * show. Each test starts a StandInBackend, reaches the main screen through the splash with
 * TestApp.launchMain, and stops the backend afterwards. Helpers look views up in the whole window
 * or under one pager page. Each click idles the main looper so the updates it posts land before
 * the asserts.
 */
package com.fenneza.hdwallpapersbycategory

import android.content.DialogInterface.BUTTON_POSITIVE
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixvovan.appcore.dagger.daggerAppComponent
import com.ixvovan.appcore.managers.FavoritesManager
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.ShadowNativeJpegTranscoderSoLoader
import standin.ShadowNativeMemoryChunk
import standin.StandInBackend
import java.time.Duration

/**
 * Robolectric applies shadows only to classes it instruments, and these Fresco packages lie
 * outside the Android SDK, so they are listed here for the two shadows to take effect.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNativeMemoryChunk::class, ShadowNativeJpegTranscoderSoLoader::class], // the phone's native code
    instrumentedPackages = ["com.facebook.imagepipeline.memory", "com.facebook.imagepipeline.nativecode"])
class MainScreenTest {
    private lateinit var b: StandInBackend
    private lateinit var m: NewMainActivity
    @Before fun start() { b = TestApp.backend(); m = TestApp.launchMain() }
    @After fun stop() = b.stop()

    /**
     * Ids such as btn_favourite exist both in the menu and on every page, so page buttons are
     * searched under TestApp.page rather than in the whole window.
     */
    private fun <T : View> v(id: Int, root: View = m.window.decorView): T = root.findViewById(id)
    private fun vis(id: Int, root: View = m.window.decorView) = v<View>(id, root).visibility
    private fun click(id: Int, root: View = m.window.decorView) { v<View>(id, root).performClick(); shadowOf(getMainLooper()).idle() }
    private fun label() = v<TextView>(R.id.elementIndex, TestApp.page(m)).text.toString()
    private fun arrows() = listOf(vis(R.id.btn_previous), vis(R.id.btn_next))
    private fun toast(id: Int) = assertEquals(m.getString(id), ShadowToast.getTextOfLatestToast())

    @Test fun menuFoldsAndSwitchesTheLists() {
        val lists = listOf(R.id.btn_new, R.id.btn_best, R.id.btn_favourite)
        assertTrue(v<View>(R.id.btn_new).isSelected)
        lists.forEach { assertEquals(GONE, vis(it)) }
        click(R.id.btn_show_menu)
        lists.forEach { assertEquals(VISIBLE, vis(it)) }
        click(R.id.btn_best)
        assertEquals(listOf(false, true, false), lists.map { v<View>(it).isSelected })
        lists.forEach { assertEquals(GONE, vis(it)) }
        // Choosing a list restarts at its first page; the best list holds four wallpapers and the
        // new list five.
        assertEquals("1/4", label())
        click(R.id.btn_show_menu); click(R.id.btn_favourite)
        assertEquals(0, TestApp.pager(m).adapter!!.count)
        click(R.id.btn_show_menu); click(R.id.btn_new)
        assertEquals(listOf(true, false, false), lists.map { v<View>(it).isSelected })
        assertEquals("1/5", label())
    }

    @Test fun arrowsHideAtTheEndsAndPagesAreLabelled() {
        assertEquals(listOf(GONE, VISIBLE), arrows())
        // Four clicks walk from "1/5" to "5/5"; each arrow hides only on its own end page.
        for (i in 2..5) { click(R.id.btn_next); assertEquals("$i/5", label()) }
        assertEquals(listOf(VISIBLE, GONE), arrows())
        click(R.id.btn_previous)
        assertEquals("4/5", label()); assertEquals(listOf(VISIBLE, VISIBLE), arrows())
        TestApp.pager(m).currentItem = 0; shadowOf(getMainLooper()).idle()
        assertEquals("1/5", label()); assertEquals(listOf(GONE, VISIBLE), arrows())
    }

    @Test fun goToPageClampsAndIgnoresBadInput() {
        // Rounds build on each other: "3" goes to page 3, and "9" is clamped to the last page, 5.
        // The empty and non-numeric inputs keep the page at 5, set by the round before, yet still
        // close the dialog.
        for ((text, page) in listOf("3" to 3, "9" to 5, "" to 5, "x" to 5)) {
            click(R.id.elementIndex, TestApp.page(m))
            val d = ShadowDialog.getLatestDialog() as AlertDialog
            d.findViewById<EditText>(R.id.etb_page)!!.setText(text)
            d.getButton(BUTTON_POSITIVE).performClick(); shadowOf(getMainLooper()).idle()
            assertFalse(d.isShowing); assertEquals("$page/5", label())
        }
    }

    @Test fun previewLoadsFromTheCurrentServerWithProgress() {
        val servers = daggerAppComponent.serversProvider
        // Both servers need ping times, and 300 ms more must pass before the snapshot, so the pick
        // is settled; before[host]!! needs that host to have been hit already.
        TestApp.waitFor { servers.serverTimes.takeIf { it.size == 2 } }; TestApp.idle(300)
        val host = Uri.parse(servers.currentServer.address).host
        val before = HashMap(b.hits())
        // Jumping to the fourth page without smooth scroll starts its image load, which must raise
        // hits only on the current server's host.
        TestApp.pager(m).setCurrentItem(3, false)
        val progress = v<View>(R.id.progressContainer, TestApp.page(m))
        assertEquals(VISIBLE, progress.visibility)
        TestApp.waitFor { progress.takeIf { it.visibility == GONE } }
        assertTrue(b.hits()[host]!! > before[host]!!)
        assertEquals(before.filterKeys { it != host }, b.hits().filterKeys { it != host })
    }

    @Test fun optionsFanOutAndFoldBack() {
        val p = TestApp.page(m)
        val ids = listOf(R.id.btn_favourite, R.id.btn_share, R.id.btn_download, R.id.btn_set_system, R.id.btn_set_main_screen, R.id.btn_set_lock_screen)
        for (open in listOf(false, true, false)) {
            // The button is clicked only when its state differs from the wanted one, so the first,
            // closed round clicks nothing; two seconds of animation leave alpha at exactly 0 or 1.
            if (open != v<View>(R.id.btn_options, p).isSelected) click(R.id.btn_options, p)
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
            ids.forEach { assertEquals(VISIBLE, vis(it, p)); assertEquals(if (open) 1f else 0f, v<View>(it, p).alpha) }
        }
    }

    @Test fun favouritesToggleAreKeptAndListed() {
        click(R.id.btn_show_menu); click(R.id.btn_favourite)
        assertEquals(VISIBLE, vis(R.id.no_favorite_message))
        click(R.id.text_favourite); toast(R.string.favourite_hint)
        click(R.id.btn_show_menu); click(R.id.btn_new)
        val fav = v<View>(R.id.btn_favourite, TestApp.page(m))
        fav.performClick(); toast(R.string.toast_added_to_favorites); assertTrue(fav.isSelected)
        // A second launch shows the favourite was kept and is now the list's only entry.
        m = TestApp.launchMain()
        click(R.id.btn_show_menu); click(R.id.btn_favourite)
        assertEquals(GONE, vis(R.id.no_favorite_message)); assertEquals("1/1", label())
        val kept = v<View>(R.id.btn_favourite, TestApp.page(m))
        assertTrue(kept.isSelected)
        kept.performClick(); toast(R.string.toast_removed_from_favorites)
        assertFalse(kept.isSelected); assertTrue(FavoritesManager.favourites.isEmpty())
    }

    @Test fun backShowsTheExitViewAndTwiceFinishes() {
        // One back press only opens the exit view; once it is closed, a pair of presses reopens it
        // and then finishes the activity.
        m.onBackPressed()
        assertEquals(VISIBLE, vis(R.id.exit_view_container))
        click(R.id.exit_close, v(R.id.exit_view_container))
        assertEquals(GONE, vis(R.id.exit_view_container)); assertFalse(m.isFinishing)
        m.onBackPressed(); m.onBackPressed()
        assertTrue(m.isFinishing)
    }
}
