/*
 * Shows a swipeable pager of wallpaper previews for one category or for the favourites list, with
 * previous and next arrows and a hook for full-screen ads. setupInitializer registers several
 * steps with the InitializerManger: a filler that builds the pages, a setup for the favourite
 * button, a page-change listener, the arrow click handlers and an arrow refresh. One updateArrows
 * action is shared by the page listener, the arrow clicks and initialisation, so the arrows always
 * follow the pager position. counter counts page selections, and tryShowFullscreenAd resets it
 * each time it asks the activity for an ad.
 */
package com.fenneza.hdwallpapersbycategory

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixvovan.appcore.controls.FancyButton
import com.ixvovan.appcore.fragments.FavoriteClickListener
import com.ixvovan.appcore.managers.FavoritesManager
import com.ixvovan.core.StaticValues
import com.ixvovan.core.communication.wallpapers.WallpaperHolder
import com.wppiotrek.android.fragments.BaseInitializerFragment
import com.wppiotrek.android.fragments.nonNull
import com.wppiotrek.android.fragments.serializableArg
import com.wppiotrek.android.hide
import com.wppiotrek.android.logic.impl.ListAdapter
import com.wppiotrek.android.logic.initializers.InitializerManger
import com.wppiotrek.android.logic.views.viewpager.FragmentViewPageAdapter
import com.wppiotrek.android.show
import com.wppiotrek.operators.actions.Action
import com.wppiotrek.operators.actions.ParametrizedAction
import com.wppiotrek.operators.actions.withStatic
import com.wppiotrek.operators.setups.Setup
import com.wppiotrek.operators.values.ValueProvider
import com.wppiotrek.wallpaper_support.actions.ActionValues
import com.wppiotrek.wallpaper_support.helpers.AdAvailableOption
import com.wppiotrek.wallpaper_support.helpers.WallpaperOption
import kotlinx.android.synthetic.main.wallpapers_preview_fragment.*
import java.util.concurrent.atomic.AtomicInteger

class WallpapersPreviewFragment : BaseInitializerFragment() {
    /**
     * getInstance assigns both values, and getWallpaperElements reads them to choose the data
     * source.
     */
    var categoryType: String by nonNull(serializableArg())
    var categoryId: Int by nonNull(serializableArg())
    private var clickCounter = 0

    /**
     * Counts page selections since the last ad request; tryShowFullscreenAd compares it with the
     * configured interval.
     */
    val counter = AtomicInteger(0)

