// Stand-in for the outside library com.wppiotrek (not served by any registry): shows a toast, through a bus that lets it run only while the screen is alive.
package com.wppiotrek.android.logic.actions

import android.content.Context
import android.widget.Toast
import com.wppiotrek.operators.actions.Action
import com.wppiotrek.operators.actions.ParametrizedAction

class ToastAction(private val context: Context, private val safeLifecycleBus: ParametrizedAction<Action>) :
    ParametrizedAction<ToastAction.ToastParam> {

    class ToastParam(val text: String, val duration: ToastDuration)

    enum class ToastDuration(val length: Int) { SHORT(Toast.LENGTH_SHORT), LONG(Toast.LENGTH_LONG) }

    override fun execute(param: ToastParam) =
        safeLifecycleBus.execute(Action { Toast.makeText(context, param.text, param.duration.length).show() })
}
