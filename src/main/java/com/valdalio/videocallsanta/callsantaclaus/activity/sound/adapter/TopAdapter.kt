/*
 * Supplies the two pages of a ViewPager2. Page 0 is a DeviceSoundFragment and page 1 is a
 * MyCreationFragment, and both are built with the same sound and nameSound.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.sound.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.valdalio.videocallsanta.callsantaclaus.activity.sound.fragment.DeviceSoundFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.fragment.MyCreationFragment

class TopAdapter(fragmentActivity: FragmentActivity,var sound:String,var nameSound:String ) :
    FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        when (position) {
            0 -> {
                return DeviceSoundFragment.newInstance(sound, nameSound)
            }
            1 -> {
                return MyCreationFragment.newInstance(sound, nameSound)
            }
            else -> {
                // Any position other than 0 or 1 falls back to the device page.
                return DeviceSoundFragment.newInstance(sound, nameSound)
            }
        }
    }

}
