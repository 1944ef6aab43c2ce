@file:Suppress("DEPRECATION")

package hzy.app.networklibrary.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of a ViewPager, with their tab titles. Each page hears setUserVisibleHint when it becomes
 * or stops being the current one, which starts the lazy loading of BaseFragment.
 */
class FragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>, titles: List<String>? = null) :
    FragmentPagerAdapter(fm) {

    private val titles = ArrayList(titles ?: emptyList())

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)

    /** Changes a tab's title; the tabs bound to the ViewPager show it at once. */
    fun setPageTitle(position: Int, title: String) {
        if (position in titles.indices) {
            titles[position] = title
            notifyDataSetChanged()
        }
    }
}
