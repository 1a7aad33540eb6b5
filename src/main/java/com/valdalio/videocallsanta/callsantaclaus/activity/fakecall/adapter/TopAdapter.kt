package com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.fragment.VideoAudioFragment

/**
 * Two pages: index 0 lists the video fake calls, index 1 the audio ones; the index is the type.
 */
class TopAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return VideoAudioFragment.newInstance(position)
    }
}
