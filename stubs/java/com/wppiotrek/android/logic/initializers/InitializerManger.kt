// Stand-in for the outside library com.wppiotrek (not served by any registry): collects setup steps and runs them, in order of registration, on initialize().
package com.wppiotrek.android.logic.initializers

import android.view.View
import com.wppiotrek.android.logic.impl.ListAdapter
import com.wppiotrek.operators.actions.Action
import com.wppiotrek.operators.actions.ParametrizedAction
import com.wppiotrek.operators.fillers.ViewProvider
import com.wppiotrek.operators.setups.Setup
import com.wppiotrek.operators.values.ValueProvider

class InitializerManger {
    private val steps = mutableListOf<Action>()

    fun addAction(action: Action) {
        steps.add(action)
    }

    fun <T> add(setup: Setup<T>, viewProvider: ViewProvider<T>) =
        addAction(Action { viewProvider.view?.let { setup.setup(it) } })

    fun addOnClick(action: Action, viewProvider: ViewProvider<out View>) =
        addAction(Action { viewProvider.view?.setOnClickListener { action.execute() } })

    /** The clicked view is the parameter. */
    fun addOnClick(action: ParametrizedAction<View>, viewProvider: ViewProvider<out View>) =
        addAction(Action { viewProvider.view?.setOnClickListener { action.execute(it) } })

    /** Fills the adapter with the provider's value. */
    fun <T> addFillers(listAdapter: ListAdapter<T>, valueProvider: ValueProvider<out List<T>>) =
        addAction(Action { listAdapter.fillValue(valueProvider.value) })

    fun initialize() = steps.forEach { it.execute() }
}
