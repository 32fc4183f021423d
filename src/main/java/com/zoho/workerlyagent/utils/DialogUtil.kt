package com.zoho.workerlyagent.utils

import a6.g_2
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import h.d_2
import h.h_2

object DialogUtil {

    /**
     * Builds the spinner and label in code and returns a dialog the user cannot dismiss, so the
     * caller must dismiss it.
     */
    fun loadingProgressDialogBar(context: Context, loadingString: String): h_2 {
        val llPadding = 30
        val ll = LinearLayout(context)
        ll.orientation = LinearLayout.HORIZONTAL
        ll.setPadding(llPadding, llPadding, llPadding, llPadding)
        ll.gravity = Gravity.CENTER
        // The first params object is shared by the outer layout and the progress bar; the text
        // view gets its own.
        var llParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        llParam.gravity = Gravity.CENTER
        ll.layoutParams = llParam

        val progressBar = ProgressBar(context)
        progressBar.isIndeterminate = true
        // The right padding puts a 30px gap between the spinner and the text.
        progressBar.setPadding(0, 0, llPadding, 0)
        progressBar.layoutParams = llParam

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

        val builder = g_2(context)
        // Not cancelable, shows the layout built above
        val params = builder.m as d_2
        // Sets the builder's parameters directly so the dialog is not cancelable and its content
        // is the layout built above.
        params.m = false
        params.q = ll

        return builder.c()
    }
}
