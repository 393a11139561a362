/*
 * Runs each wallpaper action (download, share, set, set through the system intent, preview)
 * between fullscreen-ad checks made before and after it. Callers push ActionValues into
 * wallpaperOptionObserver, and showFullscreenAdsAction decides from the option and adState whether
 * an ad is due. It then hands BEFORE values to afterFullAdsObserver, or, for other values, runs
 * the subclass completion hooks and reports to RatesManager. Matchers registered on
 * afterFullAdsObserver in setupInitializer choose the concrete action by file presence, adState
 * and option, and the share, set and system-set actions send their values back marked AFTER. Both
 * buses have no listeners until setupInitializer has run.
 */
package com.ixvovan.appcore.preview

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.ixvovan.appcore.R
import com.ixvovan.appcore.managers.RatesManager
import com.ixvovan.appcore.preview.actions.DownloadAction
import com.ixvovan.appcore.preview.actions.SetAsCutAction
import com.ixvovan.appcore.util.LogicActivity
import com.ixvovan.core.StaticValues
import com.ixvovan.core.models.Wallpaper
import com.wppiotrek.android.actions.ActionCallerCreatorImpl
import com.wppiotrek.android.dialogs.WPLogger
import com.wppiotrek.android.helpers.permission.PermissionActionCaller
import com.wppiotrek.android.logic.initializers.InitializerManger
import com.wppiotrek.android.modern.logic.LogicHelper
import com.wppiotrek.operators.actions.Action
import com.wppiotrek.operators.actions.ParametrizedAction
import com.wppiotrek.operators.actions.and
import com.wppiotrek.operators.actions.asAction
import com.wppiotrek.operators.actions.asObserver
import com.wppiotrek.operators.actions.map
import com.wppiotrek.operators.actions.onlyIf
import com.wppiotrek.operators.matchers.Matcher
import com.wppiotrek.operators.modernEventBus.SimpleEventBus
import com.wppiotrek.operators.values.set
import com.wppiotrek.wallpaper_support.actions.ActionValues
import com.wppiotrek.wallpaper_support.actions.SetWallpaperAction
import com.wppiotrek.wallpaper_support.actions.ShareStates
import com.wppiotrek.wallpaper_support.actions.ShareWallpaperAction
import com.wppiotrek.wallpaper_support.actions.ShowFullscreenAdAction
import com.wppiotrek.wallpaper_support.ads.AdsPatternShowProvider
import com.wppiotrek.wallpaper_support.ads.AdsTimeProvider
import com.wppiotrek.wallpaper_support.helpers.AdAvailableOption
import com.wppiotrek.wallpaper_support.helpers.WallpaperOption
import java.io.File

abstract class BasePreviewActivity:LogicActivity(), WallpaperObserver {

    /**
     * Built on first use by createAdsTimeProvider, together with the pattern provider below; the
     * ad predicate needs both to agree before an ad is shown.
     */
    val adsTimeProvider:AdsTimeProvider by lazy {
        createAdsTimeProvider()
    }
    val adsPatternShowProvider:AdsPatternShowProvider by lazy {
        createAdsPatternShowProvider()
    }


    /**
     * Returned by getWallpaperChangeObserver to meet the WallpaperObserver contract; nothing in
     * this class propagates on it.
     */
    protected val wallpaperChangeBus = SimpleEventBus<Wallpaper>()
    override fun getWallpaperChangeObserver(): SimpleEventBus<Wallpaper> {
        return wallpaperChangeBus
    }
    /**
     * Entry point for every wallpaper option. In setupInitializer its only listener is the
     * fullscreen-ad action, so each value passes the ad check first.
     */
    val wallpaperOptionObserver = SimpleEventBus<ActionValues>()
    /**
     * Second stage after the "before" ad check. Its listeners are filtered by matchers on file,
     * adState and option, so one value reaches only the actions whose matcher accepts it.
     */
    protected val afterFullAdsObserver = SimpleEventBus<ActionValues>()

    /**
     * Subclass hook run with the file once a download finishes its AFTER pass.
     */
    abstract val onDownloadedAction:ParametrizedAction<File>
    /**
     * Subclass hook run once a set-wallpaper option finishes its AFTER pass.
     */
    abstract val onSetAction :Action

