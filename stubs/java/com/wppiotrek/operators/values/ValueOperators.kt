// Stand-in for the outside library com.wppiotrek (not served by any registry): helpers for values.
package com.wppiotrek.operators.values

import com.wppiotrek.operators.actions.ParametrizedAction

/** Stores its parameter into the holder. */
fun <T> set(holder: ValueHolder<T>) = ParametrizedAction<T> { holder.setValue(it) }
