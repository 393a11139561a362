// Stand-in for the outside library com.wppiotrek (not served by any registry): one request for a result (an activity or a permission request).
package com.wppiotrek.android.actions

import com.wppiotrek.android.modern.logic.ActivityResultManager
import com.wppiotrek.android.modern.logic.RequestResult

interface ActionCaller<R> {
    /** Starts the request under the code; returns the result at once when no request is needed, else null. */
    fun start(manager: ActivityResultManager, requestCode: Int): R?

    /** Reads the result from the answer that came back for the request. */
    fun readResult(result: RequestResult): R
}
