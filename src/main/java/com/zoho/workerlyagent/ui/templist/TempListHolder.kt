package com.zoho.workerlyagent.ui.templist

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.google.android.material.button.MaterialButton
import com.zoho.workerlyagent.model.TempListData

/**
 * Holds the row's data and its three-dot button for the options menu's click.
 */
class TempListHolder(@JvmField val data: TempListData, @JvmField val button: MaterialButton) :
    PopupMenu.OnMenuItemClickListener {
    /**
     * Passes the row's data and its button to the shared menu handler, whose result tells whether
     * the click was consumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean = onMenuItemClick(data, button, item)
}
