/*
 * Shows a filterable list of JSONObjectData entries in a RecyclerView and uses
 * DiffUtilItemCallBack to work out list changes. A caller passes a query and the full list to
 * filter, which builds the visible subset and submits it. ListAdapter then diffs that subset
 * against the current list. Each visible row is inflated by ItemViewHolder.from and filled by bind
 * through data binding.
 */
package com.zoho.workerlyagent.ui.whosworking

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zoho.workerlyagent.databinding.WhoIsWorkingItemBinding
import com.zoho.workerlyagent.model.JSONObjectData
import com.zoho.workerlyagent.utils.MLog

import java.util.Locale

class WhoIsWorkingListAdapter : ListAdapter<JSONObjectData, WhoIsWorkingListAdapter.ItemViewHolder>(DiffUtilItemCallBack()) {

    /**
     * Returns the number of entries submitted, so the caller can react to an empty result. A null
     * or empty query submits a copy of the whole list.
     */
    fun filter(query: CharSequence?, unfilteredList: List<JSONObjectData>): Int {
        val list = mutableListOf<JSONObjectData>()
        if (query == null || query.isEmpty()) {
            list.addAll(unfilteredList)
        }else{
            val filteredList = mutableListOf<JSONObjectData>()
            for (item in unfilteredList) {
                // Matches by case-insensitive substring on tempName, then on jobId; the else-if
                // keeps an entry that matches both from being added twice. For example, query "ab"
                // matches tempName "Cab".
                if(item.tempName.lowercase(Locale.getDefault()).contains(query.toString().lowercase(Locale.getDefault()))){
                    filteredList.add(item)
                }else if(item.jobId.lowercase(Locale.getDefault()).contains(query.toString().lowercase(Locale.getDefault()))){
                    filteredList.add(item)
                }

            }
            list.addAll(filteredList)
        }
        MLog.v("submitLiiiist", "1")
        // A new list object is submitted each time, so ListAdapter diffs it instead of ignoring a
        // reused reference.
        submitList(list)
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val positions = getItem(position)
        holder.bind(positions)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder.from(parent)

    class ItemViewHolder(val binding: WhoIsWorkingItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(anime: JSONObjectData) {
            binding.whosworkingdata = anime
            // Applies the binding at once, so a recycled row does not briefly show the previous
            // entry's values.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ItemViewHolder {
                val binding = WhoIsWorkingItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ItemViewHolder(binding)
            }
        }
    }


}
