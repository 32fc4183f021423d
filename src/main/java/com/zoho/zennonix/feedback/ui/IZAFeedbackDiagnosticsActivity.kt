/*
 * The screen title and the list content follow the isLogs extra; the entries live in the
 * activity's DiagnosticsState view model, filled once from DiagnosticInfoRegistry, and the
 * recycler view gets a DiagnosticsAdapter built with this activity.
 */
package com.zoho.zennonix.feedback.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feedback.DiagnosticInfoRegistry
import app.feedback2.DiagnosticsAdapter
import app.feedback2.DiagnosticsState
import com.zoho.zennonix.feedback.R

/**
 * Shows what the feedback would carry: the system logs (extra isLogs true) or the diagnostic info
 * sections of DiagnosticInfoRegistry.
 */
class IZAFeedbackDiagnosticsActivity : AppCompatActivity() {
    /**
     * Created on the first read of value and scoped to this activity, so the same list outlives a
     * configuration change such as a rotation.
     */
    @JvmField
    val adapterProvider: Lazy<DiagnosticsState> = lazy { ViewModelProvider(this)[DiagnosticsState::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zennonix_activity_diagnostics)
        // A missing extra reads as false, so the diagnostics are shown.
        val isLogs = intent.getBooleanExtra("isLogs", false)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(if (isLogs) R.string.zennonix_logs else R.string.zennonix_diagnostics)
        val logs = adapterProvider.value.logs
        // Filling only an empty list keeps a recreated activity from adding the same entries a
        // second time.
        if (logs.isEmpty()) {
            logs.addAll(if (isLogs) DiagnosticInfoRegistry.getPendingDiagnostics() else DiagnosticInfoRegistry.collectDiagnosticInfo())
        }
        findViewById<RecyclerView>(R.id.diagnostics_list).apply {
            layoutManager = LinearLayoutManager(this@IZAFeedbackDiagnosticsActivity)
            adapter = DiagnosticsAdapter(this@IZAFeedbackDiagnosticsActivity)
        }
    }

    /**
     * Up just finishes, returning to whichever screen started this one.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
