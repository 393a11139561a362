// Stand-in for the outside library com.wppiotrek (not served by any registry): a pager adapter over a ListAdapter of fragments.
package com.wppiotrek.android.logic.views.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.wppiotrek.android.logic.impl.ListAdapter

@Suppress("DEPRECATION")
class FragmentViewPageAdapter(fragmentManager: FragmentManager, private val listAdapter: ListAdapter<Fragment>) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    init {
        listAdapter.onChanged = { notifyDataSetChanged() }
    }

    override fun getCount() = listAdapter.count

    override fun getItem(position: Int) = listAdapter.getItem(position)
}
