/*
 * Shows TempListData rows in a RecyclerView, using DiffUtilItemCallBack to work out which rows
 * changed when a new list is submitted. The caller keeps the full list and passes it to filter on
 * each search, because the adapter only holds what was last submitted. Each row is inflated
 * through ItemViewHolder.from and filled by data binding in bind.
 */
package com.zoho.workerlyagent.ui.templist

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zoho.workerlyagent.databinding.TempListItemBinding
import com.zoho.workerlyagent.model.TempListData
import com.zoho.workerlyagent.utils.MLog

import java.util.ArrayList
import java.util.Locale

/**
 * Provide data to  adapter
 */

class TempListAdapter : ListAdapter<TempListData, TempListAdapter.ItemViewHolder>(DiffUtilItemCallBack()) {

    /**
     * Returns the number of rows submitted. A null or empty query shows the whole list. Otherwise
     * a row is kept only when its lowercased fullName contains the lowercased query, so "an" keeps
     * "Anna", and a null fullName never matches.
     */
    fun filter(query: CharSequence?, unfilteredList: List<TempListData>): Int {
        MLog.v("searchFun", "3 :: ${unfilteredList.size}")
        val filteredList = ArrayList<TempListData>()
        if (query.isNullOrEmpty()) {
            filteredList.addAll(unfilteredList)
        } else {
            filteredList.addAll(
                unfilteredList.filter { anime ->
                    // Check if name contains the query
                    anime.fullName?.lowercase(Locale.getDefault())?.contains(query.toString().lowercase(Locale.getDefault())) == true ||
                    anime.fullName?.lowercase(Locale.getDefault())?.contains(query.toString().lowercase(Locale.getDefault())) == true
                }
            )
        }
        MLog.v("submitLiiiist", "1")
        // A new list is built on each call, so the diff compares it with the one shown.
        submitList(filteredList)
        return filteredList.size
    }

    /**
     * View Holder For Temp List
     */
    class ItemViewHolder(val binding: TempListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Show the item's data in the list item
         */
        fun bind(anime: TempListData) {
            binding.tempListData = anime
            // Applies the binding now, so a recycled row never shows the previous item's data for
            // a frame.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ItemViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // Passes false because RecyclerView attaches the row view itself.
                val binding = TempListItemBinding.inflate(layoutInflater, parent, false)
                return ItemViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val anime = getItem(position)
        holder.bind(anime)
    }


    /**
     * Inflate View To Show in the List
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder.from(parent)
    }
}
