// Stand-in for the outside library com.wppiotrek (not served by any registry): sets the file as wallpaper through the system's own screen.
package com.wppiotrek.wallpaper_support.actions

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import com.wppiotrek.android.modern.logic.ActivityResultManager
import com.wppiotrek.operators.actions.Action
import com.wppiotrek.operators.actions.ParametrizedAction
import java.io.File

class SetWallpaperAction(
    private val activity: Activity,
    private val activityResultManager: ActivityResultManager,
    onSuccess: Action,
    onFailure: Action
) : ParametrizedAction<File> {
    private val requestCode = activityResultManager.getNextActionCode(SetWallpaperAction::class)

    init {
        activityResultManager.listen(requestCode) {
            if (it.resultCode == Activity.RESULT_OK) onSuccess.execute() else onFailure.execute()
        }
    }

    override fun execute(param: File) {
        val uri = activity.contentUri(param)
        val intent = try {
            WallpaperManager.getInstance(activity).getCropAndSetWallpaperIntent(uri)
        } catch (e: Exception) {
            Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(uri, "image/*").putExtra("mimeType", "image/*")
        }
        activityResultManager.startForResult(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), requestCode)
    }
}
