package com.zoho.workerlyagent.ui.setting

import android.content.DialogInterface

/**
 * A dialog's cancel button (the sign-out confirmation's "no", the shake dialog's negative button).
 */
class SettingsClickListener(val kind: Int) : DialogInterface.OnClickListener {
    /**
     * The kind is never read here; every click goes to the sign-out cancel handler.
     */
    override fun onClick(dialog: DialogInterface, which: Int) =
        SettingFragment.onCancelSignOutClick(dialog, which)
}
