/*
 * Robolectric tests of the option buttons on a wallpaper page: download, share, setting on the
 * home, lock or system screen, a denied storage permission, and the rules for full-screen ads.
 * Each test launches the main screen against a StandInBackend with storage permission granted and
 * clicks a button for the wallpaper with id 101. It then checks the saved file, started intents,
 * notices, the statistics reports received, and the count of log lines tagged ADS.
 */
package com.fenneza.hdwallpapersbycategory

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity.RESULT_OK
import android.app.WallpaperManager
import android.app.WallpaperManager.FLAG_LOCK
import android.app.WallpaperManager.FLAG_SYSTEM
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import com.ixvovan.appcore.ApplicationBase
import com.ixvovan.core.StaticValues
import com.wppiotrek.wallpaper_support.helpers.AdAvailableOption.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WallpaperOptionsTest {
    private val backend = TestApp.backend()
    private lateinit var main: NewMainActivity
    private val saved by lazy { File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpapers/101.jpg") }

    @Before fun start() {
        main = TestApp.launchMain()
        // Reading the entry takes it off the queue, so later polls for a started activity see only
        // what the option starts.
        shadowOf(main).nextStartedActivityForResult // the splash's start of main
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE)
    }

    @After fun stop() = backend.stop()

    private val pager get() = TestApp.pager(main)
    private fun click(id: Int) = TestApp.page(main).findViewById<View>(id).performClick()
    private fun ads() = ShadowLog.getLogsForTag("ADS").size
    /**
     * Advances the main looper's clock so posts delayed by up to ms run, unlike TestApp.idle,
     * which waits in real time.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun shown(id: Int) = main.findViewById<View>(id).visibility == View.VISIBLE
    private fun notice() = main.findViewById<TextView>(R.id.was_set_2).text.toString()
    /** Waits as time goes on (ads and notices are posted with delays). */
    private fun <T> until(value: () -> T?) = TestApp.waitFor { idleFor(50); value() }
    private fun reports(n: Int) = until { backend.reports().takeIf { it.size >= n } }
    private fun size(uri: Uri) = main.contentResolver.query(uri, null, null, null, null)!!.use { it.moveToFirst(); it.getLong(it.getColumnIndex(OpenableColumns.SIZE)) }
    private fun report(page: String) = "/android_v4/$page?id=101&gid=" + ApplicationBase.getDeviceId()

    @Test fun downloadSavesTheFileShowsTheNoticeThatOpensTheGalleryAndReports() {
        click(R.id.btn_download)
        assertEquals(listOf(report("pobierz.php")), reports(1))
        assertTrue(saved.length() > 0)
        assertEquals(main.getString(R.string.after_download_snackbar_message), notice())
        assertTrue(shown(R.id.was_set_2) && shown(R.id.was_download_3))
        main.findViewById<View>(R.id.was_download_3).performClick()
        assertTrue(shadowOf(main).nextStartedActivity.selector.hasCategory(Intent.CATEGORY_APP_GALLERY))
    }

    @Test fun shareStartsTheSystemShareAndItsResultRunsTheAfterAdCheck() {
        click(R.id.btn_share)
        val started = until { shadowOf(main).nextStartedActivityForResult }
        val send = started.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Sharing goes through a chooser wrapping a SEND intent, whose stream URI must point at
        // non-empty content.
        assertEquals(Intent.ACTION_CHOOSER to Intent.ACTION_SEND, started.intent.action to send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(size(uri) > 0)
        assertEquals(main.getString(R.string.share_text) + " -\n https://play.google.com/store/apps/details?id=" + main.packageName,
            send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(0, ads())
        // No ad shows until the share screen returns; one second after its result, exactly one ad
        // has shown.
        shadowOf(main).receiveResult(started.intent, RESULT_OK, null)
        idleFor(1000)
        assertEquals(1, ads())
    }

    @Test fun setOnTheHomeAndTheLockScreenSetsTheWallpaperNotifiesAndReports() {
        val wallpapers = shadowOf(WallpaperManager.getInstance(main))
        // Home comes first and lock second, so the report list grows from one to two set.php
        // entries. Each screen has no bitmap before its own press, and the bitmap set is as wide
        // as the display. idleFor(4000) runs the first round's delayed posts before the second
        // round.
        listOf(R.id.btn_set_main_screen to FLAG_SYSTEM, R.id.btn_set_lock_screen to FLAG_LOCK).forEachIndexed { i, (button, flag) ->
            assertNull(wallpapers.getBitmap(flag))
            click(button)
            assertEquals(List(i + 1) { report("set.php") }, reports(i + 1))
            assertEquals(main.resources.displayMetrics.widthPixels, wallpapers.getBitmap(flag)!!.width)
            assertTrue(shown(R.id.was_set_1) && shown(R.id.was_set_2))
            assertEquals(main.getString(R.string.toast_after_set), notice())
            idleFor(4000)
        }
    }

    @Test fun setThroughTheSystemStartsItsScreenAndItsResultRunsTheAfterCheck() {
        val cropper = ComponentName("com.android.wallpapercropper", "Crop") // the system's cropper, as on a device
        // Registers an activity for ACTION_CROP_AND_SET_WALLPAPER with content URIs so the app's
        // intent resolves; the report, notice and ad come only with its result.
        shadowOf(main.packageManager).apply { addActivityIfNotPresent(cropper)
            addIntentFilterForActivity(cropper, IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER).apply { addDataScheme("content") }) }
        click(R.id.btn_set_system)
        val started = until { shadowOf(main).nextStartedActivityForResult }
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, started.intent.action)
        assertTrue(size(started.intent.data!!) > 0)
        assertFalse(shown(R.id.was_set_1))
        shadowOf(main).receiveResult(started.intent, RESULT_OK, null)
        assertEquals(listOf(report("set.php")), reports(1))
        assertTrue(shown(R.id.was_set_1) && ads() == 1)
    }

    @Test fun aDeniedPermissionOnlyToasts() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE)
        click(R.id.btn_download)
        val asked = shadowOf(main).lastRequestedPermission
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        // Both real time and looper time pass, so delayed work would have run; still only the
        // toast may appear, with no file, notice, report or ad.
        TestApp.idle(1000); idleFor(5000)
        assertEquals(main.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast())
        assertFalse(saved.exists() || shown(R.id.was_set_2))
        assertTrue(backend.reports().isEmpty() && ads() == 0)
    }

    @Test fun adsFollowTheOptionsStateAndTheTimeRule() {
        StaticValues.adsIntervalSeconds = 3600 // an exact match shows at most one ad an hour; BOTH is not limited
        // Rounds run in order. BEFORE comes first, so no file from an earlier round exists when
        // its 300 ms check runs. AFTER then shows no ad, since BEFORE's ad falls within the hour,
        // while BOTH shows two. reports(i + 1) waits for each round's download report before ads
        // are counted.
        listOf(BEFORE to 1, OFF to 0, AFTER to 0, BOTH to 2).forEachIndexed { i, (state, n) ->
            StaticValues.downloadAdsState = state
            val before = ads()
            click(R.id.btn_download)
            if (state == BEFORE) {
                TestApp.idle(300)
                assertFalse(saved.exists()) // the ad comes before the download
            }
            reports(i + 1)
            assertEquals(state.name, n, ads() - before)
        }
    }

    /**
     * Four page changes announce nothing. The fifth, back to page 3, shows the ads_before banner
     * without an ad yet. The ad follows after a second, and the banner hides half a second later.
     */
    @Test fun everyFifthPageChangeAnnouncesAnAdThenShowsIt() {
        (1..4).forEach { pager.currentItem = it }
        assertFalse(shown(R.id.ads_before))
        pager.currentItem = 3
        assertTrue(shown(R.id.ads_before) && ads() == 0)
        idleFor(1000)
        assertEquals(1, ads())
        idleFor(500)
        assertFalse(shown(R.id.ads_before))
    }
}
