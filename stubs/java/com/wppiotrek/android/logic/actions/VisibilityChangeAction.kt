// Stand-in for the outside library com.wppiotrek (not served by any registry): sets the visibility of the provided view.
package com.wppiotrek.android.logic.actions

import android.view.View
import com.wppiotrek.operators.actions.ParametrizedAction
import com.wppiotrek.operators.fillers.ViewProvider

class VisibilityChangeAction(private val viewProvider: ViewProvider<out View>) :
    ParametrizedAction<VisibilityChangeAction.Visibility> {

    enum class Visibility(val flag: Int) { VISIBLE(View.VISIBLE), INVISIBLE(View.INVISIBLE), GONE(View.GONE) }

    override fun execute(param: Visibility) {
        viewProvider.view?.visibility = param.flag
    }
}
