// Stand-in for the outside library com.wppiotrek (not served by any registry): a fragment that inflates its layout and, once the view exists, runs what setupInitializer registers.
package com.wppiotrek.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.wppiotrek.android.logic.initializers.InitializerManger
import com.wppiotrek.operators.actions.Action
import com.wppiotrek.operators.actions.ParametrizedAction
import com.wppiotrek.operators.fillers.ViewProvider

abstract class BaseInitializerFragment : Fragment() {
    /** Runs the given action only while the fragment is added to its activity. */
    val safeLifecycleBus = ParametrizedAction<Action> { if (isAdded) it.execute() }

    abstract fun getLayoutResourceId(): Int

    abstract fun setupInitializer(init: InitializerManger, savedState: Bundle?)

    /** Looks the view up in the fragment's view each time it is asked for. */
    fun <T : View> view(id: Int) = ViewProvider<T> { view?.findViewById(id) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutResourceId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        InitializerManger().also { setupInitializer(it, savedInstanceState) }.initialize()
    }
}
