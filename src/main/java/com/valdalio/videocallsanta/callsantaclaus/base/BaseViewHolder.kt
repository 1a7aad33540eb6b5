/*
 * Base RecyclerView holder that binds a model to a view binding and turns taps on the row root
 * into onItemClickListener calls. Repeat taps are dropped for 300 ms, and because the block flag
 * lives in the companion, one holder's tap blocks taps on every holder of every subclass until the
 * delayed reset runs.
 */
package com.valdalio.videocallsanta.callsantaclaus.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

abstract class BaseViewHolder<M : Any, VB : ViewBinding>(val binding: VB) :
    RecyclerView.ViewHolder(binding.root) {
    val context: Context = binding.root.context

    /**
     * Subclasses that override this must call super to keep the tap handling.
     */
    open fun bindData(data: M, position: Int) {
        binding.root.tap {
            // Debounce clicks shared by all holders for 300 ms
            if (!isClickBlocked) {
                isClickBlocked = true
                onItemClickListener(data)
                // The reset is posted to the main looper, so it runs on the main thread after 300
                // ms whichever holder was tapped.
                Handler(Looper.getMainLooper()).postDelayed({ isClickBlocked = false }, 300)
            }
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to a tap that got past the block.
     */
    open fun onItemClickListener(data: M) {

    }

    companion object {
        private var isClickBlocked = false
    }
}
