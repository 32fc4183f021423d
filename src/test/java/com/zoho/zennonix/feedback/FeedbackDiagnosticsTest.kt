/*
 * Opens IZAFeedbackDiagnosticsActivity with an isLogs extra and returns the text of each
 * RecyclerView row it lays out. In diagnostics mode, each registry section's key must come first,
 * followed by its lines. In logs mode, only the pending log lines may appear.
 * DiagnosticInfoRegistry is static and outlives each test, so both of its collections are emptied
 * after every test.
 */
package com.zoho.zennonix.feedback

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.feedback.DiagnosticInfoRegistry
import com.zoho.zennonix.feedback.ui.IZAFeedbackDiagnosticsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeedbackDiagnosticsTest {

    @After
    fun clear() {
        DiagnosticInfoRegistry.diagnosticInfoMap.clear()
        DiagnosticInfoRegistry.pendingDiagnostics.clear()
    }

    private fun shownRows(isLogs: Boolean): List<String> {
        val intent = Intent(RuntimeEnvironment.getApplication(), IZAFeedbackDiagnosticsActivity::class.java)
            .putExtra("isLogs", isLogs)
        val activity = Robolectric.buildActivity(IZAFeedbackDiagnosticsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.diagnostics_list)
        // RecyclerView creates its child rows only during layout, so without measure and layout
        // childCount stays 0. Only rows that fit in the 1080x1920 box are read, which covers these
        // few rows.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Every row is cast to TextView, so a row of any other view type would fail here.
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun diagnosticsShowsEachSectionHeaderThenItsLines() {
        // The unchecked cast to HashMap gives the test a writable map to insert into. With the
        // single key "Device", the expected order is the header and then its two lines.
        @Suppress("UNCHECKED_CAST")
        (DiagnosticInfoRegistry.diagnosticInfoMap as HashMap<String, List<String>>)["Device"] = listOf("Model: Pixel", "OS: 15")
        assertEquals(listOf("Device", "Model: Pixel", "OS: 15"), shownRows(false))
    }

    @Test
    fun logsViewShowsThePendingLogsOnly() {
        // A Device entry is added next to the pending log, so seeing only "E/App: boom" shows that
        // logs mode leaves the section map out.
        @Suppress("UNCHECKED_CAST")
        (DiagnosticInfoRegistry.pendingDiagnostics as ArrayList<String>).add("E/App: boom")
        @Suppress("UNCHECKED_CAST")
        (DiagnosticInfoRegistry.diagnosticInfoMap as HashMap<String, List<String>>)["Device"] = listOf("Model: Pixel")
        assertEquals(listOf("E/App: boom"), shownRows(true))
    }
}
