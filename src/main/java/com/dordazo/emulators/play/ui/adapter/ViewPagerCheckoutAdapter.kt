/*
 * Supplies the three main pages to a ViewPager2. Each page fragment is built on first request and
 * kept in a position-keyed cache, so later requests for that position return the same instance.
 */
package com.dordazo.emulators.play.ui.adapter

import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dordazo.emulators.play.ui.fragment.FragmentDownloadedGames
import com.dordazo.emulators.play.ui.fragment.FragmentHome
import com.dordazo.emulators.play.ui.fragment.FragmentSettingsHolder

/**
 * Pager adapter for the main pages: home, downloaded games and settings.
 *
 * Created fragments are cached by position and reused.
 */
class ViewPagerCheckoutAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * Positions 0 to 2 map to home, downloaded games and settings below.
     */
    override fun getItemCount(): Int = 3

    private val fragmentCache: SparseArray<Fragment> = SparseArray()

    override fun createFragment(position: Int): Fragment {
        // A missing key yields null here, which triggers creation.
        var fragment = fragmentCache[position]
        if (fragment == null) {
            fragment = when (position) {
                0 -> FragmentHome.newInstance()
                // The downloaded-games page is created with the flag set to true.
                1 -> FragmentDownloadedGames.newInstance(true)
                2 -> FragmentSettingsHolder.newInstance()
                else -> Fragment()
            }
            fragmentCache.put(position, fragment)
        }

        return fragment
    }
}