    override fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?) {
        val adapter = ListAdapter<Fragment>()
        // Starts with an empty list so the pager adapter has a list to read before the filler
        // supplies the real pages.
        adapter.fillValue(listOf())

        // Uses childFragmentManager because each page is a fragment nested inside this one.
        pager.adapter = FragmentViewPageAdapter(childFragmentManager, adapter)
        // Each time the filler provides pages, the empty message is shown only for an empty
        // favourites list and hidden in every other case.
        init.addFillers(adapter, object : ValueProvider<List<Fragment>> {
            override fun getValue(): List<Fragment> =
                getWallpaperElements().also {
                    // -2000 marks the favourites category
                    if(categoryId == -2000 && it.isEmpty()){
                        show(no_favorite_message)
                    }
                    else{
                        hide(no_favorite_message)
                    }
                }
        })

        // Built once so the same instance serves the listener, both arrow actions and the initial
        // refresh.
        val updateArrows = getUpdateArrows()

        init.add(
            object : Setup<FancyButton> {
                override fun setup(view: FancyButton) {
                    view.setOnClickListener(FavoriteClickListener(requireActivity()))
                }
            },
            view(R.id.text_favourite)
        )

        init.addAction(
            object : Action {
                override fun execute() {
                    pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {

                        }

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                        }

                        // Selecting position 3 refreshes the arrows, counts the selection, may
                        // request an ad, and closes the previews at positions 2 and 4; at either
                        // end of the pager, any exception from the neighbour lookup is ignored by
                        // tryCatchFunc.
                        override fun onPageSelected(position: Int) {
                            updateArrows.execute()
                            counter.incrementAndGet()
                            tryShowFullscreenAd()

                            tryCatchFunc {
                                (adapter.getItem(position - 1) as? WallpaperPreviewFragment)?.closeAction()
                            }

                            tryCatchFunc {
                                (adapter.getItem(position + 1) as? WallpaperPreviewFragment)?.closeAction()
                            }
                        }
                    })
                }
            }
        )

        val action = changeCurrentPage(updateArrows)

        // withStatic fixes the offset passed to the shared page-change action: -1 for previous, +1
        // for next.
        init.addOnClick(withStatic(action, -1), view(com.ixvovan.insects_on_phone.R.id.btn_previous))
        init.addOnClick(withStatic(action, 1), view(com.ixvovan.appcore.R.id.btn_next))

        // Refreshes the arrows once during initialisation, not only after page changes.
        init.addAction(updateArrows)
    }

    private fun getWallpaperElements(): List<WallpaperPreviewFragment> {
        val wallpapers =
            if (categoryId == -2000)
                FavoritesManager.favourites
            else
                WallpaperHolder.getWallpapersFor(categoryType)

        // n is the total used in each page label, for example three wallpapers give "1/3", "2/3"
        // and "3/3"; a null source gives an empty page list.
        val n = wallpapers?.size ?: 0
        val elements = wallpapers?.let {
            it.mapIndexed { i, wallpaper ->
                val next = i + 1
                WallpaperPreviewFragment.newInstance(wallpaper, "$next/$n")
            }
        } ?: listOf()

        return elements
    }

    /**
     * Runs func and discards any Exception it throws.
     */
    fun tryCatchFunc(func: () -> Unit) {
        try {
            func()
        } catch (ex: Exception) { }
    }

    fun tryShowFullscreenAd() {
        val fullAdsInterval: Int = StaticValues.getFullAdsInterval()
        // An interval of 0 turns the ads off; with an interval of 5, the fifth selection since the
        // last reset requests the ad and sets the count back to 0.
        if (fullAdsInterval != 0) {
            if (fullAdsInterval == counter.get()) {
                (activity as? NewMainActivity)?.apply {
                    wallpaperOptionObserver?.propagate(
                        ActionValues(0, WallpaperOption.JUST_SHOW_WALLPAPER, null, AdAvailableOption.BEFORE),
                    )
                }
                counter.set(0)
            }
        }
    }

    /**
     * Takes a 1-based page number clamped to the page count: with 10 pages, 15 becomes 10 and
     * selects index 9 without animation, while null, 0 or negative values do nothing.
     */
    fun changePage(page: Int?) {
        page?.let { pageNum ->
            val c = (pager.adapter as? FragmentViewPageAdapter)?.count ?: 0

            val p = if (pageNum > c)
                c
            else
                pageNum

            if (p > 0)
                pager.setCurrentItem(p - 1, false)
        }
    }

    fun notifyOperationFinished(option: WallpaperOption?) {

    }

    private fun changeWallpaperFavouriteState() {

    }

    /**
     * Moves by offset with animation and ignores moves out of range, so offset -1 at index 0 gives
     * -1 and is rejected.
     */
    private fun changeCurrentPage(updateArrows: Action)
            = object : ParametrizedAction<Int> {
        override fun execute(offset: Int) {
            (pager.adapter as? FragmentViewPageAdapter)?.let { adapter ->
                val nextIndex = pager.currentItem + offset
                if (nextIndex >= 0 && nextIndex < adapter.count) {
                    pager.setCurrentItem(nextIndex, true)
                    updateArrows.execute()
                }
            }
        }
    }

    /**
     * Hides both arrows when there are no pages; with 4 pages, index 0 hides previous and index 3
     * hides next. It also asks NewMainActivity to hide its info.
     */
    private fun getUpdateArrows() = object : Action {
        override fun execute() {
            (pager.adapter as? FragmentViewPageAdapter)?.let { adapter ->
                if (adapter.count == 0) {
                    hide(btn_previous)
                    hide(btn_next)
                } else {
                    if (pager.currentItem == 0)
                        hide(btn_previous)
                    else
                        show(btn_previous)

                    if (pager.currentItem == adapter.count - 1)
                        hide(btn_next)
                    else
                        show(btn_next)
                }
            }

            (activity as? NewMainActivity)?.hideInfoOnPageChanged()
        }
    }

    override fun getLayoutResourceId(): Int = R.layout.wallpapers_preview_fragment

    companion object {
        /**
         * Creates the fragment and sets the category arguments before it is used.
         */
        fun getInstance(categoryId: Int, type: String): WallpapersPreviewFragment = WallpapersPreviewFragment()
                .apply {
                    categoryType = type
                    this.categoryId = categoryId
                }
    }
}
