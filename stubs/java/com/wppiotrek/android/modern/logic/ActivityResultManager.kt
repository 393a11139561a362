// Stand-in for the outside library com.wppiotrek (not served by any registry): starts requests for a result on the activity and hands each result to the listener registered under its request code.
package com.wppiotrek.android.modern.logic

import android.content.Intent
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import kotlin.reflect.KClass

/** The answer to a request: resultCode and data for an activity, grantResults for a permission request. */
class RequestResult(val resultCode: Int, val data: Intent?, val grantResults: IntArray)

class ActivityResultManager(val activity: FragmentActivity) {
    private val listeners = HashMap<Int, (RequestResult) -> Unit>()
    private var lastCode = 0x100

    /** A request code not given out before (request codes must fit in 16 bits). */
    fun getNextActionCode(requester: KClass<*>): Int = ++lastCode

    fun listen(requestCode: Int, listener: (RequestResult) -> Unit) {
        listeners[requestCode] = listener
    }

    @Suppress("DEPRECATION")
    fun startForResult(intent: Intent, requestCode: Int) = activity.startActivityForResult(intent, requestCode)

    fun requestPermissions(permissions: Array<String>, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, permissions, requestCode)

    fun deliver(requestCode: Int, result: RequestResult) {
        listeners[requestCode]?.invoke(result)
    }
}
