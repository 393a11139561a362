// Stand-in for the outside library pl.wppiotrek.network (not served by any registry): describes a query: makes one for each callback and runs it with the parameter.
package pl.wppiotrek.network.experimental

import com.wppiotrek.operators.actions.ParametrizedAction
import com.wppiotrek.operators.callbacks.ActionCallback
import com.wppiotrek.operators.creators.ParametrizedCreator
import pl.wppiotrek.network.NetworkFailure

/** P: the query parameter, S: the service it calls, R: its result. */
class QueryDefinition<P, S, R>(
    private val creator: ParametrizedCreator<ActionCallback<R, NetworkFailure>, out ParametrizedAction<P>>
) {
    fun execute(param: P, callback: ActionCallback<R, NetworkFailure>) = creator.create(callback).execute(param)
}
