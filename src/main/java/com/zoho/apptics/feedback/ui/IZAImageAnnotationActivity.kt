/*
 * Hosts the screen where a user marks up a screenshot before it is attached to feedback. The image
 * URI comes in as the intent's data and goes to the IZAImageAnnotation view, which does the
 * drawing and owns the view model and annotation controller. The toolbar's done action builds the
 * annotated file on an IO coroutine, and an annotatedFile emission from the view model also hands
 * over a file. Either path goes through returnAnnotatedFile, which chooses between starting the
 * feedback screen and setting a result. The smart-mask button is shown only when ML Kit text
 * recognition or face detection classes can be loaded.
 */
package com.zoho.apptics.feedback.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.zoho.apptics.feedback.R
import com.zoho.apptics.feedback.annotation.IZAImageAnnotation
import zennonix.core.ZennonixContext
import zennonix.core.ZennonixFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.util.Log
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import java.io.File
import zennonix.util.ZennonixUtils

class IZAImageAnnotationActivity : AppCompatActivity() {

    private lateinit var scribblingView: IZAImageAnnotation
    private lateinit var toolbar: androidx.appcompat.widget.Toolbar
    private lateinit var linearLayout: LinearLayout
    private lateinit var smartMask: ImageView
    private lateinit var layout: LinearLayout
    private val undoStack = ArrayList<Any>()
    private val redoStack = ArrayList<Any>()

    /**
     * Finds the views, lays the window out edge to edge, loads the image from the intent, and then
     * sets up smart mask only if an ML Kit check passes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ZennonixFeature.registeredFeatures
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Keeps the annotated image out of screenshots and screen recordings
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.zennonix_activity_image_annotation)
        linearLayout = findViewById(R.id.linearLayout)
        scribblingView = findViewById(R.id.scribblingView)
        smartMask = findViewById(R.id.smartMask)
        val rectangle: ImageView = findViewById(R.id.rectangle)
        val arrow: ImageView = findViewById(R.id.arrow)
        val blur: ImageView = findViewById(R.id.blur)
        val scribble: ImageView = findViewById(R.id.scribble)
        val clear: ImageView = findViewById(R.id.clear)
        layout = findViewById(R.id.radioLayout)
        toolbar = findViewById(R.id.toolbar)
        val toolbarTitle: TextView = findViewById(R.id.toolbar_title)
        val backAction: ImageView = findViewById(R.id.toolbar_back_action)
        backAction.setOnClickListener { onBackPressed() }

        // False gives the status bar icons the light-colored style meant for dark backgrounds.
        WindowCompat.getInsetsController(window, linearLayout).isAppearanceLightStatusBars = false
        // From Android Q onward, this stops the system from drawing a contrast scrim behind the
        // transparent navigation bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }

        // The bottom layout takes the left, right and bottom insets, including the keyboard, so
        // the tool row stays above the navigation bar and the IME. The insets are returned
        // unconsumed so that the toolbar's listener still receives them.
        ViewCompat.setOnApplyWindowInsetsListener(linearLayout) { v, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
            v.updatePadding(
                left = systemInsets.left,
                right = systemInsets.right,
                bottom = systemInsets.bottom
            )
            insets
        }

        // Only the toolbar takes the top inset, so the content sits below the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { v, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                top = systemInsets.top,
                left = systemInsets.left,
                right = systemInsets.right
            )
            insets
        }
        setSupportActionBar(toolbar)
        // Non-null here because setSupportActionBar has just installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        intent.data?.let {
            scribblingView.setImageUri(it)
            // If the view cannot load a bitmap from the URI, the user sees a toast and the screen
            // closes.
            scribblingView.setBitmapFromUriError {
                Toast.makeText(
                    this,
                    "Unable to get image. Check your storage permission.",
                    Toast.LENGTH_LONG
                ).show()
                finish()
            }
            // The view model publishes the annotated file here. Each emission hands it on and
            // closes the screen.
            scribblingView.viewModel.annotatedFile.observe(this) { file ->
                returnAnnotatedFile(file)
                finish()
            }
        } ?: run {
            finish()
        }

        // Smart mask needs ML Kit text recognition or face detection on the classpath
        if (!isTextRecognitionAvailable() && !isFaceDetectionAvailable()) {
            return
        }
        smartMask.visibility = View.VISIBLE
        // The controller is set up only on the smart-mask path, with the view's own annotation
        // state.
        scribblingView.annotationController.initialize(false, scribblingView.annotationState)
        // Tints the mask icon with one of two theme colors, chosen by the view model's dark-mode
        // check.
        smartMask.setColorFilter(
            if (scribblingView.viewModel.isDarkMode()) resolveThemeColor(true) else resolveThemeColor(
                false
            ), PorterDuff.Mode.SRC_ATOP
        )
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        ZennonixFeature.registeredFeatures
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Every resource lookup in this activity goes through the wrapped ZennonixContext.
     */
    override fun attachBaseContext(newBase: Context) {
        ZennonixFeature.registeredFeatures
        super.attachBaseContext(ZennonixContext(newBase))
    }

