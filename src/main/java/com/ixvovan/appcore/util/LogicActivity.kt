package com.ixvovan.appcore.util

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.wppiotrek.android.logic.initializers.InitializerManger
import com.wppiotrek.android.modern.logic.LogicHelper
import com.wppiotrek.operators.values.ValueHolder
import java.io.Serializable

/**
 * An activity that sets itself up through an InitializerManger once its content exists, and hands
 * its permission and activity results to its LogicHelper.
 */
abstract class LogicActivity : AppCompatActivity() {
    val helper by lazy { LogicHelper(this) }
    private val valueHolders = LinkedHashMap<String, ValueHolder<*>>()
    private var restoredState: Bundle? = null

    abstract fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        restoredState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        InitializerManger().also { setupInitializer(it, savedInstanceState) }.initialize()
    }

    /**
     * A value kept under the key, restored after the activity is recreated; one holder per key.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> createRestoredValueHolder(key: String, default: T?): ValueHolder<T> =
        valueHolders.getOrPut(key) {
            object : ValueHolder<T> {
                private var value: T? = restoredState?.getSerializable(key) as T? ?: default
                override fun getValue() = value as T
                override fun setValue(value: T) {
                    this.value = value
                }
            }
        } as ValueHolder<T>

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        valueHolders.forEach { (key, holder) -> (holder.value as? Serializable)?.let { outState.putSerializable(key, it) } }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        helper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        helper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
