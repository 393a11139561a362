// Stand-in for the outside library com.wppiotrek (not served by any registry): requests a runtime permission; the result tells whether it is granted.
package com.wppiotrek.android.helpers.permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.wppiotrek.android.actions.ActionCaller
import com.wppiotrek.android.modern.logic.ActivityResultManager
import com.wppiotrek.android.modern.logic.RequestResult

class PermissionActionCaller(private val permission: String) : ActionCaller<Boolean> {
    override fun start(manager: ActivityResultManager, requestCode: Int): Boolean? {
        if (ContextCompat.checkSelfPermission(manager.activity, permission) == PackageManager.PERMISSION_GRANTED) return true
        manager.requestPermissions(arrayOf(permission), requestCode)
        return null
    }

    override fun readResult(result: RequestResult) =
        result.grantResults.isNotEmpty() && result.grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}