    /**
     * Inflates the done action and tints its icon with a color resolved from the theme. If the
     * menu has no action_done item, the safe calls skip the tint.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.zennonix_annotation_menu, menu)
        val typedValue = TypedValue()
        theme.resolveAttribute(2130968644, typedValue, true)
        val item = menu.findItem(R.id.action_done)
        item?.icon?.setColorFilter(
            PorterDuffColorFilter(
                typedValue.data,
                PorterDuff.Mode.SRC_ATOP
            )
        )
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_done -> {
                // Tries a Material progress dialog first. If inflating or building it throws, the
                // error is logged through catchCrash, and a plain ProgressBar layout in an
                // AppCompat AlertDialog is built instead. Both versions are non-cancelable so the
                // user waits for the save.
                val dialog = try {
                    val dialogBinding = layoutInflater.inflate(R.layout.zennonix_annotation_progress, null)
                    val progressBar = dialogBinding.findViewById<CircularProgressIndicator>(R.id.progress_bar)
                    val typedValue = TypedValue()
                    theme.resolveAttribute(2130969139, typedValue, true)
                    progressBar.trackColor = typedValue.data
                    MaterialAlertDialogBuilder(this)
                        .setView(dialogBinding)
                        .setCancelable(false).create()
                } catch (e: Exception) {
                    catchCrash(e)
                    val dialogBinding2 = layoutInflater.inflate(R.layout.zennonix_annotation_progress_plain, null)
                    val progressBar = dialogBinding2.findViewById<ProgressBar>(R.id.progress_bar)
                    val typedValue = TypedValue()
                    theme.resolveAttribute(2130969139, typedValue, true)
                    val progressBarColor = ColorStateList.valueOf(typedValue.data)
                    progressBar.indeterminateTintList = progressBarColor
                    AlertDialog.Builder(this)
                        .setView(dialogBinding2)
                        .setCancelable(false).create()
                }
                dialog.show()
                // The file is built off the main thread. The finally block dismisses the dialog
                // and closes the screen in every case, including when getAnnotationFile returns
                // null or throws; then no file is handed back.
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        scribblingView.getAnnotationFile()?.let { returnAnnotatedFile(it) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        dialog.dismiss()
                        finish()
                    }
                }
                return true
            }
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back always sets RESULT_OK with no data Intent before the default back handling runs.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * A new attachment (position -1, the bug report) opens the feedback screen with the file and
     * the reporting screen's details; an edited one goes back to the feedback screen as the result.
     */
    private fun returnAnnotatedFile(file: File) {
        // A missing extra reads as -1. For example, with no attachmentPosition the feedback screen
        // is started with the orientation, type, source, previousScreenName and fileName extras
        // copied over. With attachmentPosition 2, the same Intent, holding the file URI, position
        // 2 and the file size, becomes this activity's result.
        val position = intent.getIntExtra("attachmentPosition", -1)
        val result = Intent(this, IZAFeedbackActivity::class.java).apply {
            data = Uri.fromFile(file)
            putExtra("attachmentPosition", position)
            putExtra("fileSize", file.length())
        }
        if (position == -1) {
            result.putExtra("orientation", intent.getStringExtra("orientation"))
            result.putExtra("type", intent.getStringExtra("type"))
            result.putExtra("source", intent.getStringExtra("source"))
            result.putExtra("previousScreenName", intent.getStringExtra("previousScreenName"))
            result.putExtra("fileName", intent.getStringExtra("fileName"))
            startActivity(result)
        } else {
            setResult(Activity.RESULT_OK, result)
        }
    }

    /**
     * Exceptions passed here are only logged, and only when debug is enabled; otherwise they are
     * dropped silently.
     */
    private fun catchCrash(e: Exception) {
        if (ZennonixUtils.isDebugEnabled()) {
            Log.e("Zennonix Debug", "ZennonixFeedback:\n" + e.stackTraceToString(), null)
        }
    }

    /**
     * Each tool handler forwards the tapped view unchanged to the view model's selectTool.
     */
    fun onRectangleClicked(view: View) {
        scribblingView.viewModel.selectTool(view)
    }

    fun onArrowClicked(view: View) {
        scribblingView.viewModel.selectTool(view)
    }

    fun onBlurClicked(view: View) {
        scribblingView.viewModel.selectTool(view)
    }

    fun onScribbleClicked(view: View) {
        scribblingView.viewModel.selectTool(view)
    }

    /**
     * Clears the controller's annotations, then invalidates the view so it redraws without them.
     */
    fun onClearClicked(view: View) {
        scribblingView.annotationController.clear()
        scribblingView.invalidate()
    }

    /**
     * Returns the data of one of two theme attributes, depending on isDarkMode. For example, true
     * resolves the first attribute and false the second.
     */
    private fun resolveThemeColor(isDarkMode: Boolean): Int {
        val typedValue = TypedValue()
        return if (isDarkMode) {
            theme.resolveAttribute(2130969134, typedValue, true)
            typedValue.data
        } else {
            theme.resolveAttribute(2130969133, typedValue, true)
            typedValue.data
        }
    }

    /**
     * Runs applyMask in a main-thread coroutine tied to this activity's lifecycle, so the work is
     * cancelled when the activity is destroyed.
     */
    fun onSmartMaskClicked(view: View) {
        lifecycleScope.launch(Dispatchers.Main) {
            scribblingView.applyMask()
        }
    }

    /**
     * Probes by reflection and returns true only if both ML Kit classes load. A missing class is
     * logged through catchCrash and yields false.
     */
    private fun isTextRecognitionAvailable(): Boolean {
        try {
            Class.forName("com.google.mlkit.vision.text.TextRecognition")
            Class.forName("com.google.mlkit.vision.text.TextRecognizer")
        } catch (e: Exception) {
            catchCrash(e)
            return false
        }
        return true
    }

    /**
     * Same probe for the ML Kit face detection classes: both must load for the check to return
     * true.
     */
    private fun isFaceDetectionAvailable(): Boolean {
        try {
            Class.forName("com.google.mlkit.vision.face.FaceDetection")
            Class.forName("com.google.mlkit.vision.face.FaceDetector")
        } catch (e: Exception) {
            catchCrash(e)
            return false
        }
        return true
    }

    companion object {
        const val requestCode = 0
    }
}
