// Stand-in for the outside library com.wppiotrek (not served by any registry): helpers that combine and adapt actions.
package com.wppiotrek.operators.actions

import com.wppiotrek.operators.matchers.Matcher
import com.wppiotrek.operators.modernEventBus.Observer
import com.wppiotrek.operators.modernEventBus.SimpleEventBus
import com.wppiotrek.operators.values.ValueProvider

object Actions {
    /** Runs the action with the value the provider gives at the time of running. */
    @JvmStatic
    fun <T> withDynamicParam(action: ParametrizedAction<T>, provider: ValueProvider<T>) =
        Action { action.execute(provider.value) }
}

/** Runs all the actions with the same parameter, in the order given. */
fun <T> and(vararg actions: ParametrizedAction<T>) = ParametrizedAction<T> { param ->
    actions.forEach { it.execute(param) }
}

fun <T> withStatic(action: ParametrizedAction<T>, value: T) = Action { action.execute(value) }

/** Propagates the parameter into the bus. */
fun <T> asAction(bus: SimpleEventBus<T>) = ParametrizedAction<T> { bus.propagate(it) }

fun <T> asObserver(action: ParametrizedAction<T>) = Observer<T> { action.execute(it) }

/** Runs the action with the parameter turned into what it takes. */
fun <T, R> map(action: ParametrizedAction<R>, mapping: (T) -> R) =
    ParametrizedAction<T> { action.execute(mapping(it)) }

fun <T> onlyIf(action: ParametrizedAction<T>, matcher: Matcher<T>) = OnlyIf(action, matcher, null)

/** Runs the action when the matcher matches the parameter, else the other action (if any). */
class OnlyIf<T>(
    private val action: ParametrizedAction<T>,
    private val matcher: Matcher<T>,
    private val other: ParametrizedAction<T>?
) : ParametrizedAction<T> {
    override fun execute(param: T) {
        if (matcher.match(param)) action.execute(param) else other?.execute(param)
    }

    fun otherwise(other: ParametrizedAction<T>) = OnlyIf(action, matcher, other)
}
