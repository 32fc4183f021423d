/*
 * Shows the cross-promotion list. It sets up an edge-to-edge window, pads the root view by the
 * system-bar insets, shows a progress bar, and configures a vertical list with dividers. It then
 * observes the promotion live data through a LanviTecObserver tied to this activity's lifecycle.
 */
package com.zoho.zennonix.crosspromotion

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lanvitec.LanviTecObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration

class ZennonixCrossPromotionActivity : AppCompatActivity() {
    /**
     * These lazies call findViewById on first use, so they must be read only after setContentView.
     */
    val headerView = lazy { findViewById<View>(R.id.header_view) }
    val progressBar = lazy { findViewById<View>(R.id.progress_bar) as ProgressBar }
    val recyclerView = lazy {
        findViewById<View>(R.id.image_recycler) as RecyclerView
    }

    companion object {
        private val initialState = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.ZennonixCrossPromotionTheme)
        enableEdgeToEdge()
        setContentView(R.layout.activity_cross_promo)
        val rootView = findViewById<View>(R.id.main)
        // With decor fitting disabled, content draws behind the system bars; the inset listener
        // below adds the spacing back.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, rootView).apply {
            // False asks for light status-bar icons, which suit a dark header.
            isAppearanceLightStatusBars=false
        }
        // The contrast-enforcement properties exist only from API 29 (Q).
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
            window.isStatusBarContrastEnforced = false
            window.isNavigationBarContrastEnforced = false
        }
        // The root is padded by the bar sizes. The insets are returned unconsumed so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        val backButton: View = findViewById(R.id.back_button)
        backButton.setOnClickListener {
            onBackPressed()
        }
        progressBar.value.visibility = View.VISIBLE
        recyclerView.value.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.value.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // Observing with the activity as owner means updates arrive only while it is started, and
        // the observer is removed on destroy.
        ZennonixCrossPromotion.promotionLiveData.observe(this, LanviTecObserver(this))
    }

    /**
     * The home item closes the screen. Returning true reports every item as handled, including
     * ones this code does not act on.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }
}
