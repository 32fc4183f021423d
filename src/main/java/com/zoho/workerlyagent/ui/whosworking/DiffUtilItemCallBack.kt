/*
 * Tells ListAdapter whether two JSONObjectData entries match, using == for both checks.
 */
package com.zoho.workerlyagent.ui.whosworking

import androidx.recyclerview.widget.DiffUtil

import com.zoho.workerlyagent.model.JSONObjectData

class DiffUtilItemCallBack : DiffUtil.ItemCallback<JSONObjectData>() {
    override fun areContentsTheSame(oldItem: JSONObjectData, newItem: JSONObjectData): Boolean {
        return oldItem == newItem
    }

    /**
     * Since item identity also uses ==, unequal entries count as different items, not as one
     * changed item.
     */
    override fun areItemsTheSame(oldItem: JSONObjectData, newItem: JSONObjectData): Boolean {
        return oldItem == newItem
    }
}
