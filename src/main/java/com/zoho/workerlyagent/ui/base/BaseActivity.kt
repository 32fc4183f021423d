/*
 * Sets up edge-to-edge drawing for activities and pads a chosen view by the system bar, display
 * cutout and keyboard insets. A subclass calls zwaEdgeToEdge, sets its content, then passes its
 * root view to handleSystemBarInsets.
 */
package com.zoho.workerlyagent.ui.base

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

open class BaseActivity : AppCompatActivity() {
    fun handleSystemBarInsets(view : View) {
        // Pad the view so its content stays clear of system bars, display cutouts and the keyboard
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> applySystemBarInsets(v, insets) }



        val windowInsetsController =
            WindowCompat.getInsetsController(window,        // ✅ your Window instance
                window.decorView)  // ✅ DecorView
        // False gives light status bar icons for a dark background, while the next line asks for
        // dark navigation bar icons.
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars=true
    }

    companion object {
        @JvmStatic
        fun applySystemBarInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // Combining the types takes the largest inset on each side, so with a 48px navigation
            // bar and a 300px keyboard the bottom padding becomes 300.
            val systemBars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.displayCutout()
                        or WindowInsetsCompat.Type.ime()
            )
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            return insets
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun zwaEdgeToEdge() {
        enableEdgeToEdge()
    }
}
