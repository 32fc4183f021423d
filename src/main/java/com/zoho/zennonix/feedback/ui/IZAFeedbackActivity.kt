/*
 * Runs a feedback form screen where the user writes a message, picks a sending account from a
 * spinner, attaches up to five images and toggles system logs and diagnostic info before sending
 * through ZennonixFeedbackViewModel. The view model owns the shared lists (attachments, accounts,
 * guestAccounts), selectedIndex and the ready and submitted flags, and every method here reads or
 * writes them. onCreate must create the view model before anything else touches it: it then
 * restores a saved JSON snapshot into the form, loads accounts and applies extras from the
 * launching intent. Images arrive via onActivityResult or the launching intent, are decoded into
 * thumbnails by decodeSampledBitmap and shown by updateAttachmentsView. onResume and onStop use
 * the two flags to choose between cleaning up and saving the draft.
 */
package com.zoho.zennonix.feedback.ui

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import zennonix.core.ZennonixContext
import zennonix.core.ZennonixRuntime
import zennonix.util.ZennonixUtils
import app.services.ServiceLocator
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.zoho.zennonix.feedback.R
import com.zoho.quartz.core.model.RecordingResult
import com.zoho.workerlyagent.ui.setting.SettingsClickListener
import app.sync.InsetsListener
import app.feedback.ZennonixFeedbackHelper
import app.feedback.DiagnosticInfoRegistry
import app.model.FeedbackAttachment
import app.model.FeedbackAttachmentParser
import app.feedback2.AccountSpinnerAdapter
import app.feedback2.AttachmentAdapter
import app.feedback2.SpinnerSelectionListener
import feedbackcallbacks.SelectionRunnable
import app.feedback2.FeedbackClickListener
import app.feedback2.FeedbackException
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The lateinit view fields are all assigned in onCreate, so no method that reads them may run
 * before onCreate has reached those findViewById calls.
 */
class IZAFeedbackActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any other use; its attachments, accounts and guestAccounts lists
     * and its selectedIndex are the single copy of form state that the other methods share.
     */
    lateinit var viewModel: ZennonixFeedbackViewModel
    lateinit var mailLayout: AppCompatSpinner
    lateinit var feedbackMessage: AppCompatEditText
    lateinit var attachmentHeader: TextView
    lateinit var attachmentsList: RecyclerView
    lateinit var diagnosticInfoLayout: Group
    lateinit var systemLogsLayout: Group
    lateinit var systemLogsViewButton: TextView
    lateinit var diagnosticViewButton: TextView
    lateinit var systemLogsSwitch: SwitchCompat
    lateinit var diagnosticInfoSwitch: SwitchCompat
    lateinit var toolbar: Toolbar
    lateinit var toolbarBackAction: ImageView

    /**
     * Passed into the factory in onCreate.
     */
    val viewModelStoreHolder = ViewModelStoreHolder()

    /**
     * Every resource and string lookup in this activity goes through the ZennonixContext wrapper.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ZennonixContext(newBase))
    }

    /**
     * Adds nothing and delegates unchanged to the superclass.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_feedback)
        // Built from the activity's own viewModelStore, so the same instance comes back while that
        // store lives; the restore code and the launched coroutines below depend on it being
        // assigned here first.
        viewModel = ViewModelProvider(
            viewModelStore,
            ViewModelFactoryHolder(viewModelStoreHolder),
            defaultViewModelCreationExtras
        )[ZennonixFeedbackViewModel::class.java]
        // lifecycleScope runs on the main thread and is cancelled when the activity is destroyed;
        // onCreate continues as soon as this coroutine suspends, without waiting for the load to
        // finish.
        lifecycleScope.launch {
            viewModel.loadFeedbackModuleData()
        }

        // Root view that gets the window inset handling and is passed to the insets controller.
        val layout = findViewById<View>(R.id.feedback_webview)

        toolbar = findViewById(R.id.toolbar)
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarBackAction = findViewById(R.id.toolbar_back_action)
        mailLayout = findViewById(R.id.mailLayout)
        feedbackMessage = findViewById(R.id.feedbackMessage)
        attachmentHeader = findViewById(R.id.attachmentHeader)
        attachmentsList = findViewById(R.id.attachments_list)
        diagnosticInfoLayout = findViewById(R.id.diagnosticInfoLayout)
        systemLogsViewButton = findViewById(R.id.systemLogsViewButton)
        diagnosticViewButton = findViewById(R.id.diagnosticViewButton)
        systemLogsSwitch = findViewById(R.id.systemLogsSwitch)
        diagnosticInfoSwitch = findViewById(R.id.diagnosticInfoSwitch)
        systemLogsLayout = findViewById(R.id.systemLogsLayout)

        // Lay out behind the system bars and use light status bar icons
        WindowCompat.setDecorFitsSystemWindows(window, false)

        WindowInsetsControllerCompat(window, layout).apply {
            isAppearanceLightStatusBars = false
        }

        // Window.isNavigationBarContrastEnforced exists only from API 29 (Q), so older devices
        // skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }

        ViewCompat.setOnApplyWindowInsetsListener(layout, InsetsListener(16))
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, InsetsListener(17))


        toolbarBackAction.setOnClickListener(FeedbackClickListener(this, 0))
        setSupportActionBar(toolbar)
        // setSupportActionBar on the line above makes supportActionBar non-null here; the built-in
        // title is hidden.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        val sharedPref = ZennonixFeedbackHelper.feedbackModule.getPreferences()
        // A missing "feed_state" entry yields null, so state stays null and the form keeps its
        // layout defaults.
        val stateString = sharedPref.getString("feed_state", null)
        val state = stateString?.let {
            // getOrThrow rethrows whatever runCatching caught, so malformed JSON or a missing key
            // throws out of onCreate instead of being skipped.
            runCatching {
                val json = JSONObject(stateString)
                val feedbackMessage = json.getString("feedbackMessage")
                val isLogsEnabled = json.getBoolean("isLogsEnabled")
                val isDiagnosticsEnabled = json.getBoolean("isDiagnosticsEnabled")
                val accountsArray = json.getJSONArray("accounts")
                val guestArray = json.getJSONArray("guestAccounts")
                val attachmentsArray = json.getJSONArray("attachments")
                val selectedIndex = json.getInt("selectedIndex")
                val accounts = ArrayList<String>()
                for (i in 0 until accountsArray.length()) {
                    accounts.add(accountsArray.getString(i))
                }
                val guestAccounts = ArrayList<String>()
                for (i in 0 until guestArray.length()) {
                    guestAccounts.add(guestArray.getString(i))
                }
                val attachments = ArrayList<FeedbackAttachment>()
                for (i in 0 until attachmentsArray.length()) {
                    val attachmentJsonString = attachmentsArray.getString(i)
                    // Entries for which the parser returns null are dropped, so the restored list
                    // can be shorter than the saved array.
                    FeedbackAttachmentParser.parse(attachmentJsonString)?.let { parsedObject ->
                        attachments.add(parsedObject)
                    }
                }
                FeedbackState(
                    feedbackMessage,
                    accounts,
                    guestAccounts,
                    selectedIndex,
                    isLogsEnabled,
                    isDiagnosticsEnabled,
                    attachments
                )
            }.getOrThrow()
        }
        // Each list is cleared before it is refilled, so the view model mirrors the snapshot
        // exactly rather than appending to entries it already held.
        if (state != null) {
            setFeedbackMessage(state.feedbackMessage)
            systemLogsSwitch.isChecked = state.isLogsEnabled
            diagnosticInfoSwitch.isChecked = state.isDiagnosticsEnabled
            val currentAttachmentList = viewModel.attachments
            val currentGuestAccountList = viewModel.guestAccounts
            val currentAccountList = viewModel.accounts
            // Set before the coroutine below reads it for the spinner's initial selection.
            viewModel.selectedIndex = state.selectedIndex
            currentAccountList.clear()
            currentGuestAccountList.clear()
            currentAccountList.addAll(state.accounts)
            currentGuestAccountList.addAll(state.guestAccounts)
            currentAttachmentList.clear()
            currentAttachmentList.addAll(state.attachments)
        }

        // Adapter, selection and listener are applied only after loadAccounts returns, in that
        // order, so the spinner is built from the loaded accounts and starts on selectedIndex.
        lifecycleScope.launch {
            viewModel.loadAccounts()
            mailLayout.adapter = AccountSpinnerAdapter(this@IZAFeedbackActivity)
            mailLayout.setSelection(viewModel.selectedIndex)
            mailLayout.onItemSelectedListener = SpinnerSelectionListener(this@IZAFeedbackActivity)
        }

        // Renders the restored attachments; with an empty list the header and list are hidden.
        updateAttachmentsView(attachmentHeader, attachmentsList)

        //assign text from intent
        val defaultMessage = intent.getStringExtra("defaultFeedbackMessage")
        // Runs after the restore, so a non-blank intent message replaces the restored text; a
        // blank one is ignored by setFeedbackMessage.
        if (defaultMessage != null) {
            setFeedbackMessage(defaultMessage)
        }
        //handle recording result passed in the intent
        if (intent.getParcelableExtra<Parcelable>("recordingResult") != null) {
            // Removing the extra keeps later reads of this same intent object from sending the
            // recording again.
            val result = intent.getParcelableExtra<Parcelable>("recordingResult")!! as RecordingResult
            lifecycleScope.launch {
                viewModel.sendRecording(result)
            }
            intent.removeExtra("recordingResult")
        }
        // Default -2 marks the extra as absent. Only -1 routes here, and handleAttachmentIntent,
        // which reads the same extra with default -1, then appends a new attachment; any other
        // value is ignored at this point.
        val position = intent.getIntExtra("attachmentPosition", -2)
        if (position == -1) {
            handleAttachmentIntent(intent, attachmentHeader, attachmentsList)
            intent.removeExtra("attachmentPosition")
        }

        //show the system logs and diagnostic info sections only when they have data
        systemLogsLayout.visibility = if (DiagnosticInfoRegistry.pendingDiagnostics.isNotEmpty()) View.VISIBLE else View.GONE
        diagnosticInfoLayout.visibility = if (DiagnosticInfoRegistry.diagnosticInfoMap.isNotEmpty()) View.VISIBLE else View.GONE

        systemLogsViewButton.setOnClickListener(FeedbackClickListener(this, 1))
        diagnosticViewButton.setOnClickListener(FeedbackClickListener(this, 2))

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.feedback_menu, menu)
        val typedValue = TypedValue()
        // resolveAttribute with resolveRefs true leaves the final color int in typedValue.data.
        theme.resolveAttribute(R.attr.imageTintColor, typedValue, true)
        val imageTintColor = typedValue.data

        // Set the tint color for the add image icon
        menu?.findItem(R.id.action_image_upload)?.icon?.setColorFilter(
            PorterDuffColorFilter(imageTintColor, PorterDuff.Mode.SRC_ATOP)
        )

        menu?.findItem(R.id.action_send)?.icon?.setColorFilter(
            PorterDuffColorFilter(imageTintColor, PorterDuff.Mode.SRC_ATOP)
        )
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Local copies are captured by the launched coroutine in the send branch.
        val activity = this
        val mailLayout = mailLayout
        val feedbackMessage = feedbackMessage
        val systemLogsSwitch = systemLogsSwitch
        val diagnosticInfoSwitch = diagnosticInfoSwitch
        when (item.itemId) {
            android.R.id.home -> {
                activity.finish()
            }

            R.id.action_image_upload -> {
                // With EXTRA_ALLOW_MULTIPLE a multi-pick comes back in clipData and a single pick
                // in data, and onActivityResult handles both.
                val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                    setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*")
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
                // Request code 500 routes the result to the image branch in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 500)

            }

            R.id.action_send -> {
                // Checked before the text is read; returning true consumes the item without
                // calling super.
                if (!ZennonixRuntime.isNetworkAvailable(ServiceLocator.getContext())) {
                    showToast(getString(R.string.zennonix_network_error))
                    return true
                }
                val feedbackText = feedbackMessage.text.toString()
                // isBlank treats whitespace-only text as empty, e.g. "   " shows the error dialog
                // instead of sending.
                val error = feedbackText.isBlank()
                if (error) {
                    try {
                        val alertDialog = MaterialAlertDialogBuilder(activity).apply {
                            setMessage(activity.getString(R.string.ana_error_submit_feedback))
                            setPositiveButton(activity.getString(R.string.ana_uc_app_settingDialog_action_ok), SettingsClickListener(2))
                        }.create()
                        alertDialog.show()
                        return true
                    } catch (e: NoClassDefFoundError) {
                        val message = "ZennonixFeedback:\n ${e.stackTraceToString()}"
                        if (ZennonixUtils.isDebugEnabled()) {
                            Log.e("Zennonix Debug", message, null)
                        }
                        val alertDialog = AlertDialog.Builder(activity).apply {
                            setMessage(activity.getString(R.string.ana_error_submit_feedback))
                            setPositiveButton(activity.getString(R.string.ana_uc_app_settingDialog_action_ok), SettingsClickListener(2))
                        }.create()
                        alertDialog.show()
                        return true
                    }
                } else {
                    lifecycleScope.launch {
                        // The views themselves are handed to sendFeedback, which reads the account
                        // spinner and both switches.
                        viewModel.sendFeedback(activity, feedbackText, mailLayout, systemLogsSwitch, diagnosticInfoSwitch)
                    }
                }
            }
        }
        // Home, image upload and a successful send all fall through to super; only the
        // early-return branches return true directly.
        return super.onOptionsItemSelected(item)
    }

    fun setFeedbackMessage(message: String) {
        // Blank input leaves the current text alone, so a blank intent extra cannot wipe a
        // restored draft.
        if (message.isBlank()) return
        feedbackMessage.setText(message)
        feedbackMessage.requestFocus()
        // Puts the cursor after the last character, e.g. "Hi" gives selection 2.
        feedbackMessage.setSelection(message.length)
    }

    fun updateAttachmentsView(
        heading: TextView?,
        attachmentList: RecyclerView?,
    ) {
        // Both views are optional; a null view is skipped, while the other still updates.
        val attachments = viewModel.attachments
        if (attachments.size > 0) {
            heading?.visibility = View.VISIBLE
            attachmentList?.visibility = View.VISIBLE
            if (heading != null) {
                // The count goes into the string resource's format, e.g. three attachments fill it
                // with 3.
                heading.text = String.format(getString(R.string.zennonix_attachments), viewModel.attachments.size)
            }

            // The adapter is created once; later calls only notify it, which assumes the only
            // adapter ever set is an AttachmentAdapter.
            if (attachmentList?.adapter != null) {
                (attachmentList.adapter as AttachmentAdapter).notifyDataSetChanged()
            } else if (attachmentList != null) {
                val layoutmanager =
                    LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                attachmentList.layoutManager = layoutmanager
                val adapter = AttachmentAdapter(this)
                attachmentList.adapter = adapter
            }
        } else {
            heading?.visibility = View.GONE
            if (attachmentList != null) {
                attachmentList.visibility = View.GONE
            }
        }
    }

    fun addAttachment(uri: Uri) {
        // Adds to the list but does not refresh the views; callers run updateAttachmentsView
        // afterwards.
        try {
            val attachment = createAttachment(uri)
            viewModel.attachments.add(attachment)
        } catch (e: FeedbackException) {
            if (ZennonixUtils.isDebugEnabled()) {
                Log.e("Zennonix Debug", "ZennonixFeedback", e)
            }
            showToast(getString(R.string.zennonix_invalid_file_format))
        } catch (e: IOException) {
            if (ZennonixUtils.isDebugEnabled()) {
                Log.e("Zennonix Debug", "ZennonixFeedback", e)
            }
            showToast(getString(R.string.zennonix_invalid_file))
        } catch (e: Exception) {
            if (ZennonixUtils.isDebugEnabled()) {
                Log.e("Zennonix Debug", "ZennonixFeedback", e)
            }
            showToast(getString(R.string.zennonix_something_went_wrong))
        }
    }

    // Copies the picked image into the cache directory and builds an attachment for it
    fun createAttachment(uri: Uri): FeedbackAttachment {
        // Decoding first means a non-image fails before any query or copy happens.
        val bitmap = decodeSampledBitmap(uri) ?: throw FeedbackException()
        val projection = arrayOf("_display_name", "_size")
        // A null cursor makes !! throw a NullPointerException, which addAttachment reports through
        // its generic branch.
        val cursor = contentResolver.query(uri, projection, null, null, null, null)!!
        val fileName: String
        val fileSize: String
        cursor.use {
            it.moveToNext()
            // The name comes from the current millisecond time plus a fixed suffix, e.g.
            // "1234-zennonix-attachment.png"; the _display_name column is not used.
            fileName = "${System.currentTimeMillis()}-zennonix-attachment.png"
            val sizeIndex = it.getColumnIndex("_size")
            // A null _size column becomes an empty string, which the check below turns into an
            // IllegalStateException.
            fileSize = if (it.isNull(sizeIndex)) {
                ""
            } else {
                it.getString(sizeIndex)
            }
            it.close()
        }
        if (fileSize.isBlank()) {
            throw IllegalStateException()
        }
        val file = File(cacheDir, fileName)
        val inputStream = contentResolver.openInputStream(uri)!!
        val buffer = ByteArray(1024)
        // The copy completes before this method returns, so the returned file URI points at a
        // fully written file. The input stream is closed once the copy ends.
        inputStream.use { input ->
            file.outputStream().use { output ->
                var read = input.read(buffer)
                // read returns -1 at end of stream, and only the bytes actually read are written,
                // so a final partial chunk of, say, 300 bytes is not padded to 1024.
                while (read != -1) {
                    output.write(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
        }
        val fileUri = file.toUri()
        // fileSize is the raw byte count as a string and is formatted by the view model.
        val size = viewModel.formatFileSize(fileSize)
        // The cache copy's URI and the original content URI are both kept on the attachment.
        return FeedbackAttachment(fileUri, fileName, size, bitmap, uri)
    }

    fun showAlertDialog() {
        // Same Material-first, appcompat-fallback pattern as the blank-message dialog in
        // onOptionsItemSelected.
        try {
            val alertDialog = MaterialAlertDialogBuilder(this).apply {
                setMessage(this@IZAFeedbackActivity.getString(R.string.zennonix_alert_message))
                setPositiveButton(this@IZAFeedbackActivity.getString(R.string.ana_uc_app_settingDialog_action_ok), SettingsClickListener(2))
            }.create()
            alertDialog.show()
        } catch (e: NoClassDefFoundError) {
            val message = "ZennonixFeedback:\n ${e.stackTraceToString()}"
            if (ZennonixUtils.isDebugEnabled()) {
                Log.e("Zennonix Debug", message, null)
            }
            val alertDialog = AlertDialog.Builder(this).apply {
                setMessage(this@IZAFeedbackActivity.getString(R.string.zennonix_alert_message))
                setPositiveButton(this@IZAFeedbackActivity.getString(R.string.ana_uc_app_settingDialog_action_ok), SettingsClickListener(2))
            }.create()
            alertDialog.show()
        }
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

        /**
         * Used both for the launching intent in onCreate and for request 501 results. Nothing
         * happens unless the intent has data that decodes to a bitmap. Position -1, also the
         * default here, appends a new attachment and requires a "fileName" extra; any other
         * position updates that index in place and keeps the existing name. A missing "fileSize"
         * becomes "-1" before formatting.
         */
        fun handleAttachmentIntent(
            intent: Intent,
            attachmentHeading: TextView?,
            attachmentList: RecyclerView?,
        ) {
            if (intent.data != null) {
                val imageUri = intent.data
                val bitmap = decodeSampledBitmap(imageUri!!)
                if (bitmap != null) {
                    val position =
                        intent.getIntExtra("attachmentPosition", -1)
                    if (position == -1) {
                        val newAttachment =
                            FeedbackAttachment(
                                intent.data!!,
                                intent.getStringExtra("fileName")!!,
                                viewModel.formatFileSize(intent.getLongExtra("fileSize", -1).toString()),
                                bitmap,
                                intent.data!!
                            )
                        viewModel.attachments.add(newAttachment)
                        updateAttachmentsView(attachmentHeading, attachmentList)
                    } else {
                        (viewModel.attachments[position] as? FeedbackAttachment)?.apply {
                            this.bitmap = bitmap
                            this.uri = intent.data!!
                            this.size =
                                viewModel.formatFileSize(intent.getLongExtra("fileSize", -1).toString())
                        }

                        updateAttachmentsView(attachmentHeading, attachmentList)
                    }
                }
            }

        }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
     * power-of-two inSampleSize. With desiredSize 200 and a 1600x1200 image, the halved 800x600
     * lets sampleSize grow from 1 to 2 to 4 and stop, because 600/4 is under 200, so the bitmap is
     * about 400x300. With 300x100, the halved 150x50 fails the loop test and sampleSize stays 1.
     * Images within desiredSize on both sides are never sampled.
     */
    fun decodeSampledBitmap(uri: Uri): Bitmap? {
        // Opened outside the try, so a failure to open propagates to the caller rather than
        // returning null.
        val parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r")
        val fileDescriptor = parcelFileDescriptor!!.fileDescriptor
        val desiredSize = resources.getDimensionPixelSize(R.dimen.ana_feedback_image_default_size)

        try {
            val emptyRect = Rect(-1, -1, -1, -1)
            var sampleSize = 1
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fileDescriptor, emptyRect, options)
            var height = options.outHeight
            var width = options.outWidth

            if (height > desiredSize || width > desiredSize) {
                height /= 2
                width /= 2
                while (height / sampleSize >= desiredSize && width / sampleSize >= desiredSize) {
                    sampleSize *= 2
                }
            }
            options.inSampleSize = sampleSize
            options.inJustDecodeBounds = false
            val bitmap =
                BitmapFactory.decodeFileDescriptor(fileDescriptor, emptyRect, options)
            // The descriptor is closed on both the success and failure paths; a decode failure
            // returns null.
            parcelFileDescriptor.close()
            return bitmap
        } catch (e: Exception) {
            val message = "ZennonixFeedback:\n ${e.stackTraceToString()}"
            if (ZennonixUtils.isDebugEnabled()) {
                Log.e("Zennonix Debug", message, null)
            }
            parcelFileDescriptor.close()
            return null
        }
    }

    /**
     * ready is checked first, so cleanup wins whenever it is set; the draft is saved only when
     * ready is false and submitted is true, using the current text and switch states.
     */
    override fun onStop() {
        super.onStop()
        if (viewModel.ready) {
            viewModel.cleanup()
        } else if (viewModel.submitted) {
            val feedbackText = feedbackMessage.text.toString()
            val logEnabled = systemLogsSwitch.isChecked
            val diagnosticEnabled = diagnosticInfoSwitch.isChecked
            viewModel.saveState(feedbackText, logEnabled, diagnosticEnabled)
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks the screen ready on every resume until a submission has set submitted.
        if (!viewModel.submitted) {
            viewModel.ready = true
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        val attachmentHeading = attachmentHeader
        val attachmentList = attachmentsList
        val accountSpinner = mailLayout
        // 500 - image request
        // 501 - detailed image request
        // 502 - add account request

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                500 -> if (data != null) {
                    // The limit is five attachments in total. With three already attached, a
                    // two-image pick fits (3 + 2 = 5) and is added, while a three-image pick (6)
                    // is rejected as a whole with a toast and nothing is added.
                    if (viewModel.attachments.size < 5) {
                        if (data.clipData != null) {
                            if (data.clipData!!.itemCount + viewModel.attachments.size <= 5) {
                                // Images that fail inside addAttachment only show a toast; the
                                // others are still added, and the view refreshes once after the
                                // loop.
                                for (i in 0 until data.clipData!!.itemCount) {
                                    val selectedImageUri = data.clipData!!.getItemAt(i).uri
                                    if (selectedImageUri != null) {
                                        addAttachment(selectedImageUri)
                                    }
                                }
                                updateAttachmentsView(
                                    attachmentHeading,
                                    attachmentList,
                                )
                            } else {
                                showToast(getString(R.string.zennonix_attachment_limit_exceeded))
                            }
                        } else if (viewModel.attachments.size + 1 <= 5) {
                            // A single pick arrives in data.data; a null URI adds nothing, but the
                            // view still refreshes.
                            val selectedImageUri = data.data
                            if (selectedImageUri != null) {
                                addAttachment(selectedImageUri)
                            }
                            updateAttachmentsView(
                                attachmentHeading,
                                attachmentList,
                            )
                        } else {
                            showToast(getString(R.string.zennonix_attachment_limit_exceeded))
                        }
                    } else {
                        showToast(getString(R.string.zennonix_attachment_limit_exceeded))
                    }
                }

                // A result from the detailed image screen either replaces an existing attachment
                // or appends one, depending on its attachmentPosition extra.
                501 -> {
                    if (data != null) {
                        handleAttachmentIntent(
                            data,
                            attachmentHeading,
                            attachmentList,
                        )
                    }
                }

                502 -> {
                    // With RESULT_OK, data is assumed present.
                    val newAccEmailId = data!!.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                    if (newAccEmailId == null) {
                        // With no account name, the screen finishes only when the
                        // "dontShowShakePopUp" preference, which defaults to true, is false and at
                        // most one account is listed; either way the method returns here.
                        if (!ZennonixFeedbackHelper.feedbackModule.getPreferences().getBoolean("dontShowShakePopUp", true) && viewModel.accounts.size <= 1) {
                            finish()
                        }
                        return
                    }
                    val pos =
                        viewModel.accounts.lastIndexOf(
                            newAccEmailId,
                        )
                    if (pos != -1) {
                        viewModel.selectedIndex = pos
                        accountSpinner.setSelection(viewModel.selectedIndex)
                    } else {
                        // New accounts are inserted before the last entry, so that entry stays
                        // last, e.g. [a, b, x] becomes [a, b, new, x]. They are also recorded in
                        // guestAccounts.
                        viewModel.accounts.add(
                            viewModel.accounts.size - 1,
                            newAccEmailId,
                        )
                        if (accountSpinner.adapter is AccountSpinnerAdapter) {
                            (accountSpinner.adapter as AccountSpinnerAdapter).notifyDataSetChanged()
                            // Posted so the selection runs after the current call returns, once
                            // the spinner has handled the adapter change.
                            accountSpinner.post(SelectionRunnable(this, 5, accountSpinner))
                        }
                        viewModel.guestAccounts.add(newAccEmailId)
                    }
                }
            }
        } else {
            // Non-OK results for requests 500 and 501 are ignored; only the account request
            // reacts.
            if (requestCode == 502) {
                if (!ZennonixFeedbackHelper.feedbackModule.getPreferences().getBoolean("dontShowShakePopUp", true) && viewModel.accounts.size <= 1) {
                    finish()
                }
                val selectedAccountPos = viewModel.selectedIndex
                // finish() does not return early, so the spinner is still reset to the stored
                // selectedIndex.
                accountSpinner.setSelection(selectedAccountPos)
            }
        }
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0

        /**
         * Builds a non-cancelable progress dialog without showing it; the caller decides when to
         * show and dismiss it. message is a string resource id, passed to setText(Int).
         */
        fun createProgressDialog(
            activity: IZAFeedbackActivity,
            message: Int,
        ): AlertDialog {
            try {
                val view = activity.layoutInflater.inflate(R.layout.ana_dialog_progress_indicator, null)
                view.findViewById<TextView>(R.id.message).setText(message)
                val progressbar = view.findViewById<CircularProgressIndicator>(R.id.progress_circular)
                val typedValue = TypedValue()
                activity.theme.resolveAttribute(R.attr.colorControlNormal, typedValue, true)
                val color = typedValue.data
                // colorControlNormal from the activity theme becomes the indicator's track color.
                progressbar.trackColor = color
                val dialog = MaterialAlertDialogBuilder(activity).apply {
                    setView(view)
                    setCancelable(false)
                }.create()
                return dialog
            } catch (e: Exception) {
                val errorMessage = "ZennonixFeedback:\n ${e.stackTraceToString()}"
                if (ZennonixUtils.isDebugEnabled()) {
                    Log.e("Zennonix Debug", errorMessage, null)
                }
                val view = activity.layoutInflater.inflate(R.layout.ana_preview_progress_dialog, null)
                view.findViewById<TextView>(R.id.message).setText(message)
                val progressbar = view.findViewById<ProgressBar>(R.id.progress_circular)
                val typedValue = TypedValue()
                activity.theme.resolveAttribute(R.attr.colorControlNormal, typedValue, true)
                val color = typedValue.data
                progressbar.progressTintList = ColorStateList.valueOf(color)
                val dialog = AlertDialog.Builder(activity).apply {
                    setView(view)
                    setCancelable(false)
                }.create()
                return dialog
            }

        }

    }
}
