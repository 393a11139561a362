// Stand-in for the outside library com.wppiotrek (not served by any registry): the activity's entry to requests for a result; the activity forwards its results here.
package com.wppiotrek.android.modern.logic

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity

class LogicHelper(activity: FragmentActivity) {
    private val manager = ActivityResultManager(activity)

    fun getActionProvider() = manager

    fun getNamedProvider() = manager

    fun getActivityResultManager() = manager

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        manager.deliver(requestCode, RequestResult(resultCode, data, IntArray(0)))

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
        manager.deliver(requestCode, RequestResult(Activity.RESULT_OK, null, grantResults))
}
