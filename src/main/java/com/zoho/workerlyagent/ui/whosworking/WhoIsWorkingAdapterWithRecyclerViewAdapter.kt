/*
 * Shows an array of JSONObjectData records in a RecyclerView, one row per record, each with its
 * job id and temp name. The row count is the array length. onCreateViewHolder inflates a row from
 * who_is_working_item, and onBindViewHolder passes the record at that position to the ViewHolder.
 */
package com.zoho.workerlyagent.ui.whosworking

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.model.JSONObjectData

class WhoIsWorkingAdapterWithRecyclerViewAdapter(val context: Context, val items: Array<JSONObjectData>)
    : RecyclerView.Adapter<WhoIsWorkingAdapterWithRecyclerViewAdapter.ViewHolder>() {
    interface EventListener {
        fun resetInActivityTrackingTimer()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The third argument is false because RecyclerView attaches the row to the parent itself.
        // The parent is still passed so the row's layout params are sized against it.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.who_is_working_item,
                parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up again on every bind, and a recycled row's text is overwritten in
         * full.
         */
        fun bind(itemModel: JSONObjectData) {
            itemView.findViewById<TextView>(R.id.jobIdTextView).text = itemModel.jobId
            itemView.findViewById<TextView>(R.id.tempNameTextView).text = itemModel.tempName
        }
    }
}
