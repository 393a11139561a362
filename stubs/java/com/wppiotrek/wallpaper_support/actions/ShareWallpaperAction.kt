// Stand-in for the outside library com.wppiotrek (not served by any registry): shares the wallpaper file with a text through the system chooser.
package com.wppiotrek.wallpaper_support.actions

import android.content.Intent
import com.wppiotrek.android.actions.ActionCaller
import com.wppiotrek.android.modern.logic.ActivityResultManager
import com.wppiotrek.android.modern.logic.RequestResult
import java.io.File

enum class ShareStates { Shared, Error }

class ShareWallpaperAction(private val file: File?, private val text: String) : ActionCaller<ShareStates> {
    override fun start(manager: ActivityResultManager, requestCode: Int): ShareStates? {
        if (file == null) return ShareStates.Error
        return try {
            val send = Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_TEXT, text)
                .putExtra(Intent.EXTRA_STREAM, manager.activity.contentUri(file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            manager.startForResult(Intent.createChooser(send, null), requestCode)
            null
        } catch (e: Exception) {
            ShareStates.Error
        }
    }

    /** The chooser gives no reliable result code: coming back means the share screen was shown. */
    override fun readResult(result: RequestResult) = ShareStates.Shared
}
