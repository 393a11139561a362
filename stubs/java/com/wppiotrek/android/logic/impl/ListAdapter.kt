// Stand-in for the outside library com.wppiotrek (not served by any registry): a list of items that tells a listener when it is filled.
package com.wppiotrek.android.logic.impl

class ListAdapter<T> {
    private var items: List<T> = emptyList()
    var onChanged: (() -> Unit)? = null

    val count: Int
        get() = items.size

    fun getItem(position: Int): T = items[position]

    fun fillValue(list: List<T>) {
        items = list
        onChanged?.invoke()
    }
}
