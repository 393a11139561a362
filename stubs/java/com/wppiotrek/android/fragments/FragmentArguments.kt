// Stand-in for the outside library com.wppiotrek (not served by any registry): fragment properties kept in the arguments Bundle under the property name, so they survive recreation.
package com.wppiotrek.android.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ArgumentProperty<T>(private val put: (Bundle, String, T?) -> Unit) : ReadWriteProperty<Fragment, T?> {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>) = thisRef.arguments?.get(property.name) as T?

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T?) {
        put(thisRef.arguments ?: Bundle().also { thisRef.arguments = it }, property.name, value)
    }
}

fun <T> Fragment.serializableArg() = ArgumentProperty<T> { bundle, key, value -> bundle.putSerializable(key, value as Serializable?) }

fun <T : Parcelable> Fragment.parcelableArg() = ArgumentProperty<T> { bundle, key, value -> bundle.putParcelable(key, value) }

fun Fragment.stringArg() = ArgumentProperty<String> { bundle, key, value -> bundle.putString(key, value) }

/** Makes the property non-null: reading it while unset throws. */
fun <R, T : Any> nonNull(delegate: ReadWriteProperty<R, T?>) = object : ReadWriteProperty<R, T> {
    override fun getValue(thisRef: R, property: KProperty<*>): T =
        delegate.getValue(thisRef, property) ?: throw IllegalStateException("${property.name} is not set")

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) = delegate.setValue(thisRef, property, value)
}
