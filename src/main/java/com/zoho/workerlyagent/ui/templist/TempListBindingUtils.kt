package com.zoho.workerlyagent.ui.templist

import app.sync.AuthError
import app.sync.AuthManager
import app.sync.TokenListener
import app.sync.TokenResult

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.material.button.MaterialButton
import com.zoho.workerlyagent.AgentApplication
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.model.TempListData


/**
 * Set image for temp in Temp List
 */

@BindingAdapter(value = ["tempNameForTempList"])
fun ImageView.setTempNameForTempList(item: TempListData) {
    // An empty id means there is no photo to fetch, so the default icon is shown without a network
    // request.
    tag = item
    if (item.id != "") {
        AuthManager.getInstance(context)

            .getToken(object : TokenListener() {
                override fun onTokenFetchComplete(iamToken: TokenResult?) {
                    // A row rebound to another temp before the token came keeps its own photo, and
                    // a destroyed screen loads none.
                    if (this@setTempNameForTempList.tag !== item || (this@setTempNameForTempList.context as? Activity)?.isDestroyed == true) return
                    /**
                     *  Defining Header With Auth Token
                     */
                    val downloadPhotoUrl =
                        AuthManager.getInstance(AgentApplication.INSTANCE)
                            .transformUrl("https://api.example/workerly/private/json/Temps/downloadPhoto?appSource=android&id=${item.id}")

                    val glideUrl = LazyHeaders.Builder()
                        .addHeader("Authorization", "Zoho-oauthtoken " + iamToken!!.token)
                        .build()
                    val headerForAuth = GlideUrl(downloadPhotoUrl, glideUrl)
                    // Glide tied to this view cancels any earlier load into it.
                    Glide.with(this@setTempNameForTempList)
                        .load(headerForAuth)
                        .dontAnimate()
                        .transform(CircleCrop())
                        .into(this@setTempNameForTempList)
                }

                // A failed fetch shows the default icon, unless the view now shows another temp.
                override fun onTokenFetchFailed(errorCode: AuthError?) {
                    if (this@setTempNameForTempList.tag === item) this@setTempNameForTempList.setImageResource(R.drawable.circluar_default_user_icon)
                }

                override fun onTokenFetchInitiated() {}

            })
    } else {
        // Setting the icon here also replaces a photo left from a previously bound item, once a
        // load still running for that item is cancelled.
        Glide.with(this).clear(this)
        setImageResource(R.drawable.circluar_default_user_icon)
    }
}

@BindingAdapter(value = ["tempNameForTempList"])
fun TextView.setTempNameForTempList(item: TempListData) {
    text = item.fullName
}

@BindingAdapter(value = ["setActiveStatus"])
fun ImageView.setActiveStatus(item: TempListData) {
    // The status icon is hidden only for an active temp, matched in any case. Both branches set
    // visibility because the view is reused.
    if (item.tempStatus.equals("active", ignoreCase = true)) {
        visibility = View.GONE
        return
    }
    visibility = View.VISIBLE
}


/**
 * Set Temp title for TempList
 */

@BindingAdapter(value = ["tempTitleForTempList"])
fun TextView.setTempTitleForTempList(item: TempListData) {
    text = item.currentTitle
}


/**
 * Set Temp Email for TempList
 */

@BindingAdapter(value = ["setTempEmail"])
fun TextView.setTempEmail(item: TempListData) {
    text = item.emailId
}

/**
 *  setup on click handler for the button
 */
@BindingAdapter(value = ["onClickForOptionsButton"])
fun MaterialButton.setOnClick(modelItem: TempListData) {
    // Each bind replaces the listener, so the menu always acts on the currently bound item.
    setOnClickListener { view ->
        onOptionsButtonClick(this, modelItem, view)
    }
}

private fun onOptionsButtonClick(button: MaterialButton, data: TempListData, view: View) {
    showOptionsMenu(button, data)
}

private fun showOptionsMenu(button: MaterialButton, data: TempListData) {
    val context = button.context
    val popupMenu = PopupMenu(context, button)
    val menuInflater = popupMenu.menuInflater
    val menu = popupMenu.menu
    menuInflater.inflate(R.menu.options_menu, menu)

    // Hide options if data values are empty
    if (data.emailId.isNullOrEmpty()) {
        menu.findItem(R.id.emailOption).isVisible = false
    }
    if (data.mobile.isNullOrEmpty()) {
        menu.findItem(R.id.callOption).isVisible = false
    }

    popupMenu.setOnMenuItemClickListener(TempListHolder(data, button))
    popupMenu.show()
}

fun onMenuItemClick(data: TempListData, button: MaterialButton, item: MenuItem): Boolean {
    return handleMenuItemClick(data, button, item)
}

private fun handleMenuItemClick(data: TempListData, button: MaterialButton, item: MenuItem): Boolean {
    return when (item.itemId) {
        R.id.callOption -> {
            val callIntent = Intent(Intent.ACTION_DIAL).apply {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call.
                this.data = Uri.parse("tel:${data.mobile}")
            }
            button.context.startActivity(callIntent)
            true
        }
        R.id.emailOption -> {
            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                // SENDTO with a bare mailto: URI limits the choice to email apps, and the
                // recipient goes in EXTRA_EMAIL.
                this.data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf(data.emailId))
            }
            button.context.startActivity(emailIntent)
            true
        }
        else -> false
    }
}