    /**
     * Lazy, so the providers and the subclass hooks are not touched until the first option
     * arrives.
     */
    protected val showFullscreenAdsAction:ShowFullscreenAdAction by lazy{
        ShowFullscreenAdAction(
                this, R.string.adMobFullscreen, fun (actionValues: ActionValues): Boolean {
            val wallpaperOption = actionValues.option
            val availableAds = actionValues.adState
            // Options not listed, JUST_SHOW_CARD among them, map to OFF, which can only equal an
            // adState of OFF.
            val neededState = when (wallpaperOption) {
                WallpaperOption.DOWNLOAD, WallpaperOption.DOWNLOAD_CARD -> StaticValues.downloadAdsState
                WallpaperOption.SET_BY_SYSTEM_INTENT -> StaticValues.adsSetState
                WallpaperOption.SHARE, WallpaperOption.SHARE_CARD -> StaticValues.adsShareState
                WallpaperOption.SET_WALLPAPER -> StaticValues.adsSetState
                WallpaperOption.SET_ON_LOCKSCREEN -> StaticValues.adsSetState
                WallpaperOption.JUST_SHOW_WALLPAPER -> AdAvailableOption.BEFORE
                else -> AdAvailableOption.OFF
            }
            // Example: option SHARE with adState AFTER. If adsShareState is AFTER, both providers
            // must agree; if it is BOTH, the ad is shown without asking them; if it is BEFORE, no
            // ad is shown.
            if (availableAds == neededState) {
                return adsTimeProvider.shouldBeShown() && adsPatternShowProvider.shouldBeShown()
            } else if ((availableAds == AdAvailableOption.AFTER || availableAds == AdAvailableOption.BEFORE)
                    && neededState == AdAvailableOption.BOTH) {
                return true
            }
            return false
        }, {
            // BEFORE values move on to the real action; everything else is a finished action, so
            // the completion hooks run and the rating counters are updated.
            if (it.adState == AdAvailableOption.BEFORE) {
                afterFullAdsObserver.propagate(it)
            }else when (it.option) {
                WallpaperOption.DOWNLOAD, WallpaperOption.DOWNLOAD_CARD -> {
                    afterDownloadAction().execute(it)
                    RatesManager.getInstance().atDownloadWallpaper(it.wallpaperId)
                }
                WallpaperOption.SET_BY_SYSTEM_INTENT -> {
                    afterSetAction().execute(it)
                    RatesManager.getInstance().atSetAsWallpaper(it.wallpaperId)
                }
                WallpaperOption.SET_WALLPAPER -> {
                    afterSetAction().execute(it)
                    RatesManager.getInstance().atSetAsWallpaper(it.wallpaperId)
                }
                WallpaperOption.SET_ON_LOCKSCREEN -> {
                    afterSetAction().execute(it)
                    RatesManager.getInstance().atSetAsWallpaper(it.wallpaperId)
                }
                // Sharing has no completion hook here; its follow-up ad is started from the share
                // result in getShareAction.
                WallpaperOption.SHARE_CARD -> {}
                WallpaperOption.SHARE -> {}
                else -> {}
            }
        }, {
            // The returned time is StaticValues.adsBeforeMessageTime for every option; only
            // JUST_SHOW_WALLPAPER also triggers the message hook.
            if (it == WallpaperOption.JUST_SHOW_WALLPAPER) {
                showBeforeAdsMessage()
            }
            StaticValues.adsBeforeMessageTime
        },
                WPLogger("ADS")
        )
    }



