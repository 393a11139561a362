/*
 * Shows one wallpaper at full size, with a menu of action buttons that fans out of an options
 * button and folds back into it. setupInitializer registers the image load, the initial button
 * states and every click handler with the InitializerManger. Share, download and set-wallpaper
 * clicks become ActionValues that go to the hosting BasePreviewActivity's permissionAction. The
 * favourite button reads and writes FavoritesManager directly. The menu animation reads the
 * options button's selected flag, so that flag must be set before onMenuClickAction runs.
 */
package com.fenneza.hdwallpapersbycategory

import android.graphics.Point
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvovan.appcore.controls.FancyButton
import com.ixvovan.appcore.dagger.daggerAppComponent
import com.ixvovan.appcore.managers.FavoritesManager
import com.ixvovan.appcore.preview.BasePreviewActivity
import com.ixvovan.appcore.preview.isLockButtonEnabled
import com.ixvovan.core.models.Wallpaper
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.wppiotrek.android.fragments.BaseInitializerFragment
import com.wppiotrek.android.fragments.nonNull
import com.wppiotrek.android.fragments.parcelableArg
import com.wppiotrek.android.fragments.stringArg
import com.wppiotrek.android.hide
import com.wppiotrek.android.logic.actions.ToastAction
import com.wppiotrek.android.logic.actions.VisibilityChangeAction
import com.wppiotrek.android.logic.initializers.InitializerManger
import com.wppiotrek.android.show
import com.wppiotrek.operators.actions.Action
import com.wppiotrek.operators.actions.Actions
import com.wppiotrek.operators.actions.ParametrizedAction
import com.wppiotrek.operators.actions.and
import com.wppiotrek.operators.fillers.ViewProvider
import com.wppiotrek.operators.setups.Setup
import com.wppiotrek.operators.values.ValueProvider
import com.wppiotrek.wallpaper_support.actions.ActionValues
import com.wppiotrek.wallpaper_support.helpers.AdAvailableOption
import com.wppiotrek.wallpaper_support.helpers.WallpaperOption

class WallpaperPreviewFragment : BaseInitializerFragment() {
    private var measuredWidth: Int = 0
    private var measuredHeight: Int = 0
    /**
     * newInstance assigns this through a parcelableArg delegate right after construction; the
     * nonNull wrapper expects it to be set before it is read.
     */
    private var wallpaper: Wallpaper by nonNull(this.parcelableArg())
    private var elementIdx: String by nonNull(this.stringArg())


    override fun setupInitializer(init: InitializerManger, savedState: Bundle?) {
        val imageView: ViewProvider<SimpleDraweeView> = view(R.id.my_image_view)
        val progressBarView: ViewProvider<RelativeLayout> = view(R.id.progressContainer)
        // The wallpaper goes in through a ValueProvider, so it is read when the action runs rather
        // than when it is registered.
        init.addAction(Actions.withDynamicParam(prepareLoadImageAction(imageView, progressBarView), ValueProvider { wallpaper }))

        requireView().findViewById<TextView>(R.id.elementIndex).text = elementIdx

        // Sends each menu choice to the hosting activity; if the activity is not a
        // BasePreviewActivity, the safe cast yields null and the click does nothing.
        val propagator = ParametrizedAction<ActionValues> { actionValue ->
            (requireActivity() as? BasePreviewActivity)?.permissionAction()?.execute(actionValue)
        }

        // Starts the favourite button selected when the wallpaper is already stored as a
        // favourite.
        init.add(Setup { btnFavouriteState: FancyButton ->
            btnFavouriteState.isSelected = FavoritesManager.isFavorite(wallpaper.id)
        }, view<FancyButton>(com.ixvovan.insects_on_phone.R.id.btn_favourite))


        // The toggle runs before onMenuClickAction because the animation decides between opening
        // and collapsing from btn_options.isSelected.
        init.addOnClick(
            and(
                ParametrizedAction<View> {
                    requireView().findViewById<FancyButton>(R.id.btn_options).isSelected =
                        !requireView().findViewById<FancyButton>(R.id.btn_options).isSelected
                },
                onMenuClickAction()
            )
            , view<FancyButton>(com.ixvovan.insects_on_phone.R.id.btn_options))

        init.addOnClick(changeFavouriteState(),
            view<FancyButton>(com.ixvovan.insects_on_phone.R.id.btn_favourite))

        // All five action buttons below send the same ActionValues shape: wallpaper id, an option,
        // a null third value and AdAvailableOption.BEFORE. Only the WallpaperOption differs.
        init.addOnClick(Action {
            propagator.execute(ActionValues(wallpaper.id, WallpaperOption.SHARE, null, AdAvailableOption.BEFORE))
        }, view<View>(R.id.btn_share))

        init.addOnClick(Action {
            propagator.execute(ActionValues(wallpaper.id, WallpaperOption.DOWNLOAD, null, AdAvailableOption.BEFORE))
        }, view<View>(R.id.btn_download))

        init.addOnClick(Action {
            propagator.execute(ActionValues(wallpaper.id, WallpaperOption.SET_BY_SYSTEM_INTENT, null, AdAvailableOption.BEFORE))
        }, view<View>(R.id.btn_set_system))

        init.addOnClick(Action {
            propagator.execute(ActionValues(wallpaper.id, WallpaperOption.SET_ON_LOCKSCREEN, null, AdAvailableOption.BEFORE))
        }, view<View>(com.ixvovan.insects_on_phone.R.id.btn_set_lock_screen))

        init.addOnClick(Action {
            propagator.execute(ActionValues(wallpaper.id, WallpaperOption.SET_WALLPAPER, null, AdAvailableOption.BEFORE))
        }, view<View>(R.id.btn_set_main_screen))

        // The lock-screen button is hidden first, so the GONE check in onMenuClickAction skips it.
        // closeAction then collapses the menu, so it starts closed.
        init.addAction(Action {
            if (!isLockButtonEnabled()) {
                requireView().findViewById<FancyButton>(R.id.btn_set_lock_screen).hide()
            }

            closeAction()
        })

        // Tapping the index text opens ChangePageDialog, which gets the parent fragment.
        init.addOnClick(Action{ tryChangeCurrentWallpaper()}, view<View>(com.ixvovan.insects_on_phone.R.id.elementIndex))

    }

