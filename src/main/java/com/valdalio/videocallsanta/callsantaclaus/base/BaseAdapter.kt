/*
 * RecyclerView adapter base that keeps its items in listData and lets subclasses choose a layout
 * and a holder for each position. The list can be replaced in two ways: a full refresh, or a
 * DiffUtil diff that updates only the changed rows.
 */
package com.valdalio.videocallsanta.callsantaclaus.base

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<M : Any, VH : BaseViewHolder<M, *>> : RecyclerView.Adapter<VH>() {
    val listData = mutableListOf<M>()

    protected abstract fun layout(position: Int): Int
    protected abstract fun viewHolder(viewType: Int, parent: ViewGroup): VH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return viewHolder(viewType, parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val data = listData[position]
        holder.bindData(data, position)
    }

    /**
     * Whatever layout returns for a position is the viewType later passed to viewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return layout(position)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    fun addList(list: List<M>) {
        listData.clear()
        listData.addAll(list)
        // Full refresh: every row binds again, with no item animations.
        notifyDataSetChanged()
    }

    fun addListObserver(newList: List<M>) {
        val diffUtil = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return listData.size
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            // Identity and contents both use equals, so an edited item counts as a removal plus an
            // insertion, not a change.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return listData[oldItemPosition] == newList[newItemPosition]
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return listData[oldItemPosition] == newList[newItemPosition]
            }
        }

        // The diff runs on the calling thread and reads the old listData, so it must come before
        // the list is replaced; updates are dispatched once listData holds newList.
        val result = DiffUtil.calculateDiff(diffUtil)
        listData.clear()
        listData.addAll(newList)
        result.dispatchUpdatesTo(this)
    }
}