    /**
     * Empty by default; subclasses override it to show something before the ad for
     * JUST_SHOW_WALLPAPER.
     */
    protected open fun showBeforeAdsMessage(){

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * A value without a file does nothing. Otherwise the subclass hook gets the file, and a
     * DownloadAction.SingleMediaScanner is constructed for it.
     */
    private fun afterDownloadAction():ParametrizedAction<ActionValues>{
        return object :ParametrizedAction<ActionValues>{
            override fun execute(actionValues: ActionValues) {
                val file = actionValues.file
                file?.let {
                    onDownloadedAction.execute(file)
                    DownloadAction.SingleMediaScanner(this@BasePreviewActivity,file)
                }
            }
        }
    }

    /**
     * Runs onSetAction for the three set options only. Other options fall through silently, though
     * the ad callback only calls this for those three.
     */
    private fun afterSetAction():ParametrizedAction<ActionValues>{
        return object :ParametrizedAction<ActionValues>{
            override fun execute(actionValues: ActionValues) {
                onSetAction.let{setAction ->
                    when(actionValues.option){
                        WallpaperOption.SET_WALLPAPER -> setAction.execute()
                        WallpaperOption.SET_ON_LOCKSCREEN -> setAction.execute()
                        WallpaperOption.SET_BY_SYSTEM_INTENT -> setAction.execute()
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Registers the whole pipeline. It has to run before any value is propagated on
     * wallpaperOptionObserver, or the values reach no listener.
     */
    override fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?) {

        wallpaperOptionObserver.register(asObserver(showFullscreenAdsAction))
        // A value that already has a file and is marked AFTER goes through the ad check a second
        // time, this time for the "after" ad.
        afterFullAdsObserver.register(object : Matcher<ActionValues> {
            override fun match(actionValues: ActionValues): Boolean {
                return actionValues.file!= null
                        && actionValues.adState == AdAvailableOption.AFTER
            }
        },  asObserver(showFullscreenAdsAction))


        getDownloadAction()
        getShareAction()
        getSetWallpaperAction()
        getSetWallpaperBySystem()
        getJustShowPreviewAction()

    }

    /**
     * Routes a file-less BEFORE value for JUST_SHOW_CARD to the preview action that subclasses
     * supply.
     */
    private fun getJustShowPreviewAction(){
        val justShowPreviewAction = getShowPreviewAction()
        afterFullAdsObserver.register(object : Matcher<ActionValues> {
            override fun match(actionValues: ActionValues): Boolean {
                return actionValues.file == null
                        && actionValues.adState == AdAvailableOption.BEFORE
                        && actionValues.option == WallpaperOption.JUST_SHOW_CARD
            }
        },  asObserver(justShowPreviewAction))
    }

    /**
     * Does nothing by default, so JUST_SHOW_CARD ends here unless a subclass overrides it.
     */
    open fun getShowPreviewAction():ParametrizedAction<ActionValues>{
        return object :ParametrizedAction<ActionValues>{
            override fun execute(actionValues: ActionValues) {

            }
        }
    }


    /**
     * Any file-less BEFORE value that is not one of the two just-show options goes to
     * DownloadAction, which is also given afterFullAdsObserver.
     */
    private fun getDownloadAction(){
        val downloadAction = DownloadAction(this,afterFullAdsObserver)
        afterFullAdsObserver.register(object : Matcher<ActionValues> {
            override fun match(actionValues: ActionValues): Boolean {
                return (actionValues.file == null
                        && actionValues.adState == AdAvailableOption.BEFORE
                        && actionValues.option != WallpaperOption.JUST_SHOW_WALLPAPER
                        && actionValues.option != WallpaperOption.JUST_SHOW_CARD)
            }
        },  asObserver(downloadAction))

    }

    /**
     * The share caller only receives ShareStates, so the values are stored in shareOption first.
     * The !! in the result callback relies on set(shareOption) in the registered chain having run
     * before the share started.
     */
    private fun getShareAction(){
        val shareOption = createRestoredValueHolder<ActionValues>("SHARE_OPTION",null)
        val logicHelper = helper as LogicHelper
        val shareWallpaperAction = ActionCallerCreatorImpl(logicHelper.getActionProvider(),
                { actionValues: ActionValues ->
                    val shareText = getString(R.string.share_text) + " -\n https://play.google.com/store/apps/details?id=" + applicationInfo.packageName
                    ShareWallpaperAction(actionValues.file, shareText)
                }, logicHelper.getNamedProvider().getNextActionCode(ShareWallpaperAction::class))
                .onResult(object :ParametrizedAction<ShareStates>{
                    override fun execute(t: ShareStates) {
                        // Any result other than Error, cancellation included, sends the stored
                        // values to the ad action marked AFTER.
                        if (t != ShareStates.Error) {
                            showFullscreenAdsAction.execute(shareOption.value!!.copy(adState = AdAvailableOption.AFTER))
                        }
                    }
                })
        // Sharing needs a file, so a SHARE value without one matches none of the share, set or
        // system-set matchers.
        afterFullAdsObserver.register(object :Matcher<ActionValues>{
            override fun match(actionValues: ActionValues): Boolean {
                return (actionValues.option == WallpaperOption.SHARE
                        || actionValues.option == WallpaperOption.SHARE_CARD)
                        && actionValues.file != null
                        && actionValues.adState == AdAvailableOption.BEFORE
            }

        }, asObserver(and(set(shareOption),shareWallpaperAction)))
    }

    private fun getSetWallpaperAction(){
        val setAction =  object :ParametrizedAction<ActionValues>{
            override fun execute(actionValues: ActionValues) {
                // Sends the values back through the ad check, marked AFTER, once SetAsCutAction finishes.
                wallpaperOptionObserver.propagate(actionValues.copy(adState = AdAvailableOption.AFTER))
            }
        }
        // SetAsCutAction gets the optional progress view and calls setAction when it is done.
        val actionForSetting = SetAsCutAction(this, getProgressView(),setAction)
        // Accepts SET_WALLPAPER and SET_ON_LOCKSCREEN only when a file is present and the value is
        // still marked BEFORE.
        afterFullAdsObserver.register(object : Matcher<ActionValues> {
            override fun match(actionValues: ActionValues): Boolean{
                return actionValues.file!= null
                        && actionValues.adState == AdAvailableOption.BEFORE
                        && ((actionValues.option == WallpaperOption.SET_WALLPAPER)
                        || (actionValues.option == WallpaperOption.SET_ON_LOCKSCREEN))

            }

        },  asObserver(actionForSetting))

    }

    private fun getSetWallpaperBySystem(){
        // SetWallpaperAction receives only the file, so the full values are kept here to be
        // re-sent marked AFTER.
        val actionsHolder = createRestoredValueHolder<ActionValues>("ACTION_VALUE",null)
        val action = object :Action{
            override fun execute() {
                wallpaperOptionObserver
                        .propagate(actionsHolder.value!!.copy(adState = AdAvailableOption.AFTER))
            }
        }
        // The same action is passed for both callbacks, so either outcome re-enters the flow as
        // AFTER and runs onSetAction and the set-wallpaper rating call.
        val setWallpaperAction = SetWallpaperAction(this,
                helper.getActivityResultManager(),action,action)
        afterFullAdsObserver.register(object : Matcher<ActionValues> {
            override fun match(actionValues: ActionValues): Boolean{
                return actionValues.file!= null
                        && actionValues.adState == AdAvailableOption.BEFORE
                        && (actionValues.option == WallpaperOption.SET_BY_SYSTEM_INTENT)
            }

        },  asObserver (and(set(actionsHolder),map(setWallpaperAction){actionValues -> actionValues.file!!})))
    }

    /**
     * Null by default; subclasses can supply a view for SetAsCutAction to use while setting.
     */
    open fun getProgressView():View? = null

    /**
     * Builds an entry action for callers. Values are stored, then every option except
     * SET_WALLPAPER and SET_ON_LOCKSCREEN asks for WRITE_EXTERNAL_STORAGE before it is propagated,
     * while those two go straight onto wallpaperOptionObserver.
     */
    fun permissionAction(): ParametrizedAction<ActionValues> {
                val actionsHolder = createRestoredValueHolder<ActionValues>("ACTION_VALUE",null)
                val logicHelper = helper as LogicHelper
                val permissionAction = ActionCallerCreatorImpl(logicHelper.getActionProvider(),
                        { _: ActionValues -> PermissionActionCaller(Manifest.permission.WRITE_EXTERNAL_STORAGE) },
                        logicHelper.getNamedProvider().getNextActionCode(PermissionActionCaller::class))
                        .onResult(object : ParametrizedAction<Boolean>{
                            override fun execute(t: Boolean) {
                                if(t){
                                    // Re-sends the stored values only after the permission is
                                    // granted; a refusal shows a toast, and the option stops
                                    // there.
                                    wallpaperOptionObserver.propagate(actionsHolder.value)
                                }else{
                                    Toast.makeText(this@BasePreviewActivity,R.string.no_permission, Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
                return and(set(actionsHolder),
                        onlyIf(permissionAction, object : Matcher<ActionValues> {
                            override fun match(t: ActionValues): Boolean {
                                return t.option != WallpaperOption.SET_ON_LOCKSCREEN
                                        &&t.option != WallpaperOption.SET_WALLPAPER
                               }
                        }).otherwise(asAction(wallpaperOptionObserver)))

               }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the pattern index when the activity is destroyed; through the lazy delegate this
        // creates the provider if it was never used.
        adsPatternShowProvider.resetIndex()
    }

    override fun onResume() {
        super.onResume()

    }

}
