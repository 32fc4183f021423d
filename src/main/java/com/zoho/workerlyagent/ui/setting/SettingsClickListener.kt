package com.zoho.workerlyagent.ui.setting

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent

/**
 * Buttons of the feedback dialogs: kind 1 (the shake dialog's settings button) opens the SDK's
 * settings screen, any other kind just closes the dialog.
 */
class SettingsClickListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 1) {
            val context = (dialog as Dialog).context
            context.startActivity(Intent().setClassName(context, "com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity"))
        }
        dialog.dismiss()
    }
}
