/*
 * Serves a fixed list of fragments to a ViewPager; only the visible page is resumed, and the
 * others stay at STARTED.
 */
package cn.net.zalvotia.moudleAnemometer.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fixed fragments, with optional titles for TabLayout.setupWithViewPager.
 */
class BaseViewPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>? = null) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * Null when no titles are given; a titles list shorter than the fragment list throws for the
     * later pages.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles?.get(position)
}
