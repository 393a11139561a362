/*
 * Main wallpaper screen: onCreate reads the exit counter from the app component, shows the "new"
 * wallpaper list and runs a best-server action on the application's servers provider. Each tab
 * button swaps a WallpapersPreviewFragment into the container, moves the selected state from the
 * previous button to the new one, then toggles the menu. The set and download callbacks show info
 * views that hide after four seconds, and hideInfoOnPageChanged hides them early. Back first
 * reveals the exit view, and a back press while it is visible finishes.
 */
package com.fenneza.hdwallpapersbycategory

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import com.ixvovan.appcore.ActivityMainBase
import com.ixvovan.appcore.ApplicationBase
import com.ixvovan.appcore.actions.pings.BestServerAction
import com.ixvovan.appcore.controls.FancyButton
import com.ixvovan.appcore.dagger.daggerAppComponent
import com.ixvovan.appcore.exit_views.ShowExitWithSuggestion
import com.ixvovan.core.StaticValues
import com.wppiotrek.android.hide
import com.wppiotrek.android.helpers.actions.SharedPreferencesCounter
import com.wppiotrek.android.show
import com.wppiotrek.operators.actions.Action
import com.wppiotrek.operators.actions.ParametrizedAction
import com.wppiotrek.wallpaper_support.actions.OpenGalleryActivity
import kotlinx.android.synthetic.main.activity_main.*
import java.io.File

class NewMainActivity : ActivityMainBase() {

    /**
     * Null until onCreate runs, and getRunCount hands this same instance back.
     */
    var exitCounter: SharedPreferencesCounter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        exitCounter = daggerAppComponent.exitCounter

        configureView()

        val serversProvider = (application as ApplicationBase).daggerComponent.serversProvider
        BestServerAction().execute(serversProvider)

    }


    /**
     * Button that is currently selected, so the next tab change can clear it; null before the
     * first change.
     */
    private var previousBtn: FancyButton? = null
    private fun configureView() {

        // hideOrShowMenu runs at the end of every list change, so this first call also flips the
        // menu state.
        changeWallpaperList(0, "new", btn_new)

        btn_show_menu.setOnClickListener {
            hideOrShowMenu()
        }

        btn_new.setOnClickListener {
            changeWallpaperList(0, "new", btn_new)
        }
        btn_best.setOnClickListener {
            changeWallpaperList(0, "top", btn_best)
        }
        btn_favourite.setOnClickListener {
            changeWallpaperList(-2000, "like", btn_favourite) //favourites
        }

    }

    private val viewList: List<View> = ArrayList()

    /**
     * Each call flips the menu button's selection: the later siblings are hidden when it is
     * selected and shown when it is not.
     */
    private fun hideOrShowMenu() {
        btn_show_menu.isSelected = !btn_show_menu.isSelected
        fun showOrHide(it: View?) {
            if (btn_show_menu.isSelected) it?.hide() else it?.show()
        }

        // every sibling after the menu button follows its selected state
        (btn_show_menu.parent as ViewGroup).run {
            for (i in 1 until childCount) {
                showOrHide(getChildAt(i))
            }
        }
    }

    /**
     * previousBtn is reassigned last so that the next call deselects this button, e.g. new then
     * best leaves btn_new unselected, btn_best selected and previousBtn pointing to btn_best.
     */
    private fun changeWallpaperList(category: Int=0, type: String, btn: FancyButton? = null) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, WallpapersPreviewFragment.getInstance(category, type), type)
            .commit()
        previousBtn?.isSelected = false
        btn?.isSelected = true
        previousBtn = btn

        hideOrShowMenu()

    }

    private fun onClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            // The clicked view's tag must be a String holding an integer, otherwise the cast or
            // the parse throws.
            val curr = Integer.parseInt(it.tag as String)
            pager.setCurrentItem(curr, true)
        }
    }

    override fun getRunCount(): SharedPreferencesCounter? {
        return exitCounter
    }

    /**
     * On the first press it shows the exit view, gives ShowExitWithSuggestion a callback that
     * hides it again, and still calls super.
     */
    override fun onBackPressed() {
        if (exit_view_container.visibility != View.VISIBLE) {
            exit_view_container.show()
            ShowExitWithSuggestion(this) { exit_view_container.hide() }.showExitWithSuggestion(exitResponse)
            super.onBackPressed()
        }else finish()
    }

    override fun getActivityLayout(): Int {
        return R.layout.activity_main
    }

    override fun getProgressView(): View {
       return progress_view
    }

    override fun showBeforeAdsMessage() {
        ads_before.show()
        // The hide delay is the configured message time plus 500 ms, e.g. 3000 becomes 3500 ms.
        Handler().postDelayed({ ads_before.hide() }, StaticValues.getAdsBeforeMessageTime().toLong() + 500)
    }

    /**
     * The getter builds a new Action on every access.
     */
    override val onSetAction: Action get() {
        return object : Action {
            override fun execute() {
                was_set_1.show()
                was_set_2.text = getString(R.string.toast_after_set)
                was_set_2.show()
                Handler().postDelayed({
                    was_set_1.hide()
                    was_set_2.hide()
                }, 4000)
            }
        }


    }

    override val onDownloadedAction: ParametrizedAction<File> get() {
        return object :  ParametrizedAction<File> {
            override fun execute(file: File) {
                was_set_2.text = getString(R.string.after_download_snackbar_message)
                was_set_2.show()
                was_download_3.show()
                // Tapping the download notice opens the gallery with a null argument.
                was_download_3.setOnClickListener { OpenGalleryActivity(this@NewMainActivity).execute(null) }

                Handler().postDelayed({
                    was_set_2.hide()
                    was_download_3.hide()
                }, 4000)

            }
        }

    }

    fun hideInfoOnPageChanged() {
        was_set_1.hide()
        was_set_2.hide()
        was_download_3.hide()
    }

}
