/*
 * Builds a blocking loading dialog from code, with no XML layout. An indeterminate spinner and a
 * message sit side by side in a centred horizontal row. The caller must call show() on the
 * returned dialog and later dismiss it.
 */
package com.zoho.workerlyagent.utils

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object DialogUtil {

    fun loadingProgressDialogBar(context: Context, loadingString: String): AlertDialog {
        // These are raw pixels, because setPadding does not scale by density.
        val llPadding = 30
        val ll = LinearLayout(context)
        ll.orientation = LinearLayout.HORIZONTAL
        ll.setPadding(llPadding, llPadding, llPadding, llPadding)
        ll.gravity = Gravity.CENTER
        var llParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        llParam.gravity = Gravity.CENTER
        ll.layoutParams = llParam

        val progressBar = ProgressBar(context)
        progressBar.isIndeterminate = true
        progressBar.setPadding(0, 0, llPadding, 0)
        // The row and the spinner share this one params object.
        progressBar.layoutParams = llParam

        // A fresh params object is made so the text view does not share the one already attached
        // to the row and the spinner.
        llParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        llParam.gravity = Gravity.CENTER
        val tvText = TextView(context)
        tvText.text = loadingString
        tvText.setTextColor(Color.parseColor("#000000"))
        tvText.textSize = 16f
        tvText.layoutParams = llParam

        ll.addView(progressBar)
        ll.addView(tvText)

        val builder = MaterialAlertDialogBuilder(context)
        // Not cancelable, shows the layout built above
        builder.setCancelable(false)
        builder.setView(ll)

        return builder.create()
    }
}
