package com.zoho.workerlyagent.ui.templist

import androidx.recyclerview.widget.DiffUtil

import com.zoho.workerlyagent.model.TempListData

/**
 * Compares temp list items so the list adapter can tell which rows changed.
 */

class DiffUtilItemCallBack : DiffUtil.ItemCallback<TempListData>() {

    /**
     * Called by the DiffUtil to check both list has same items or not
     */
    override fun areItemsTheSame(oldItem: TempListData, newItem: TempListData): Boolean {
        // items are matched by full equality of their data
        return oldItem.equals(newItem)
    }

    /**
     * Called by the DiffUtil to check both list items has same content inside or not
     */
    override fun areContentsTheSame(oldItem: TempListData, newItem: TempListData): Boolean {
        // data class equality tells whether any content inside the item has changed
        return oldItem.equals(newItem)
    }

}
