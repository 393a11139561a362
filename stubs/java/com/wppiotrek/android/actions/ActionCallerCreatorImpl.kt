// Stand-in for the outside library com.wppiotrek (not served by any registry): turns a request for a result into an action: the caller is created for the parameter and its result handed on.
package com.wppiotrek.android.actions

import com.wppiotrek.android.modern.logic.ActivityResultManager
import com.wppiotrek.operators.actions.ParametrizedAction

class ActionCallerCreatorImpl<P, R>(
    private val actionProvider: ActivityResultManager,
    private val creator: (P) -> ActionCaller<R>,
    private val requestCode: Int
) {
    fun onResult(action: ParametrizedAction<R>): ParametrizedAction<P> {
        var pending: ActionCaller<R>? = null
        actionProvider.listen(requestCode) { result ->
            pending?.let {
                pending = null
                action.execute(it.readResult(result))
            }
        }
        return ParametrizedAction { param ->
            val caller = creator(param)
            pending = caller
            caller.start(actionProvider, requestCode)?.let {
                pending = null
                action.execute(it)
            }
        }
    }
}