    private fun tryChangeCurrentWallpaper() {
        ChangePageDialog(requireActivity(), parentFragment).execute()
    }

    /**
     * Toggles the stored favourite state and shows a short toast describing the change.
     */
    private fun changeFavouriteState() =
        Action {
            if (FavoritesManager.isFavorite(wallpaper.id)) {
                FavoritesManager.removeFromFavorites(wallpaper.id)
                ToastAction(requireContext(), safeLifecycleBus).execute(ToastAction.ToastParam(
                    getString(R.string.toast_removed_from_favorites),
                    ToastAction.ToastDuration.SHORT))
            } else {
                FavoritesManager.addToFavorites(wallpaper)
                ToastAction(requireContext(), safeLifecycleBus).execute(ToastAction.ToastParam(
                    getString(R.string.toast_added_to_favorites),
                    ToastAction.ToastDuration.SHORT))
            }
            // The selected state is read back from FavoritesManager rather than flipped, so the
            // button always matches what was stored.
            requireView().findViewById<FancyButton>(R.id.btn_favourite)
                .isSelected = FavoritesManager.isFavorite(wallpaper.id)
        }


    /**
     * Animates every visible sibling FancyButton of btn. When btn is selected they fan out; when
     * it is not, they fold back onto it. Each button starts step later than the one before. For
     * example, step is 400 / 5 = 80 ms, so the third button (index 2) starts after 160 ms.
     */
    private fun onMenuClickAction() = ParametrizedAction<View> { btn ->

        val animDuration = 400L
        val step: Long = animDuration / 5

        // Fans the sibling buttons out of (or back into) the menu button, one after another
        val animationFunc: (child: View, index: Int) -> Unit = { child, idx ->

            if (btn.isSelected) {
                // The button is made visible before fading in. Collapsing only fades it to alpha 0
                // and does not hide it.
                child.show()
            }

            val animation = child.animate()

            if (btn.isSelected.not()) {
                // Collapse: fade out, slide to the options button's x and spin 180 degrees.
                animation.alpha(0f)
                animation.x(btn.x).rotation(180f)

                // Only the favourite button also moves vertically onto the options button.
                if (child == view?.findViewById<FancyButton>(R.id.btn_favourite)) {
                    animation.y(btn.y)
                }
            } else {
                // Open: the button jumps to the options button's x, then translationX(0) animates
                // it back to its layout position.
                child.x = btn.x
                animation.alpha(1f)

                // The favourite button likewise jumps to the options button's y and animates back
                // down to its own place.
                if (child == view?.findViewById<FancyButton>(R.id.btn_favourite)) {
                    child.y = btn.y
                    animation.translationY(0f)
                }

                animation.translationX(0f).rotation(0f)
            }

            animation.startDelay = idx * step
            animation.duration = animDuration

            if (child == view?.findViewById<FancyButton>(R.id.btn_favourite)) {
                // The shake listener is attached only while opening, and only to the favourite
                // button; collapsing clears it from the reused animator.
                animation.setListener(if (btn.isSelected) ShakeAnimation(child) else null)
            }

            animation.start()
        }


        // Siblings are taken from the options button's parent in child order. Non-FancyButtons,
        // the options button itself and GONE buttons are skipped.
        val viewGroup = btn.parent as ViewGroup
        val buttons = mutableListOf<FancyButton>()

        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)

            if (child !is FancyButton) continue
            if (child == btn) continue
            if (child.visibility == View.GONE) continue

            buttons.add(child)
        }

        // When collapsing, the order is reversed, so the last button to open is the first to fold
        // back.
        if (!btn.isSelected) buttons.reverse()

        buttons.forEachIndexed { index, view ->
            animationFunc(view, index)
        }
    }

    override fun getLayoutResourceId() = R.layout.fragment_wallpaper_preview

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The screen size is taken before the superclass call runs.
        measureScreen()
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Copies the default display's size into measuredWidth and measuredHeight. Below the SDK
     * check, or with no activity, both fields stay at their previous values, 0 at first.
     */
    private fun measureScreen() {
        val size = Point()
        val w = activity?.windowManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            w?.defaultDisplay?.getSize(size)
            measuredWidth = size.x
            measuredHeight = size.y
        }

    }

    /**
     * Forces the options button to unselected, then plays the collapse animation from it.
     */
    fun closeAction() {
        requireView().findViewById<FancyButton>(R.id.btn_options)
            .apply {
                isSelected = false
                onMenuClickAction().execute(requireView().findViewById<FancyButton>(R.id.btn_options))
            }
    }

    private fun prepareLoadImageAction(
        draweeView: ViewProvider<SimpleDraweeView>,
        progressBarView: ViewProvider<RelativeLayout>
    ): ParametrizedAction<Wallpaper> {

        // Drives the visibility of the progress container around each image load.
        val action = VisibilityChangeAction(progressBarView)

        // One listener is shared by every controller this builder produces. onSubmit shows the
        // progress container, and both a final image and a failure hide it.
        val controllerBuilder = Fresco.newDraweeControllerBuilder().setControllerListener(object : ControllerListener<ImageInfo> {
            override fun onSubmit(id: String?, callerContext: Any?) {
                action.execute(VisibilityChangeAction.Visibility.VISIBLE)
            }

            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                // The view takes the image's own proportions, e.g. 1080 × 1920 gives 0.5625.
                // imageInfo is assumed non-null here.
                val width = imageInfo!!.width.toFloat()
                val height = imageInfo.height.toFloat()


                val aspectRatio = width / height

                draweeView.view!!.setAspectRatio(aspectRatio)
                action.execute(VisibilityChangeAction.Visibility.GONE)
            }

            override fun onFailure(id: String?, throwable: Throwable) {
                action.execute(VisibilityChangeAction.Visibility.GONE)
            }

            override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
            }

            override fun onIntermediateImageFailed(id: String?, throwable: Throwable) {
            }

            override fun onRelease(id: String) {
            }
        })

        // Each run passes the view's current controller as the old one, sets a hierarchy with no
        // fade-in, and loads the URI that the current server's getWallpaperMax builds from
        // wallpaper.mId.
        return ParametrizedAction { wallpaper ->

            controllerBuilder.setOldController(draweeView.view!!.controller)

            val builder = GenericDraweeHierarchyBuilder.newInstance(resources)
            builder.setFadeDuration(0)

            val wallpaperMax = daggerAppComponent.serversProvider.currentServer.getWallpaperMax(wallpaper.mId)

            val uri = Uri.parse(wallpaperMax)


            draweeView.view!!.hierarchy = builder.build()

            draweeView.view!!.controller = controllerBuilder
                .setUri(uri)
                .build()
        }
    }

    companion object {
        /**
         * Builds the fragment and sets the wallpaper and its index label through the argument
         * delegates.
         */
        fun newInstance(wallpaper: Wallpaper, element: String): WallpaperPreviewFragment {
            return WallpaperPreviewFragment().apply {
                this.wallpaper = wallpaper
                this.elementIdx = element
            }
        }
    }

}
